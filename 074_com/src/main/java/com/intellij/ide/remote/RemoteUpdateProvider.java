package com.intellij.ide.remote;

import com.intellij.ide.model.Node;
import com.intellij.ide.model.NodeEntry;
import com.intellij.ide.model.NodeState;
import com.intellij.ide.model.ProviderConfig;
import com.intellij.ide.thinclient.dialogs.ClientHost;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.updateSettings.impl.UpdateRequestParameters;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.remotedev.channel.ClientChannel;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.MemberAccess;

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

public class RemoteUpdateProvider extends AbstractProvider implements ClientHost {
  @NlsSafe private final String displayName;
  private final Node owner;
  private final ProviderConfig config;
  private final Node rootSession;
  private final Map<Node, ProjectCloseTask> entries = new HashMap<Node, ProjectCloseTask>();

  final ProviderHost host;

  private static final String[] STRINGS;
  private static final String[] STRING_CACHE;

  static {
    String[] strings = new String[4];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0007';
    int position = -1;
    int mask = 2;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int shift;
        switch (index % 7) {
          case 0: shift = 67; break;
          case 1: shift = 2; break;
          case 2: shift = 6; break;
          case 3: shift = 65; break;
          case 4: shift = 40; break;
          case 5: shift = 116; break;
          default: shift = 48; break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ shift));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      // The second block of constants is decoded with another mask
      data = "";
      dataLength = "".length();
      chunkLength = '\u0017';
      position = -1;
      mask = 82;
      lastPart = true;
    }
    STRINGS = strings;
    STRING_CACHE = new String[4];
  }

  RemoteUpdateProvider(ProviderHost host,
                       String displayName,
                       Node owner,
                       @NlsContexts.DetailedDescription short keyHigh,
                       short keyMid,
                       @NlsContexts.DetailedDescription ProviderConfig config,
                       String updateMode,
                       int keyLow) {
    super(host, updateMode);
    this.host = host;
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long sessionSourceKey = key ^ 0x2a0bc19d0587L;
      long sessionKey = key ^ 0x554317c39b15L;
      long entryIdKey = key ^ 0x47e2b0b570d2L;
      int entryIdHigh = (int) (entryIdKey >>> 48);
      int entryIdMid = (int) (entryIdKey << 16 >>> 48);
      int entryIdLow = (int) (entryIdKey << 32 >>> 32);
      this.displayName = displayName;
      this.owner = owner;
      String[] flags = ControlFlags.current();
      this.config = config;
      Object sessionSource = invoke(MemberAccess.method(4298234557889886834L, key), host, MemberAccess.args(sessionSourceKey));
      this.rootSession = (Node) invoke(MemberAccess.method(4299652964862841450L, key), sessionSource, MemberAccess.args(sessionKey));
      Object tasks = MemberAccess.field(4263258367958061671L, key).get(host);
      Iterator iterator = (Iterator) invoke(MemberAccess.method(4264777556812921073L, key), tasks, MemberAccess.noArgs());
      do {
        if (!(Boolean) invoke(MemberAccess.method(4266258126339020685L, key), iterator, MemberAccess.noArgs())) {
          return;
        }
        ProjectCloseTask task = (ProjectCloseTask) invoke(MemberAccess.method(4266228392667016923L, key), iterator, MemberAccess.noArgs());
        Object taskMap = MemberAccess.field(4294243456404090014L, key).get(this);
        Object entryId = invoke(MemberAccess.method(4264708009208005276L, key), task,
                                MemberAccess.args((short) entryIdHigh, (short) entryIdMid, entryIdLow));
        invoke(MemberAccess.method(4269847962022967006L, key), taskMap, MemberAccess.args(entryId, task));
      } while (flags != null);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public Node findNode(long key) {
    try {
      long loadKey = key ^ 0x110fd318d4ecL;
      int loadHigh = (int) (loadKey >>> 48);
      int loadMid = (int) (loadKey << 16 >>> 48);
      int loadLow = (int) (loadKey << 32 >>> 32);
      String[] flags = ControlFlags.current();
      Node cached = (Node) MemberAccess.field(-6160502372507906588L, key).get(this);
      if (flags == null || cached != null) {
        return cached;
      }
      return (Node) invoke(MemberAccess.method(-6159924052461594502L, key), this, MemberAccess.args((short) loadHigh, (short) loadMid, loadLow));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public Node getCachedNode(short keyHigh, short keyMid, int keyLow) {
    try {
      return (Node) MemberAccess.field(9110098783296064587L,
                                       (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32).get(this);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public Collection listChildren(long key) {
    try {
      Object source = MemberAccess.field(-5727093114102323325L, key).get(this);
      Object values = invoke(MemberAccess.method(-5728552714751111420L, key), source, MemberAccess.noArgs());
      return (Collection) invoke(MemberAccess.method(-5750971990306065042L, key), null, MemberAccess.args(values));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public NodeEntry createEntry(Node node, long key) {
    try {
      long rootKey = key ^ 0x28f0963e697cL;
      int rootHigh = (int) (rootKey >>> 48);
      int rootMid = (int) (rootKey << 16 >>> 48);
      int rootLow = (int) (rootKey << 32 >>> 32);
      long rootEntryKey = key ^ 0x625ea335290bL;
      long stateKey = key ^ 0x2838b921d5a2L;
      long infoKey = key ^ 0x77a106f18817L;
      long flagKey = key ^ 0x626885885f24L;
      long entryKey = key ^ 0x35138e83ae6bL;
      String[] flags = ControlFlags.current();
      Object found = node;
      if (flags != null) {
        Node root = (Node) invoke(MemberAccess.method(1662870914204886506L, key), this, MemberAccess.args((short) rootHigh, (short) rootMid, rootLow));
        if (node.equals(root)) {
          Object rootSource = MemberAccess.field(1663095667042142601L, key).get(this);
          return (NodeEntry) invoke(MemberAccess.method(1669197034055112446L, key), rootSource, MemberAccess.args(rootEntryKey));
        }
        Object taskMap = MemberAccess.field(1663094893799194642L, key).get(this);
        found = invoke(MemberAccess.method(1715668736633474446L, key), taskMap, MemberAccess.args(node));
      }
      ProjectCloseTask task = (ProjectCloseTask) found;
      if (task != null) {
        NodeState state = (NodeState) invoke(MemberAccess.method(1697072921497488632L, key), task, MemberAccess.args(stateKey));
        Object info = invoke(MemberAccess.method(1697265956339440154L, key), task, MemberAccess.args(infoKey));
        boolean flag = (Boolean) invoke(MemberAccess.method(1697453587981118038L, key), info, MemberAccess.args(flagKey));
        return new NodeEntry(node, state, true, entryKey, flag);
      }
      return null;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public boolean hasChild(Node node, long key) {
    try {
      long childKey = key ^ 0x37be2c825fbfL;
      int childHigh = (int) (childKey >>> 48);
      int childMid = (int) (childKey << 16 >>> 48);
      int childLow = (int) (childKey << 32 >>> 32);
      String[] flags = ControlFlags.current();
      Object taskMap = MemberAccess.field(591696899907968816L, key).get(this);
      ProjectCloseTask task = (ProjectCloseTask) invoke(MemberAccess.method(643198276221538988L, key), taskMap, MemberAccess.args(node));
      Object[] callArgs = flags;
      if (key >= 0L) {
        if (flags != null && task == null) {
          return false;
        }
        callArgs = MemberAccess.args((short) childHigh, (short) childMid, childLow);
      }
      return (Boolean) invoke(MemberAccess.method(590418899164483691L, key), task, callArgs);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  @Override
  public Collection getChildren(Node node, long key) {
    try {
      long rootKey = key ^ 0x4b883ad5fe6aL;
      int rootHigh = (int) (rootKey >>> 48);
      int rootMid = (int) (rootKey << 16 >>> 48);
      int rootLow = (int) (rootKey << 32 >>> 32);
      long childrenKey = key ^ 0x70218fcf4bf1L;
      String[] flags = ControlFlags.current();
      Object found = node;
      if (flags != null) {
        Node root = (Node) invoke(MemberAccess.method(-9221728052618628356L, key), this, MemberAccess.args((short) rootHigh, (short) rootMid, rootLow));
        if (node.equals(root)) {
          Object rootSource = MemberAccess.field(-9222558629349925217L, key).get(this);
          found = MemberAccess.field(-9170641230653379447L, key).get(rootSource);
        } else {
          Object taskMap = MemberAccess.field(-9222777724106352892L, key).get(this);
          found = invoke(MemberAccess.method(-9162251454300054888L, key), taskMap, MemberAccess.args(node));
        }
      }
      RemoteModelProxy proxy = (RemoteModelProxy) found;
      Object[] callArgs = flags;
      if (key > 0L) {
        if (flags != null && proxy == null) {
          return (List) invoke(MemberAccess.method(-9173495078180312288L, key), null, MemberAccess.noArgs());
        }
        callArgs = MemberAccess.args(childrenKey);
      }
      return (Collection) invoke(MemberAccess.method(-9172660462201022094L, key), proxy, callArgs);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public NodeEntry resolveEntry(Node node, NodeState state, long key) {
    try {
      long rootKey = key ^ 0x51935d3d1338L;
      int rootHigh = (int) (rootKey >>> 48);
      int rootMid = (int) (rootKey << 16 >>> 48);
      int rootLow = (int) (rootKey << 32 >>> 32);
      long enabledKey = key ^ 0x25acf9fc3995L;
      long matchKey = key ^ 0x4d1be7ee59b2L;
      long buildKey = key ^ 0x2f923bae26b3L;
      long reloadKey = key ^ 0xacbd1171804L;
      int reloadHigh = (int) (reloadKey >>> 48);
      int reloadMid = (int) (reloadKey << 16 >>> 48);
      int reloadLow = (int) (reloadKey << 32 >>> 32);
      long resolveKey = key ^ 0x312e79e3a8feL;
      long proxyIdKey = key ^ 0x5788a5321d6fL;
      int proxyIdHigh = (int) (proxyIdKey >>> 48);
      int proxyIdMid = (int) (proxyIdKey << 16 >>> 48);
      int proxyIdLow = (int) (proxyIdKey << 32 >>> 32);
      long createKey = key ^ 0x73bea74bb12dL;
      long statusKey = key ^ 0x33af1b0efbfdL;
      long nodeIdKey = key ^ 0x75a246725b54L;
      long recordKey = key ^ 0x17d54f3f1544L;
      int recordHigh = (int) (recordKey >>> 48);
      int recordMid = (int) (recordKey << 16 >>> 48);
      int recordLow = (int) (recordKey << 32 >>> 32);
      long applyKey = key ^ 0x3d2731573269L;
      int applyHigh = (int) (applyKey >>> 48);
      int applyMid = (int) (applyKey << 16 >>> 48);
      int applyLow = (int) (applyKey << 32 >>> 32);
      long paramKey = key ^ 0x3de5234ec52cL;
      long updateKey = key ^ 0x1353865015cdL;
      int updateHigh = (int) (updateKey >>> 48);
      int updateMid = (int) (updateKey << 16 >>> 48);
      int updateLow = (int) (updateKey << 32 >>> 32);
      long entryKey = key ^ 0x7963cb037a44L;
      String[] flags = ControlFlags.current();
      Node root = (Node) invoke(MemberAccess.method(7878991655787929518L, key), this, MemberAccess.args((short) rootHigh, (short) rootMid, rootLow));
      boolean isRoot = node.equals(root);
      RemoteModelProxy proxy;
      if (isRoot) {
        Object rootHost = MemberAccess.field(7877070425766409165L, key).get(this);
        proxy = (RemoteModelProxy) MemberAccess.field(7919945501941842395L, key).get(rootHost);
      } else {
        Object taskMap = MemberAccess.field(7876803021255588438L, key).get(this);
        proxy = (RemoteModelProxy) invoke(MemberAccess.method(7893471783235057610L, key), taskMap, MemberAccess.args(node));
      }

      if (key < 0L || proxy != null) {
        boolean useTask = state instanceof LocalNodeState;
        if (key > 0L && flags != null && useTask) {
          // A local state only triggers a reload when the host accepts the proxy for the current build
          Object enabledHost = MemberAccess.field(7877070425766409165L, key).get(this);
          if ((Boolean) invoke(MemberAccess.method(7915959821855652833L, key), enabledHost, MemberAccess.args(enabledKey))) {
            boolean matches = isRoot;
            if (!matches) {
              matches = (Boolean) invoke(MemberAccess.method(7882750364983242365L, key), null, MemberAccess.args(node, matchKey));
            }
            if (matches) {
              Object buildHost = MemberAccess.field(7877070425766409165L, key).get(this);
              Calendar buildDate = ApplicationInfoImpl.getShadowInstance().getBuildDate();
              Object buildTime = invoke(MemberAccess.method(7884449171243684441L, key), buildDate, MemberAccess.noArgs());
              if ((Boolean) invoke(MemberAccess.method(7884611982485042851L, key), buildHost, MemberAccess.args(proxy, buildTime, buildKey))) {
                Object reloadHost = MemberAccess.field(7877070425766409165L, key).get(this);
                invoke(MemberAccess.method(7910746242595206472L, key), reloadHost, MemberAccess.args((short) reloadHigh, (short) reloadMid, reloadLow));
              }
            }
          }
        } else {
          if (key > 0L && flags != null) {
            useTask = proxy instanceof ProjectCloseTask;
          }
          ResolveResult result;
          if (useTask) {
            Object resolveHost = MemberAccess.field(7877070425766409165L, key).get(this);
            result = (ResolveResult) invoke(MemberAccess.method(7910703938994352537L, key), resolveHost,
                                            MemberAccess.args((ProjectCloseTask) proxy, state, null, resolveKey));
          } else {
            Object resolveHost = MemberAccess.field(7877070425766409165L, key).get(this);
            Object proxyId = invoke(MemberAccess.method(7877451478700442072L, key), proxy, MemberAccess.args((short) proxyIdHigh, (short) proxyIdMid, proxyIdLow));
            result = (ResolveResult) invoke(MemberAccess.method(7882683512071476609L, key), resolveHost, MemberAccess.args(createKey, proxyId, state));
          }
          if ((Boolean) invoke(MemberAccess.method(7910910299107708274L, key), result, MemberAccess.args(statusKey))) {
            ClientChannel channel = (ClientChannel) invoke(MemberAccess.method(7909524942827770531L, key), state, MemberAccess.noArgs());
            if (key > 0L) {
              if (flags != null) {
                if (isRoot && result == (ResolveResult) MemberAccess.field(7904672426626492874L, key).get(null) && channel != null) {
                  Object recordHost = MemberAccess.field(7877070425766409165L, key).get(this);
                  Object history = MemberAccess.field(7917580275768291990L, key).get(recordHost);
                  Object nodeId = invoke(MemberAccess.method(7925217557636683161L, key), node, MemberAccess.args(nodeIdKey));
                  invoke(MemberAccess.method(7908231370403929554L, key), history,
                         MemberAccess.args((short) recordHigh, nodeId, channel, new Date(), (short) recordMid, recordLow));
                }
                invoke(MemberAccess.method(7882613158544789298L, key), proxy,
                       MemberAccess.args((short) applyHigh, (short) applyMid, state, applyLow, true));
                if (channel != null && isRoot) {
                  String parameterName = decodeString(-720622860 - 13179, 720622860 + 13742, (int) key);
                  String parameterValue = (String) invoke(MemberAccess.method(7884488053473472191L, key), null, MemberAccess.args(paramKey, channel));
                  UpdateRequestParameters.addParameter(parameterName, parameterValue);
                }
                Object updateHost = MemberAccess.field(7877070425766409165L, key).get(this);
                invoke(MemberAccess.method(7917879235206084092L, key), updateHost,
                       MemberAccess.args((short) updateHigh, true, null, (short) updateMid, updateLow));
              }
              Object reloadHost = MemberAccess.field(7877070425766409165L, key).get(this);
              invoke(MemberAccess.method(7910746242595206472L, key), reloadHost, MemberAccess.args((short) reloadHigh, (short) reloadMid, reloadLow));
            }
          }
        }
      }
      return (NodeEntry) invoke(MemberAccess.method(7878523333844122021L, key), this, MemberAccess.args(node, entryKey));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public String getLabel(long key, Node node) {
    try {
      long rootKey = key ^ 0x39decfd7085bL;
      int rootHigh = (int) (rootKey >>> 48);
      int rootMid = (int) (rootKey << 16 >>> 48);
      int rootLow = (int) (rootKey << 32 >>> 32);
      long infoKey = key ^ 0x668f5f18e930L;
      long labelKey = key ^ 0x235f7117a60L;
      long fallbackKey = key ^ 0x44e61322095bL;
      int fallbackHigh = (int) (fallbackKey >>> 48);
      int fallbackMid = (int) (fallbackKey << 16 >>> 48);
      int fallbackLow = (int) (fallbackKey << 32 >>> 32);
      String[] flags = ControlFlags.current();
      String label = null;
      lookup:
      {
        Object found = node;
        if (flags != null) {
          Node root = (Node) invoke(MemberAccess.method(8517614657558250701L, key), this, MemberAccess.args((short) rootHigh, (short) rootMid, rootLow));
          if (node.equals(root)) {
            label = (String) MemberAccess.field(8517856305799040373L, key).get(this);
            break lookup;
          }
          Object taskMap = MemberAccess.field(8517273163363754293L, key).get(this);
          found = invoke(MemberAccess.method(8568193460679568553L, key), taskMap, MemberAccess.args(node));
        }
        ProjectCloseTask task = (ProjectCloseTask) found;
        Object[] callArgs = flags;
        if (key >= 0L) {
          if (flags != null && task == null) {
            break lookup;
          }
          callArgs = MemberAccess.args(infoKey);
        }
        Object info = invoke(MemberAccess.method(8550918745236749117L, key), task, callArgs);
        label = (String) invoke(MemberAccess.method(8551766059512416805L, key), info, MemberAccess.args(labelKey));
      }
      if (flags == null || label != null) {
        return label;
      }
      return (String) invoke(MemberAccess.method(8547242311351811334L, key), node, MemberAccess.args((short) fallbackHigh, (short) fallbackMid, fallbackLow));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void refresh(long key, Node node) {
    try {
      long childrenKey = key ^ 0x63de8387e51bL;
      long prepareKey = key ^ 0x51ce1879d963L;
      long updateKey = key ^ 0x3ff155682073L;
      int updateHigh = (int) (updateKey >>> 32);
      int updateLow = (int) (updateKey << 32 >>> 32);
      long checkKey = key ^ 0x42183c698db1L;
      long rejectKey = key ^ 0x79c5e46f0849L;
      long finishKey = key ^ 0x730e3578104dL;
      int finishHigh = (int) (finishKey >>> 48);
      int finishMid = (int) (finishKey << 16 >>> 48);
      int finishLow = (int) (finishKey << 32 >>> 32);
      String[] flags = ControlFlags.current();
      try {
        Collection states = (Collection) invoke(MemberAccess.method(7285090527025550401L, key), this, MemberAccess.args(node, childrenKey));
        Iterator iterator = (Iterator) invoke(MemberAccess.method(7325811323344792667L, key), states, MemberAccess.noArgs());
        // The first pass prepares every state and ignores failures, the second one checks their channels
        scan:
        while (true) {
          boolean hasNext = (Boolean) invoke(MemberAccess.method(7328908944184428812L, key), iterator, MemberAccess.noArgs());
          Object element = null;
          boolean exhausted;
          if (hasNext) {
            element = invoke(MemberAccess.method(7329037669405438042L, key), iterator, MemberAccess.noArgs());
            exhausted = false;
          } else {
            exhausted = true;
          }
          while (true) {
            Object hasMore = null;
            boolean preset;
            select:
            {
              if (!exhausted) {
                NodeState state = (NodeState) element;
                boolean prepared = true;
                try {
                  invoke(MemberAccess.method(7286313617956388890L, key), state, MemberAccess.args(prepareKey));
                } catch (Throwable e) {
                  prepared = false;
                }
                if (prepared) {
                  hasMore = flags;
                  if (key <= 0L) {
                    preset = true;
                    break select;
                  }
                  if (flags == null) {
                    preset = false;
                    break select;
                  }
                }
                if (flags == null) {
                  exhausted = true;
                  continue;
                }
                continue scan;
              }
              Iterator restarted = (Iterator) invoke(MemberAccess.method(7325811323344792667L, key), states, MemberAccess.noArgs());
              if (key < 0L) {
                element = restarted;
                exhausted = false;
                continue;
              }
              iterator = restarted;
              preset = false;
            }
            while (true) {
              if (!preset) {
                hasMore = invoke(MemberAccess.method(7328908944184428812L, key), iterator, MemberAccess.noArgs());
              }
              preset = false;
              if (!(Boolean) hasMore) {
                break;
              }
              NodeState state = (NodeState) invoke(MemberAccess.method(7329037669405438042L, key), iterator, MemberAccess.noArgs());
              invoke(MemberAccess.method(7314457669060794924L, key), state, MemberAccess.args(updateHigh, updateLow));
              ClientChannel channel = (ClientChannel) invoke(MemberAccess.method(7317573974827227882L, key), state, MemberAccess.noArgs());
              if (flags == null) {
                return;
              }
              Object[] checkArgs = flags;
              if (key > 0L) {
                if (channel == null) {
                  continue;
                }
                checkArgs = MemberAccess.args(checkKey);
              }
              if (!(Boolean) invoke(MemberAccess.method(7325052569315016590L, key), channel, checkArgs)) {
                invoke(MemberAccess.method(7286362424934830327L, key), this, MemberAccess.args(node, state, rejectKey));
                if (key <= 0L) {
                  return;
                }
                break;
              }
            }
            break scan;
          }
        }
      } catch (Throwable e) {
        Object tracker = MemberAccess.field(7284994698637589380L, key).get(this);
        invoke(MemberAccess.method(7314378021128617217L, key), tracker, MemberAccess.args((short) finishHigh, (short) finishMid, finishLow));
        throw e;
      }
      Object tracker = MemberAccess.field(7284994698637589380L, key).get(this);
      invoke(MemberAccess.method(7314378021128617217L, key), tracker, MemberAccess.args((short) finishHigh, (short) finishMid, finishLow));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void scheduleRefresh(boolean hardRefresh, long key) {
    try {
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      invoke(MemberAccess.method(5502427075393175758L, key), executor, MemberAccess.args((Runnable) () -> doRefresh(hardRefresh)));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private void doRefresh(boolean hardRefresh) {
    try {
      long key = 79340573826270L;
      long stateKey = key ^ 0x1d710e831bL;
      long resetKey = key ^ 0x64258661d42aL;
      long reloadKey = key ^ 0x265b7c912279L;
      int reloadHigh = (int) (reloadKey >>> 48);
      int reloadMid = (int) (reloadKey << 16 >>> 48);
      int reloadLow = (int) (reloadKey << 32 >>> 32);
      long entryKey = key ^ 0xb84a87a2362L;
      long channelKey = key ^ 0x4e82ec64b516L;
      long activeKey = key ^ 0x2b64184af5d5L;
      long nodeKey = key ^ 0x74cc7e24bdf0L;
      long nodeIdKey = key ^ 0x651b863e2b79L;
      long registerKey = key ^ 0x678bcd72486cL;
      int registerHigh = (int) (registerKey >>> 48);
      int registerMid = (int) (registerKey << 16 >>> 48);
      int registerLow = (int) (registerKey << 32 >>> 32);
      long collectKey = key ^ 0x3ea461c65e0L;
      int collectHigh = (int) (collectKey >>> 48);
      int collectMid = (int) (collectKey << 16 >>> 48);
      int collectLow = (int) (collectKey << 32 >>> 32);
      long verifyKey = key ^ 0x507f5de1e9dfL;
      long failKey = key ^ 0x6eff4e49adcaL;
      long finishKey = key ^ 0x46514b21c2eL;
      String[] flags = ControlFlags.current();
      Object stateHost = MemberAccess.field(2125111234604221408L, key).get(this);
      Object state = invoke(MemberAccess.method(2132579061452023499L, key), stateHost, MemberAccess.args(stateKey));
      invoke(MemberAccess.method(2132484766914937486L, key), state, MemberAccess.args(resetKey));
      if (flags != null && hardRefresh) {
        Object reloadHost = MemberAccess.field(2125111234604221408L, key).get(this);
        invoke(MemberAccess.method(2133232512409811643L, key), reloadHost, MemberAccess.args((short) reloadHigh, (short) reloadMid, reloadLow));
        return;
      }

      Predicate predicate = (Predicate<ClientChannel>) RemoteUpdateProvider::acceptsChannel;
      Object entryHost = MemberAccess.field(2125111234604221408L, key).get(this);
      NodeEntry entry = (NodeEntry) invoke(MemberAccess.method(2108603825277541527L, key), entryHost, MemberAccess.args(entryKey));
      ClientChannel channel = (ClientChannel) invoke(MemberAccess.method(2154737388984814299L, key), entry, MemberAccess.args(channelKey));
      if (flags != null) {
        boolean accepted = channel != null
                           && (Boolean) invoke(MemberAccess.method(2148291339108855774L, key), predicate, MemberAccess.args(channel));
        if (accepted && (Boolean) invoke(MemberAccess.method(2144762342346721258L, key), channel, MemberAccess.args(activeKey))) {
          Object registryHost = MemberAccess.field(2125111234604221408L, key).get(this);
          Object registry = MemberAccess.field(2147643034395902651L, key).get(registryHost);
          Object entryNode = invoke(MemberAccess.method(2111711140906923151L, key), entry, MemberAccess.args(nodeKey));
          Object nodeId = invoke(MemberAccess.method(2148524717115696564L, key), entryNode, MemberAccess.args(nodeIdKey));
          accepted = (Boolean) invoke(MemberAccess.method(2134300210962562581L, key), registry,
                                      MemberAccess.args(nodeId, channel, (short) registerHigh, (short) registerMid, registerLow));
        }
        if (!accepted) {
          Object reloadHost = MemberAccess.field(2125111234604221408L, key).get(this);
          invoke(MemberAccess.method(2133232512409811643L, key), reloadHost, MemberAccess.args((short) reloadHigh, (short) reloadMid, reloadLow));
          return;
        }
      }

      ProviderHost finisher;
      try {
        finisher = (ProviderHost) MemberAccess.field(2125111234604221408L, key).get(this);
        if (flags != null) {
          Object collected = invoke(MemberAccess.method(2147343526649267665L, key), finisher,
                                    MemberAccess.args((short) collectHigh, false, predicate, (short) collectMid, collectLow));
          if (!(Boolean) invoke(MemberAccess.method(2133952628506751239L, key), null, MemberAccess.args(collected, verifyKey))) {
            Object failHost = MemberAccess.field(2125111234604221408L, key).get(this);
            invoke(MemberAccess.method(2111494548114711959L, key), failHost, MemberAccess.args(failKey));
          }
        }
      } catch (Throwable e) {
        Object finishHost = MemberAccess.field(2125111234604221408L, key).get(this);
        invoke(MemberAccess.method(2131073616135183470L, key), finishHost,
               MemberAccess.args(finishKey, MemberAccess.field(2124446810389296145L, key).get(this)));
        throw e;
      }
      if (flags != null) {
        finisher = (ProviderHost) MemberAccess.field(2125111234604221408L, key).get(this);
      }
      invoke(MemberAccess.method(2131073616135183470L, key), finisher,
             MemberAccess.args(finishKey, MemberAccess.field(2124446810389296145L, key).get(this)));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static boolean acceptsChannel(ClientChannel channel) {
    try {
      long key = 102664222837327L;
      long trackedKey = key ^ 0x1fcd2ded5d29L;
      String[] flags = ControlFlags.current();
      boolean tracked = channel instanceof TrackedChannel;
      if (flags == null) {
        return tracked;
      }
      if (!tracked) {
        return true;
      }
      TrackedChannel trackedChannel = (TrackedChannel) channel;
      return (Boolean) invoke(MemberAccess.method(-8430625218446627880L, key), trackedChannel, MemberAccess.args(trackedKey));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Decodes one of the protected string constants and caches the result
  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffff9b8a) & 0xffff;
    if (STRING_CACHE[index] == null) {
      char[] chars = STRINGS[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 180; break;
        case 1: shift = 121; break;
        case 2: shift = 97; break;
        case 3: shift = 96; break;
        case 4: shift = 77; break;
        case 5: shift = 4; break;
        case 6: shift = 109; break;
        case 7: shift = 2; break;
        case 8: shift = 201; break;
        case 9: shift = 205; break;
        case 10: shift = 189; break;
        case 11: shift = 44; break;
        case 12: shift = 42; break;
        case 13: shift = 208; break;
        case 14: shift = 130; break;
        case 15: shift = 56; break;
        case 16: shift = 99; break;
        case 17: shift = 112; break;
        case 18: shift = 50; break;
        case 19: shift = 98; break;
        case 20: shift = 142; break;
        case 21: shift = 71; break;
        case 22: shift = 9; break;
        case 23: shift = 55; break;
        case 24: shift = 206; break;
        case 25: shift = 212; break;
        case 26: shift = 123; break;
        case 27: shift = 184; break;
        case 28: shift = 179; break;
        case 29: shift = 249; break;
        case 30: shift = 177; break;
        case 31: shift = 181; break;
        case 32: shift = 174; break;
        case 33: shift = 3; break;
        case 34: shift = 186; break;
        case 35: shift = 162; break;
        case 36: shift = 207; break;
        case 37: shift = 232; break;
        case 38: shift = 247; break;
        case 39: shift = 211; break;
        case 40: shift = 114; break;
        case 41: shift = 127; break;
        case 42: shift = 125; break;
        case 43: shift = 193; break;
        case 44: shift = 252; break;
        case 45: shift = 157; break;
        case 46: shift = 219; break;
        case 47: shift = 6; break;
        case 48: shift = 225; break;
        case 49: shift = 161; break;
        case 50: shift = 76; break;
        case 51: shift = 197; break;
        case 52: shift = 172; break;
        case 53: shift = 160; break;
        case 54: shift = 250; break;
        case 55: shift = 188; break;
        case 56: shift = 154; break;
        case 57: shift = 104; break;
        case 58: shift = 254; break;
        case 59: shift = 244; break;
        case 60: shift = 39; break;
        case 61: shift = 164; break;
        case 62: shift = 13; break;
        case 63: shift = 41; break;
        case 64: shift = 194; break;
        case 65: shift = 43; break;
        case 66: shift = 19; break;
        case 67: shift = 7; break;
        case 68: shift = 209; break;
        case 69: shift = 67; break;
        case 70: shift = 105; break;
        case 71: shift = 223; break;
        case 72: shift = 45; break;
        case 73: shift = 240; break;
        case 74: shift = 46; break;
        case 75: shift = 17; break;
        case 76: shift = 231; break;
        case 77: shift = 74; break;
        case 78: shift = 165; break;
        case 79: shift = 215; break;
        case 80: shift = 64; break;
        case 81: shift = 8; break;
        case 82: shift = 119; break;
        case 83: shift = 168; break;
        case 84: shift = 33; break;
        case 85: shift = 62; break;
        case 86: shift = 59; break;
        case 87: shift = 54; break;
        case 88: shift = 147; break;
        case 89: shift = 236; break;
        case 90: shift = 182; break;
        case 91: shift = 31; break;
        case 92: shift = 27; break;
        case 93: shift = 170; break;
        case 94: shift = 122; break;
        case 95: shift = 255; break;
        case 96: shift = 51; break;
        case 97: shift = 245; break;
        case 98: shift = 80; break;
        case 99: shift = 233; break;
        case 100: shift = 72; break;
        case 101: shift = 84; break;
        case 102: shift = 30; break;
        case 103: shift = 68; break;
        case 104: shift = 22; break;
        case 105: shift = 220; break;
        case 106: shift = 175; break;
        case 107: shift = 144; break;
        case 108: shift = 14; break;
        case 109: shift = 200; break;
        case 110: shift = 10; break;
        case 111: shift = 0; break;
        case 112: shift = 108; break;
        case 113: shift = 113; break;
        case 114: shift = 149; break;
        case 115: shift = 210; break;
        case 116: shift = 70; break;
        case 117: shift = 185; break;
        case 118: shift = 124; break;
        case 119: shift = 102; break;
        case 120: shift = 169; break;
        case 121: shift = 116; break;
        case 122: shift = 65; break;
        case 123: shift = 183; break;
        case 124: shift = 12; break;
        case 125: shift = 146; break;
        case 126: shift = 228; break;
        case 127: shift = 151; break;
        case 128: shift = 203; break;
        case 129: shift = 226; break;
        case 130: shift = 198; break;
        case 131: shift = 234; break;
        case 132: shift = 132; break;
        case 133: shift = 217; break;
        case 134: shift = 159; break;
        case 135: shift = 218; break;
        case 136: shift = 126; break;
        case 137: shift = 242; break;
        case 138: shift = 60; break;
        case 139: shift = 40; break;
        case 140: shift = 95; break;
        case 141: shift = 246; break;
        case 142: shift = 135; break;
        case 143: shift = 61; break;
        case 144: shift = 26; break;
        case 145: shift = 79; break;
        case 146: shift = 34; break;
        case 147: shift = 214; break;
        case 148: shift = 253; break;
        case 149: shift = 73; break;
        case 150: shift = 178; break;
        case 151: shift = 48; break;
        case 152: shift = 213; break;
        case 153: shift = 16; break;
        case 154: shift = 171; break;
        case 155: shift = 150; break;
        case 156: shift = 221; break;
        case 157: shift = 1; break;
        case 158: shift = 238; break;
        case 159: shift = 222; break;
        case 160: shift = 118; break;
        case 161: shift = 148; break;
        case 162: shift = 66; break;
        case 163: shift = 133; break;
        case 164: shift = 15; break;
        case 165: shift = 128; break;
        case 166: shift = 163; break;
        case 167: shift = 235; break;
        case 168: shift = 107; break;
        case 169: shift = 152; break;
        case 170: shift = 120; break;
        case 171: shift = 91; break;
        case 172: shift = 227; break;
        case 173: shift = 237; break;
        case 174: shift = 115; break;
        case 175: shift = 38; break;
        case 176: shift = 93; break;
        case 177: shift = 20; break;
        case 178: shift = 103; break;
        case 179: shift = 173; break;
        case 180: shift = 110; break;
        case 181: shift = 196; break;
        case 182: shift = 78; break;
        case 183: shift = 176; break;
        case 184: shift = 47; break;
        case 185: shift = 166; break;
        case 186: shift = 88; break;
        case 187: shift = 139; break;
        case 188: shift = 52; break;
        case 189: shift = 92; break;
        case 190: shift = 191; break;
        case 191: shift = 140; break;
        case 192: shift = 24; break;
        case 193: shift = 195; break;
        case 194: shift = 63; break;
        case 195: shift = 90; break;
        case 196: shift = 86; break;
        case 197: shift = 192; break;
        case 198: shift = 89; break;
        case 199: shift = 190; break;
        case 200: shift = 5; break;
        case 201: shift = 138; break;
        case 202: shift = 106; break;
        case 203: shift = 136; break;
        case 204: shift = 94; break;
        case 205: shift = 131; break;
        case 206: shift = 141; break;
        case 207: shift = 69; break;
        case 208: shift = 143; break;
        case 209: shift = 29; break;
        case 210: shift = 187; break;
        case 211: shift = 28; break;
        case 212: shift = 239; break;
        case 213: shift = 224; break;
        case 214: shift = 204; break;
        case 215: shift = 18; break;
        case 216: shift = 248; break;
        case 217: shift = 158; break;
        case 218: shift = 35; break;
        case 219: shift = 243; break;
        case 220: shift = 36; break;
        case 221: shift = 153; break;
        case 222: shift = 53; break;
        case 223: shift = 111; break;
        case 224: shift = 145; break;
        case 225: shift = 11; break;
        case 226: shift = 137; break;
        case 227: shift = 82; break;
        case 228: shift = 216; break;
        case 229: shift = 21; break;
        case 230: shift = 230; break;
        case 231: shift = 49; break;
        case 232: shift = 155; break;
        case 233: shift = 25; break;
        case 234: shift = 58; break;
        case 235: shift = 202; break;
        case 236: shift = 85; break;
        case 237: shift = 101; break;
        case 238: shift = 229; break;
        case 239: shift = 251; break;
        case 240: shift = 129; break;
        case 241: shift = 199; break;
        case 242: shift = 167; break;
        case 243: shift = 75; break;
        case 244: shift = 100; break;
        case 245: shift = 134; break;
        case 246: shift = 241; break;
        case 247: shift = 81; break;
        case 248: shift = 83; break;
        case 249: shift = 117; break;
        case 250: shift = 156; break;
        case 251: shift = 87; break;
        case 252: shift = 37; break;
        case 253: shift = 57; break;
        case 254: shift = 23; break;
        default: shift = 32; break;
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
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      STRING_CACHE[index] = new String(chars).intern();
    }
    return STRING_CACHE[index];
  }

  // Calls the method and rethrows what the called method itself threw
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
