package com.intellij.ide.guest;

import com.intellij.client.remote.GuestHandler;
import com.intellij.ide.guest.Descriptor;
import com.intellij.ide.guest.Entity;
import com.intellij.ide.guest.GuestEvent;
import com.intellij.ide.guest.GuestProject;
import com.intellij.ide.guest.api.NodeManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.updateSettings.impl.UpdateRequestParameters;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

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

public class GuestNodeManager extends GuestBase implements NodeManager {
  @NlsSafe private final String name;
  private final Descriptor rootNode;
  private final GuestEvent event;
  private final Descriptor ownerNode;

  private final Map<Descriptor, GuestTask> childEntries = new HashMap<>();

  final BaseGuestSession baseSession;

  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] DECRYPTED_STRINGS;

  static {
    String[] strings = new String[4];
    int count = 0;
    String data = "";
    int length = data.length();
    char partLength = '\u0007';
    int index = -1;
    int key = 115;
    boolean secondBlock = false;
    while (true) {
      index++;
      char[] chars = data.substring(index, index + partLength).toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
          case 0: mask = 29; break;
          case 1: mask = 122; break;
          case 2: mask = 4; break;
          case 3: mask = 66; break;
          case 4: mask = 101; break;
          case 5: mask = 114; break;
          default: mask = 26; break;
        }
        chars[position] = (char) (chars[position] ^ (key ^ mask));
        position++;
      }
      while (position < chars.length);
      strings[count++] = new String(chars).intern();
      index += partLength;
      if (index < length) {
        partLength = data.charAt(index);
        continue;
      }
      if (secondBlock) {
        break;
      }
      data = "";
      length = data.length();
      partLength = '\u0017';
      index = -1;
      key = 53;
      secondBlock = true;
    }
    ENCRYPTED_STRINGS = strings;
    DECRYPTED_STRINGS = new String[4];
  }

  GuestNodeManager(int keyHigh, BaseGuestSession session, String name, @NlsContexts.DetailedDescription Descriptor rootNode,
                   char keyMiddle, short keyLow, @NlsContexts.DetailedDescription GuestEvent event, String label) {
    super(session, label);
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long ownerSourceKey = key ^ 0x5bc428908c26L;
    long ownerKey = key ^ 0x219fbcbe760bL;
    long descriptorKey = key ^ 0x7fc7bfd526e7L;
    baseSession = session;
    try {
      this.name = name;
      this.rootNode = rootNode;
      this.event = event;
      Object ownerSource = call(ReflectionHelper.method(-1444688362857523934L, key), session, ReflectionHelper.args(ownerSourceKey));
      this.ownerNode = (Descriptor) call(ReflectionHelper.method(-1457227985197708360L, key), ownerSource, ReflectionHelper.args(ownerKey));
      Object tasks = ReflectionHelper.field(-1510021087811010888L, key).get(session);
      Iterator iterator = (Iterator) call(ReflectionHelper.method(-1509127038589758524L, key), tasks, ReflectionHelper.noArgs());
      while ((Boolean) call(ReflectionHelper.method(-1511801036371930614L, key), iterator, ReflectionHelper.noArgs())) {
        GuestTask task = (GuestTask) call(ReflectionHelper.method(-1511548811416368479L, key), iterator, ReflectionHelper.noArgs());
        Object entries = ReflectionHelper.field(-1444032232225487097L, key).get(this);
        Object descriptor = call(ReflectionHelper.method(-1509145633558891165L, key), task, ReflectionHelper.args(descriptorKey));
        call(ReflectionHelper.method(-1462397627319683789L, key), entries, ReflectionHelper.args(descriptor, task));
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public Descriptor getNode(int keyHigh, char keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long fallbackKey = key ^ 0x54ec12486757L;
      Descriptor node = (Descriptor) ReflectionHelper.field(-1591487466532950224L, key).get(this);
      if (node != null) {
        return node;
      }
      return (Descriptor) call(ReflectionHelper.method(-1591014677192827252L, key), this, ReflectionHelper.args(fallbackKey));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public Descriptor findNode(long key) {
    try {
      return (Descriptor) ReflectionHelper.field(-8160856404941818477L, key).get(this);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public Collection listNodes(long key) {
    try {
      Object source = ReflectionHelper.field(1209102887974583349L, key).get(this);
      Object values = call(ReflectionHelper.method(1209911188878118721L, key), source, ReflectionHelper.noArgs());
      return (Collection) call(ReflectionHelper.method(1170473019241068233L, key), null, ReflectionHelper.args(values));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public GuestProject findChildEntry(long key, Descriptor node) {
    try {
      long rootKey = key ^ 0x175901874046L;
      long entryKey = key ^ 0x3ced12cca926L;
      long entityKey = key ^ 0x4b48b7e5b66L;
      long stateKey = key ^ 0x5d1edcfbb08eL;
      long checkKey = key ^ 0x52b18da47ca9L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMiddle = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long creationKey = key ^ 0x2e1ee636b978L;
      Descriptor root = (Descriptor) call(ReflectionHelper.method(-3532274417919706723L, key), this, ReflectionHelper.args(rootKey));
      if (node.equals(root)) {
        Object session = ReflectionHelper.field(-3533686061990471145L, key).get(this);
        return (GuestProject) call(ReflectionHelper.method(-3534471663391297502L, key), session, ReflectionHelper.args(entryKey));
      }
      Object entries = ReflectionHelper.field(-3533738576080510457L, key).get(this);
      GuestTask task = (GuestTask) call(ReflectionHelper.method(-3551108260674202609L, key), entries, ReflectionHelper.args(node));
      if (task == null) {
        return null;
      }
      Entity entity = (Entity) call(ReflectionHelper.method(-3579943541334437277L, key), task, ReflectionHelper.args(entityKey));
      Object state = call(ReflectionHelper.method(-3578627536377521557L, key), task, ReflectionHelper.args(stateKey));
      boolean sessionExists = (Boolean) call(ReflectionHelper.method(-3580108121811656287L, key), state,
                                             ReflectionHelper.args(checkHigh, (char) checkMiddle, (short) checkLow));
      return new GuestProject(node, entity, creationKey, true, sessionExists);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isNodeVisible(int keyHigh, Descriptor node, char keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long visibleKey = key ^ 0x2e1b7defc985L;
      Object entries = ReflectionHelper.field(2571268788645695324L, key).get(this);
      GuestTask task = (GuestTask) call(ReflectionHelper.method(2588643937781152084L, key), entries, ReflectionHelper.args(node));
      if (task == null) {
        return false;
      }
      return (Boolean) call(ReflectionHelper.method(2567153543654814278L, key), task, ReflectionHelper.args(visibleKey));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  @Override
  public Collection getNodeChildren(Descriptor node, int keyHigh, char keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long rootKey = key ^ 0x27e9e14f3bc9L;
      long childrenKey = key ^ 0x7dec9253ca8bL;
      GuestContainer container;
      Descriptor root = (Descriptor) call(ReflectionHelper.method(-5371132369162321390L, key), this, ReflectionHelper.args(rootKey));
      if (node.equals(root)) {
        Object session = ReflectionHelper.field(-5369729400897576552L, key).get(this);
        container = (GuestContainer) ReflectionHelper.field(-5350518368483796755L, key).get(session);
      }
      else {
        Object entries = ReflectionHelper.field(-5369817100440823416L, key).get(this);
        container = (GuestContainer) call(ReflectionHelper.method(-5388313510649827456L, key), entries, ReflectionHelper.args(node));
      }
      Collection result;
      if (container != null) {
        result = (Collection) call(ReflectionHelper.method(-5368209241261569697L, key), container, ReflectionHelper.args(childrenKey));
      }
      else {
        result = (List) call(ReflectionHelper.method(-5366864778105634982L, key), null, ReflectionHelper.noArgs());
      }
      return result;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public GuestProject resolveNode(Descriptor node, long key, Entity entity) {
    try {
      long rootKey = key ^ 0x3352ab239c3aL;
      long joinKey = key ^ 0x605ce062931L;
      int joinHigh = (int) (joinKey >>> 32);
      int joinMiddle = (int) (joinKey << 32 >>> 48);
      int joinLow = (int) (joinKey << 48 >>> 48);
      long rootCheckKey = key ^ 0x7e11b4656db5L;
      long buildDateKey = key ^ 0x12fccaef5ab3L;
      long updateKey = key ^ 0x4c0e98f71c56L;
      long taskStatusKey = key ^ 0x44a5fd9c0318L;
      long containerKey = key ^ 0x1ced5d0ac0eeL;
      long statusKey = key ^ 0x63a35e32c253L;
      int statusHigh = (int) (statusKey >>> 32);
      int statusMiddle = (int) (statusKey << 32 >>> 48);
      int statusLow = (int) (statusKey << 48 >>> 48);
      long acceptKey = key ^ 0x183c4f559d24L;
      int acceptHigh = (int) (acceptKey >>> 32);
      int acceptMiddle = (int) (acceptKey << 32 >>> 48);
      int acceptLow = (int) (acceptKey << 48 >>> 48);
      long idKey = key ^ 0x44f12e3aff59L;
      int idHigh = (int) (idKey >>> 32);
      int idMiddle = (int) (idKey << 32 >>> 48);
      int idLow = (int) (idKey << 48 >>> 48);
      long recordKey = key ^ 0x43732f7d4d6cL;
      long openKey = key ^ 0x11f9c67af06bL;
      long parameterKey = key ^ 0x6c40222528eeL;
      long notifyKey = key ^ 0x4408c503c90fL;
      long fallbackKey = key ^ 0x240baaa4dc7cL;
      Descriptor root = (Descriptor) call(ReflectionHelper.method(1335021701747369441L, key), this, ReflectionHelper.args(rootKey));
      boolean isRoot = node.equals(root);
      GuestContainer container;
      if (isRoot) {
        Object session = ReflectionHelper.field(1335870567704413803L, key).get(this);
        container = (GuestContainer) ReflectionHelper.field(1318489672749334302L, key).get(session);
      }
      else {
        Object entries = ReflectionHelper.field(1335747711693274747L, key).get(this);
        container = (GuestContainer) call(ReflectionHelper.method(1354398018097105011L, key), entries, ReflectionHelper.args(node));
      }
      if (container != null) {
        if (entity instanceof JoinRequest) {
          Object joinSession = ReflectionHelper.field(1335870567704413803L, key).get(this);
          boolean joinAllowed = (Boolean) call(ReflectionHelper.method(1316029573368369589L, key), joinSession,
                                               ReflectionHelper.args(joinHigh, (char) joinMiddle, (short) joinLow));
          if (joinAllowed) {
            boolean allowed = isRoot;
            if (!allowed) {
              allowed = (Boolean) call(ReflectionHelper.method(1348112242279983822L, key), null, ReflectionHelper.args(node, rootCheckKey));
            }
            if (allowed) {
              Object checkSession = ReflectionHelper.field(1335870567704413803L, key).get(this);
              Calendar buildDate = ApplicationInfoImpl.getShadowInstance().getBuildDate();
              Object buildTime = call(ReflectionHelper.method(1347527719061930668L, key), buildDate, ReflectionHelper.noArgs());
              boolean needsUpdate = (Boolean) call(ReflectionHelper.method(1347624973050485261L, key), checkSession,
                                                   ReflectionHelper.args(container, buildDateKey, buildTime));
              if (needsUpdate) {
                Object updateSession = ReflectionHelper.field(1335870567704413803L, key).get(this);
                call(ReflectionHelper.method(1309150772573759882L, key), updateSession, ReflectionHelper.args(updateKey));
              }
            }
          }
        }
        else {
          AccessStatus status;
          if (container instanceof GuestTask) {
            Object statusSession = ReflectionHelper.field(1335870567704413803L, key).get(this);
            status = (AccessStatus) call(ReflectionHelper.method(1308944065756803344L, key), statusSession,
                                         ReflectionHelper.args((GuestTask) container, taskStatusKey, entity, null));
          }
          else {
            Object statusSession = ReflectionHelper.field(1335870567704413803L, key).get(this);
            Object containerId = call(ReflectionHelper.method(1336171405616740220L, key), container, ReflectionHelper.args(containerKey));
            status = (AccessStatus) call(ReflectionHelper.method(1347315125765309210L, key), statusSession,
                                         ReflectionHelper.args(containerId, statusHigh, (char) statusMiddle, (short) statusLow, entity));
          }
          boolean accepted = (Boolean) call(ReflectionHelper.method(1309852579457013035L, key), status,
                                            ReflectionHelper.args(acceptHigh, (char) acceptMiddle, (short) acceptLow));
          if (accepted) {
            GuestHandler handler = (GuestHandler) call(ReflectionHelper.method(1310067021614266308L, key), entity, ReflectionHelper.noArgs());
            if (isRoot && status == (AccessStatus) ReflectionHelper.field(1308180746925356395L, key).get(null) && handler != null) {
              Object recordSession = ReflectionHelper.field(1335870567704413803L, key).get(this);
              Object registry = ReflectionHelper.field(1330078279887172796L, key).get(recordSession);
              Object nodeId = call(ReflectionHelper.method(1331098748602853593L, key), node,
                                   ReflectionHelper.args(idHigh, (char) idMiddle, (short) idLow));
              call(ReflectionHelper.method(1312802954180051469L, key), registry, ReflectionHelper.args(nodeId, handler, new Date(), recordKey));
            }
            call(ReflectionHelper.method(1347387028697246261L, key), container, ReflectionHelper.args(openKey, entity, true));
            if (handler != null && isRoot) {
              String parameterName = decryptString(1184610660 - (char) -32404, 1184610660 - (char) -23654, (int) key);
              String parameterValue = (String) call(ReflectionHelper.method(1347449337689024157L, key), null,
                                                    ReflectionHelper.args(parameterKey, handler));
              UpdateRequestParameters.addParameter(parameterName, parameterValue);
            }
            Object notifySession = ReflectionHelper.field(1335870567704413803L, key).get(this);
            call(ReflectionHelper.method(1329817867717784626L, key), notifySession, ReflectionHelper.args(notifyKey, true, null));
            Object updateSession = ReflectionHelper.field(1335870567704413803L, key).get(this);
            call(ReflectionHelper.method(1309150772573759882L, key), updateSession, ReflectionHelper.args(updateKey));
          }
        }
      }
      return (GuestProject) call(ReflectionHelper.method(1335238647985110931L, key), this, ReflectionHelper.args(fallbackKey, node));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String getNodeLabel(Descriptor node, long key) {
    try {
      long rootKey = key ^ 0x3da75e634f3dL;
      long labelSourceKey = key ^ 0x77e0831fbff5L;
      long labelKey = key ^ 0x406f03279f8eL;
      int labelHigh = (int) (labelKey >>> 32);
      int labelMiddle = (int) (labelKey << 32 >>> 48);
      int labelLow = (int) (labelKey << 48 >>> 48);
      long fallbackKey = key ^ 0x20fa5f779fefL;
      String result = null;
      Descriptor root = (Descriptor) call(ReflectionHelper.method(-4503039014259509530L, key), this, ReflectionHelper.args(rootKey));
      if (node.equals(root)) {
        result = (String) ReflectionHelper.field(-4503372244850365703L, key).get(this);
      }
      else {
        Object entries = ReflectionHelper.field(-4499507783904498308L, key).get(this);
        GuestTask task = (GuestTask) call(ReflectionHelper.method(-4481988556064351372L, key), entries, ReflectionHelper.args(node));
        if (task != null) {
          Object labelSource = call(ReflectionHelper.method(-4526957888325987056L, key), task, ReflectionHelper.args(labelSourceKey));
          result = (String) call(ReflectionHelper.method(-4526650828849315118L, key), labelSource,
                                 ReflectionHelper.args(labelHigh, (char) labelMiddle, (short) labelLow));
        }
      }
      if (result != null) {
        return result;
      }
      return (String) call(ReflectionHelper.method(-4504523277650641805L, key), node, ReflectionHelper.args(fallbackKey));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void refreshNode(Descriptor node, long key) {
    try {
      long childrenKey = key ^ 0x3c693a97212fL;
      int childrenHigh = (int) (childrenKey >>> 32);
      int childrenMiddle = (int) (childrenKey << 32 >>> 48);
      int childrenLow = (int) (childrenKey << 48 >>> 48);
      long resetKey = key ^ 0x5ade68a46b20L;
      int resetHigh = (int) (resetKey >>> 32);
      int resetMiddle = (int) (resetKey << 32 >>> 48);
      int resetLow = (int) (resetKey << 48 >>> 48);
      long selectKey = key ^ 0x55b12b570964L;
      int selectHigh = (int) (selectKey >>> 32);
      int selectLow = (int) (selectKey << 32 >>> 32);
      long validKey = key ^ 0x199bd4e921c7L;
      int validHigh = (int) (validKey >>> 32);
      int validMiddle = (int) (validKey << 32 >>> 48);
      int validLow = (int) (validKey << 48 >>> 48);
      long resolveKey = key ^ 0x28d270fb86dcL;
      long finishKey = key ^ 0x64dce80c9a8aL;
      try {
        Collection children = (Collection) call(ReflectionHelper.method(-7756850706029945626L, key), this,
                                                ReflectionHelper.args(node, childrenHigh, (char) childrenMiddle, (short) childrenLow));
        Iterator iterator = (Iterator) call(ReflectionHelper.method(-7734232424130240949L, key), children, ReflectionHelper.noArgs());
        while ((Boolean) call(ReflectionHelper.method(-7735659104983011926L, key), iterator, ReflectionHelper.noArgs())) {
          Entity child = (Entity) call(ReflectionHelper.method(-7735621007769176831L, key), iterator, ReflectionHelper.noArgs());
          try {
            call(ReflectionHelper.method(-7756780733703080300L, key), child,
                 ReflectionHelper.args(resetHigh, (char) resetMiddle, (short) resetLow));
          }
          catch (Throwable ignored) {
            // failures of a single child are ignored
          }
        }
        iterator = (Iterator) call(ReflectionHelper.method(-7734232424130240949L, key), children, ReflectionHelper.noArgs());
        while ((Boolean) call(ReflectionHelper.method(-7735659104983011926L, key), iterator, ReflectionHelper.noArgs())) {
          Entity child = (Entity) call(ReflectionHelper.method(-7735621007769176831L, key), iterator, ReflectionHelper.noArgs());
          call(ReflectionHelper.method(-7713683300662720106L, key), child, ReflectionHelper.args(selectHigh, selectLow));
          GuestHandler handler = (GuestHandler) call(ReflectionHelper.method(-7713993459484446440L, key), child, ReflectionHelper.noArgs());
          if (handler != null) {
            boolean valid = (Boolean) call(ReflectionHelper.method(-7739461149879865623L, key), handler,
                                           ReflectionHelper.args(validHigh, (char) validMiddle, (short) validLow));
            if (!valid) {
              call(ReflectionHelper.method(-7756703631819042753L, key), this, ReflectionHelper.args(node, resolveKey, child));
              break;
            }
          }
        }
      }
      finally {
        Object session = ReflectionHelper.field(-7758048602310557513L, key).get(this);
        call(ReflectionHelper.method(-7712659125811515562L, key), session, ReflectionHelper.args(finishKey));
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void scheduleUpdate(long key, boolean refreshProjectView) {
    try {
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      call(ReflectionHelper.method(885369703541047681L, key), executor,
           ReflectionHelper.args((Runnable) () -> refreshAll(refreshProjectView)));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void refreshAll(boolean refreshProjectView) {
    try {
      long key = 63891492986596L;
      long scopeKey = key ^ 0x72e724ef6ab2L;
      int scopeHigh = (int) (scopeKey >>> 32);
      int scopeMiddle = (int) (scopeKey << 32 >>> 48);
      int scopeLow = (int) (scopeKey << 48 >>> 48);
      long prepareKey = key ^ 0x13e1380aab27L;
      long viewKey = key ^ 0x14571588e3f8L;
      long projectKey = key ^ 0x3efc1b4d38d0L;
      long handlerKey = key ^ 0x63119006baddL;
      long handlerCheckKey = key ^ 0x17530737ea91L;
      int handlerCheckHigh = (int) (handlerCheckKey >>> 32);
      int handlerCheckMiddle = (int) (handlerCheckKey << 32 >>> 48);
      int handlerCheckLow = (int) (handlerCheckKey << 48 >>> 48);
      long descriptorKey = key ^ 0x44a78f63c2fdL;
      long nameKey = key ^ 0x62eb8d1fb2d3L;
      int nameHigh = (int) (nameKey >>> 32);
      int nameMiddle = (int) (nameKey << 32 >>> 48);
      int nameLow = (int) (nameKey << 48 >>> 48);
      long consentKey = key ^ 0x74732f13785eL;
      long collectKey = key ^ 0x621266268485L;
      long resultKey = key ^ 0x5e9bfb558f7L;
      int resultHigh = (int) (resultKey >>> 32);
      int resultMiddle = (int) (resultKey << 32 >>> 48);
      int resultLow = (int) (resultKey << 48 >>> 48);
      long missingKey = key ^ 0x1c6cbba29214L;
      long updateKey = key ^ 0x33a2ab16debfL;
      Object scopeSession = ReflectionHelper.field(6846545857233193953L, key).get(this);
      Object scope = call(ReflectionHelper.method(6893689914405119222L, key), scopeSession,
                          ReflectionHelper.args(scopeHigh, (char) scopeMiddle, (short) scopeLow));
      call(ReflectionHelper.method(6893749820639590711L, key), scope, ReflectionHelper.args(prepareKey));
      if (refreshProjectView) {
        Object viewSession = ReflectionHelper.field(6846545857233193953L, key).get(this);
        call(ReflectionHelper.method(6893324903527350864L, key), viewSession, ReflectionHelper.args(viewKey));
        return;
      }
      Predicate<GuestHandler> predicate = GuestNodeManager::isEligible;
      Object projectSession = ReflectionHelper.field(6846545857233193953L, key).get(this);
      GuestProject project = (GuestProject) call(ReflectionHelper.method(6846890553802564052L, key), projectSession,
                                                 ReflectionHelper.args(projectKey));
      GuestHandler handler = (GuestHandler) call(ReflectionHelper.method(6892402181923207052L, key), project,
                                                 ReflectionHelper.args(handlerKey));
      boolean eligible = handler != null &&
                         (Boolean) call(ReflectionHelper.method(6913552487653734043L, key), predicate, ReflectionHelper.args(handler));
      if (!eligible) {
        Object viewSession = ReflectionHelper.field(6846545857233193953L, key).get(this);
        call(ReflectionHelper.method(6893324903527350864L, key), viewSession, ReflectionHelper.args(viewKey));
        return;
      }
      boolean checked = (Boolean) call(ReflectionHelper.method(6900051045375255999L, key), handler,
                                       ReflectionHelper.args(handlerCheckHigh, (char) handlerCheckMiddle, (short) handlerCheckLow));
      if (checked) {
        Object consentSession = ReflectionHelper.field(6846545857233193953L, key).get(this);
        Object consent = ReflectionHelper.field(6917323679466944822L, key).get(consentSession);
        Object descriptor = call(ReflectionHelper.method(6859131656315731790L, key), project, ReflectionHelper.args(descriptorKey));
        Object descriptorName = call(ReflectionHelper.method(6913910916125156691L, key), descriptor,
                                     ReflectionHelper.args(nameHigh, (char) nameMiddle, (short) nameLow));
        boolean consented = (Boolean) call(ReflectionHelper.method(6894479067885991919L, key), consent,
                                           ReflectionHelper.args(descriptorName, consentKey, handler));
        if (!consented) {
          Object viewSession = ReflectionHelper.field(6846545857233193953L, key).get(this);
          call(ReflectionHelper.method(6893324903527350864L, key), viewSession, ReflectionHelper.args(viewKey));
          return;
        }
      }
      try {
        Object collectSession = ReflectionHelper.field(6846545857233193953L, key).get(this);
        Object collected = call(ReflectionHelper.method(6917054402455697848L, key), collectSession,
                                ReflectionHelper.args(collectKey, false, predicate));
        boolean found = (Boolean) call(ReflectionHelper.method(6892838193788462612L, key), null,
                                       ReflectionHelper.args(collected, resultHigh, (char) resultMiddle, (short) resultLow));
        if (!found) {
          Object missingSession = ReflectionHelper.field(6846545857233193953L, key).get(this);
          call(ReflectionHelper.method(6862586345547488464L, key), missingSession, ReflectionHelper.args(missingKey));
        }
      }
      finally {
        Object updateSession = ReflectionHelper.field(6846545857233193953L, key).get(this);
        Object[] updateArgs = ReflectionHelper.args(ReflectionHelper.field(6849461484023693841L, key).get(this), updateKey);
        call(ReflectionHelper.method(6895726140770433718L, key), updateSession, updateArgs);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean isEligible(GuestHandler handler) {
    try {
      long key = 11612084542458L;
      long consentKey = key ^ 0x7735f363f11dL;
      int consentHigh = (int) (consentKey >>> 32);
      int consentMiddle = (int) (consentKey << 32 >>> 48);
      int consentLow = (int) (consentKey << 48 >>> 48);
      if (!(handler instanceof GuestLicensingFacade)) {
        return true;
      }
      GuestLicensingFacade facade = (GuestLicensingFacade) handler;
      return (Boolean) call(ReflectionHelper.method(-7304203912577018833L, key), facade,
                            ReflectionHelper.args(consentHigh, (char) consentMiddle, (short) consentLow));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String decryptString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x2496) & 0xffff;
    if (DECRYPTED_STRINGS[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 152; break;
        case 1: shift = 56; break;
        case 2: shift = 111; break;
        case 3: shift = 106; break;
        case 4: shift = 7; break;
        case 5: shift = 94; break;
        case 6: shift = 25; break;
        case 7: shift = 103; break;
        case 8: shift = 153; break;
        case 9: shift = 102; break;
        case 10: shift = 206; break;
        case 11: shift = 115; break;
        case 12: shift = 211; break;
        case 13: shift = 1; break;
        case 14: shift = 84; break;
        case 15: shift = 179; break;
        case 16: shift = 114; break;
        case 17: shift = 151; break;
        case 18: shift = 174; break;
        case 19: shift = 135; break;
        case 20: shift = 134; break;
        case 21: shift = 67; break;
        case 22: shift = 182; break;
        case 23: shift = 201; break;
        case 24: shift = 34; break;
        case 25: shift = 65; break;
        case 26: shift = 213; break;
        case 27: shift = 236; break;
        case 28: shift = 52; break;
        case 29: shift = 173; break;
        case 30: shift = 41; break;
        case 31: shift = 105; break;
        case 32: shift = 75; break;
        case 33: shift = 122; break;
        case 34: shift = 70; break;
        case 35: shift = 150; break;
        case 36: shift = 240; break;
        case 37: shift = 129; break;
        case 38: shift = 162; break;
        case 39: shift = 212; break;
        case 40: shift = 24; break;
        case 41: shift = 172; break;
        case 42: shift = 91; break;
        case 43: shift = 143; break;
        case 44: shift = 138; break;
        case 45: shift = 97; break;
        case 46: shift = 87; break;
        case 47: shift = 73; break;
        case 48: shift = 210; break;
        case 49: shift = 209; break;
        case 50: shift = 0; break;
        case 51: shift = 160; break;
        case 52: shift = 12; break;
        case 53: shift = 200; break;
        case 54: shift = 232; break;
        case 55: shift = 185; break;
        case 56: shift = 186; break;
        case 57: shift = 251; break;
        case 58: shift = 107; break;
        case 59: shift = 169; break;
        case 60: shift = 139; break;
        case 61: shift = 88; break;
        case 62: shift = 18; break;
        case 63: shift = 113; break;
        case 64: shift = 149; break;
        case 65: shift = 27; break;
        case 66: shift = 127; break;
        case 67: shift = 167; break;
        case 68: shift = 45; break;
        case 69: shift = 177; break;
        case 70: shift = 202; break;
        case 71: shift = 26; break;
        case 72: shift = 194; break;
        case 73: shift = 55; break;
        case 74: shift = 71; break;
        case 75: shift = 140; break;
        case 76: shift = 248; break;
        case 77: shift = 76; break;
        case 78: shift = 131; break;
        case 79: shift = 3; break;
        case 80: shift = 253; break;
        case 81: shift = 250; break;
        case 82: shift = 247; break;
        case 83: shift = 60; break;
        case 84: shift = 144; break;
        case 85: shift = 175; break;
        case 86: shift = 61; break;
        case 87: shift = 214; break;
        case 88: shift = 184; break;
        case 89: shift = 244; break;
        case 90: shift = 69; break;
        case 91: shift = 170; break;
        case 92: shift = 230; break;
        case 93: shift = 121; break;
        case 94: shift = 22; break;
        case 95: shift = 238; break;
        case 96: shift = 146; break;
        case 97: shift = 165; break;
        case 98: shift = 163; break;
        case 99: shift = 241; break;
        case 100: shift = 81; break;
        case 101: shift = 19; break;
        case 102: shift = 74; break;
        case 103: shift = 32; break;
        case 104: shift = 227; break;
        case 105: shift = 193; break;
        case 106: shift = 72; break;
        case 107: shift = 180; break;
        case 108: shift = 16; break;
        case 109: shift = 237; break;
        case 110: shift = 141; break;
        case 111: shift = 86; break;
        case 112: shift = 187; break;
        case 113: shift = 231; break;
        case 114: shift = 58; break;
        case 115: shift = 43; break;
        case 116: shift = 128; break;
        case 117: shift = 245; break;
        case 118: shift = 204; break;
        case 119: shift = 8; break;
        case 120: shift = 148; break;
        case 121: shift = 38; break;
        case 122: shift = 178; break;
        case 123: shift = 158; break;
        case 124: shift = 44; break;
        case 125: shift = 239; break;
        case 126: shift = 199; break;
        case 127: shift = 126; break;
        case 128: shift = 132; break;
        case 129: shift = 220; break;
        case 130: shift = 242; break;
        case 131: shift = 246; break;
        case 132: shift = 157; break;
        case 133: shift = 13; break;
        case 134: shift = 142; break;
        case 135: shift = 2; break;
        case 136: shift = 63; break;
        case 137: shift = 243; break;
        case 138: shift = 53; break;
        case 139: shift = 188; break;
        case 140: shift = 145; break;
        case 141: shift = 118; break;
        case 142: shift = 5; break;
        case 143: shift = 124; break;
        case 144: shift = 23; break;
        case 145: shift = 130; break;
        case 146: shift = 218; break;
        case 147: shift = 234; break;
        case 148: shift = 159; break;
        case 149: shift = 109; break;
        case 150: shift = 224; break;
        case 151: shift = 154; break;
        case 152: shift = 35; break;
        case 153: shift = 78; break;
        case 154: shift = 164; break;
        case 155: shift = 120; break;
        case 156: shift = 147; break;
        case 157: shift = 229; break;
        case 158: shift = 197; break;
        case 159: shift = 62; break;
        case 160: shift = 10; break;
        case 161: shift = 166; break;
        case 162: shift = 49; break;
        case 163: shift = 66; break;
        case 164: shift = 123; break;
        case 165: shift = 46; break;
        case 166: shift = 9; break;
        case 167: shift = 221; break;
        case 168: shift = 104; break;
        case 169: shift = 17; break;
        case 170: shift = 133; break;
        case 171: shift = 100; break;
        case 172: shift = 50; break;
        case 173: shift = 82; break;
        case 174: shift = 233; break;
        case 175: shift = 51; break;
        case 176: shift = 48; break;
        case 177: shift = 208; break;
        case 178: shift = 225; break;
        case 179: shift = 198; break;
        case 180: shift = 79; break;
        case 181: shift = 156; break;
        case 182: shift = 203; break;
        case 183: shift = 93; break;
        case 184: shift = 31; break;
        case 185: shift = 249; break;
        case 186: shift = 6; break;
        case 187: shift = 47; break;
        case 188: shift = 189; break;
        case 189: shift = 89; break;
        case 190: shift = 33; break;
        case 191: shift = 11; break;
        case 192: shift = 168; break;
        case 193: shift = 190; break;
        case 194: shift = 59; break;
        case 195: shift = 99; break;
        case 196: shift = 4; break;
        case 197: shift = 80; break;
        case 198: shift = 183; break;
        case 199: shift = 255; break;
        case 200: shift = 195; break;
        case 201: shift = 57; break;
        case 202: shift = 252; break;
        case 203: shift = 42; break;
        case 204: shift = 92; break;
        case 205: shift = 112; break;
        case 206: shift = 54; break;
        case 207: shift = 226; break;
        case 208: shift = 36; break;
        case 209: shift = 205; break;
        case 210: shift = 15; break;
        case 211: shift = 125; break;
        case 212: shift = 14; break;
        case 213: shift = 235; break;
        case 214: shift = 254; break;
        case 215: shift = 223; break;
        case 216: shift = 83; break;
        case 217: shift = 181; break;
        case 218: shift = 192; break;
        case 219: shift = 40; break;
        case 220: shift = 20; break;
        case 221: shift = 85; break;
        case 222: shift = 64; break;
        case 223: shift = 228; break;
        case 224: shift = 37; break;
        case 225: shift = 216; break;
        case 226: shift = 101; break;
        case 227: shift = 161; break;
        case 228: shift = 98; break;
        case 229: shift = 207; break;
        case 230: shift = 219; break;
        case 231: shift = 117; break;
        case 232: shift = 21; break;
        case 233: shift = 137; break;
        case 234: shift = 28; break;
        case 235: shift = 29; break;
        case 236: shift = 176; break;
        case 237: shift = 116; break;
        case 238: shift = 171; break;
        case 239: shift = 191; break;
        case 240: shift = 155; break;
        case 241: shift = 217; break;
        case 242: shift = 215; break;
        case 243: shift = 136; break;
        case 244: shift = 68; break;
        case 245: shift = 90; break;
        case 246: shift = 95; break;
        case 247: shift = 77; break;
        case 248: shift = 30; break;
        case 249: shift = 39; break;
        case 250: shift = 110; break;
        case 251: shift = 108; break;
        case 252: shift = 119; break;
        case 253: shift = 96; break;
        case 254: shift = 222; break;
        default: shift = 196; break;
      }
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (chars[position] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      DECRYPTED_STRINGS[slot] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[slot];
  }

  // Invokes a member looked up at run time and rethrows what the invoked code threw.
  private static Object call(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
