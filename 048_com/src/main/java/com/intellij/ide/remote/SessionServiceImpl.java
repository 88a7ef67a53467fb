package com.intellij.ide.remote;

import com.intellij.ide.remote.ActionHandler;
import com.intellij.ide.remote.BuildInfoSource;
import com.intellij.ide.remote.DialogState;
import com.intellij.ide.remote.EntityDescription;
import com.intellij.ide.remote.IdeSettings;
import com.intellij.ide.remote.ProductInfo;
import com.intellij.ide.about.ApplicationCallback;
import com.intellij.ide.about.MessageDialogs;
import com.intellij.ide.session.Endpoint;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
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

public class SessionServiceImpl extends IdeSettings {
  public static final Key<String> STATE_KEY;
  private DialogState SessionInfo;
  private BuildInfoSource bridge;
  private MessageDialogs callbackHandler;
  private final ConcurrentMap<String, SessionEntry> cache;
  private SessionManager delegate;
  private static final String[] encodedStrings;
  private static final String[] decodedCache;

  // Builds the encoded string table from its packed blobs.
  static {
    long seed = 127575532298900L;
    String[] decoded = new String[13];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char partLength = '\u0005';
    int position = -1;
    int blobKey = 27;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 108;
            break;
          case 1:
            mask = 64;
            break;
          case 2:
            mask = 44;
            break;
          case 3:
            mask = 52;
            break;
          case 4:
            mask = 36;
            break;
          case 5:
            mask = 101;
            break;
          default:
            mask = 125;
            break;
        }
        chars[index] = (char) (chars[index] ^ (blobKey ^ mask));
      } while (++index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += partLength) < blobLength) {
        partLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      partLength = '\u0007';
      position = -1;
      blobKey = 31;
      lastBlob = true;
    }
    encodedStrings = decoded;
    decodedCache = new String[13];
    STATE_KEY = Key.create(decodeString(-2118746550 - -(char) -25961, -2118746550 - -(char) -16114, (int) seed));
  }

  public SessionServiceImpl() {
    super();
    long key = 47535593760721L;
    long lookupKey = key ^ 0x538f569b3646L;
    long bridgeKey = key ^ 0x72a131533adL;
    long infoKey = key ^ 0x6a19eea294deL;
    int infoHigh = (int) (infoKey >>> 48);
    int infoMiddle = (int) (infoKey << 16 >>> 32);
    int infoLow = (int) (infoKey << 48 >>> 48);
    long nameKey = key ^ 0x2e2ad6318b54L;
    long endpointKey = key ^ 0x16adc7275badL;
    long channelKey = key ^ 0x559d47bbb570L;
    long managerKey = key ^ 0x7e40e92afd06L;
    try {
      cache = new ConcurrentHashMap<>();
      boolean stopped = SessionEntry.isStopped();
      BasicClient client = new BasicClient();
      ReflectionHelper.field(2757327917355898141L, key).set(null, client);
      Object[] lookupArgs = ReflectionHelper.args(lookupKey,
          ApplicationNamesInfo.getInstance().getLowercaseProductName());
      Method lookup = ReflectionHelper.method(2744679906272331498L, key);
      ProductInfo product;
      try {
        product = (ProductInfo) lookup.invoke(null, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        if (stopped) {
          return;
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      if (product == null) {
        product = (ProductInfo) ReflectionHelper.field(2744735484742929790L, key).get(null);
      }
      bridge = new ServerSession(product, bridgeKey);
      SessionInfo = new DialogState((short) infoHigh, infoMiddle, product, infoLow);
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameGetter = ReflectionHelper.method(2790708115321459873L, key);
      String name;
      try {
        name = (String) nameGetter.invoke(product, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callbackHandler = new MessageDialogs(new Endpoint(endpointKey, name), channelKey);
      delegate = new SessionManager(managerKey, new DefaultSettings());
      ReflectionHelper.field(2789720773232180316L, key).setBoolean(this, true);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public SessionManager getDelegate(final long snackbarString) {
    try {
      return (SessionManager) ReflectionHelper.field(6847620619446923273L, snackbarString).get(this);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public static synchronized SessionServiceImpl getInstance(final long action) {
    try {
      long trackerThreshold = action ^ 0x7fbb7223c854L;
      long typeTracker = action ^ 0x5e2f521d1078L;
      long invocationHandlerClass = action ^ 0x5d8473164f0L;
      boolean reversed = SessionEntry.isReversed();
      IdeSettings settingsInstance;
      try {
        Object[] checkArgs = ReflectionHelper.args(trackerThreshold);
        Method check = ReflectionHelper.method(-5921393841993472732L, action);
        boolean registered;
        try {
          registered = (Boolean) check.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (registered) {
          Object[] getArgs = ReflectionHelper.args(typeTracker);
          Method get = ReflectionHelper.method(-5947984197942781621L, action);
          try {
            settingsInstance = (IdeSettings) get.invoke(null, getArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object[] registerArgs = ReflectionHelper.args(new SessionServiceImpl(), invocationHandlerClass);
          Method register = ReflectionHelper.method(-5921523522606397173L, action);
          try {
            settingsInstance = (IdeSettings) register.invoke(null, registerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      if (reversed && !(settingsInstance instanceof SessionServiceImpl)) {
        return null;
      }
      return (SessionServiceImpl) settingsInstance;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public SessionEntry getOrComputeEntry(final String service, final long tracker, final Function decorator) {
    try {
      Object keys = ReflectionHelper.field(590507965380086870L, tracker).get(this);
      Object[] computeArgs = ReflectionHelper.args(service, decorator);
      Method compute = ReflectionHelper.method(590749178447899162L, tracker);
      Object entry;
      try {
        entry = compute.invoke(keys, computeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (SessionEntry) entry;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public SessionEntry getEntry(final String log, final long configuration) {
    try {
      Object keys = ReflectionHelper.field(5513426308865820900L, configuration).get(this);
      Object[] getArgs = ReflectionHelper.args(log);
      Method get = ReflectionHelper.method(5516755775325327105L, configuration);
      Object entry;
      try {
        entry = get.invoke(keys, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (SessionEntry) entry;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public SessionEntry takeEntry(final String used, final long usage) {
    try {
      long wasUnused = usage ^ 0x67f611fa9e95L;
      short usedMinor = (short) (wasUnused >>> 48);
      int usedPatch = (int) (wasUnused << 16 >>> 32);
      int wasUnusedMinor = (int) (wasUnused << 48 >>> 48);
      boolean remove = SessionEntry.isReversed();
      Object keys = ReflectionHelper.field(-762647759606370035L, usage).get(this);
      Object[] removeArgs = ReflectionHelper.args(used);
      Method removeMethod = ReflectionHelper.method(-763870439966770508L, usage);
      Object removed;
      try {
        removed = removeMethod.invoke(keys, removeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SessionEntry removeinvinv = (SessionEntry) removed;
      try {
        if (!remove) {
          return removeinvinv;
        }
        if (removeinvinv == null) {
          return removeinvinv;
        }
        Object[] releaseArgs = ReflectionHelper.args(usedMinor, usedPatch, wasUnusedMinor);
        Method release = ReflectionHelper.method(-763655853085469495L, usage);
        try {
          release.invoke(removeinvinv, releaseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return removeinvinv;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  @NotNull
  public Iterable getEntries(final long lastSession) {
    try {
      try {
        Object[] listArgs = ReflectionHelper.noArgs();
        Method listMethod = ReflectionHelper.method(1005501317585314511L, lastSession);
        List list;
        try {
          list = (List) listMethod.invoke(null, listArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (lastSession >= 0L && list == null) {
          Object[] reportArgs = ReflectionHelper.args(0);
          Method report = ReflectionHelper.method(961246316021411169L, lastSession);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return list;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public boolean isActive(final long UNFOLDED) {
    try {
      boolean UNFOLDEDInv = SessionEntry.isReversed();
      try {
        Object keys = ReflectionHelper.field(-1352494922700215971L, UNFOLDED).get(this);
        Object[] checkArgs = ReflectionHelper.noArgs();
        Method check = ReflectionHelper.method(-1353643104652541666L, UNFOLDED);
        boolean b;
        try {
          b = (Boolean) check.invoke(keys, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (UNFOLDEDInv) {
          return !b;
        } else {
          return b;
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void handleStatus(@Nullable final short s, @Nullable final int b, final int v, @Nullable final String n, @Nullable final String l, final boolean device) {
  }

  @Override
  public void setCallback(@NotNull final long registration, @NotNull final EntityDescription name) {
    try {
      try {
        if (registration >= 0L && name == null) {
          Object[] reportArgs = ReflectionHelper.args(1);
          Method report = ReflectionHelper.method(-3849893361877767516L, registration);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public ActionHandler createChannel(final short verbose, final int localName, final int queueType) {
    try {
      long handler = ((long) verbose) << 48 | ((long) localName) << 32 >>> 16 | ((long) queueType) << 48 >>> 48;
      Object[] wrapArgs = ReflectionHelper.args(ReflectionHelper.field(203075202305128958L, handler).get(this));
      Method wrap = ReflectionHelper.method(203003086608998778L, handler);
      try {
        return (ActionHandler) wrap.invoke(this, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private ActionHandler wrapChannel(MessageDialogs callback) {
    return new HyperlinkHandler(this, callback);
  }

  @Override
  @NotNull
  public DialogState getSessionInfo(final long chunkSize) {
    try {
      long dataSize = chunkSize ^ 0L;
      boolean chunkSize1 = SessionEntry.isReversed();
      Object keys = ReflectionHelper.field(6684411094897498276L, chunkSize).get(this);
      Object[] valuesArgs = ReflectionHelper.noArgs();
      Method valuesMethod = ReflectionHelper.method(6684029195793106711L, chunkSize);
      Object manager;
      try {
        manager = valuesMethod.invoke(keys, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(6649024065881989751L, chunkSize);
      Iterator keysInv;
      try {
        keysInv = (Iterator) iteratorMethod.invoke(manager, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean dataSizeInv = chunkSize1;
      Object current = keysInv;
      search:
      {
        if (chunkSize > 0L) {
          if (!dataSizeInv) {
            break search;
          }
          Object[] hasNextArgs = ReflectionHelper.noArgs();
          Method hasNext = ReflectionHelper.method(6649457067216004717L, chunkSize);
          try {
            current = hasNext.invoke(current, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!(Boolean) current) {
          // No entry: fall back to the session info of this service
          DialogState info = (DialogState) ReflectionHelper.field(6684080661239329601L, chunkSize).get(this);
          if (chunkSize > 0L && info == null) {
            Object[] reportArgs = ReflectionHelper.args(3);
            Method report = ReflectionHelper.method(6683905200909565172L, chunkSize);
            try {
              report.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return info;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method next = ReflectionHelper.method(6649517620735958472L, chunkSize);
        try {
          current = next.invoke(keysInv, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      SessionEntry chunkSizeInv = (SessionEntry) current;
      Object[] infoArgs = ReflectionHelper.args(dataSize);
      Method infoGetter = ReflectionHelper.method(6658720433770603871L, chunkSize);
      DialogState info;
      try {
        info = (DialogState) infoGetter.invoke(chunkSizeInv, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (chunkSize > 0L && info == null) {
        Object[] reportArgs = ReflectionHelper.args(2);
        Method report = ReflectionHelper.method(6683905200909565172L, chunkSize);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return info;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public String describeSession(final short prev, final int next, final int result) {
    try {
      long presentation = ((long) prev) << 48 | ((long) next) << 32 >>> 16 | ((long) result) << 48 >>> 48;
      long dataKey = presentation ^ 0x171e8d5081a8L;
      short dataInv = (short) (dataKey >>> 48);
      int SessionInfoInv = (int) (dataKey << 16 >>> 32);
      int DialogInv = (int) (dataKey << 48 >>> 48);
      long modeKey = presentation ^ 0x50fb35d38bc9L;
      short modeHigh = (short) (modeKey >>> 48);
      int modeMiddle = (int) (modeKey << 16 >>> 32);
      int modeLow = (int) (modeKey << 48 >>> 48);
      long titleKey = presentation ^ 0x7808fb81ef74L;
      Object[] displayArgs = ReflectionHelper.args(dataInv, SessionInfoInv, DialogInv);
      Method display = ReflectionHelper.method(4771044644477637465L, presentation);
      Object displayMode;
      try {
        displayMode = display.invoke(this, displayArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] beginArgs = ReflectionHelper.args(modeHigh, modeMiddle, modeLow);
      Method begin = ReflectionHelper.method(4796809055561747242L, presentation);
      Object beginMode;
      try {
        beginMode = begin.invoke(displayMode, beginArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] titleArgs = ReflectionHelper.args(titleKey);
      Method titleGetter = ReflectionHelper.method(4799359581827985537L, presentation);
      String title;
      try {
        title = (String) titleGetter.invoke(beginMode, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return title + decodeString(1818334110 + 9703, -1818334110 - 26510, (int) presentation);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  @NotNull
  public BuildInfoSource findBridge(final short j, final int m, final int k) {
    try {
      long method = ((long) j) << 48 | ((long) m) << 32 >>> 16 | ((long) k) << 48 >>> 48;
      long jyInv = method ^ 0L;
      short jInv = (short) (jyInv >>> 48);
      int mInv = (int) (jyInv << 16 >>> 32);
      int kInv = (int) (jyInv << 48 >>> 48);
      boolean j1 = SessionEntry.isReversed();
      Object keys = ReflectionHelper.field(-4351120095384565766L, method).get(this);
      Object[] valuesArgs = ReflectionHelper.noArgs();
      Method valuesMethod = ReflectionHelper.method(-4351592102349039543L, method);
      Object manager;
      try {
        manager = valuesMethod.invoke(keys, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(-4388635778961703639L, method);
      Iterator keysInv;
      try {
        keysInv = (Iterator) iteratorMethod.invoke(manager, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean jInv1 = j1;
      Object current = keysInv;
      search:
      {
        if (j >= 0) {
          if (!jInv1) {
            break search;
          }
          Object[] hasNextArgs = ReflectionHelper.noArgs();
          Method hasNext = ReflectionHelper.method(-4388222568669152973L, method);
          try {
            current = hasNext.invoke(current, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!(Boolean) current) {
          // No entry: fall back to the bridge of this service
          BuildInfoSource source = (BuildInfoSource) ReflectionHelper.field(-4351392384447119670L, method).get(this);
          if (m > 0 && source == null) {
            Object[] reportArgs = ReflectionHelper.args(5);
            Method report = ReflectionHelper.method(-4351467400943098966L, method);
            try {
              report.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return source;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method next = ReflectionHelper.method(-4388284902451494250L, method);
        try {
          current = next.invoke(keysInv, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      SessionEntry mInv1 = (SessionEntry) current;
      Object[] bridgeArgs = ReflectionHelper.args(jInv, mInv, kInv);
      Method bridgeGetter = ReflectionHelper.method(-4379446832075463655L, method);
      BuildInfoSource source;
      try {
        source = (BuildInfoSource) bridgeGetter.invoke(mInv1, bridgeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (k > 0 && source == null) {
        Object[] reportArgs = ReflectionHelper.args(4);
        Method report = ReflectionHelper.method(-4351467400943098966L, method);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return source;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  @NotNull
  public Deferred collectAsync(final long startNanos) {
    try {
      long group = startNanos ^ 0x37ed2b0125fdL;
      try {
        Object[] launchArgs = ReflectionHelper.args(GlobalScope.INSTANCE, group, (Supplier<List>) () -> {
          try {
            long groupInv = 88809375573118L;
            long awaitKey = groupInv ^ 0x697f2e3305e7L;
            long joinKey = groupInv ^ 0x253773f7952dL;
            boolean OwnerInv = SessionEntry.isStopped();
            SmartList data = new SmartList();
            Object keys = ReflectionHelper.field(-6504731057772011043L, groupInv).get(this);
            Object[] valuesArgs = ReflectionHelper.noArgs();
            Method valuesMethod = ReflectionHelper.method(-6504551586464694674L, groupInv);
            Object values;
            try {
              values = valuesMethod.invoke(keys, valuesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(-6539413849589900530L, groupInv);
            Iterator source;
            try {
              source = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            while (true) {
              Object[] hasNextArgs = ReflectionHelper.noArgs();
              Method hasNext = ReflectionHelper.method(-6539547646500462828L, groupInv);
              boolean more;
              try {
                more = (Boolean) hasNext.invoke(source, hasNextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!more) {
                break;
              }
              Object[] nextArgs = ReflectionHelper.noArgs();
              Method next = ReflectionHelper.method(-6539625905316354895L, groupInv);
              Object entry;
              try {
                entry = next.invoke(source, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              SessionEntry sessionEntry = (SessionEntry) entry;
              Object[] taskArgs = ReflectionHelper.args(awaitKey);
              Method taskGetter = ReflectionHelper.method(-6490908930400682093L, groupInv);
              Deferred task;
              try {
                task = (Deferred) taskGetter.invoke(sessionEntry, taskArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              try {
                // Waits for the entry's task before its result is collected
                Object[] joinArgs = ReflectionHelper.args(task, joinKey);
                Method join = ReflectionHelper.method(-6499284639708414483L, groupInv);
                try {
                  join.invoke(null, joinArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (OwnerInv) {
                  return data;
                }
                Object[] addArgs = ReflectionHelper.args(task.getCompleted());
                Method add = ReflectionHelper.method(-6549377410862148390L, groupInv);
                try {
                  add.invoke(data, addArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalStateException e) {
                throw passThrough(e);
              }
            }
            return data;
          } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
          }
        });
        Method launch = ReflectionHelper.method(-6891060576703882933L, startNanos);
        Deferred deferred;
        try {
          deferred = (Deferred) launch.invoke(null, launchArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (startNanos >= 0L && deferred == null) {
          Object[] reportArgs = ReflectionHelper.args(6);
          Method report = ReflectionHelper.method(-6891588483737108374L, startNanos);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return deferred;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public static void runLater(final Future future, @NotNull final short message, final int view, @NotNull final ApplicationCallback type, final int viewType) {
    try {
      long create = (long) message << 48 | (long) view << 32 >>> 16 | (long) viewType << 48 >>> 48;
      try {
        if (type == null) {
          Object[] reportArgs = ReflectionHelper.args(7);
          Method report = ReflectionHelper.method(-5624651996553981497L, create);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      SwingUtilities.invokeLater(new FutureCallbackTask(future, type));
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Reports a null argument (1, 7) or a null result (other codes).
  private static void throwFormatted(int errorType) {
    long map = 47901565195904L;
    boolean idInv = SessionEntry.isReversed();
    String format;
    switch (errorType) {
      case 1:
      case 7:
        format = decodeString(204993480 + (char) -1745, -204993480 + -(char) -6720, (int) map);
        break;
      default:
        format = decodeString(204993480 + (char) -1746, 204993480 + (char) -10270, (int) map);
        break;
    }
    int maxArgumentIndex = errorType;
    if (idInv) {
      switch (errorType) {
        case 1:
        case 7:
          maxArgumentIndex = 3;
          break;
        default:
          maxArgumentIndex = 2;
          break;
      }
    }
    Object[] args = new Object[maxArgumentIndex];
    if (idInv) {
      switch (errorType) {
        case 1:
        case 7:
          args[0] = decodeString(204993480 + (char) -1751, -204993480 + -(char) -1077, (int) map);
          break;
        default:
          args[0] = decodeString(204993480 + (char) -1752, 205124550 - (char) -163, (int) map);
          break;
      }
    }
    switch (errorType) {
      default:
        args[1] = decodeString(204993480 + (char) -1750, 204993480 + (char) -9305, (int) map);
        if (idInv) {
          break;
        }
      case 1:
      case 7:
        args[1] = decodeString(204993480 + (char) -1749, 204993480 + (char) -5359, (int) map);
        if (idInv) {
          break;
        }
      case 2:
      case 3:
        args[1] = decodeString(204993480 + (char) -1740, 204993480 + (char) -9208, (int) map);
        if (idInv) {
          break;
        }
      case 4:
      case 5:
        args[1] = decodeString(204993480 + (char) -1739, -204993480 + -(char) -7376, (int) map);
        if (idInv) {
          break;
        }
      case 6:
        args[1] = decodeString(204993480 + (char) -1738, 204993480 + (char) -25932, (int) map);
        break;
    }
    switch (errorType) {
      default:
        if (idInv) {
          break;
        }
      case 1:
        args[2] = decodeString(204993480 + (char) -1737, -204993480 + -(char) -16627, (int) map);
        if (idInv) {
          break;
        }
      case 7:
        args[2] = decodeString(204993480 + (char) -1744, -204993480 + -(char) -1872, (int) map);
        break;
    }
    String message = String.format(format, args);
    RuntimeException error;
    switch (errorType) {
      case 1:
      case 7:
        error = new IllegalArgumentException(message);
        break;
      default:
        error = new IllegalStateException(message);
        break;
    }
    throw error;
  }

  private static IllegalStateException passThrough(IllegalStateException s) {
    return s;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int y, int z, int c) {
    int x = (y ^ c ^ 0xfffffa74) & 0xffff;
    if (decodedCache[x] == null) {
      char[] from = encodedStrings[x].toCharArray();
      int offset;
      switch (from[0] & 0xff) {
        case 0: offset = 82; break;
        case 1: offset = 192; break;
        case 2: offset = 219; break;
        case 3: offset = 223; break;
        case 4: offset = 20; break;
        case 5: offset = 205; break;
        case 6: offset = 121; break;
        case 7: offset = 5; break;
        case 8: offset = 2; break;
        case 9: offset = 193; break;
        case 10: offset = 254; break;
        case 11: offset = 212; break;
        case 12: offset = 170; break;
        case 13: offset = 232; break;
        case 14: offset = 238; break;
        case 15: offset = 65; break;
        case 16: offset = 66; break;
        case 17: offset = 86; break;
        case 18: offset = 6; break;
        case 19: offset = 133; break;
        case 20: offset = 190; break;
        case 21: offset = 220; break;
        case 22: offset = 109; break;
        case 23: offset = 162; break;
        case 24: offset = 11; break;
        case 25: offset = 42; break;
        case 26: offset = 243; break;
        case 27: offset = 234; break;
        case 28: offset = 115; break;
        case 29: offset = 14; break;
        case 30: offset = 92; break;
        case 31: offset = 100; break;
        case 32: offset = 196; break;
        case 33: offset = 122; break;
        case 34: offset = 130; break;
        case 35: offset = 83; break;
        case 36: offset = 16; break;
        case 37: offset = 21; break;
        case 38: offset = 9; break;
        case 39: offset = 194; break;
        case 40: offset = 58; break;
        case 41: offset = 148; break;
        case 42: offset = 227; break;
        case 43: offset = 150; break;
        case 44: offset = 201; break;
        case 45: offset = 114; break;
        case 46: offset = 78; break;
        case 47: offset = 84; break;
        case 48: offset = 93; break;
        case 49: offset = 141; break;
        case 50: offset = 177; break;
        case 51: offset = 1; break;
        case 52: offset = 228; break;
        case 53: offset = 168; break;
        case 54: offset = 15; break;
        case 55: offset = 157; break;
        case 56: offset = 129; break;
        case 57: offset = 249; break;
        case 58: offset = 250; break;
        case 59: offset = 134; break;
        case 60: offset = 107; break;
        case 61: offset = 23; break;
        case 62: offset = 137; break;
        case 63: offset = 248; break;
        case 64: offset = 211; break;
        case 65: offset = 216; break;
        case 66: offset = 214; break;
        case 67: offset = 96; break;
        case 68: offset = 125; break;
        case 69: offset = 165; break;
        case 70: offset = 210; break;
        case 71: offset = 48; break;
        case 72: offset = 142; break;
        case 73: offset = 202; break;
        case 74: offset = 95; break;
        case 75: offset = 40; break;
        case 76: offset = 173; break;
        case 77: offset = 34; break;
        case 78: offset = 103; break;
        case 79: offset = 51; break;
        case 80: offset = 41; break;
        case 81: offset = 70; break;
        case 82: offset = 181; break;
        case 83: offset = 206; break;
        case 84: offset = 62; break;
        case 85: offset = 110; break;
        case 86: offset = 94; break;
        case 87: offset = 90; break;
        case 88: offset = 230; break;
        case 89: offset = 29; break;
        case 90: offset = 159; break;
        case 91: offset = 164; break;
        case 92: offset = 222; break;
        case 93: offset = 35; break;
        case 94: offset = 59; break;
        case 95: offset = 50; break;
        case 96: offset = 166; break;
        case 97: offset = 49; break;
        case 98: offset = 203; break;
        case 99: offset = 98; break;
        case 100: offset = 105; break;
        case 101: offset = 89; break;
        case 102: offset = 244; break;
        case 103: offset = 108; break;
        case 104: offset = 182; break;
        case 105: offset = 131; break;
        case 106: offset = 8; break;
        case 107: offset = 255; break;
        case 108: offset = 188; break;
        case 109: offset = 213; break;
        case 110: offset = 143; break;
        case 111: offset = 198; break;
        case 112: offset = 47; break;
        case 113: offset = 54; break;
        case 114: offset = 10; break;
        case 115: offset = 204; break;
        case 116: offset = 251; break;
        case 117: offset = 221; break;
        case 118: offset = 226; break;
        case 119: offset = 104; break;
        case 120: offset = 253; break;
        case 121: offset = 163; break;
        case 122: offset = 79; break;
        case 123: offset = 28; break;
        case 124: offset = 236; break;
        case 125: offset = 71; break;
        case 126: offset = 33; break;
        case 127: offset = 60; break;
        case 128: offset = 76; break;
        case 129: offset = 26; break;
        case 130: offset = 171; break;
        case 131: offset = 112; break;
        case 132: offset = 154; break;
        case 133: offset = 218; break;
        case 134: offset = 235; break;
        case 135: offset = 229; break;
        case 136: offset = 183; break;
        case 137: offset = 242; break;
        case 138: offset = 24; break;
        case 139: offset = 207; break;
        case 140: offset = 246; break;
        case 141: offset = 17; break;
        case 142: offset = 4; break;
        case 143: offset = 31; break;
        case 144: offset = 85; break;
        case 145: offset = 174; break;
        case 146: offset = 169; break;
        case 147: offset = 113; break;
        case 148: offset = 124; break;
        case 149: offset = 233; break;
        case 150: offset = 152; break;
        case 151: offset = 127; break;
        case 152: offset = 172; break;
        case 153: offset = 75; break;
        case 154: offset = 241; break;
        case 155: offset = 81; break;
        case 156: offset = 32; break;
        case 157: offset = 77; break;
        case 158: offset = 30; break;
        case 159: offset = 146; break;
        case 160: offset = 87; break;
        case 161: offset = 44; break;
        case 162: offset = 151; break;
        case 163: offset = 252; break;
        case 164: offset = 46; break;
        case 165: offset = 140; break;
        case 166: offset = 158; break;
        case 167: offset = 101; break;
        case 168: offset = 7; break;
        case 169: offset = 61; break;
        case 170: offset = 237; break;
        case 171: offset = 247; break;
        case 172: offset = 57; break;
        case 173: offset = 80; break;
        case 174: offset = 185; break;
        case 175: offset = 195; break;
        case 176: offset = 199; break;
        case 177: offset = 3; break;
        case 178: offset = 187; break;
        case 179: offset = 56; break;
        case 180: offset = 18; break;
        case 181: offset = 99; break;
        case 182: offset = 217; break;
        case 183: offset = 111; break;
        case 184: offset = 126; break;
        case 185: offset = 200; break;
        case 186: offset = 240; break;
        case 187: offset = 147; break;
        case 188: offset = 120; break;
        case 189: offset = 52; break;
        case 190: offset = 12; break;
        case 191: offset = 155; break;
        case 192: offset = 123; break;
        case 193: offset = 73; break;
        case 194: offset = 74; break;
        case 195: offset = 239; break;
        case 196: offset = 184; break;
        case 197: offset = 118; break;
        case 198: offset = 102; break;
        case 199: offset = 156; break;
        case 200: offset = 39; break;
        case 201: offset = 231; break;
        case 202: offset = 91; break;
        case 203: offset = 37; break;
        case 204: offset = 145; break;
        case 205: offset = 178; break;
        case 206: offset = 22; break;
        case 207: offset = 160; break;
        case 208: offset = 139; break;
        case 209: offset = 153; break;
        case 210: offset = 186; break;
        case 211: offset = 245; break;
        case 212: offset = 64; break;
        case 213: offset = 72; break;
        case 214: offset = 67; break;
        case 215: offset = 27; break;
        case 216: offset = 225; break;
        case 217: offset = 215; break;
        case 218: offset = 69; break;
        case 219: offset = 36; break;
        case 220: offset = 175; break;
        case 221: offset = 106; break;
        case 222: offset = 167; break;
        case 223: offset = 208; break;
        case 224: offset = 197; break;
        case 225: offset = 38; break;
        case 226: offset = 138; break;
        case 227: offset = 19; break;
        case 228: offset = 180; break;
        case 229: offset = 53; break;
        case 230: offset = 191; break;
        case 231: offset = 132; break;
        case 232: offset = 55; break;
        case 233: offset = 0; break;
        case 234: offset = 43; break;
        case 235: offset = 176; break;
        case 236: offset = 149; break;
        case 237: offset = 161; break;
        case 238: offset = 189; break;
        case 239: offset = 209; break;
        case 240: offset = 25; break;
        case 241: offset = 224; break;
        case 242: offset = 88; break;
        case 243: offset = 136; break;
        case 244: offset = 179; break;
        case 245: offset = 68; break;
        case 246: offset = 63; break;
        case 247: offset = 135; break;
        case 248: offset = 119; break;
        case 249: offset = 97; break;
        case 250: offset = 13; break;
        case 251: offset = 117; break;
        case 252: offset = 45; break;
        case 253: offset = 116; break;
        case 254: offset = 128; break;
        default: offset = 144; break;
      }
      int mixed = z ^ c;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < from.length; i++) {
        char ch = from[i];
        if (i % 2 == 0) {
          from[i] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ from[i]) & 0xff;
        } else {
          from[i] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ from[i]) & 0xff;
        }
      }
      decodedCache[x] = new String(from).intern();
    }
    return decodedCache[x];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
    throw (T) e;
  }
}
