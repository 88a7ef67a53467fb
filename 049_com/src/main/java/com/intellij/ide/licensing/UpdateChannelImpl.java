package com.intellij.ide.licensing;

import com.intellij.ide.licensing.ClientProject;
import com.intellij.ide.licensing.Handler;
import com.intellij.ide.licensing.LicenseListener;
import com.intellij.ide.licensing.ParticipantSnapshot;
import com.intellij.ide.app.ClientSession2;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.updateSettings.impl.UpdateRequestParameters;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.remoteDevAccount.model.Asset;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.Reflector;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public class UpdateChannelImpl extends AbstractUpdateChannel implements ClientSession2 {
  @NlsSafe private final String title;
  private final ClientProject owner;
  private final LicenseListener settings;
  private final ClientProject target;
  private final Map<ClientProject, EntryHandler> entries = new HashMap<>();
  final LicenseBase license;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    // Unpacks the string table that decryptString reads from.
    String[] unpacked = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0007';
    int offset = -1;
    int seed = 65;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 34;
            break;
          case 1:
            mask = 9;
            break;
          case 2:
            mask = 19;
            break;
          case 3:
            mask = 66;
            break;
          case 4:
            mask = 56;
            break;
          case 5:
            mask = 37;
            break;
          default:
            mask = 30;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
        pos++;
      } while (pos < chars.length);
      unpacked[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0017';
      offset = -1;
      seed = 117;
      lastPart = true;
    }
    encodedStrings = unpacked;
    decodedStrings = new String[4];
  }

  UpdateChannelImpl(LicenseBase license, String title, ClientProject owner, @NlsContexts.DetailedDescription long key,
                    @NlsContexts.DetailedDescription LicenseListener settings, String url) {
    super(license, url);
    this.license = license;
    long sourceKey = key ^ 0x37c8d83d311eL;
    long targetKey = key ^ 0x22faaf24d02aL;
    long entryKey = key ^ 0x4c6df77bc4f5L;
    int entryKeyHigh = (int) (entryKey >>> 48);
    int entryKeyMid = (int) (entryKey << 16 >>> 48);
    int entryKeyLow = (int) (entryKey << 32 >>> 32);
    String token = ControlToken.current();
    try {
      this.title = title;
      this.owner = owner;
      this.settings = settings;
      Object[] sourceArgs = Reflector.args(sourceKey);
      Method sourceGetter = Reflector.method(-2514389714428879169L, key);
      Object source;
      try {
        source = sourceGetter.invoke(license, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] targetArgs = Reflector.args(targetKey);
      Method targetGetter = Reflector.method(-2510337083202249143L, key);
      ClientProject resolvedTarget;
      try {
        resolvedTarget = (ClientProject) targetGetter.invoke(source, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.target = resolvedTarget;
      Object entrySource = Reflector.field(-2473606259262521799L, key).get(license);
      Object[] iteratorArgs = Reflector.noArgs();
      Method iteratorMethod = Reflector.method(-2474855114367324384L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(entrySource, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      do {
        Object[] hasNextArgs = Reflector.noArgs();
        Method hasNextMethod = Reflector.method(-2473588581730431476L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = Reflector.noArgs();
        Method nextMethod = Reflector.method(-2473492614184809578L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EntryHandler entry = (EntryHandler) next;
        Object entryMap = Reflector.field(-2516018592342627347L, key).get(this);
        Object[] entryOwnerArgs = Reflector.args((char) entryKeyHigh, (char) entryKeyMid, entryKeyLow);
        Method entryOwnerGetter = Reflector.method(-2474463904496437554L, key);
        Object entryOwner;
        try {
          entryOwner = entryOwnerGetter.invoke(entry, entryOwnerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] registerArgs = Reflector.args(entryOwner, entry);
        Method register = Reflector.method(-2460258139184991620L, key);
        try {
          register.invoke(entryMap, registerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (token == null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public ClientProject getEffectiveProject(long key) {
    try {
      long fallbackKey = key ^ 0x535348f7d957L;
      String token = ControlToken.current();
      ClientProject project = (ClientProject) Reflector.field(1542818526886419051L, key).get(this);
      if (token != null) {
        return project;
      }
      if (project != null) {
        return project;
      }
      Object[] fallbackArgs = Reflector.args(fallbackKey);
      Method fallback = Reflector.method(1544670725105745928L, key);
      try {
        return (ClientProject) fallback.invoke(this, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public ClientProject getPrimaryProject(long key) {
    try {
      return (ClientProject) Reflector.field(-3729339715192279700L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Collection getProjects(long key) {
    try {
      Object map = Reflector.field(-8180160632328882046L, key).get(this);
      Object[] viewArgs = Reflector.noArgs();
      Method viewGetter = Reflector.method(-8179303407612517603L, key);
      Object view;
      try {
        view = viewGetter.invoke(map, viewArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] copyArgs = Reflector.args(view);
      Method copier = Reflector.method(-8157586466274771563L, key);
      try {
        return (Collection) copier.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public ParticipantSnapshot getSnapshot(ClientProject project, long key) {
    try {
      long currentKey = key ^ 0x1b5c3c160444L;
      long primaryKey = key ^ 0x146d52402476L;
      long handlerKey = key ^ 0x7f02be88ab9cL;
      int handlerKeyHigh = (int) (handlerKey >>> 48);
      int handlerKeyMid = (int) (handlerKey << 16 >>> 48);
      int handlerKeyLow = (int) (handlerKey << 32 >>> 32);
      long stateKey = key ^ 0x4c0e3d1eb111L;
      long flagKey = key ^ 0x645cfb29f8ddL;
      long snapshotKey = key ^ 0xd1c20e15a4cL;
      String token = ControlToken.current();
      Object found = project;
      if (token == null) {
        Object[] currentArgs = Reflector.args(currentKey);
        Method currentGetter = Reflector.method(-4000166408611799781L, key);
        ClientProject current;
        try {
          current = (ClientProject) currentGetter.invoke(this, currentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (found.equals(current)) {
          Object primary = Reflector.field(-3999834853760072421L, key).get(this);
          Object[] primaryArgs = Reflector.args(primaryKey);
          Method primarySnapshot = Reflector.method(-4002798168836207657L, key);
          try {
            return (ParticipantSnapshot) primarySnapshot.invoke(primary, primaryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object map = Reflector.field(-3999920161541931387L, key).get(this);
        Object[] lookupArgs = Reflector.args(project);
        Method lookup = Reflector.method(-3984491325060766885L, key);
        try {
          found = lookup.invoke(map, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      EntryHandler entry = (EntryHandler) found;
      if (entry != null) {
        Object[] handlerArgs = Reflector.args((char) handlerKeyHigh, (char) handlerKeyMid, handlerKeyLow);
        Method handlerGetter = Reflector.method(-3969614109922726523L, key);
        Handler handler;
        try {
          handler = (Handler) handlerGetter.invoke(entry, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] stateArgs = Reflector.args(stateKey);
        Method stateGetter = Reflector.method(-3969410736908417573L, key);
        Object state;
        try {
          state = stateGetter.invoke(entry, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] flagArgs = Reflector.args(flagKey);
        Method flagGetter = Reflector.method(-3969201967223441365L, key);
        boolean flag;
        try {
          flag = (Boolean) flagGetter.invoke(state, flagArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new ParticipantSnapshot(project, handler, true, snapshotKey, flag);
      }
      return null;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isActive(char keyHigh, char keyMid, ClientProject project, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long stateKey = key ^ 0x178cb774dd4eL;
      String token = ControlToken.current();
      Object map = Reflector.field(6924670335906944737L, key).get(this);
      Object[] lookupArgs = Reflector.args(project);
      Method lookup = Reflector.method(6976090620973878079L, key);
      Object found;
      try {
        found = lookup.invoke(map, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EntryHandler entry = (EntryHandler) found;
      Object state = entry;
      if (keyHigh >= '\0') {
        if (token == null && state == null) {
          return false;
        }
        Object[] stateArgs = Reflector.args(stateKey);
        Method stateGetter = Reflector.method(6924508024582287629L, key);
        try {
          state = stateGetter.invoke(state, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Boolean) state;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public Collection getHandlers(ClientProject project, char keyHigh, char keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long currentKey = key ^ 0x32b21df9e0a0L;
      long listKey = key ^ 0x2a425a04b06cL;
      int listKeyHigh = (int) (listKey >>> 48);
      int listKeyMid = (int) (listKey << 16 >>> 48);
      int listKeyLow = (int) (listKey << 32 >>> 32);
      String token = ControlToken.current();
      Object found = project;
      HandlerRegistry registry;
      if (token == null) {
        Object[] currentArgs = Reflector.args(currentKey);
        Method currentGetter = Reflector.method(3213498888074934783L, key);
        ClientProject current;
        try {
          current = (ClientProject) currentGetter.invoke(this, currentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (found.equals(current)) {
          Object primary = Reflector.field(3213760932061143551L, key).get(this);
          registry = (HandlerRegistry) Reflector.field(3183726007635817545L, key).get(primary);
        } else {
          Object map = Reflector.field(3213674713749477985L, key).get(this);
          Object[] lookupArgs = Reflector.args(project);
          Method lookup = Reflector.method(3193078172011677631L, key);
          try {
            found = lookup.invoke(map, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          registry = (HandlerRegistry) found;
        }
      } else {
        registry = (HandlerRegistry) found;
      }
      Object source = registry;
      Collection handlers;
      if (keyMid < '\0') {
        handlers = (Collection) source;
      } else if (token == null && source == null) {
        Object[] emptyArgs = Reflector.noArgs();
        Method emptyFactory = Reflector.method(3179761168562270792L, key);
        try {
          handlers = (List) emptyFactory.invoke(null, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] listArgs = Reflector.args((char) listKeyHigh, (char) listKeyMid, listKeyLow);
        Method lister = Reflector.method(3182373771484129056L, key);
        try {
          handlers = (Collection) lister.invoke(source, listArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (keyLow < 0 && handlers == null) {
        Object[] failArgs = Reflector.args(0);
        Method fail = Reflector.method(3215294632741594787L, key);
        try {
          fail.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return handlers;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public ParticipantSnapshot applyHandler(long key, ClientProject project, Handler handler) {
    try {
      long currentKey = key ^ 0x1272f93f6e9bL;
      long enabledKey = key ^ 0x1f5064fa690L;
      int enabledKeyHigh = (int) (enabledKey >>> 48);
      int enabledKeyMid = (int) (enabledKey << 16 >>> 48);
      int enabledKeyLow = (int) (enabledKey << 32 >>> 32);
      long allowedKey = key ^ 0x7f9ba45e67eeL;
      long buildKey = key ^ 0x3b4b9062209cL;
      long refreshKey = key ^ 0x3478cd536e69L;
      long entryResultKey = key ^ 0x22482c6965eL;
      long sourceKey = key ^ 0x1810903b3d78L;
      long resultKey = key ^ 0x25b01a6ade49L;
      int resultKeyHigh = (int) (resultKey >>> 48);
      int resultKeyMid = (int) (resultKey << 16 >>> 48);
      int resultKeyLow = (int) (resultKey << 32 >>> 32);
      long successKey = key ^ 0x63152a292b0L;
      long projectIdKey = key ^ 0x27f033ee5a3dL;
      long recordKey = key ^ 0x671e281dccc3L;
      long attachKey = key ^ 0x53786e37f5c2L;
      long parameterKey = key ^ 0x2b618a73cf33L;
      long notifyKey = key ^ 0xf74b1df5153L;
      long snapshotKey = key ^ 0x92ec5296adfL;
      String token = ControlToken.current();
      Object[] currentArgs = Reflector.args(currentKey);
      Method currentGetter = Reflector.method(-6727387223696132156L, key);
      ClientProject current;
      try {
        current = (ClientProject) currentGetter.invoke(this, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean isCurrent = project.equals(current);
      HandlerRegistry registry;
      if (isCurrent) {
        Object outer = Reflector.field(-6727618859348594748L, key).get(this);
        registry = (HandlerRegistry) Reflector.field(-6767224484743562638L, key).get(outer);
      } else {
        Object map = Reflector.field(-6727703975866936230L, key).get(this);
        Object[] lookupArgs = Reflector.args(project);
        Method lookup = Reflector.method(-6743235067678963324L, key);
        Object found;
        try {
          found = lookup.invoke(map, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        registry = (HandlerRegistry) found;
      }
      update:
      {
        if (key >= 0L && registry == null) {
          break update;
        }
        boolean forEntry = handler instanceof MyHandler;
        if (key > 0L && token == null) {
          if (forEntry) {
            Object enabledOwner = Reflector.field(-6727618859348594748L, key).get(this);
            Object[] enabledArgs = Reflector.args((char) enabledKeyHigh, (char) enabledKeyMid, enabledKeyLow);
            Method enabledCheck = Reflector.method(-6763934094652345640L, key);
            boolean enabled;
            try {
              enabled = (Boolean) enabledCheck.invoke(enabledOwner, enabledArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!enabled) {
              break update;
            }
            boolean allowed = isCurrent;
            if (!allowed) {
              Object[] allowedArgs = Reflector.args(project, allowedKey);
              Method allowedCheck = Reflector.method(-6731394799781448185L, key);
              try {
                allowed = (Boolean) allowedCheck.invoke(null, allowedArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!allowed) {
                break update;
              }
            }
            Object buildOwner = Reflector.field(-6727618859348594748L, key).get(this);
            Calendar buildDate = ApplicationInfoImpl.getShadowInstance().getBuildDate();
            Object[] timeArgs = Reflector.noArgs();
            Method timeGetter = Reflector.method(-6730834164346001672L, key);
            Object buildTime;
            try {
              buildTime = timeGetter.invoke(buildDate, timeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] buildArgs = Reflector.args(registry, buildTime, buildKey);
            Method buildCheck = Reflector.method(-6730733278774172522L, key);
            boolean outdated;
            try {
              outdated = (Boolean) buildCheck.invoke(buildOwner, buildArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (outdated) {
              Object refreshOwner = Reflector.field(-6727618859348594748L, key).get(this);
              Object[] refreshArgs = Reflector.args(refreshKey);
              Method refresh = Reflector.method(-6757719643659005766L, key);
              try {
                refresh.invoke(refreshOwner, refreshArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            break update;
          }
          forEntry = registry instanceof EntryHandler;
        }
        CheckResult result;
        if (forEntry) {
          Object resultOwner = Reflector.field(-6727618859348594748L, key).get(this);
          Object[] resultArgs = Reflector.args(entryResultKey, (EntryHandler) registry, handler, null);
          Method entryCheck = Reflector.method(-6757867610764642535L, key);
          try {
            result = (CheckResult) entryCheck.invoke(resultOwner, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object resultOwner = Reflector.field(-6727618859348594748L, key).get(this);
          Object[] sourceArgs = Reflector.args(sourceKey);
          Method sourceGetter = Reflector.method(-6728349157236766725L, key);
          Object source;
          try {
            source = sourceGetter.invoke(registry, sourceArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = Reflector.args(source, (char) resultKeyHigh, (char) resultKeyMid, handler, resultKeyLow);
          Method sourceCheck = Reflector.method(-6731025132994680506L, key);
          try {
            result = (CheckResult) sourceCheck.invoke(resultOwner, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] successArgs = Reflector.args(successKey);
        Method successCheck = Reflector.method(-6758103228564542049L, key);
        boolean succeeded;
        try {
          succeeded = (Boolean) successCheck.invoke(result, successArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (succeeded) {
          Object[] assetArgs = Reflector.noArgs();
          Method assetGetter = Reflector.method(-6759042197934975160L, key);
          Asset asset;
          try {
            asset = (Asset) assetGetter.invoke(handler, assetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (key >= 0L) {
            if (token == null) {
              if (!isCurrent || key > 0L) {
                if (isCurrent && result == (CheckResult) Reflector.field(-6751918369833636540L, key).get(null)
                    && asset != null) {
                  Object recordOwner = Reflector.field(-6727618859348594748L, key).get(this);
                  Object recorder = Reflector.field(-6764678305289928066L, key).get(recordOwner);
                  Object[] projectIdArgs = Reflector.args(projectIdKey);
                  Method projectIdGetter = Reflector.method(-6765844847697366818L, key);
                  Object projectId;
                  try {
                    projectId = projectIdGetter.invoke(project, projectIdArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] recordArgs = Reflector.args(projectId, recordKey, asset, new Date());
                  Method record = Reflector.method(-6748407138658871850L, key);
                  try {
                    record.invoke(recorder, recordArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                Object[] attachArgs = Reflector.args(handler, true, attachKey);
                Method attach = Reflector.method(-6730932677253974838L, key);
                try {
                  attach.invoke(registry, attachArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (asset != null && isCurrent) {
                String parameterName = decryptString(2026080060 - (char) -25791, 2026080060 - (char) -19516, (int) key);
                Object[] parameterArgs = Reflector.args(asset, parameterKey);
                Method parameterGetter = Reflector.method(-6730891103390266114L, key);
                String parameterValue;
                try {
                  parameterValue = (String) parameterGetter.invoke(null, parameterArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                UpdateRequestParameters.addParameter(parameterName, parameterValue);
              }
              Object notifyOwner = Reflector.field(-6727618859348594748L, key).get(this);
              Object[] notifyArgs = Reflector.args(true, null, notifyKey);
              Method notifier = Reflector.method(-6764931316812505252L, key);
              try {
                notifier.invoke(notifyOwner, notifyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object refreshOwner = Reflector.field(-6727618859348594748L, key).get(this);
            Object[] refreshArgs = Reflector.args(refreshKey);
            Method refresh = Reflector.method(-6757719643659005766L, key);
            try {
              refresh.invoke(refreshOwner, refreshArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
      Object[] snapshotArgs = Reflector.args(project, snapshotKey);
      Method snapshotGetter = Reflector.method(-6727174655015266946L, key);
      try {
        return (ParticipantSnapshot) snapshotGetter.invoke(this, snapshotArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String getDisplayName(long key, ClientProject project) {
    try {
      long currentKey = key ^ 0x7d25f14720e0L;
      long detailsKey = key ^ 0x2a77f04f95b5L;
      long nameKey = key ^ 0x6f9da3112e5L;
      int nameKeyHigh = (int) (nameKey >>> 48);
      int nameKeyMid = (int) (nameKey << 16 >>> 48);
      int nameKeyLow = (int) (nameKey << 32 >>> 32);
      long fallbackKey = key ^ 0x7476cbc0ca3fL;
      String token = ControlToken.current();
      String name = null;
      resolve:
      {
        Object found = project;
        if (token == null) {
          Object[] currentArgs = Reflector.args(currentKey);
          Method currentGetter = Reflector.method(-1380094206626793025L, key);
          ClientProject current;
          try {
            current = (ClientProject) currentGetter.invoke(this, currentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (found.equals(current)) {
            name = (String) Reflector.field(-1378147056266386345L, key).get(this);
            break resolve;
          }
          Object map = Reflector.field(-1380058926110762463L, key).get(this);
          Object[] lookupArgs = Reflector.args(project);
          Method lookup = Reflector.method(-1436551275361499137L, key);
          try {
            found = lookup.invoke(map, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        EntryHandler entry = (EntryHandler) found;
        Object source = entry;
        if (key >= 0L) {
          if (token == null && source == null) {
            break resolve;
          }
          Object[] detailsArgs = Reflector.args(detailsKey);
          Method detailsGetter = Reflector.method(-1419276482749734529L, key);
          try {
            source = detailsGetter.invoke(source, detailsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] nameArgs = Reflector.args((char) nameKeyHigh, (char) nameKeyMid, nameKeyLow);
        Method nameGetter = Reflector.method(-1426895901264637252L, key);
        try {
          name = (String) nameGetter.invoke(source, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (token != null) {
        return name;
      }
      if (name != null) {
        return name;
      }
      Object[] fallbackArgs = Reflector.args(fallbackKey);
      Method fallback = Reflector.method(-1413506340357924279L, key);
      try {
        return (String) fallback.invoke(project, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void refreshHandlers(long key, ClientProject project) {
    try {
      long listKey = key ^ 0x2579c11d5f38L;
      int listKeyHigh = (int) (listKey >>> 48);
      int listKeyMid = (int) (listKey << 16 >>> 48);
      int listKeyLow = (int) (listKey << 32 >>> 32);
      long prepareKey = key ^ 0x5ac4dde243d7L;
      int prepareKeyHigh = (int) (prepareKey >>> 32);
      int prepareKeyLow = (int) (prepareKey << 32 >>> 32);
      long resetKey = key ^ 0x7506b9a146fL;
      long validKey = key ^ 0x324a06b24e86L;
      int validKeyHigh = (int) (validKey >>> 48);
      int validKeyMid = (int) (validKey << 16 >>> 48);
      int validKeyLow = (int) (validKey << 32 >>> 32);
      long dropKey = key ^ 0x5b925dbd103L;
      long finishKey = key ^ 0x31c1e888bf6aL;
      String token = ControlToken.current();
      process:
      {
        try {
          Object[] listArgs = Reflector.args(project, (char) listKeyHigh, (char) listKeyMid, listKeyLow);
          Method lister = Reflector.method(8332175139967391306L, key);
          Collection handlers;
          try {
            handlers = (Collection) lister.invoke(this, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = Reflector.noArgs();
          Method iteratorMethod = Reflector.method(8295411538743038344L, key);
          Object cursor;
          try {
            cursor = (Iterator) iteratorMethod.invoke(handlers, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // First pass prepares every handler; the second pass walks the handlers again and drops invalid ones.
          while (true) {
            Object[] hasNextArgs = Reflector.noArgs();
            Method hasNextMethod = Reflector.method(8293417712306184376L, key);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(cursor, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object candidate = null;
            boolean restart;
            if (hasNext) {
              Object[] nextArgs = Reflector.noArgs();
              Method nextMethod = Reflector.method(8293462968083539234L, key);
              try {
                candidate = nextMethod.invoke(cursor, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              restart = false;
            } else {
              restart = true;
            }
            while (true) {
              Object pending = null;
              boolean pendingReady;
              pick:
              {
                if (!restart) {
                  Handler handler = (Handler) candidate;
                  prepared:
                  {
                    try {
                      Object[] prepareArgs = Reflector.args(prepareKeyHigh, prepareKeyLow);
                      Method prepare = Reflector.method(8331706309111325975L, key);
                      try {
                        prepare.invoke(handler, prepareArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable ignored) {
                      break prepared;
                    }
                    pending = token;
                    if (key < 0L) {
                      pendingReady = true;
                      break pick;
                    }
                    if (pending != null) {
                      pendingReady = false;
                      break pick;
                    }
                  }
                  if (token != null) {
                    restart = true;
                    continue;
                  }
                  break;
                }
                Object[] freshArgs = Reflector.noArgs();
                Method freshIterator = Reflector.method(8295411538743038344L, key);
                try {
                  candidate = (Iterator) freshIterator.invoke(handlers, freshArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (key <= 0L) {
                  restart = false;
                  continue;
                }
                cursor = candidate;
                pendingReady = false;
              }
              while (true) {
                if (pendingReady) {
                  if ((Boolean) pending) {
                    Object[] nextArgs = Reflector.noArgs();
                    Method nextMethod = Reflector.method(8293462968083539234L, key);
                    Object next;
                    try {
                      next = nextMethod.invoke(cursor, nextArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Handler handler = (Handler) next;
                    Object[] resetArgs = Reflector.args(resetKey);
                    Method reset = Reflector.method(8302131775948948320L, key);
                    try {
                      reset.invoke(handler, resetArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] assetArgs = Reflector.noArgs();
                    Method assetGetter = Reflector.method(8300146584619714123L, key);
                    Asset asset;
                    try {
                      asset = (Asset) assetGetter.invoke(handler, assetArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (token != null) {
                      return;
                    }
                    Object state = asset;
                    if (key >= 0L) {
                      if (state == null) {
                        pendingReady = false;
                        continue;
                      }
                      Object[] validArgs = Reflector.args((char) validKeyHigh, (char) validKeyMid, validKeyLow);
                      Method validCheck = Reflector.method(8298652625683081887L, key);
                      try {
                        state = validCheck.invoke(state, validArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    if (!(Boolean) state) {
                      Object[] dropArgs = Reflector.args(dropKey, project, handler);
                      Method drop = Reflector.method(8331796579692978244L, key);
                      try {
                        drop.invoke(this, dropArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (key > 0L) {
                        break;
                      }
                      return;
                    }
                    pendingReady = false;
                    continue;
                  }
                  break;
                }
                Object[] hasMoreArgs = Reflector.noArgs();
                Method hasMoreMethod = Reflector.method(8293417712306184376L, key);
                try {
                  pending = hasMoreMethod.invoke(cursor, hasMoreArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                pendingReady = true;
              }
              break process;
            }
          }
        } catch (Throwable failure) {
          Object tracker = Reflector.field(8332143042560868039L, key).get(this);
          Object[] finishArgs = Reflector.args(finishKey);
          Method finish = Reflector.method(8301476001047462329L, key);
          try {
            finish.invoke(tracker, finishArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw failure;
        }
      }
      Object tracker = Reflector.field(8332143042560868039L, key).get(this);
      Object[] finishArgs = Reflector.args(finishKey);
      Method finish = Reflector.method(8301476001047462329L, key);
      try {
        finish.invoke(tracker, finishArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void scheduleCheck(long key, boolean forceCheck) {
    try {
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      Object[] taskArgs = Reflector.args((Runnable) () -> check(forceCheck));
      Method dispatch = Reflector.method(-2543178815549899032L, key);
      try {
        dispatch.invoke(executor, taskArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void check(boolean forceCheck) {
    try {
      long key = 76089591493406L;
      long stateKey = key ^ 0x5316f6a9e652L;
      int stateKeyHigh = (int) (stateKey >>> 48);
      int stateKeyMid = (int) (stateKey << 16 >>> 48);
      int stateKeyLow = (int) (stateKey << 32 >>> 32);
      long startKey = key ^ 0x65b710e27a5dL;
      int startKeyHigh = (int) (startKey >>> 48);
      int startKeyMid = (int) (startKey << 16 >>> 48);
      int startKeyLow = (int) (startKey << 32 >>> 32);
      long finishKey = key ^ 0x19d14d6e31acL;
      long snapshotKey = key ^ 0x4d0112b99ebfL;
      long assetKey = key ^ 0x1fdca5af5a0L;
      long verifyKey = key ^ 0x67b1a6b94f93L;
      int verifyKeyHigh = (int) (verifyKey >>> 48);
      int verifyKeyMid = (int) (verifyKey << 16 >>> 48);
      int verifyKeyLow = (int) (verifyKey << 32 >>> 32);
      long projectKey = key ^ 0x583365a07f8bL;
      long projectIdKey = key ^ 0x77b2b63e8a2bL;
      long acceptKey = key ^ 0x7a44daf55b25L;
      long candidatesKey = key ^ 0x5f36340f8145L;
      long upToDateKey = key ^ 0x79414c34c806L;
      long staleKey = key ^ 0x3cb90ee97c7eL;
      int staleKeyHigh = (int) (staleKey >>> 48);
      int staleKeyMid = (int) (staleKey << 16 >>> 48);
      int staleKeyLow = (int) (staleKey << 32 >>> 32);
      long completeKey = key ^ 0x130b58eba306L;
      String token = ControlToken.current();
      Object outer = Reflector.field(8265479741153099730L, key).get(this);
      Object[] stateArgs = Reflector.args((char) stateKeyHigh, (char) stateKeyMid, stateKeyLow);
      Method stateGetter = Reflector.method(8238324862228671279L, key);
      Object state;
      try {
        state = stateGetter.invoke(outer, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] startArgs = Reflector.args((char) startKeyHigh, (char) startKeyMid, startKeyLow);
      Method start = Reflector.method(8238218002538456831L, key);
      try {
        start.invoke(state, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (token == null && forceCheck) {
        Object finishOwner = Reflector.field(8265479741153099730L, key).get(this);
        Object[] finishArgs = Reflector.args(finishKey);
        Method finish = Reflector.method(8238968228830376493L, key);
        try {
          finish.invoke(finishOwner, finishArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      Predicate predicate = (Predicate<Asset>) UpdateChannelImpl::isUpdateAvailable;
      Object snapshotOwner = Reflector.field(8265479741153099730L, key).get(this);
      Object[] snapshotArgs = Reflector.args(snapshotKey);
      Method snapshotGetter = Reflector.method(8267040091773776158L, key);
      ParticipantSnapshot snapshot;
      try {
        snapshot = (ParticipantSnapshot) snapshotGetter.invoke(snapshotOwner, snapshotArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] assetArgs = Reflector.args(assetKey);
      Method assetGetter = Reflector.method(8224454438726104071L, key);
      Asset asset;
      try {
        asset = (Asset) assetGetter.invoke(snapshot, assetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (token == null) {
        boolean accepted = false;
        if (asset != null) {
          Object[] testArgs = Reflector.args(asset);
          Method test = Reflector.method(8219043473214272486L, key);
          try {
            accepted = (Boolean) test.invoke(predicate, testArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (accepted) {
            Object[] verifyArgs = Reflector.args((char) verifyKeyHigh, (char) verifyKeyMid, verifyKeyLow);
            Method verify = Reflector.method(8232555259230743434L, key);
            boolean verified;
            try {
              verified = (Boolean) verify.invoke(asset, verifyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (verified) {
              Object acceptOwner = Reflector.field(8265479741153099730L, key).get(this);
              Object acceptor = Reflector.field(8217196501956809320L, key).get(acceptOwner);
              Object[] projectArgs = Reflector.args(projectKey);
              Method projectGetter = Reflector.method(8252854498728997352L, key);
              Object snapshotProject;
              try {
                snapshotProject = projectGetter.invoke(snapshot, projectArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] projectIdArgs = Reflector.args(projectIdKey);
              Method projectIdGetter = Reflector.method(8218141021729956040L, key);
              Object projectId;
              try {
                projectId = projectIdGetter.invoke(snapshotProject, projectIdArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] acceptArgs = Reflector.args(projectId, asset, acceptKey);
              Method accept = Reflector.method(8240074394326395555L, key);
              try {
                accepted = (Boolean) accept.invoke(acceptor, acceptArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
        }
        if (!accepted) {
          Object finishOwner = Reflector.field(8265479741153099730L, key).get(this);
          Object[] finishArgs = Reflector.args(finishKey);
          Method finish = Reflector.method(8238968228830376493L, key);
          try {
            finish.invoke(finishOwner, finishArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      }
      LicenseBase completer;
      complete:
      {
        try {
          completer = (LicenseBase) Reflector.field(8265479741153099730L, key).get(this);
          if (token != null) {
            break complete;
          }
          Object[] candidatesArgs = Reflector.args(false, predicate, candidatesKey);
          Method candidatesGetter = Reflector.method(8216943473252192074L, key);
          Object candidates;
          try {
            candidates = candidatesGetter.invoke(completer, candidatesArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] upToDateArgs = Reflector.args(candidates, upToDateKey);
          Method upToDateCheck = Reflector.method(8239757412727389209L, key);
          boolean upToDate;
          try {
            upToDate = (Boolean) upToDateCheck.invoke(null, upToDateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!upToDate) {
            Object staleOwner = Reflector.field(8265479741153099730L, key).get(this);
            Object[] staleArgs = Reflector.args((char) staleKeyHigh, (char) staleKeyMid, staleKeyLow);
            Method markStale = Reflector.method(8251964672120759870L, key);
            try {
              markStale.invoke(staleOwner, staleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable failure) {
          Object failedOwner = Reflector.field(8265479741153099730L, key).get(this);
          Object[] completeArgs = Reflector.args(completeKey, Reflector.field(8264875157714374194L, key).get(this));
          Method completeMethod = Reflector.method(8236858437284392424L, key);
          try {
            completeMethod.invoke(failedOwner, completeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw failure;
        }
        completer = (LicenseBase) Reflector.field(8265479741153099730L, key).get(this);
      }
      Object[] completeArgs = Reflector.args(completeKey, Reflector.field(8264875157714374194L, key).get(this));
      Method completeMethod = Reflector.method(8236858437284392424L, key);
      try {
        completeMethod.invoke(completer, completeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static boolean isUpdateAvailable(Asset asset) {
    try {
      long key = 117631402109238L;
      long checkKey = key ^ 0x25de6f81fd60L;
      String token = ControlToken.current();
      boolean result = asset instanceof Descriptor;
      if (token != null) {
        return result;
      }
      if (!result) {
        return true;
      }
      Descriptor descriptor = (Descriptor) asset;
      Object[] checkArgs = Reflector.args(checkKey);
      Method check = Reflector.method(-1700837700887381010L, key);
      try {
        result = (Boolean) check.invoke(descriptor, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void throwError(int code) {
    long key = 123870359140332L;
    String message = String.format(decryptString(-792580290 + -(char) -20448, 792711360 - (char) -3375, (int) key),
                                   decryptString(-792580290 + -(char) -20447, -792711360 - -(char) -5024, (int) key),
                                   decryptString(-792580290 + -(char) -20446, -792580290 + -(char) -6108, (int) key));
    throw new IllegalStateException(message);
  }

  // Decrypts an entry of the string table once and caches the result.
  private static String decryptString(int id, int seed, int salt) {
    int index = (id ^ salt ^ 0x48f3) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 144; break;
        case 1: shift = 124; break;
        case 2: shift = 218; break;
        case 3: shift = 21; break;
        case 4: shift = 254; break;
        case 5: shift = 127; break;
        case 6: shift = 47; break;
        case 7: shift = 5; break;
        case 8: shift = 25; break;
        case 9: shift = 19; break;
        case 10: shift = 170; break;
        case 11: shift = 143; break;
        case 12: shift = 26; break;
        case 13: shift = 76; break;
        case 14: shift = 186; break;
        case 15: shift = 142; break;
        case 16: shift = 220; break;
        case 17: shift = 138; break;
        case 18: shift = 172; break;
        case 19: shift = 190; break;
        case 20: shift = 125; break;
        case 21: shift = 232; break;
        case 22: shift = 23; break;
        case 23: shift = 145; break;
        case 24: shift = 0; break;
        case 25: shift = 246; break;
        case 26: shift = 245; break;
        case 27: shift = 253; break;
        case 28: shift = 240; break;
        case 29: shift = 109; break;
        case 30: shift = 215; break;
        case 31: shift = 140; break;
        case 32: shift = 235; break;
        case 33: shift = 72; break;
        case 34: shift = 110; break;
        case 35: shift = 160; break;
        case 36: shift = 209; break;
        case 37: shift = 207; break;
        case 38: shift = 11; break;
        case 39: shift = 227; break;
        case 40: shift = 51; break;
        case 41: shift = 120; break;
        case 42: shift = 75; break;
        case 43: shift = 229; break;
        case 44: shift = 1; break;
        case 45: shift = 136; break;
        case 46: shift = 221; break;
        case 47: shift = 180; break;
        case 48: shift = 159; break;
        case 49: shift = 57; break;
        case 50: shift = 151; break;
        case 51: shift = 122; break;
        case 52: shift = 74; break;
        case 53: shift = 252; break;
        case 54: shift = 49; break;
        case 55: shift = 156; break;
        case 56: shift = 166; break;
        case 57: shift = 103; break;
        case 58: shift = 210; break;
        case 59: shift = 182; break;
        case 60: shift = 243; break;
        case 61: shift = 191; break;
        case 62: shift = 43; break;
        case 63: shift = 133; break;
        case 64: shift = 9; break;
        case 65: shift = 60; break;
        case 66: shift = 82; break;
        case 67: shift = 132; break;
        case 68: shift = 17; break;
        case 69: shift = 104; break;
        case 70: shift = 81; break;
        case 71: shift = 90; break;
        case 72: shift = 116; break;
        case 73: shift = 71; break;
        case 74: shift = 194; break;
        case 75: shift = 42; break;
        case 76: shift = 40; break;
        case 77: shift = 70; break;
        case 78: shift = 52; break;
        case 79: shift = 3; break;
        case 80: shift = 175; break;
        case 81: shift = 193; break;
        case 82: shift = 38; break;
        case 83: shift = 165; break;
        case 84: shift = 149; break;
        case 85: shift = 46; break;
        case 86: shift = 178; break;
        case 87: shift = 35; break;
        case 88: shift = 45; break;
        case 89: shift = 177; break;
        case 90: shift = 233; break;
        case 91: shift = 67; break;
        case 92: shift = 183; break;
        case 93: shift = 249; break;
        case 94: shift = 33; break;
        case 95: shift = 6; break;
        case 96: shift = 234; break;
        case 97: shift = 185; break;
        case 98: shift = 197; break;
        case 99: shift = 100; break;
        case 100: shift = 102; break;
        case 101: shift = 68; break;
        case 102: shift = 228; break;
        case 103: shift = 44; break;
        case 104: shift = 189; break;
        case 105: shift = 126; break;
        case 106: shift = 30; break;
        case 107: shift = 164; break;
        case 108: shift = 114; break;
        case 109: shift = 32; break;
        case 110: shift = 14; break;
        case 111: shift = 55; break;
        case 112: shift = 213; break;
        case 113: shift = 212; break;
        case 114: shift = 27; break;
        case 115: shift = 222; break;
        case 116: shift = 20; break;
        case 117: shift = 53; break;
        case 118: shift = 37; break;
        case 119: shift = 158; break;
        case 120: shift = 111; break;
        case 121: shift = 241; break;
        case 122: shift = 224; break;
        case 123: shift = 199; break;
        case 124: shift = 162; break;
        case 125: shift = 128; break;
        case 126: shift = 176; break;
        case 127: shift = 117; break;
        case 128: shift = 115; break;
        case 129: shift = 171; break;
        case 130: shift = 244; break;
        case 131: shift = 28; break;
        case 132: shift = 169; break;
        case 133: shift = 251; break;
        case 134: shift = 154; break;
        case 135: shift = 96; break;
        case 136: shift = 137; break;
        case 137: shift = 66; break;
        case 138: shift = 141; break;
        case 139: shift = 152; break;
        case 140: shift = 4; break;
        case 141: shift = 239; break;
        case 142: shift = 168; break;
        case 143: shift = 130; break;
        case 144: shift = 83; break;
        case 145: shift = 248; break;
        case 146: shift = 230; break;
        case 147: shift = 167; break;
        case 148: shift = 101; break;
        case 149: shift = 121; break;
        case 150: shift = 250; break;
        case 151: shift = 99; break;
        case 152: shift = 93; break;
        case 153: shift = 50; break;
        case 154: shift = 108; break;
        case 155: shift = 80; break;
        case 156: shift = 163; break;
        case 157: shift = 105; break;
        case 158: shift = 92; break;
        case 159: shift = 146; break;
        case 160: shift = 134; break;
        case 161: shift = 223; break;
        case 162: shift = 188; break;
        case 163: shift = 208; break;
        case 164: shift = 225; break;
        case 165: shift = 157; break;
        case 166: shift = 211; break;
        case 167: shift = 95; break;
        case 168: shift = 54; break;
        case 169: shift = 91; break;
        case 170: shift = 204; break;
        case 171: shift = 85; break;
        case 172: shift = 18; break;
        case 173: shift = 16; break;
        case 174: shift = 184; break;
        case 175: shift = 78; break;
        case 176: shift = 39; break;
        case 177: shift = 8; break;
        case 178: shift = 150; break;
        case 179: shift = 22; break;
        case 180: shift = 41; break;
        case 181: shift = 62; break;
        case 182: shift = 123; break;
        case 183: shift = 34; break;
        case 184: shift = 202; break;
        case 185: shift = 113; break;
        case 186: shift = 69; break;
        case 187: shift = 31; break;
        case 188: shift = 10; break;
        case 189: shift = 196; break;
        case 190: shift = 148; break;
        case 191: shift = 97; break;
        case 192: shift = 161; break;
        case 193: shift = 153; break;
        case 194: shift = 255; break;
        case 195: shift = 64; break;
        case 196: shift = 205; break;
        case 197: shift = 48; break;
        case 198: shift = 192; break;
        case 199: shift = 13; break;
        case 200: shift = 247; break;
        case 201: shift = 63; break;
        case 202: shift = 237; break;
        case 203: shift = 155; break;
        case 204: shift = 61; break;
        case 205: shift = 231; break;
        case 206: shift = 198; break;
        case 207: shift = 200; break;
        case 208: shift = 79; break;
        case 209: shift = 65; break;
        case 210: shift = 84; break;
        case 211: shift = 174; break;
        case 212: shift = 98; break;
        case 213: shift = 58; break;
        case 214: shift = 147; break;
        case 215: shift = 214; break;
        case 216: shift = 77; break;
        case 217: shift = 24; break;
        case 218: shift = 226; break;
        case 219: shift = 107; break;
        case 220: shift = 131; break;
        case 221: shift = 181; break;
        case 222: shift = 106; break;
        case 223: shift = 29; break;
        case 224: shift = 135; break;
        case 225: shift = 217; break;
        case 226: shift = 187; break;
        case 227: shift = 118; break;
        case 228: shift = 86; break;
        case 229: shift = 88; break;
        case 230: shift = 2; break;
        case 231: shift = 87; break;
        case 232: shift = 242; break;
        case 233: shift = 73; break;
        case 234: shift = 139; break;
        case 235: shift = 119; break;
        case 236: shift = 216; break;
        case 237: shift = 94; break;
        case 238: shift = 206; break;
        case 239: shift = 236; break;
        case 240: shift = 129; break;
        case 241: shift = 36; break;
        case 242: shift = 238; break;
        case 243: shift = 15; break;
        case 244: shift = 112; break;
        case 245: shift = 59; break;
        case 246: shift = 12; break;
        case 247: shift = 203; break;
        case 248: shift = 89; break;
        case 249: shift = 195; break;
        case 250: shift = 179; break;
        case 251: shift = 7; break;
        case 252: shift = 219; break;
        case 253: shift = 173; break;
        case 254: shift = 56; break;
        default: shift = 201; break;
      }
      int mixed = seed ^ salt;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
