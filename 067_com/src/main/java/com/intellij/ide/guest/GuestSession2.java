package com.intellij.ide.guest;

import com.intellij.ide.guest.SessionInfo;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.guest.Descriptor;
import com.intellij.ide.guest.GuestContext;
import com.intellij.ide.guest.GuestEvent;
import com.intellij.ide.guest.GuestTransport;
import com.intellij.ide.guest.SessionResource;
import com.intellij.ide.session.GuestClient;
import com.intellij.ide.session.GuestEndpoint;
import com.intellij.ide.guest.support.ApplicationAction;
import com.intellij.ide.about.ConsentListener;
import com.intellij.ide.guest.support.GuestContextImpl;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.intellij.util.SmartList;
import com.jetbrains.client.core.ValueWithText;
import com.jetbrains.codeWithMe.model.ReflectiveAccess;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GuestSession2 extends BaseGuestSession {

  private static final String COMPOSITE_TEXT;
  private final GuestContext context;
  private final BiConsumer<? super Project, Boolean> projectOpenedCallback;
  private final BiConsumer<? super Project, ? super LicensingFacade> facadeCallback;
  private final Future<? extends Project> projectFuture;
  private final Descriptor owner;
  private final Date createdDate;
  private final int retryCount;
  private final String joinLink;
  private final Collection<GuestClient> guestClients;
  private final String hostName;
  private final String token;
  private volatile boolean stopRequested;
  @NotNull private File logFile;
  private static final String[] encryptedTable;
  private static final String[] decryptedCache;

  static {
    try {
      long key = 138361408770750L;
      long suffixKey = key ^ 0x2526ae3f3e89L;
      String[] table = new String[11];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\u001a';
      int position = 0;
      int mask = 3;
      boolean lastSegment = false;
      // Each chunk after the first is prefixed by its length; two segments with different masks.
      while (true) {
        char[] chars = data.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int salt;
          switch (index % 7) {
            case 0:
              salt = 94;
              break;
            case 1:
              salt = 84;
              break;
            case 2:
              salt = 48;
              break;
            case 3:
              salt = 54;
              break;
            case 4:
              salt = 69;
              break;
            case 5:
              salt = 24;
              break;
            default:
              salt = 2;
              break;
          }
          chars[index] = (char) (chars[index] ^ (mask ^ salt));
          index++;
        } while (index < chars.length);
        table[count++] = new String(chars).intern();
        position += chunkLength;
        if (position < dataLength) {
          chunkLength = data.charAt(position);
          position++;
          continue;
        }
        if (lastSegment) {
          break;
        }
        data = "";
        dataLength = "".length();
        chunkLength = '\u0006';
        position = 0;
        mask = 77;
        lastSegment = true;
      }
      encryptedTable = table;
      decryptedCache = new String[11];
      Object target = ReflectiveAccess.field(-3177355779598555939L, key).get(null);
      String suffix = (String) invokeMember(target, ReflectiveAccess.args((int) (suffixKey >>> 32),
          (char) (int) (suffixKey << 32 >>> 48), (short) (int) (suffixKey << 48 >>> 48)), -3194914064669775607L, key);
      COMPOSITE_TEXT = decodeString(962709150 - (char) -16102, 962709150 - 21275, (int) key) + suffix + "";
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public GuestSession2(Descriptor session,
                       Date createdDate,
                       int retryCount,
                       String joinLink,
                       String token,
                       Collection clients,
                       GuestSessionClient sessionClient,
                       String hostName,
                       Future projectFuture,
                       BiConsumer callback,
                       BiConsumer licensedEvent,
                       @NotNull File logFile,
                       long key) {
    super(createChannelFactory(joinLink, session, logFile), (int) ((key ^ 0x1d4e93fda7c2L) >>> 32), sessionClient,
          (char) (int) ((key ^ 0x1d4e93fda7c2L) << 32 >>> 48), (short) (int) ((key ^ 0x1d4e93fda7c2L) << 48 >>> 48));
    long endpointNameKey = key ^ 0x590d51d5c4d8L;
    long endpointKey = key ^ 0x2a4a8147757dL;
    long contextKey = key ^ 0x10d9a72339cdL;
    CodeWithMeGuestBundle[] bundles = BundleRegistry.getBundles();
    try {
      ReflectiveAccess.field(-7348082909196684398L, key).setBoolean(this, true);
      this.owner = session;
      Date tmpDate = createdDate;
      if (bundles == null) {
        tmpDate = tmpDate != null ? createdDate : new Date();
      }
      this.createdDate = tmpDate;
      this.retryCount = retryCount;
      this.joinLink = joinLink;
      this.token = token;
      this.hostName = hostName;
      this.guestClients = (Collection) invokeMember(null, ReflectiveAccess.args(clients), -7331803171906159433L, key);
      this.projectFuture = projectFuture;
      String endpointName =
        (String) invokeMember(session, ReflectiveAccess.args(endpointNameKey), -7328537439565912252L, key);
      this.context = new GuestContextImpl(contextKey, new GuestEndpoint(endpointName, endpointKey));
      this.projectOpenedCallback = callback;
      this.facadeCallback = licensedEvent;
      ReflectiveAccess.field(-7347457551403905882L, key).set(this, logFile);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // The log file is checked before the base session is constructed.
  private static GuestChannelFactory createChannelFactory(String joinLink, Descriptor session, File logFile) {
    if (logFile == null) {
      formatError(0);
    }
    return new GuestChannelFactory(joinLink, session);
  }

  @Override
  protected boolean hasFlag(int keyHigh, char keyMiddle, short keyLow) {
    try {
      return ReflectiveAccess.field(9169423774344713940L,
                                    (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48)
        .getBoolean(this);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public GuestContext getContext(long key) {
    try {
      return (GuestContext) ReflectiveAccess.field(-8831434613833293128L, key).get(this);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected GuestTransport createTransport(int keyHigh, char keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      return new GuestHandler(this,
                              (Descriptor) ReflectiveAccess.field(-9123235435650336341L, key).get(this),
                              key ^ 0xc9026d4278cL,
                              ReflectiveAccess.field(-9123695606602915227L, key).getInt(this),
                              String.valueOf(ReflectiveAccess.field(-9123695606602915227L, key).getInt(this)),
                              (String) ReflectiveAccess.field(-9120330144206278761L, key).get(this),
                              this,
                              (File) ReflectiveAccess.field(-9119847974507964479L, key).get(this));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NotNull
  protected ConsentListener createSessionChannel(Descriptor descriptor,
                                                 long key,
                                                 @Nullable GuestEvent event,
                                                 @Nullable String text) {
    try {
      long channelKey = key ^ 0x48bd88b65106L;
      return new GuestNodeManager((int) (channelKey >>> 32), this,
                                  (String) ReflectiveAccess.field(-5022274281296090661L, key).get(this), descriptor,
                                  (char) (int) (channelKey << 32 >>> 48), (short) (int) (channelKey << 48 >>> 48),
                                  event, text);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void handleEvent(@NotNull long key, @NotNull GuestEvent event) {
    try {
      long transportKey = key ^ 0x75279aa08c83L;
      long connectionKey = key ^ 0x1175bce5bc20L;
      long eventKey = key ^ 0x5c31d4d50a43L;
      CodeWithMeGuestBundle[] bundles = BundleRegistry.getBundles();
      if (event == null) {
        invokeMember(null, ReflectiveAccess.args(1), -1742314324734566627L, key);
      }
      GuestTransport transport =
        (GuestTransport) invokeMember(this, ReflectiveAccess.args(transportKey), -1754540520111516182L, key);
      GuestConnection connection = new GuestConnection(connectionKey, this, transport);
      ReflectiveAccess.field(-1754360477651875083L, key).set(this, connection);
      Object clients = ReflectiveAccess.field(-1742050067713934073L, key).get(this);
      Iterator iterator = (Iterator) invokeMember(clients, ReflectiveAccess.noArgs(), -1757211535819739780L, key);
      while (true) {
        boolean hasNext = (Boolean) invokeMember(iterator, ReflectiveAccess.noArgs(), -1760284052974281059L, key);
        if (!hasNext) {
          try {
            invokeMember(event, ReflectiveAccess.noArgs(), -1757362372075072241L, key);
          }
          catch (Throwable t) {
            completeStart(key, bundles);
            throw t;
          }
          break;
        }
        GuestClient client =
          (GuestClient) invokeMember(iterator, ReflectiveAccess.noArgs(), -1760115461736364490L, key);
        Object dispatcher = ReflectiveAccess.field(-1757417745039101393L, key).get(this);
        invokeMember(dispatcher, ReflectiveAccess.args(new ChannelEvent(eventKey, this, client,
                                                                         (String) ReflectiveAccess.field(-1742247658880284373L, key).get(this),
                                                                         (File) ReflectiveAccess.field(-1741885473443253891L, key).get(this))),
                     -1763115775806781737L, key);
        if (bundles != null) {
          break;
        }
      }
      completeStart(key, bundles);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Runs after the clients have been dispatched, also when the event call fails.
  private void completeStart(long key, CodeWithMeGuestBundle[] bundles) throws Throwable {
    long stateKey = key ^ 0x4fee01a44e57L;
    long clientsKey = key ^ 0x312724ae3ce4L;
    long infoKey = key ^ 0x195757fd2112L;
    long recordKey = key ^ 0x329411685895L;
    long dateKey = key ^ 0x365cced0b887L;
    long checkKey = key ^ 0x6d13aef868cfL;
    long statusKey = key ^ 0x6097e99e66deL;
    long scheduleKey = key ^ 0x5981c1b88e99L;
    long delayKey = key ^ 0x3b8f7c79ac46L;
    long timerKey = key ^ 0x7027dade39aeL;
    Object source = invokeMember(null, ReflectiveAccess.noArgs(), -1757123485492810430L, key);
    SessionState state =
      (SessionState) invokeMember(this, ReflectiveAccess.args(source, stateKey), -1742035346480363248L, key);
    Collection events =
      (Collection) invokeMember(this, ReflectiveAccess.args(clientsKey, true, null), -1756681610395860519L, key);
    ReflectiveAccess.field(-1760199806385830215L, key).setBoolean(this, true);
    Object connection = ReflectiveAccess.field(-1754360477651875083L, key).get(this);
    SessionInfo info = (SessionInfo) invokeMember(connection, ReflectiveAccess.args((int) (infoKey >>> 32),
                                                                                   (char) (int) (infoKey << 32 >>> 48),
                                                                                   (short) (int) (infoKey << 48 >>> 48)),
                                                  -1745758839433675185L, key);
    Object[] checkArguments = bundles;
    if (key > 0L) {
      if (checkArguments == null) {
        if (state == (SessionState) ReflectiveAccess.field(-1743770076507520896L, key).get(null) && info != null) {
          Object recorder = ReflectiveAccess.field(-1756942572866059945L, key).get(this);
          Object currentConnection = ReflectiveAccess.field(-1754360477651875083L, key).get(this);
          Object recordId =
            invokeMember(currentConnection, ReflectiveAccess.args(recordKey), -1746361265530433544L, key);
          invokeMember(recorder, ReflectiveAccess.args(recordId, info, new Date(), dateKey), -1741918359432087578L, key);
        }
      }
      checkArguments = ReflectiveAccess.args((int) (checkKey >>> 32), (char) (int) (checkKey << 32 >>> 48),
                                             (short) (int) (checkKey << 48 >>> 48));
    }
    boolean schedule = (Boolean) invokeMember(state, checkArguments, -1745440809806208832L, key);
    if (bundles == null && schedule) {
      schedule = (Boolean) invokeMember(events, ReflectiveAccess.noArgs(), -1756421526342503914L, key);
    }
    if (schedule) {
      invokeMember(this, ReflectiveAccess.args(ReflectiveAccess.field(-1756531358960596151L, key).get(null), statusKey),
                   -1741809665014529321L, key);
      invokeMember(null, ReflectiveAccess.args(scheduleKey, ReflectiveAccess.field(-1742161321182380341L, key).get(this),
                                               (ApplicationAction) application -> {
        try {
          long lambdaKey = 91436659433576L;
          long activeKey = lambdaKey ^ 0x492dc907da37L;
          long contextKey = lambdaKey ^ 0x72aa4541831fL;
          long consentKey = lambdaKey ^ 0x4daa034d0755L;
          long releaseKey = lambdaKey ^ 0x3269ff6ef50L;
          CodeWithMeGuestBundle[] lambdaBundles = BundleRegistry.getBundles();
          try {
            if (lambdaBundles == null
                && (Boolean) invokeMember(this, ReflectiveAccess.args((int) (activeKey >>> 32),
                                                                      (char) (int) (activeKey << 32 >>> 48),
                                                                      (short) (int) (activeKey << 48 >>> 48)),
                                          -2214303423564209485L, lambdaKey)) {
              Object target = invokeMember(this, ReflectiveAccess.args(contextKey), -2213993240235195646L, lambdaKey);
              boolean enabled = (Boolean) invokeMember(target, ReflectiveAccess.args((int) (consentKey >>> 32),
                                                                                      (char) (int) (consentKey << 32 >>> 48),
                                                                                      (short) (int) (consentKey << 48 >>> 48)),
                                                       -2214066930090080597L, lambdaKey);
              if (enabled
                  && (Boolean) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getSecond()) {
                invokeMember(application, ReflectiveAccess.args((Runnable) () -> {
                  try {
                    long runnableKey = 125909242165477L;
                    long activationKey = runnableKey ^ 0x6679cfbb7a91L;
                    invokeMember(this, ReflectiveAccess.args(true, (int) (activationKey >>> 32),
                                                             (char) (int) (activationKey << 32 >>> 48),
                                                             (short) (int) (activationKey << 48 >>> 48)),
                                 4161324827347149922L, runnableKey);
                  }
                  catch (Throwable t) {
                    throw rethrow(t);
                  }
                }, ModalityState.nonModal()), -2200326912052662108L, lambdaKey);
              }
            }
          }
          finally {
            invokeMember(this, ReflectiveAccess.args(releaseKey), -2219836242069759583L, lambdaKey);
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }), -1758129417134857778L, key);
      if (bundles == null) {
        return;
      }
    }
    Object tracker = ReflectiveAccess.field(-1756942572866059945L, key).get(this);
    long delay = (Long) invokeMember(null, ReflectiveAccess.args(delayKey), -1756754450830763600L, key);
    invokeMember(tracker, ReflectiveAccess.args(Math.min(Math.max(5000L, delay), 900000L), timerKey, this),
                 -1756823229828273416L, key);
    invokeMember(null, ReflectiveAccess.args(scheduleKey, ReflectiveAccess.field(-1742161321182380341L, key).get(this),
                                             (ApplicationAction) application -> {
      try {
        long lambdaKey = 50195313750132L;
        long applyKey = lambdaKey ^ 0x7dac74231eafL;
        long pendingKey = lambdaKey ^ 0x7f55f016f881L;
        long notifyKey = lambdaKey ^ 0x241e4f70f02fL;
        long stateCheckKey = lambdaKey ^ 0x299a0816fe3eL;
        long hostCheckKey = lambdaKey ^ 0x501d54971a93L;
        long eventInfoKey = lambdaKey ^ 0x5ddef113b7e3L;
        long descriptorKey = lambdaKey ^ 0xd43686ebc81L;
        long messageCheckKey = lambdaKey ^ 0x37a389454a2bL;
        long messageKey = lambdaKey ^ 0x591734b1724aL;
        long reportKey = lambdaKey ^ 0x4d5bdd0b17a2L;
        CodeWithMeGuestBundle[] lambdaBundles = BundleRegistry.getBundles();
        if (lambdaBundles == null) {
          if (state == (SessionState) ReflectiveAccess.field(8155066063795992370L, lambdaKey).get(null)) {
            invokeMember(this, ReflectiveAccess.args(application, applyKey), 8155134666922614474L, lambdaKey);
            return;
          }
          if ((Boolean) invokeMember(this, ReflectiveAccess.args((int) (pendingKey >>> 32),
                                                                 (char) (int) (pendingKey << 32 >>> 48),
                                                                 (short) (int) (pendingKey << 48 >>> 48), state, events),
                                     8155182625106612271L, lambdaKey)) {
            invokeMember(this, ReflectiveAccess.args(ReflectiveAccess.field(8173690829005610424L, lambdaKey).get(null),
                                                     notifyKey), 8152251857479734310L, lambdaKey);
            return;
          }
        }
        else {
          invokeMember(this, ReflectiveAccess.args(ReflectiveAccess.field(8173690829005610424L, lambdaKey).get(null),
                                                   notifyKey), 8152251857479734310L, lambdaKey);
        }
        Descriptor descriptor = null;
        boolean applicable = (Boolean) invokeMember(state, ReflectiveAccess.args((int) (stateCheckKey >>> 32),
                                                                                 (char) (int) (stateCheckKey << 32 >>> 48),
                                                                                 (short) (int) (stateCheckKey << 48 >>> 48)),
                                                    8158189762397173297L, lambdaKey);
        if (lambdaBundles == null && applicable) {
          applicable = !(info instanceof HostSessionInfo)
                       || (Boolean) invokeMember((HostSessionInfo) info,
                                                 ReflectiveAccess.args((int) (hostCheckKey >>> 32),
                                                                       (char) (int) (hostCheckKey << 32 >>> 48),
                                                                       (short) (int) (hostCheckKey << 48 >>> 48)),
                                                 8155005265643634593L, lambdaKey);
        }
        if (applicable) {
          // The descriptor of the first event that has no session info yet.
          Iterator eventIterator =
            (Iterator) invokeMember(events, ReflectiveAccess.noArgs(), 8173019448107629453L, lambdaKey);
          while ((Boolean) invokeMember(eventIterator, ReflectiveAccess.noArgs(), 8170499988439189612L, lambdaKey)) {
            ChannelEvent channelEvent =
              (ChannelEvent) invokeMember(eventIterator, ReflectiveAccess.noArgs(), 8170537810947117255L, lambdaKey);
            if (lambdaBundles != null) {
              return;
            }
            SessionInfo eventInfo = (SessionInfo) invokeMember(channelEvent,
                                                               ReflectiveAccess.args((int) (eventInfoKey >>> 32),
                                                                                     (char) (int) (eventInfoKey << 32 >>> 48),
                                                                                     (short) (int) (eventInfoKey << 48 >>> 48)),
                                                               8157308774292400318L, lambdaKey);
            if (eventInfo != null) {
              continue;
            }
            descriptor = (Descriptor) invokeMember(channelEvent, ReflectiveAccess.args(descriptorKey),
                                                   8171784333088550661L, lambdaKey);
            break;
          }
        }
        ValueWithText message = null;
        boolean stateMatches = (Boolean) invokeMember(state, ReflectiveAccess.args((int) (stateCheckKey >>> 32),
                                                                                   (char) (int) (stateCheckKey << 32 >>> 48),
                                                                                   (short) (int) (stateCheckKey << 48 >>> 48)),
                                                      8158189762397173297L, lambdaKey);
        boolean showMessage;
        if (lambdaBundles != null) {
          showMessage = stateMatches;
        }
        else if (stateMatches) {
          showMessage = false;
        }
        else {
          showMessage = (Boolean) invokeMember(this, ReflectiveAccess.args((int) (messageCheckKey >>> 32),
                                                                           (char) (int) (messageCheckKey << 32 >>> 48),
                                                                           (short) (int) (messageCheckKey << 48 >>> 48)),
                                               8167638885732758191L, lambdaKey);
        }
        if (showMessage) {
          String text = (String) invokeMember(null, ReflectiveAccess.args(messageKey,
                                                                          decodeString(-30932520 - 23177, 30932520 + 32122,
                                                                                       (int) lambdaKey),
                                                                          new Object[]{}),
                                              8172337783846992189L, lambdaKey);
          message = new ValueWithText<>(null, text);
        }
        invokeMember(this, ReflectiveAccess.args(application, descriptor, message, reportKey), 8166664637570669266L,
                     lambdaKey);
      }
      catch (Throwable t) {
        throw rethrow(t);
      }
    }), -1758129417134857778L, key);
  }

  @Override
  protected final void deactivate(long key) {
    try {
      long stateKey = key ^ 0x3e6b478dd91fL;
      invokeMember(this, ReflectiveAccess.args((int) (stateKey >>> 32), false, (char) (int) (stateKey << 32 >>> 48),
                                               (short) (int) (stateKey << 48 >>> 48)), -4879728557190257530L, key);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected final void activate(long key) {
    try {
      long stateKey = key ^ 0x3650e9a7a8f3L;
      invokeMember(this, ReflectiveAccess.args((int) (stateKey >>> 32), true, (char) (int) (stateKey << 32 >>> 48),
                                               (short) (int) (stateKey << 48 >>> 48)), -3626611008925985430L, key);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Failures, including a project that is not ready yet, are ignored.
  private void notifyProject(int keyHigh, boolean opened, char keyMiddle, short keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    CodeWithMeGuestBundle[] bundles = BundleRegistry.getBundles();
    try {
      Object future = ReflectiveAccess.field(7301707784250342477L, key).get(this);
      Project project =
        (Project) invokeMember(future, ReflectiveAccess.args(10L, TimeUnit.MILLISECONDS), 7286249497817512980L, key);
      if (bundles == null && project == null) {
        return;
      }
      if (!project.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        Object[] arguments = bundles;
        if (keyMiddle > '\0') {
          if (bundles == null && application == null) {
            return;
          }
          arguments = ReflectiveAccess.args((Runnable) () -> {
            try {
              long callbackKey = 60343049228002L;
              if (!project.isDisposed()) {
                Object callback = ReflectiveAccess.field(-8090596198370570933L, callbackKey).get(this);
                invokeMember(callback, ReflectiveAccess.args(project, Boolean.valueOf(opened)), -8071199828841614970L,
                             callbackKey);
              }
            }
            catch (Throwable t) {
              throw rethrow(t);
            }
          }, ModalityState.nonModal());
        }
        invokeMember(application, arguments, 7286152782690645199L, key);
      }
    }
    catch (Throwable ignored) {
    }
  }

  @Override
  @NotNull
  public Deferred startAsync(long key) {
    try {
      long superKey = key ^ 0L;
      long mapKey = key ^ 0xb57ea499de4L;
      CodeWithMeGuestBundle[] bundles = BundleRegistry.getBundles();
      Deferred deferred = super.startAsync(superKey);
      boolean unchanged = (Boolean) invokeMember(ReflectiveAccess.field(1040226662029285238L, key).get(this),
                                                 ReflectiveAccess.noArgs(), 1015689173815388390L, key);
      if (bundles == null) {
        unchanged = !unchanged || (Boolean) invokeMember(ReflectiveAccess.field(1040226662029285238L, key).get(this),
                                                         ReflectiveAccess.noArgs(), 1015563705150901471L, key);
      }
      if (!unchanged) {
        Deferred mapped = (Deferred) invokeMember(null, ReflectiveAccess.args(GlobalScope.INSTANCE, deferred,
                                                                              (Function<Object, Object>) value -> {
          try {
            long facadeKey = 88400912942234L;
            CodeWithMeGuestBundle[] lambdaBundles = BundleRegistry.getBundles();
            if (lambdaBundles != null) {
              return value;
            }
            if (value instanceof LicensingFacade) {
              try {
                Object future = ReflectiveAccess.field(-8805204903048061740L, facadeKey).get(this);
                Project project =
                  (Project) invokeMember(future, ReflectiveAccess.noArgs(), -8825568652013659091L, facadeKey);
                Application application = ApplicationManager.getApplication();
                invokeMember(application, ReflectiveAccess.args((Runnable) () -> {
                  try {
                    long callbackKey = 30255577992793L;
                    Object callback = ReflectiveAccess.field(-8141616669921103484L, callbackKey).get(this);
                    invokeMember(callback, ReflectiveAccess.args(project, (LicensingFacade) value),
                                 -8122668671344922307L, callbackKey);
                  }
                  catch (Throwable t) {
                    throw rethrow(t);
                  }
                }, ModalityState.any()), -8825686257917553578L, facadeKey);
              }
              catch (Throwable ignored) {
              }
            }
            return value;
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        }, mapKey), 1015793311782824799L, key);
        if (key > 0L && mapped == null) {
          invokeMember(null, ReflectiveAccess.args(3), 1040111041075607200L, key);
        }
        return mapped;
      }
      if (deferred != null) {
        return deferred;
      }
      invokeMember(null, ReflectiveAccess.args(2), 1040111041075607200L, key);
      return deferred;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected void shutdownChildren(long key) {
    try {
      long listenerKey = key ^ 0x7483414906a3L;
      long itemsKey = key ^ 0x171984ac8f68L;
      long closeKey = key ^ 0x253126fbd971L;
      int closeHigh = (int) (closeKey >>> 32);
      int closeMiddle = (int) (closeKey << 32 >>> 48);
      int closeLow = (int) (closeKey << 48 >>> 48);
      long superKey = key ^ 0L;
      CodeWithMeGuestBundle[] bundles = BundleRegistry.getBundles();
      try {
        ReflectiveAccess.field(-1142132228826392142L, key).setBoolean(this, false);
        Object listener = ReflectiveAccess.field(-1127019602956070307L, key).get(this);
        invokeMember(listener, ReflectiveAccess.args(null, listenerKey), -1126760272860724446L, key);
        SmartList list = new SmartList();
        GuestConnection connection = (GuestConnection) ReflectiveAccess.field(-1126945467428676338L, key).get(this);
        Object source = bundles;
        if (key >= 0L) {
          if (bundles == null) {
            if (connection != null) {
              invokeMember(list, ReflectiveAccess.args(connection), -1120502495930986196L, key);
            }
            invokeMember(list, ReflectiveAccess.args(ReflectiveAccess.field(-1123807815425071660L, key).get(this)),
                         -1126640308814261409L, key);
          }
          source = invokeMember(list, ReflectiveAccess.noArgs(), -1125128492271236952L, key);
        }
        Iterator iterator = (Iterator) source;
        outer:
        while (true) {
          boolean hasNext = (Boolean) invokeMember(iterator, ReflectiveAccess.noArgs(), -1123298894721005210L, key);
          if (!hasNext) {
            break;
          }
          Object current = invokeMember(iterator, ReflectiveAccess.noArgs(), -1123125625889615411L, key);
          connectionLoop:
          while (true) {
            GuestConnection item = (GuestConnection) current;
            Object items = bundles;
            if (key >= 0L) {
              if (items != null) {
                return;
              }
              items = invokeMember(item, ReflectiveAccess.args(itemsKey), -1125019378411254596L, key);
            }
            Iterator itemIterator = (Iterator) invokeMember(items, ReflectiveAccess.noArgs(), -1124164831708906873L, key);
            while (true) {
              boolean hasItem =
                (Boolean) invokeMember(itemIterator, ReflectiveAccess.noArgs(), -1123298894721005210L, key);
              Object element = null;
              boolean exhausted;
              if (hasItem) {
                element = invokeMember(itemIterator, ReflectiveAccess.noArgs(), -1123125625889615411L, key);
                exhausted = false;
              }
              else {
                exhausted = true;
              }
              while (true) {
                if (!exhausted) {
                  SessionResource resource = (SessionResource) element;
                  invokeMember(resource, ReflectiveAccess.args(closeHigh, (char) closeMiddle, (short) closeLow),
                               -1124782915685429644L, key);
                  if (bundles == null) {
                    current = bundles;
                    if (key > 0L) {
                      if (current != null) {
                        exhausted = true;
                        continue;
                      }
                      break;
                    }
                    continue connectionLoop;
                  }
                  continue outer;
                }
                element = bundles;
                if (key > 0L) {
                  if (element != null) {
                    break connectionLoop;
                  }
                  continue outer;
                }
                exhausted = false;
              }
            }
          }
          break;
        }
      }
      catch (Throwable e) {
        super.shutdownChildren(superKey);
        throw e;
      }
      super.shutdownChildren(superKey);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Reports a null argument (index 0) or a null result (indices 2 and 3).
  private static void formatError(int format) {
    long key = 54808269767724L;
    CodeWithMeGuestBundle[] code = BundleRegistry.getBundles();
    String msg;
    switch (format) {
      case 2:
      case 3:
        msg = decodeString(-192148620 - -(char) -30816, -192148620 - -(char) -9435, (int) key);
        break;
      default:
        msg = decodeString(-192148620 - -(char) -30815, 192148620 - (char) -25422, (int) key);
    }
    int argumentCount = format;
    if (code == null) {
      switch (argumentCount) {
        case 2:
        case 3:
          argumentCount = 2;
          break;
        default:
          argumentCount = 3;
      }
    }
    Object[] decodedArguments = new Object[argumentCount];
    if (code == null) {
      switch (format) {
        default:
          decodedArguments[0] = decodeString(-192148620 - -(char) -30817, -192148620 - -(char) -12555, (int) key);
          if (code == null) {
            break;
          }
        case 1:
          decodedArguments[0] = decodeString(-192148620 - -(char) -30818, 192148620 - (char) -24744, (int) key);
          if (code == null) {
            break;
          }
        case 2:
        case 3:
          decodedArguments[0] = decodeString(-192148620 - -(char) -30819, -192148620 - -(char) -11147, (int) key);
      }
    }
    switch (format) {
      default:
        decodedArguments[1] = decodeString(-192148620 - -(char) -30820, -192148620 - -(char) -26680, (int) key);
        if (code == null) {
          break;
        }
      case 2:
      case 3:
        decodedArguments[1] = decodeString(-192148620 - -(char) -30805, -192148620 - -(char) -23544, (int) key);
    }
    switch (format) {
      case 2:
      case 3:
        break;
      default:
        decodedArguments[2] = decodeString(-192148620 - -(char) -30806, -192148620 - -(char) -11884, (int) key);
        if (code == null) {
          break;
        }
      case 1:
        decodedArguments[2] = decodeString(-192148620 - -(char) -30807, 192148620 - 32350, (int) key);
    }
    String errorMessage = String.format(msg, (Object[]) decodedArguments);
    switch (format) {
      case 2:
      case 3:
        throw new IllegalStateException(errorMessage);
      default:
        throw new IllegalArgumentException(errorMessage);
    }
  }

  // Calls a member resolved from its lookup key and unwraps the exception thrown by its body.
  private static Object invokeMember(Object target, Object[] arguments, long methodId, long key) throws Throwable {
    Method method = ReflectiveAccess.method(methodId, key);
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes an entry of the encrypted string table once and caches it.
  private static String decodeString(int offset, int seed, int length) {
    int index = (offset ^ length ^ 0xffffd73b) & 0xffff;
    if (decryptedCache[index] != null) {
      return decryptedCache[index];
    }
    char[] cypher = encryptedTable[index].toCharArray();
    int key = cypher[0] & 0xFF;
    switch (key) {
      case 0:
        key = 253;
        break;
      case 1:
        key = 246;
        break;
      case 2:
        key = 250;
        break;
      case 3:
        key = 138;
        break;
      case 4:
        key = 241;
        break;
      case 5:
        key = 244;
        break;
      case 6:
        key = 12;
        break;
      case 7:
        key = 220;
        break;
      case 8:
        key = 235;
        break;
      case 9:
        key = 75;
        break;
      case 10:
        key = 20;
        break;
      case 11:
        key = 202;
        break;
      case 12:
        key = 8;
        break;
      case 13:
        key = 165;
        break;
      case 14:
        key = 93;
        break;
      case 15:
        key = 52;
        break;
      case 16:
        key = 201;
        break;
      case 17:
        key = 229;
        break;
      case 18:
        key = 47;
        break;
      case 19:
        key = 79;
        break;
      case 20:
        key = 71;
        break;
      case 21:
        key = 53;
        break;
      case 22:
        key = 119;
        break;
      case 23:
        key = 118;
        break;
      case 24:
        key = 27;
        break;
      case 25:
        key = 169;
        break;
      case 26:
        key = 182;
        break;
      case 27:
        key = 64;
        break;
      case 28:
        key = 5;
        break;
      case 29:
        key = 176;
        break;
      case 30:
        key = 21;
        break;
      case 31:
        key = 33;
        break;
      case 32:
        key = 146;
        break;
      case 33:
        key = 51;
        break;
      case 34:
        key = 101;
        break;
      case 35:
        key = 74;
        break;
      case 36:
        key = 214;
        break;
      case 37:
        key = 116;
        break;
      case 38:
        key = 226;
        break;
      case 39:
        key = 239;
        break;
      case 40:
        key = 143;
        break;
      case 41:
        key = 1;
        break;
      case 42:
        key = 83;
        break;
      case 43:
        key = 154;
        break;
      case 44:
        key = 111;
        break;
      case 45:
        key = 32;
        break;
      case 46:
        key = 38;
        break;
      case 47:
        key = 131;
        break;
      case 48:
        key = 191;
        break;
      case 49:
        key = 162;
        break;
      case 50:
        key = 124;
        break;
      case 51:
        key = 58;
        break;
      case 52:
        key = 171;
        break;
      case 53:
        key = 13;
        break;
      case 54:
        key = 135;
        break;
      case 55:
        key = 126;
        break;
      case 56:
        key = 203;
        break;
      case 57:
        key = 136;
        break;
      case 58:
        key = 236;
        break;
      case 59:
        key = 130;
        break;
      case 60:
        key = 134;
        break;
      case 61:
        key = 218;
        break;
      case 62:
        key = 87;
        break;
      case 63:
        key = 63;
        break;
      case 64:
        key = 200;
        break;
      case 65:
        key = 248;
        break;
      case 66:
        key = 194;
        break;
      case 67:
        key = 168;
        break;
      case 68:
        key = 252;
        break;
      case 69:
        key = 190;
        break;
      case 70:
        key = 127;
        break;
      case 71:
        key = 158;
        break;
      case 72:
        key = 96;
        break;
      case 73:
        key = 88;
        break;
      case 74:
        key = 44;
        break;
      case 75:
        key = 222;
        break;
      case 76:
        key = 11;
        break;
      case 77:
        key = 213;
        break;
      case 78:
        key = 141;
        break;
      case 79:
        key = 91;
        break;
      case 80:
        key = 209;
        break;
      case 81:
        key = 148;
        break;
      case 82:
        key = 84;
        break;
      case 83:
        key = 147;
        break;
      case 84:
        key = 178;
        break;
      case 85:
        key = 73;
        break;
      case 86:
        key = 98;
        break;
      case 87:
        key = 150;
        break;
      case 88:
        key = 10;
        break;
      case 89:
        key = 36;
        break;
      case 90:
        key = 254;
        break;
      case 91:
        key = 225;
        break;
      case 92:
        key = 48;
        break;
      case 93:
        key = 72;
        break;
      case 94:
        key = 86;
        break;
      case 95:
        key = 117;
        break;
      case 96:
        key = 49;
        break;
      case 97:
        key = 16;
        break;
      case 98:
        key = 221;
        break;
      case 99:
        key = 156;
        break;
      case 100:
        key = 137;
        break;
      case 101:
        key = 166;
        break;
      case 102:
        key = 94;
        break;
      case 103:
        key = 174;
        break;
      case 104:
        key = 7;
        break;
      case 105:
        key = 245;
        break;
      case 106:
        key = 185;
        break;
      case 107:
        key = 125;
        break;
      case 108:
        key = 167;
        break;
      case 109:
        key = 153;
        break;
      case 110:
        key = 3;
        break;
      case 111:
        key = 215;
        break;
      case 112:
        key = 198;
        break;
      case 113:
        key = 179;
        break;
      case 114:
        key = 24;
        break;
      case 115:
        key = 14;
        break;
      case 116:
        key = 65;
        break;
      case 117:
        key = 78;
        break;
      case 118:
        key = 18;
        break;
      case 119:
        key = 159;
        break;
      case 120:
        key = 39;
        break;
      case 121:
        key = 133;
        break;
      case 122:
        key = 187;
        break;
      case 123:
        key = 81;
        break;
      case 124:
        key = 34;
        break;
      case 125:
        key = 26;
        break;
      case 126:
        key = 210;
        break;
      case 127:
        key = 128;
        break;
      case 128:
        key = 151;
        break;
      case 129:
        key = 41;
        break;
      case 130:
        key = 237;
        break;
      case 131:
        key = 102;
        break;
      case 132:
        key = 180;
        break;
      case 133:
        key = 240;
        break;
      case 134:
        key = 195;
        break;
      case 135:
        key = 29;
        break;
      case 136:
        key = 234;
        break;
      case 137:
        key = 112;
        break;
      case 138:
        key = 184;
        break;
      case 139:
        key = 62;
        break;
      case 140:
        key = 89;
        break;
      case 141:
        key = 6;
        break;
      case 142:
        key = 9;
        break;
      case 143:
        key = 228;
        break;
      case 144:
        key = 172;
        break;
      case 145:
        key = 90;
        break;
      case 146:
        key = 193;
        break;
      case 147:
        key = 120;
        break;
      case 148:
        key = 114;
        break;
      case 149:
        key = 110;
        break;
      case 150:
        key = 230;
        break;
      case 151:
        key = 85;
        break;
      case 152:
        key = 186;
        break;
      case 153:
        key = 251;
        break;
      case 154:
        key = 204;
        break;
      case 155:
        key = 68;
        break;
      case 156:
        key = 57;
        break;
      case 157:
        key = 173;
        break;
      case 158:
        key = 107;
        break;
      case 159:
        key = 219;
        break;
      case 160:
        key = 31;
        break;
      case 161:
        key = 54;
        break;
      case 162:
        key = 216;
        break;
      case 163:
        key = 99;
        break;
      case 164:
        key = 238;
        break;
      case 165:
        key = 170;
        break;
      case 166:
        key = 163;
        break;
      case 167:
        key = 207;
        break;
      case 168:
        key = 0;
        break;
      case 169:
        key = 140;
        break;
      case 170:
        key = 113;
        break;
      case 171:
        key = 142;
        break;
      case 172:
        key = 43;
        break;
      case 173:
        key = 188;
        break;
      case 174:
        key = 97;
        break;
      case 175:
        key = 145;
        break;
      case 176:
        key = 181;
        break;
      case 177:
        key = 217;
        break;
      case 178:
        key = 123;
        break;
      case 179:
        key = 15;
        break;
      case 180:
        key = 67;
        break;
      case 181:
        key = 139;
        break;
      case 182:
        key = 59;
        break;
      case 183:
        key = 243;
        break;
      case 184:
        key = 164;
        break;
      case 185:
        key = 23;
        break;
      case 186:
        key = 46;
        break;
      case 187:
        key = 40;
        break;
      case 188:
        key = 82;
        break;
      case 189:
        key = 108;
        break;
      case 190:
        key = 25;
        break;
      case 191:
        key = 106;
        break;
      case 192:
        key = 66;
        break;
      case 193:
        key = 211;
        break;
      case 194:
        key = 177;
        break;
      case 195:
        key = 56;
        break;
      case 196:
        key = 55;
        break;
      case 197:
        key = 61;
        break;
      case 198:
        key = 224;
        break;
      case 199:
        key = 249;
        break;
      case 200:
        key = 206;
        break;
      case 201:
        key = 45;
        break;
      case 202:
        key = 17;
        break;
      case 203:
        key = 227;
        break;
      case 204:
        key = 30;
        break;
      case 205:
        key = 122;
        break;
      case 206:
        key = 92;
        break;
      case 207:
        key = 76;
        break;
      case 208:
        key = 35;
        break;
      case 209:
        key = 232;
        break;
      case 210:
        key = 199;
        break;
      case 211:
        key = 129;
        break;
      case 212:
        key = 80;
        break;
      case 213:
        key = 233;
        break;
      case 214:
        key = 70;
        break;
      case 215:
        key = 104;
        break;
      case 216:
        key = 50;
        break;
      case 217:
        key = 192;
        break;
      case 218:
        key = 183;
        break;
      case 219:
        key = 197;
        break;
      case 220:
        key = 161;
        break;
      case 221:
        key = 212;
        break;
      case 222:
        key = 157;
        break;
      case 223:
        key = 22;
        break;
      case 224:
        key = 42;
        break;
      case 225:
        key = 121;
        break;
      case 226:
        key = 208;
        break;
      case 227:
        key = 105;
        break;
      case 228:
        key = 255;
        break;
      case 229:
        key = 231;
        break;
      case 230:
        key = 103;
        break;
      case 231:
        key = 242;
        break;
      case 232:
        key = 2;
        break;
      case 233:
        key = 205;
        break;
      case 234:
        key = 196;
        break;
      case 235:
        key = 132;
        break;
      case 236:
        key = 109;
        break;
      case 237:
        key = 160;
        break;
      case 238:
        key = 115;
        break;
      case 239:
        key = 60;
        break;
      case 240:
        key = 19;
        break;
      case 241:
        key = 100;
        break;
      case 242:
        key = 69;
        break;
      case 243:
        key = 189;
        break;
      case 244:
        key = 37;
        break;
      case 245:
        key = 4;
        break;
      case 246:
        key = 28;
        break;
      case 247:
        key = 155;
        break;
      case 248:
        key = 95;
        break;
      case 249:
        key = 144;
        break;
      case 250:
        key = 77;
        break;
      case 251:
        key = 247;
        break;
      case 252:
        key = 175;
        break;
      case 253:
        key = 223;
        break;
      case 254:
        key = 152;
        break;
      case 255:
        key = 149;
    }
    int keyByteEven = (((length ^ seed) & 0xff) - key + 256) % 256;
    int keyByteOdd = ((((length ^ seed) & 0xffff) >>> 8) - key + 256) % 256;
    for (int i = 0; i < cypher.length; i++) {
      if (i % 2 == 0) {
        cypher[i] ^= keyByteEven;
        keyByteEven = ((keyByteEven >>> 3 | keyByteEven << 5) ^ cypher[i]) & 0xFF;
      } else {
        cypher[i] ^= keyByteOdd;
        keyByteOdd = ((keyByteOdd >>> 3 | keyByteOdd << 5) ^ cypher[i]) & 0xFF;
      }
    }
    String decrypted = new String(cypher).intern();
    return (decryptedCache[index] = decrypted);
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
