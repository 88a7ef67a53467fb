package com.intellij.ide.remote;

import com.intellij.ide.licensing.AppInfoSource;
import com.intellij.ide.licensing.DisposableListener;
import com.intellij.ide.licensing.ErrorReporter;
import com.intellij.ide.licensing.RemoteAgreementService;
import com.intellij.ide.logging.SessionListener;
import com.intellij.ide.licensing.SessionVisitor;
import com.intellij.ide.licensing.presenters.ReportTarget;
import com.intellij.ide.licensing.presenters.SessionPresenter;
import com.intellij.ide.licensing.reporting.ApplicationCallback;
import com.intellij.ide.licensing.reporting.DefaultErrorReporter;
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

import com.jetbrains.codeWithMe.model.ReflectionHelper;

// Fields and methods are reached reflectively through an id paired with the call's key.
public class RemoteLicenseHandler extends LicenseSession {
  private final RemoteAgreementService configSink;
  private final AppInfoSource requestor;
  private final ErrorReporter sessionReason;
  private final BiConsumer<? super Project, Boolean> fallback;
  private final BiConsumer<? super Project, ? super LicensingFacade> listener;
  private final Future<? extends Project> waitForProject;
  private final SessionListener dispatchTarget;
  private final String userDataKey;
  private final File unavailableCallback;
  private final Collection<SessionPresenter> presenters;
  private final String label;
  private volatile boolean autoDispose;

  public RemoteLicenseHandler(SessionListener reason, int appInfoCode, String userDataKey, Collection presenters, int keyHigh, int keyMid, SessionOptions aSession, String label, char keyLow, @NotNull Future waitForProject, BiConsumer cb, BiConsumer failureHandler, @NotNull File provider) {
    super(new LicenseBase(() -> null), ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x7e11f8ee05e1L, aSession);
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long appInfoKey = key ^ 0x77e284ef1ddaL;
    long agreementKey = key ^ 0x642ec47abfbdL;
    long nameKey = key ^ 0x7a0539606c82L;
    long targetKey = key ^ 0x5d50082ad3dfL;
    long reporterKey = key ^ 0x27d1fec8e31dL;
    try {
      ReflectionHelper.field(-8568486905219242030L, key).setBoolean(this, true);
      dispatchTarget = reason;
      this.label = label;
      this.presenters = (Collection) invoke(null, ReflectionHelper.args(presenters), -8569049610239949342L, key);
      this.waitForProject = waitForProject;
      this.userDataKey = userDataKey;
      unavailableCallback = provider;
      requestor = new DefaultAppInfoSource((int) (appInfoKey >>> 32), reason, (int) (appInfoKey << 32 >>> 48), userDataKey, appInfoCode, (char) (appInfoKey << 48 >>> 48));
      configSink = new RemoteAgreementService((int) (agreementKey >>> 32), (int) (agreementKey << 32 >>> 48), reason, (char) (agreementKey << 48 >>> 48));
      String targetName = (String) invoke(reason, ReflectionHelper.args(nameKey), -8561967627086723220L, key);
      sessionReason = new DefaultErrorReporter(reporterKey, new ReportTarget(targetName, targetKey));
      fallback = cb;
      listener = failureHandler;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected boolean isActive(long chatId) {
    try {
      return ReflectionHelper.field(-4030443333208676652L, chatId).getBoolean(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public ErrorReporter getClientLicense(final int lastId, final int requestId, final char limit) {
    try {
      return (ErrorReporter) ReflectionHelper.field(-614265480293437984L, (long) lastId << 32 | (long) requestId << 48 >>> 32 | (long) limit << 48 >>> 48).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public RemoteAgreementService getSessionInfo(long identifier) {
    try {
      return (RemoteAgreementService) ReflectionHelper.field(7689841028711035449L, identifier).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String getProjectName(long userId) {
    try {
      return (String) invoke(null, ReflectionHelper.args(decodeString(-1310175720 - -2107, -1310175720 - 2057, (int) userId), userId ^ 0x7ccb18be4863L, new Object[] {}), 2966500267216161448L, userId);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public AppInfoSource getRemoteConfig(long identifier) {
    try {
      return (AppInfoSource) ReflectionHelper.field(-3599974544008679021L, identifier).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void dispatchTo(@NotNull long chat, @NotNull SessionVisitor requestParams) {
    try {
      long peerId = chat ^ 0x79c7048d2cf6L;
      long sessionId = chat ^ 0x4c6d0bafc33bL;
      int chatId = (int) (sessionId >>> 32);
      int integer = (int) (sessionId << 32 >>> 48);
      int sessionId_chatId = (int) (sessionId << 48 >>> 48);
      long is_Valid = chat ^ 0x1ee585f79046L;
      long params = chat ^ 0x6ced983cc574L;
      long provider = chat ^ 0x32dacc4604f8L;
      long date = chat ^ 0x4a2cf33d5e24L;
      long writer = chat ^ 0xdd562a8d5bcL;
      long accountId = chat ^ 0x3c5c2b9400e3L;
      int int1 = (int) (accountId >>> 32);
      int int2 = (int) (accountId << 32 >>> 48);
      int int3 = (int) (accountId << 48 >>> 48);
      int flag = LicenseSession.controlFlag();
      Object presenterList = ReflectionHelper.field(-5736829219667119384L, chat).get(this);
      Iterator presenter = (Iterator) invoke(presenterList, ReflectionHelper.noArgs(), -5736547633313152668L, chat);
      while (true) {
        boolean hasNext = (Boolean) invoke(presenter, ReflectionHelper.noArgs(), -5736614149594068864L, chat);
        collect:
        {
          stamp:
          {
            if (hasNext) {
              SessionPresenter aQuote = (SessionPresenter) invoke(presenter, ReflectionHelper.noArgs(), -5736683443041691102L, chat);
              Object jobSink = ReflectionHelper.field(-5737175039529577066L, chat).get(this);
              invoke(jobSink, ReflectionHelper.args(new LicenseCheckJob(this, aQuote,
                  (String) ReflectionHelper.field(-5737302208639338465L, chat).get(this),
                  (File) ReflectionHelper.field(-5737058060022550251L, chat).get(this),
                  peerId)), -5740578895074672087L, chat);
              if (chat >= 0L) {
                if (flag == 0) break collect;
                continue;
              }
              if (flag != 0) continue;
              break stamp;
            }
            try {
              invoke(requestParams, ReflectionHelper.noArgs(), -5737136783124107998L, chat);
            } catch (Throwable e) {
              Object failedAt = invoke(null, ReflectionHelper.noArgs(), -5736983967729771890L, chat);
              invoke(this, ReflectionHelper.args(chatId, integer, (char) sessionId_chatId, failedAt), -5737466096343884290L, chat);
              Collection pending = (Collection) invoke(this, ReflectionHelper.args(is_Valid, true, null), -5737564923347721650L, chat);
              handled:
              {
                Object current;
                resolved:
                {
                  pick:
                  {
                    ReflectionHelper.field(-5736917529832556948L, chat).setBoolean(this, true);
                    current = pending;
                    if (chat < 0L) break resolved;
                    if (flag == 0) break pick;
                    if ((Boolean) invoke(current, ReflectionHelper.noArgs(), -5736501852224887589L, chat)) {
                      invoke(this, ReflectionHelper.args(ReflectionHelper.field(-5737321905548917587L, chat).get(null), params), -5737427216128702574L, chat);
                      if (flag != 0) break handled;
                    }
                    Object scheduler = ReflectionHelper.field(-5735479306894482362L, chat).get(this);
                    long interval = (Long) invoke(null, ReflectionHelper.args(provider), -5735588485274124216L, chat);
                    invoke(scheduler, ReflectionHelper.args(Math.min(Math.max(5000L, interval), 900000L), this, date), -5735359392255803494L, chat);
                    Object pendingIterator = invoke(pending, ReflectionHelper.noArgs(), -5736547633313152668L, chat);
                    current = invoke(pendingIterator, ReflectionHelper.noArgs(), -5736683443041691102L, chat);
                  }
                  LicenseCheckJob job = (LicenseCheckJob) current;
                  current = invoke(job, ReflectionHelper.args(writer), -5735405844341127637L, chat);
                }
                SessionListener eventId_siteAlias = (SessionListener) current;
                invoke(null, ReflectionHelper.args(int1, int2, (char) int3,
                    ReflectionHelper.field(-5735820152687904571L, chat).get(this),
                    (ApplicationCallback) tnc -> {
                      try {
                        long callbackKey = 68599022357665L;
                        long partsKey = callbackKey ^ 0x248173a56c10L;
                        invoke(this, ReflectionHelper.args(tnc, (int) (partsKey >>> 32), (int) (partsKey << 32 >>> 48), eventId_siteAlias, (char) (int) (partsKey << 48 >>> 48), null), 976080827409179509L, callbackKey);
                      } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                      }
                    }), -5735891937422814191L, chat);
              }
              throw e;
            }
          }
          Object finishedAt = invoke(null, ReflectionHelper.noArgs(), -5736983967729771890L, chat);
          invoke(this, ReflectionHelper.args(chatId, integer, (char) sessionId_chatId, finishedAt), -5737466096343884290L, chat);
        }
        Collection pending = (Collection) invoke(this, ReflectionHelper.args(is_Valid, true, null), -5737564923347721650L, chat);
        Object current;
        resolved:
        {
          pick:
          {
            ReflectionHelper.field(-5736917529832556948L, chat).setBoolean(this, true);
            current = pending;
            if (chat <= 0L) break resolved;
            if (flag == 0) break pick;
            if ((Boolean) invoke(current, ReflectionHelper.noArgs(), -5736501852224887589L, chat)) {
              invoke(this, ReflectionHelper.args(ReflectionHelper.field(-5737321905548917587L, chat).get(null), params), -5737427216128702574L, chat);
              if (flag != 0) return;
            }
            Object scheduler = ReflectionHelper.field(-5735479306894482362L, chat).get(this);
            long interval = (Long) invoke(null, ReflectionHelper.args(provider), -5735588485274124216L, chat);
            invoke(scheduler, ReflectionHelper.args(Math.min(Math.max(5000L, interval), 900000L), this, date), -5735359392255803494L, chat);
            Object pendingIterator = invoke(pending, ReflectionHelper.noArgs(), -5736547633313152668L, chat);
            current = invoke(pendingIterator, ReflectionHelper.noArgs(), -5736683443041691102L, chat);
          }
          LicenseCheckJob job = (LicenseCheckJob) current;
          current = invoke(job, ReflectionHelper.args(writer), -5735405844341127637L, chat);
        }
        SessionListener userName_userEmail = (SessionListener) current;
        invoke(null, ReflectionHelper.args(int1, int2, (char) int3,
            ReflectionHelper.field(-5735820152687904571L, chat).get(this),
            (ApplicationCallback) i -> {
              try {
                long callbackKey = 68599022357665L;
                long partsKey = callbackKey ^ 0x248173a56c10L;
                invoke(this, ReflectionHelper.args(i, (int) (partsKey >>> 32), (int) (partsKey << 32 >>> 48), userName_userEmail, (char) (int) (partsKey << 48 >>> 48), null), 976080827409179509L, callbackKey);
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            }), -5735891937422814191L, chat);
        return;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected final void stopSession(long sessionId) {
    try {
      invoke(this, ReflectionHelper.args(false, sessionId ^ 0x98eff96f3acL), -3628388452711664887L, sessionId);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected final void startSession(int chatId, int requestId, char limit) {
    try {
      long key = (long) chatId << 32 | (long) requestId << 48 >>> 32 | (long) limit << 48 >>> 48;
      invoke(this, ReflectionHelper.args(true, key ^ 0x6cbaf054a707L), -7417926831757613150L, key);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void refreshOnUiThread(boolean isPrerecorded, long skip) {
    int flag = LicenseSession.stateFlag();
    try {
      Object projectFuture = ReflectionHelper.field(4469281616046143141L, skip).get(this);
      Project aSession = (Project) invoke(projectFuture, ReflectionHelper.args(10L, TimeUnit.MILLISECONDS), 4469207865018763160L, skip);
      if (flag == 0 && aSession == null) return;

      if (!aSession.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        if (skip <= 0) return;
        if (flag == 0 && application == null) return;

        invoke(application, ReflectionHelper.args((Runnable) () -> {
          try {
            long runKey = 49127935756462L;
            if (!aSession.isDisposed()) {
              Object consumer = ReflectionHelper.field(-3925268802934733854L, runKey).get(this);
              invoke(consumer, ReflectionHelper.args(aSession, Boolean.valueOf(isPrerecorded)), -3925403931196978773L, runKey);
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, ModalityState.nonModal()), 4469181111695817868L, skip);
      }
    } catch (Throwable e) {}
  }

  @Override
  @NotNull
  public Deferred getOrStartLicenseCheck(long newThreadId) {
    try {
      final long insertThreadId = newThreadId ^ 0L;
      final long errorId_chatId = newThreadId ^ 0x2a5c0bcc9f01L;
      int flag = LicenseSession.stateFlag();
      Deferred client = super.getOrStartLicenseCheck(insertThreadId);
      Object state = ReflectionHelper.field(2390371012875725199L, newThreadId).get(this);
      boolean skip = (Boolean) invoke(state, ReflectionHelper.noArgs(), 2387346952004192734L, newThreadId);
      if (flag == 0) {
        if (!skip) return client;
        state = ReflectionHelper.field(2390371012875725199L, newThreadId).get(this);
        skip = (Boolean) invoke(state, ReflectionHelper.noArgs(), 2387025614427190257L, newThreadId);
      }
      if (skip) return client;
      return (Deferred) invoke(null, ReflectionHelper.args(GlobalScope.INSTANCE, client, errorId_chatId, (Function<Object, Object>) license -> {
        long lambdaKey = 106084835811891L;
        int innerFlag = LicenseSession.stateFlag();
        if (innerFlag != 0) return license;
        // Notifies the UI layer about the resolved license.
        if (license instanceof LicensingFacade) {
          try {
            Object projectSource = ReflectionHelper.field(7140002049661496245L, lambdaKey).get(this);
            Project project = (Project) invoke(projectSource, ReflectionHelper.noArgs(), 7139430754433765725L, lambdaKey);
            Application application = ApplicationManager.getApplication();
            invoke(application, ReflectionHelper.args((Runnable) () -> {
              try {
                long runKey = 109147187533863L;
                Object consumer = ReflectionHelper.field(6417385862600588455L, runKey).get(this);
                invoke(consumer, ReflectionHelper.args(project, (LicensingFacade) license), 6417460172857973026L, runKey);
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            }, ModalityState.any()), 7139834273241817500L, lambdaKey);
          } catch (Throwable th) {
          }
        }

        return license;
      }), 2386937876261526621L, newThreadId);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected void disposeListeners(int requestId, int sequenceId, char index_ip) {
    try {
      long messageId_sessionId = (long) requestId << 32 | (long) sequenceId << 48 >>> 32 | (long) index_ip << 48 >>> 48;
      long messageId = messageId_sessionId ^ 0x549e29e36a1aL;
      long unq = messageId_sessionId ^ 0x190799f28fd2L;
      long ip = messageId_sessionId ^ 0L;
      int ip_event_ior = (int) (ip >>> 32);
      int ip_event_iir = (int) (ip << 32 >>> 48);
      int location_index = (int) (ip << 48 >>> 48);
      int flag = LicenseSession.stateFlag();
      // The superclass is told on every exit except the early return.
      try {
        ReflectionHelper.field(-786836438049334320L, messageId_sessionId).setBoolean(this, false);
        Object groups = ReflectionHelper.field(-787180013701869340L, messageId_sessionId).get(this);
        Iterator iterator2 = (Iterator) invoke(groups, ReflectionHelper.noArgs(), -786752919244904381L, messageId_sessionId);
        groupLoop:
        while (true) {
          int remaining = ((Boolean) invoke(iterator2, ReflectionHelper.noArgs(), -787749970568671758L, messageId_sessionId)) ? 1 : 0;
          groupBody:
          while (remaining != 0) {
            ListenerGroup client = (ListenerGroup) invoke(iterator2, ReflectionHelper.noArgs(), -787814864793116848L, messageId_sessionId);
            int state = flag;
            while (state == 0) {
              Object handles = invoke(client, ReflectionHelper.args(messageId), -786072489019687078L, messageId_sessionId);
              Iterator i = (Iterator) invoke(handles, ReflectionHelper.noArgs(), -787679056222338026L, messageId_sessionId);
              while (true) {
                if ((Boolean) invoke(i, ReflectionHelper.noArgs(), -787749970568671758L, messageId_sessionId)) {
                  DisposableListener handle = (DisposableListener) invoke(i, ReflectionHelper.noArgs(), -787814864793116848L, messageId_sessionId);
                  invoke(handle, ReflectionHelper.args(unq), -786129384012757744L, messageId_sessionId);
                  if (flag != 0) continue groupLoop;
                  state = flag;
                  if (index_ip < '\0') break;
                  if (state == 0) continue;
                }
                remaining = flag;
                if (index_ip >= '\0') {
                  if (remaining != 0) break groupBody;
                  continue groupLoop;
                }
                continue groupBody;
              }
            }
            return;
          }
          break;
        }
      } catch (Throwable e) {
        super.disposeListeners(ip_event_ior, ip_event_iir, (char) location_index);
        throw e;
      }
      super.disposeListeners(ip_event_ior, ip_event_iir, (char) location_index);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static final String[] method;
  private static final String[] status;

  // Decodes the encoded string table; entries are decoded further on first use.
  static {
    String[] decoded = new String[12];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    char chunkLength = '\u0015';
    int offset = -1;
    int key = 58;
    boolean lastSource = false;
    while (true) {
      offset++;
      char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0:
            salt = 13;
            break;
          case 1:
            salt = 31;
            break;
          case 2:
            salt = 40;
            break;
          case 3:
            salt = 109;
            break;
          case 4:
            salt = 78;
            break;
          case 5:
            salt = 39;
            break;
          default:
            salt = 28;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ salt));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < sourceLength) {
        chunkLength = source.charAt(offset);
        continue;
      }
      if (lastSource) break;
      source = "";
      sourceLength = "".length();
      chunkLength = '\u0006';
      offset = -1;
      key = 26;
      lastSource = true;
    }
    method = decoded;
    status = new String[12];
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decodeString(int request_session, int request, int sessionStatus) {
    int localid = (request_session ^ sessionStatus ^ 32351) & 65535;

    if (status[localid] == null) {
      char[] session_Long_chatId = method[localid].toCharArray();
      int chatId = 0;
      switch (session_Long_chatId[0] & 255) {
        case 0:
          chatId = 220;

          break;
        case 1:
          chatId = 212;

          break;
        case 2:
          chatId = 101;

          break;
        case 3:
          chatId = 148;

          break;
        case 4:
          chatId = 60;

          break;
        case 5:
          chatId = 72;

          break;
        case 6:
          chatId = 182;

          break;
        case 7:
          chatId = 134;

          break;
        case 8:
          chatId = 239;

          break;
        case 9:
          chatId = 50;

          break;
        case 10:
          chatId = 75;

          break;
        case 11:
          chatId = 86;

          break;
        case 12:
          chatId = 63;

          break;
        case 13:
          chatId = 252;

          break;
        case 14:
          chatId = 143;

          break;
        case 15:
          chatId = 55;

          break;
        case 16:
          chatId = 29;

          break;
        case 17:
          chatId = 104;

          break;
        case 18:
          chatId = 150;

          break;
        case 19:
          chatId = 68;

          break;
        case 20:
          chatId = 217;

          break;
        case 21:
          chatId = 202;

          break;
        case 22:
          chatId = 114;

          break;
        case 23:
          chatId = 62;

          break;
        case 24:
          chatId = 25;

          break;
        case 25:
          chatId = 3;

          break;
        case 26:
          chatId = 58;

          break;
        case 27:
          chatId = 88;

          break;
        case 28:
          chatId = 106;

          break;
        case 29:
          chatId = 139;

          break;
        case 30:
          chatId = 103;

          break;
        case 31:
          chatId = 43;

          break;
        case 32:
          chatId = 120;

          break;
        case 33:
          chatId = 47;

          break;
        case 34:
          chatId = 19;

          break;
        case 35:
          chatId = 111;

          break;
        case 36:
          chatId = 184;

          break;
        case 37:
          chatId = 169;

          break;
        case 38:
          chatId = 210;

          break;
        case 39:
          chatId = 91;

          break;
        case 40:
          chatId = 159;

          break;
        case 41:
          chatId = 162;

          break;
        case 42:
          chatId = 203;

          break;
        case 43:
          chatId = 254;

          break;
        case 44:
          chatId = 9;

          break;
        case 45:
          chatId = 204;

          break;
        case 46:
          chatId = 233;

          break;
        case 47:
          chatId = 64;

          break;
        case 48:
          chatId = 2;

          break;
        case 49:
          chatId = 79;

          break;
        case 50:
          chatId = 83;

          break;
        case 51:
          chatId = 215;

          break;
        case 52:
          chatId = 192;

          break;
        case 53:
          chatId = 96;

          break;
        case 54:
          chatId = 208;

          break;
        case 55:
          chatId = 23;

          break;
        case 56:
          chatId = 241;

          break;
        case 57:
          chatId = 100;

          break;
        case 58:
          chatId = 122;

          break;
        case 59:
          chatId = 82;

          break;
        case 60:
          chatId = 200;

          break;
        case 61:
          chatId = 221;

          break;
        case 62:
          chatId = 118;

          break;
        case 63:
          chatId = 81;

          break;
        case 64:
          chatId = 77;

          break;
        case 65:
          chatId = 130;

          break;
        case 66:
          chatId = 21;

          break;
        case 67:
          chatId = 180;

          break;
        case 68:
          chatId = 41;

          break;
        case 69:
          chatId = 97;

          break;
        case 70:
          chatId = 53;

          break;
        case 71:
          chatId = 214;

          break;
        case 72:
          chatId = 206;

          break;
        case 73:
          chatId = 30;

          break;
        case 74:
          chatId = 187;

          break;
        case 75:
          chatId = 191;

          break;
        case 76:
          chatId = 165;

          break;
        case 77:
          chatId = 255;

          break;
        case 78:
          chatId = 115;

          break;
        case 79:
          chatId = 117;

          break;
        case 80:
          chatId = 147;

          break;
        case 81:
          chatId = 38;

          break;
        case 82:
          chatId = 197;

          break;
        case 83:
          chatId = 93;

          break;
        case 84:
          chatId = 56;

          break;
        case 85:
          chatId = 179;

          break;
        case 86:
          chatId = 245;

          break;
        case 87:
          chatId = 175;

          break;
        case 88:
          chatId = 90;

          break;
        case 89:
          chatId = 174;

          break;
        case 90:
          chatId = 7;

          break;
        case 91:
          chatId = 230;

          break;
        case 92:
          chatId = 78;

          break;
        case 93:
          chatId = 84;

          break;
        case 94:
          chatId = 207;

          break;
        case 95:
          chatId = 196;

          break;
        case 96:
          chatId = 17;

          break;
        case 97:
          chatId = 74;

          break;
        case 98:
          chatId = 246;

          break;
        case 99:
          chatId = 219;

          break;
        case 100:
          chatId = 28;

          break;
        case 101:
          chatId = 39;

          break;
        case 102:
          chatId = 35;

          break;
        case 103:
          chatId = 11;

          break;
        case 104:
          chatId = 158;

          break;
        case 105:
          chatId = 0;

          break;
        case 106:
          chatId = 5;

          break;
        case 107:
          chatId = 247;

          break;
        case 108:
          chatId = 15;

          break;
        case 109:
          chatId = 178;

          break;
        case 110:
          chatId = 57;

          break;
        case 111:
          chatId = 249;

          break;
        case 112:
          chatId = 251;

          break;
        case 113:
          chatId = 140;

          break;
        case 114:
          chatId = 69;

          break;
        case 115:
          chatId = 124;

          break;
        case 116:
          chatId = 113;

          break;
        case 117:
          chatId = 218;

          break;
        case 118:
          chatId = 154;

          break;
        case 119:
          chatId = 128;

          break;
        case 120:
          chatId = 195;

          break;
        case 121:
          chatId = 167;

          break;
        case 122:
          chatId = 33;

          break;
        case 123:
          chatId = 141;

          break;
        case 124:
          chatId = 59;

          break;
        case 125:
          chatId = 40;

          break;
        case 126:
          chatId = 216;

          break;
        case 127:
          chatId = 173;

          break;
        case 128:
          chatId = 20;

          break;
        case 129:
          chatId = 161;

          break;
        case 130:
          chatId = 32;

          break;
        case 131:
          chatId = 102;

          break;
        case 132:
          chatId = 1;

          break;
        case 133:
          chatId = 186;

          break;
        case 134:
          chatId = 226;

          break;
        case 135:
          chatId = 12;

          break;
        case 136:
          chatId = 136;

          break;
        case 137:
          chatId = 238;

          break;
        case 138:
          chatId = 194;

          break;
        case 139:
          chatId = 24;

          break;
        case 140:
          chatId = 51;

          break;
        case 141:
          chatId = 45;

          break;
        case 142:
          chatId = 160;

          break;
        case 143:
          chatId = 163;

          break;
        case 144:
          chatId = 183;

          break;
        case 145:
          chatId = 34;

          break;
        case 146:
          chatId = 156;

          break;
        case 147:
          chatId = 224;

          break;
        case 148:
          chatId = 46;

          break;
        case 149:
          chatId = 142;

          break;
        case 150:
          chatId = 131;

          break;
        case 151:
          chatId = 242;

          break;
        case 152:
          chatId = 73;

          break;
        case 153:
          chatId = 237;

          break;
        case 154:
          chatId = 70;

          break;
        case 155:
          chatId = 71;

          break;
        case 156:
          chatId = 107;

          break;
        case 157:
          chatId = 132;

          break;
        case 158:
          chatId = 181;

          break;
        case 159:
          chatId = 228;

          break;
        case 160:
          chatId = 44;

          break;
        case 161:
          chatId = 248;

          break;
        case 162:
          chatId = 105;

          break;
        case 163:
          chatId = 166;

          break;
        case 164:
          chatId = 145;

          break;
        case 165:
          chatId = 236;

          break;
        case 166:
          chatId = 22;

          break;
        case 167:
          chatId = 222;

          break;
        case 168:
          chatId = 49;

          break;
        case 169:
          chatId = 37;

          break;
        case 170:
          chatId = 48;

          break;
        case 171:
          chatId = 110;

          break;
        case 172:
          chatId = 112;

          break;
        case 173:
          chatId = 243;

          break;
        case 174:
          chatId = 42;

          break;
        case 175:
          chatId = 157;

          break;
        case 176:
          chatId = 144;

          break;
        case 177:
          chatId = 189;

          break;
        case 178:
          chatId = 232;

          break;
        case 179:
          chatId = 146;

          break;
        case 180:
          chatId = 36;

          break;
        case 181:
          chatId = 129;

          break;
        case 182:
          chatId = 27;

          break;
        case 183:
          chatId = 229;

          break;
        case 184:
          chatId = 164;

          break;
        case 185:
          chatId = 109;

          break;
        case 186:
          chatId = 26;

          break;
        case 187:
          chatId = 250;

          break;
        case 188:
          chatId = 54;

          break;
        case 189:
          chatId = 8;

          break;
        case 190:
          chatId = 198;

          break;
        case 191:
          chatId = 98;

          break;
        case 192:
          chatId = 10;

          break;
        case 193:
          chatId = 133;

          break;
        case 194:
          chatId = 14;

          break;
        case 195:
          chatId = 121;

          break;
        case 196:
          chatId = 95;

          break;
        case 197:
          chatId = 176;

          break;
        case 198:
          chatId = 240;

          break;
        case 199:
          chatId = 188;

          break;
        case 200:
          chatId = 66;

          break;
        case 201:
          chatId = 185;

          break;
        case 202:
          chatId = 4;

          break;
        case 203:
          chatId = 61;

          break;
        case 204:
          chatId = 94;

          break;
        case 205:
          chatId = 225;

          break;
        case 206:
          chatId = 125;

          break;
        case 207:
          chatId = 137;

          break;
        case 208:
          chatId = 170;

          break;
        case 209:
          chatId = 92;

          break;
        case 210:
          chatId = 127;

          break;
        case 211:
          chatId = 138;

          break;
        case 212:
          chatId = 213;

          break;
        case 213:
          chatId = 123;

          break;
        case 214:
          chatId = 190;

          break;
        case 215:
          chatId = 209;

          break;
        case 216:
          chatId = 89;

          break;
        case 217:
          chatId = 223;

          break;
        case 218:
          chatId = 172;

          break;
        case 219:
          chatId = 13;

          break;
        case 220:
          chatId = 211;

          break;
        case 221:
          chatId = 116;

          break;
        case 222:
          chatId = 153;

          break;
        case 223:
          chatId = 227;

          break;
        case 224:
          chatId = 177;

          break;
        case 225:
          chatId = 67;

          break;
        case 226:
          chatId = 87;

          break;
        case 227:
          chatId = 80;

          break;
        case 228:
          chatId = 152;

          break;
        case 229:
          chatId = 76;

          break;
        case 230:
          chatId = 155;

          break;
        case 231:
          chatId = 244;

          break;
        case 232:
          chatId = 65;

          break;
        case 233:
          chatId = 149;

          break;
        case 234:
          chatId = 205;

          break;
        case 235:
          chatId = 231;

          break;
        case 236:
          chatId = 85;

          break;
        case 237:
          chatId = 201;

          break;
        case 238:
          chatId = 234;

          break;
        case 239:
          chatId = 119;

          break;
        case 240:
          chatId = 31;

          break;
        case 241:
          chatId = 199;

          break;
        case 242:
          chatId = 108;

          break;
        case 243:
          chatId = 135;

          break;
        case 244:
          chatId = 99;

          break;
        case 245:
          chatId = 253;

          break;
        case 246:
          chatId = 235;

          break;
        case 247:
          chatId = 168;

          break;
        case 248:
          chatId = 151;

          break;
        case 249:
          chatId = 126;

          break;
        case 250:
          chatId = 18;

          break;
        case 251:
          chatId = 193;

          break;
        case 252:
          chatId = 16;

          break;
        case 253:
          chatId = 6;

          break;
        case 254:
          chatId = 52;

          break;
        default:
          chatId = 171;

          break;
      }

      int fix_rng = chatId;
      int maintenance3_millis_sec = ((request ^ sessionStatus) & 255) - fix_rng;
      if (maintenance3_millis_sec < 0) maintenance3_millis_sec += 256;
      int maintenance2_mills_hour = ((((request ^ sessionStatus) & 65535) >>> 8) - fix_rng);
      if (maintenance2_mills_hour < 0) maintenance2_mills_hour += 256;
      for (int i = 0; i < session_Long_chatId.length; ++i) {
        switch (i % 2) {
          case 0:
            session_Long_chatId[i] = (char) (session_Long_chatId[i] ^ maintenance3_millis_sec);
            maintenance3_millis_sec = (((maintenance3_millis_sec >>> 3) | (maintenance3_millis_sec << 5)) ^ session_Long_chatId[i]) & 255;

            break;
          default:
            session_Long_chatId[i] = (char) (session_Long_chatId[i] ^ maintenance2_mills_hour);
            maintenance2_mills_hour = (maintenance2_mills_hour >>> 3 | maintenance2_mills_hour << 5) ^ session_Long_chatId[i];
            maintenance2_mills_hour = maintenance2_mills_hour & 255;

            break;
        }
      }

      status[localid] = String.valueOf(session_Long_chatId).intern();
    }

    return status[localid];
  }

  // Resolves the method behind an id and key and calls it, rethrowing what the callee threw.
  private static Object invoke(Object receiver, Object[] arguments, long id, long key) throws Throwable {
    Method target = ReflectionHelper.method(id, key);
    try {
      return target.invoke(receiver, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
