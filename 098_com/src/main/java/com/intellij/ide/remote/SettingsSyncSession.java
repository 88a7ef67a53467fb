package com.intellij.ide.remote;

import com.intellij.account.state.ActionCallback2;
import com.intellij.ide.Prefs;
import com.intellij.ide.licensing.BuildInfoSource;
import com.intellij.ide.licensing.ClientConnection;
import com.intellij.ide.licensing.LicenseException;
import com.intellij.ide.licensing.SettingsSource;
import com.intellij.ide.licensing.product.ProductDescriptor;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.u;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.zip.InflaterInputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SettingsSyncSession extends BaseSyncSession implements SettingsSource {
  private static final Logger LOG;
  private static final long SYNC_INTERVAL;
  private static final long MAX_SYNC_INTERVAL;
  private final AtomicReference<AgreementSource> currentSession = new AtomicReference<>(null);
  private final long sessionIndex;
  private final AgreementHolder config;
  private final AssetStore assetStore;
  private final AtomicBoolean ready = new AtomicBoolean(true);
  @NotNull
  private final CacheStore cache;
  private volatile ScheduledFuture<?> pendingTask;
  private final AtomicBoolean syncing = new AtomicBoolean(false);
  private volatile List<AgreementSource> sessions;
  private volatile boolean dirty;
  private volatile long lastSyncTime;
  private static final String[] STRING_TABLE;
  private static final String[] STRING_CACHE;

  static {
    try {
      long key = 72054510280552L;
      // decodes the encrypted string table, block by block
      String[] decoded = new String[28];
      int count = 0;
      String data = "";
      int dataLength = ""
          .length();
      char partLength = '7';
      int position = -1;
      int mask = 123;
      boolean lastBlock = false;
      while (true) {
        position++;
        char[] chars = data.substring(position, position + partLength).toCharArray();
        int index = 0;
        do {
          int shift;
          switch (index % 7) {
            case 0:
              shift = 16;
              break;
            case 1:
              shift = 62;
              break;
            case 2:
              shift = 25;
              break;
            case 3:
              shift = 4;
              break;
            case 4:
              shift = 114;
              break;
            case 5:
              shift = 99;
              break;
            default:
              shift = 8;
              break;
          }
          chars[index] = (char) (chars[index] ^ (mask ^ shift));
          index++;
        } while (index < chars.length);
        decoded[count++] = new String(chars).intern();
        if ((position += partLength) < dataLength) {
          partLength = data.charAt(position);
          continue;
        }
        if (lastBlock) {
          break;
        }
        data = "";
        dataLength = ""
            .length();
        partLength = '\u0006';
        position = -1;
        mask = 118;
        lastBlock = true;
      }
      STRING_TABLE = decoded;
      STRING_CACHE = new String[28];
      LOG = Logger.getInstance(decryptString(-2138931330 - -5731, -2138931330 - -28646, (int) key));
      TimeUnit hours = TimeUnit.HOURS;
      SYNC_INTERVAL = (Long) invokeMember(hours, u.a(1L), 6781209476506961100L, key);
      TimeUnit days = TimeUnit.DAYS;
      MAX_SYNC_INTERVAL = (Long) invokeMember(days, u.a(2L), 6781209476506961100L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public SettingsSyncSession(@NotNull BuildInfoSource buildInfoSource, long key, AgreementHolder holder) {
    super(key ^ 0x50b0e52389d8L, buildInfoSource);
    try {
      Object sessionList = invokeMember(null, u.d(), -7213942231092755489L, key);
      u.c(-7429440609436022887L, key).set(this, sessionList);
      u.c(-7426959258213075003L, key).setBoolean(this, false);
      u.c(-7427533376344599381L, key).setLong(this, -1L);
      config = holder;
      Object buildInfo = invokeMember(buildInfoSource, u.a(key ^ 0x18f0ba6d494aL), -7261875775913536396L, key);
      int index = (Integer) invokeMember(null, u.a(key ^ 0x7e7e0682d016L, buildInfo), -7266942605462805734L, key);
      sessionIndex = index;
      assetStore = (AssetStore) invokeMember(buildInfoSource, u.a(key ^ 0x3456826a459bL), -7427023001520959966L, key);
      cache = new CacheStore(holder, buildInfoSource, key ^ 0x1e0ce1d0e79dL);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private String readKey(long key) {
    try {
      long entryKey = key ^ 0x1d48c1aea7dcL;
      long valueKey = key ^ 0x4b079c94faa7L;
      Object cacheStore = u.c(-6212210165347367048L, key).get(this);
      Object entry = invokeMember(cacheStore,
          u.a((char) (entryKey >>> 48), (int) (entryKey << 16 >>> 32), (int) (entryKey << 48 >>> 48)),
          -6239994310563178047L, key);
      return (String) invokeMember(entry,
          u.a((char) (valueKey >>> 48), (int) (valueKey << 16 >>> 32), (int) (valueKey << 48 >>> 48)),
          -6244024161819104114L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void storeState(char high, ActionCallback2 state, int middle, int low) throws LoadFailure {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long storeKey = key ^ 0x4b82723c3514L;
      Object cacheStore = u.c(-4518770874153431409L, key).get(this);
      invokeMember(cacheStore, u.a(storeKey, state), -4521431039182224399L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void applyServerState(ServerState serverState, char high, int middle, int low) throws LicenseException {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long loadKey = key ^ 0x4c529efc7ae0L;
      long applyKey = key ^ 0x429cff37b171L;
      ActionCallback2 state = null;
      try {
        state = (ActionCallback2) invokeMember(this, u.a(serverState, loadKey), 6757269802475068268L, key);
      } finally {
        invokeMember(this,
            u.a(state, (char) (applyKey >>> 48), (int) (applyKey << 16 >>> 32), (int) (applyKey << 48 >>> 48)),
            6778734084403447389L, key);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private ActionCallback2 loadState(@NotNull ServerState serverState, long key) throws LicenseException {
    try {
      long cacheKey = key ^ 0xb8d56ee5096L;
      long previousKey = key ^ 0x337ff737054cL;
      long batchKey = key ^ 0x72a4872c5936L;
      long statusKey = key ^ 0x31da595e4d2eL;
      long formatKey = key ^ 0x305ad6133432L;
      long detailsKey = key ^ 0x75b7d61fb3ddL;
      long detailKey = key ^ 0x774f2959febdL;
      long errorKey = key ^ 0x6ba7944cfe5cL;
      long timestampKey = key ^ 0x212ca7ede77bL;
      long periodKey = key ^ 0x7af2c303f435L;
      int[] flags = AgreementHolder.getFlags();
      Object emptySessions = invokeMember(null, u.d(), 2607579864692669458L, key);
      u.c(2821578772107819092L, key).set(this, emptySessions);
      Object holder = u.c(2821745588947483284L, key).get(this);
      Object cached = invokeMember(holder, u.a(cacheKey), 2604516852975666429L, key);
      ActionCallback2 previous = (ActionCallback2) invokeMember(cached,
          u.a((char) (previousKey >>> 48), (int) (previousKey << 16 >>> 32), (int) (previousKey << 48 >>> 48)),
          2609919593370374470L, key);
      Object store = u.c(2821799079302246538L, key).get(this);
      SessionBatch batch = (SessionBatch) invokeMember(store,
          u.a(serverState, (char) (batchKey >>> 48), (int) (batchKey << 16 >>> 32), (int) (batchKey << 48 >>> 48)),
          2821879096124204998L, key);
      List list = (List) invokeMember(batch, u.d(), 2821957758766247984L, key);
      int status = (Boolean) invokeMember(list, u.d(), 2652094017637687771L, key) ? 1 : 0;
      if (flags != null) {
        if (status != 0) {
          int[] messageMap = (int[]) u.c(2822041083034420243L, key).get(null);
          ResponseStatus responseStatus = (ResponseStatus) invokeMember(serverState, u.a(statusKey), 2661058916992702668L, key);
          int messageId = messageMap[responseStatus.ordinal()];
          String template;
          if (key < 0L) {
            template = decryptString(messageId, -1697356500 + -(char) -28377, (int) key);
          } else {
            switch (messageId) {
              case 1:
                template = decryptString(-1697356500 - 30043, 1697356500 + (char) -7756, (int) key);
                break;
              case 2:
                template = decryptString(-1697356500 - 30044, -1697356500 + -(char) -16555, (int) key);
                break;
              case 3:
                template = decryptString(-1697356500 - 30041, -1697356500 + -(char) -28377, (int) key);
                break;
              default:
                throw new IncompatibleClassChangeError();
            }
          }
          String title = (String) invokeMember(null,
              u.a(decryptString(-1697356500 - 30042, 1697356500 + (char) -13139, (int) key), formatKey, new Object[0]),
              2601524273607393944L, key);
          Object[] messageArgs = new Object[1];
          Object details = invokeMember(serverState, u.a(detailsKey), 2657697343196253339L, key);
          messageArgs[0] = (String) invokeMember(details, u.a(detailKey), 2654778093232674496L, key);
          String message = (String) invokeMember(null, u.a(template, formatKey, messageArgs), 2601524273607393944L, key);
          throw new LicenseException(errorKey, title, message);
        }
        Object sessionList = invokeMember(null, u.a(list), 2821550545690129119L, key);
        u.c(2821578772107819092L, key).set(this, sessionList);
        long timestamp = (Long) invokeMember(batch, u.d(), 2823204805646602261L, key);
        invokeMember(this, u.e(timestamp, timestampKey), 2823327336013413577L, key);
        long start = (Long) invokeMember(batch, u.d(), 2823403944335558042L, key);
        long end = (Long) invokeMember(batch, u.d(), 2823472721790534647L, key);
        invokeMember(this,
            u.a(start, (char) (periodKey >>> 48), end, (int) (periodKey << 16 >>> 32), (int) (periodKey << 48 >>> 48)),
            2823491925598501852L, key);
        Object size = list;
        if (key >= 0L) {
          size = invokeMember(size, u.d(), 2647197238388803090L, key);
        }
        status = (Integer) size;
      }
      if (status != 1) {
        return null;
      }
      return (ActionCallback2) invokeMember(list, u.a(0), 2647074868448154308L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  static AgreementSource createSession(long key, String groupId, String channelId, ClientConnection connection, Date starts,
      Date expires, EncodedAsset asset) throws LicenseException, com.jetbrains.D.d.k {
    try {
      long nameKey = key ^ 0x6b6f5166a687L;
      long createKey = key ^ 0x6ae372b15d22L;
      Object name = invokeMember(connection,
          u.a((char) (nameKey >>> 48), (int) (nameKey << 16 >>> 32), (int) (nameKey << 48 >>> 48)),
          -758604252374191954L, key);
      return (AgreementSource) invokeMember(null, u.a(groupId, channelId, name, starts, expires, asset, createKey),
          -755013071623292667L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void updateAgreement(int high, int low) {
    try {
      long key = (long) high << 32 | (long) low << 32 >>> 32;
      long currentKey = key ^ 0x1b28eba18af8L;
      long availabilityKey = key ^ 0x26501788a0d3L;
      long productSettingsKey = key ^ 0x7bac77053d8dL;
      long enabledKey = key ^ 0x4230abe9e354L;
      long fallbackNameKey = key ^ 0x2c5d7aaae0b9L;
      long fallbackIdKey = key ^ 0x418b9a5e3cafL;
      long fallbackDataKey = key ^ 0x719fd84c48a1L;
      long fallbackKey = key ^ 0x6a03c3ab3968L;
      long productKey = key ^ 0x660339254294L;
      long acceptedKey = key ^ 0x69fbd19c29c4L;
      long agreementProductKey = key ^ 0x2bfae044f470L;
      long detailsKey = key ^ 0x11d204da6bc4L;
      long codeKey = key ^ 0x4a1c4fd937e9L;
      long productInfoKey = key ^ 0x3fe5429a3495L;
      long requestKey = key ^ 0x56ceceadfd22L;
      long selectKey = key ^ 0x5afd63502c4eL;
      long applyKey = key ^ 0x46640a0801b9L;
      int[] flags = AgreementHolder.getFlags();
      Object cacheStore = u.c(-1367894540288777535L, key).get(this);
      ActionCallback2 current = (ActionCallback2) invokeMember(cacheStore, u.a(currentKey), -1367087022693295193L, key);

      boolean eligible;
      if (high > 0 && flags != null && current == null) {
        Object settings = u.c(-1368933741505892164L, key).get(this);
        eligible = (Boolean) invokeMember(settings, u.a(availabilityKey), -1289816379617435850L, key);
      } else {
        eligible = current instanceof AgreementSource;
        if (low >= 0 && flags != null) {
          if (!eligible) {
            return;
          }
          Object settings = u.c(-1368933741505892164L, key).get(this);
          eligible = (Boolean) invokeMember(settings, u.a(availabilityKey), -1289816379617435850L, key);
        }
      }
      if (flags != null) {
        if (eligible) {
          Object settings = u.c(-1368933741505892164L, key).get(this);
          Object productSettings = invokeMember(settings, u.a(productSettingsKey), -1288443993583172557L, key);
          eligible = (Boolean) invokeMember(productSettings, u.a(enabledKey), -1288227787410617042L, key);
          if (!eligible) {
            return;
          }
        }
      } else if (!eligible) {
        return;
      }

      AgreementSource agreement = (AgreementSource) current;
      if (flags != null && agreement == null) {
        Object names = u.c(-1248347220942389219L, key).get(this);
        Object name = invokeMember(names,
            u.a((char) (fallbackNameKey >>> 48), (int) (fallbackNameKey << 16 >>> 32), (int) (fallbackNameKey << 48 >>> 48)),
            -1296430681430679900L, key);
        Object ids = u.c(-1248347220942389219L, key).get(this);
        Object id = invokeMember(ids, u.a(fallbackIdKey), -1234554677402820207L, key);
        Object dataSource = u.c(-1248347220942389219L, key).get(this);
        Object data = invokeMember(dataSource, u.a(fallbackDataKey), -1366862527506076879L, key);
        agreement = (AgreementSource) invokeMember(null, u.a(fallbackKey, name, id, data), -1367900997960106314L, key);
      }

      if (high <= 0) {
        return;
      }
      if (flags != null) {
        Object pendingFlag = u.c(-1367721256125165462L, key).get(this);
        boolean pending = (Boolean) invokeMember(pendingFlag, u.a(false), -1281175639805725157L, key);
        if (pending) {
          Object settings = u.c(-1368933741505892164L, key).get(this);
          Object productSettings = invokeMember(settings, u.a(productSettingsKey), -1288443993583172557L, key);
          ProductDescriptor product = (ProductDescriptor) invokeMember(productSettings, u.a(productKey),
              -1228577234641002368L, key);
          String productId = (String) invokeMember(product, u.d(), -1228358852174812591L, key);
          search:
          {
            // an agreement that already matches the product is kept as it is
            if (agreement != null) {
              AgreementSource checked = agreement;
              boolean accepted = (Boolean) invokeMember(checked, u.a(false, acceptedKey), -1367808848003752507L, key);
              if (!accepted) {
                Object agreementProduct = invokeMember(checked, u.a(agreementProductKey), -1238569519174190169L, key);
                if ((Boolean) invokeMember(null, u.a(agreementProduct, productId), -1225210306789470983L, key)) {
                  break search;
                }
              }
            }
            try {
              String productCode;
              if (flags != null && !(agreement instanceof DetailedAgreementSource)) {
                productCode = null;
              } else {
                DetailedAgreementSource detailed = (DetailedAgreementSource) agreement;
                Object details = invokeMember(detailed,
                    u.a((char) (detailsKey >>> 48), (int) (detailsKey << 16 >>> 32), (int) (detailsKey << 48 >>> 48)),
                    -1292267668920685113L, key);
                Object code = invokeMember(details, u.a(codeKey, new FieldDefault()), -1292358349039738695L, key);
                productCode = (String) code;
              }
              String expected = productCode;
              if (flags != null) {
                expected = expected != null ? productCode.trim() : null;
              }
              Predicate filter;
              if (flags != null && (expected == null || expected.isEmpty())) {
                filter = (Predicate<AgreementSource>) source -> true;
              } else {
                final String expectedCode = expected;
                filter = (Predicate<AgreementSource>) source -> {
                  try {
                    long lambdaKey = 110269108960631L;
                    long sourceDetailsKey = lambdaKey ^ 0x12d20d2439d1L;
                    long sourceCodeKey = lambdaKey ^ 0x491c462765fcL;
                    int[] lambdaFlags = AgreementHolder.getFlags();
                    boolean isDetailed = source instanceof DetailedAgreementSource;
                    if (lambdaFlags == null) {
                      return isDetailed;
                    }
                    if (!isDetailed) {
                      return true;
                    }
                    DetailedAgreementSource detailedSource = (DetailedAgreementSource) source;
                    Object sourceDetails = invokeMember(detailedSource,
                        u.a((char) (sourceDetailsKey >>> 48), (int) (sourceDetailsKey << 16 >>> 32),
                            (int) (sourceDetailsKey << 48 >>> 48)),
                        -4898242496192249902L, lambdaKey);
                    Object sourceCode = invokeMember(sourceDetails, u.a(sourceCodeKey, new FieldDefault()),
                        -4898335375056457044L, lambdaKey);
                    return expectedCode.equalsIgnoreCase(String.valueOf(sourceCode).trim());
                  } catch (Throwable t) {
                    throw rethrow(t);
                  }
                };
              }

              List candidates;
              if (productId == null) {
                candidates = (List) invokeMember(null, u.d(), -1294867664711944646L, key);
              } else {
                Object registry = u.c(-1368738158525121886L, key).get(this);
                Object productInfo = invokeMember(product, u.a(productInfoKey), -1225011850465469208L, key);
                char requestHigh = (char) (requestKey >>> 48);
                Object defaults = u.c(-1366982249553649442L, key).get(null);
                Object extras = invokeMember(null, u.d(), -1294867664711944646L, key);
                Object response = invokeMember(registry,
                    u.a(requestHigh, (int) (requestKey << 16 >>> 32), productInfo, productId, defaults, extras,
                        (int) (requestKey << 48 >>> 48)),
                    -1241562040308677549L, key);
                candidates = (List) invokeMember(response, u.d(), -1368580766511351272L, key);
              }

              Predicate selection;
              if (low >= 0 && flags != null && agreement == null) {
                selection = filter;
              } else {
                Object acceptedAll = agreement;
                if (low >= 0) {
                  acceptedAll = invokeMember(acceptedAll, u.a(true, acceptedKey), -1367808848003752507L, key);
                }
                if ((Boolean) acceptedAll) {
                  selection = filter;
                } else {
                  // skips agreements that are already accepted
                  selection = (Predicate<AgreementSource>) source -> {
                    try {
                      long lambdaKey = 40735866098991L;
                      long sourceAcceptedKey = lambdaKey ^ 0x2bbd51a7d389L;
                      int[] lambdaFlags = AgreementHolder.getFlags();
                      boolean accepted = (Boolean) invokeMember(source, u.a(false, sourceAcceptedKey),
                          1678104741250492296L, lambdaKey);
                      if (lambdaFlags == null) {
                        return accepted;
                      }
                      if (accepted) {
                        return false;
                      }
                      return (Boolean) invokeMember(filter, u.a(source), 1492411882071285646L, lambdaKey);
                    } catch (Throwable t) {
                      throw rethrow(t);
                    }
                  };
                }
              }

              Predicate chosen = selection;
              invokeMember(null, u.a(chosen), -1355581839675196549L, key);
              List matching = ContainerUtil.filter(candidates, candidate -> chosen.test(candidate));
              Object matchResult = matching;
              AgreementSource selected;
              if (low > 0 && flags == null) {
                selected = (AgreementSource) matchResult;
              } else {
                if (low > 0) {
                  matchResult = invokeMember(matchResult, u.d(), -1255110705593676742L, key);
                }
                if ((Integer) matchResult == 1) {
                  selected = (AgreementSource) invokeMember(matching, u.a(0), -1255373744672302868L, key);
                } else {
                  selected = null;
                }
              }
              if (selected != null) {
                agreement = selected;
                invokeMember(this,
                    u.a((char) (selectKey >>> 48), selected, (int) (selectKey << 16 >>> 32), (int) (selectKey << 48 >>> 48)),
                    -1367562559071803967L, key);
              }
            } catch (Throwable t) {
              ((Logger) u.c(-1367654949225735963L, key).get(null)).info(t.getMessage());
            }
          }
        }
      }
      invokeMember(this,
          u.a(agreement, (char) (applyKey >>> 48), (int) (applyKey << 16 >>> 32), (int) (applyKey << 48 >>> 48)),
          -1235426362004801899L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void reset(long key) {
    try {
      long intervalKey = key ^ 0x3357a0af73a1L;
      long delayKey = key ^ 0xdf39e595b8bL;
      long stateKey = key ^ 0x596ed00d92a1L;
      Object readyFlag = u.c(9087419388003156850L, key).get(this);
      invokeMember(readyFlag, u.a(false), 9008023334462560561L, key);
      Object store = u.c(9058117482822734597L, key).get(this);
      Object interval = invokeMember(store,
          u.a((char) (intervalKey >>> 48), (int) (intervalKey << 16 >>> 32), (int) (intervalKey << 48 >>> 48)),
          9014579327771971004L, key);
      invokeMember(this, u.a(interval, delayKey), 9084089014580206367L, key);
      invokeMember(this,
          u.a(null, (char) (stateKey >>> 48), (int) (stateKey << 16 >>> 32), (int) (stateKey << 48 >>> 48)),
          9062083912352228749L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isSupported() {
    return true;
  }

  @Nullable
  public static AgreementSource loadSession(long key, ClientConnection connection, Date starts, Date expires) {
    try {
      long nameKey = key ^ 0x4d715a247467L;
      long displayKey = key ^ 0x1011e43b84aaL;
      long createKey = key ^ 0x7b7eb55d222dL;
      int[] flags = AgreementHolder.getFlags();
      try {
        String prefKey = (String) invokeMember(null, u.a(nameKey, connection), -3143422920470742401L, key);
        byte[] stored = Prefs.getByteArray(prefKey, null);
        if (stored == null) {
          return null;
        }
        Properties properties = new Properties();
        invokeMember(properties, u.a(new InflaterInputStream(new ByteArrayInputStream(stored))), -3143369435751318434L, key);
        String groupId = (String) invokeMember(properties,
            u.a(decryptString(851168580 - (char) -20305, -851168580 - -(char) -21668, (int) key), null),
            -3143464466476910854L, key);
        String assetData = groupId;
        if (flags != null) {
          if (groupId == null) {
            Logger logger = (Logger) u.c(-3139722445415292531L, key).get(null);
            String name = (String) invokeMember(connection,
                u.a((char) (displayKey >>> 48), (int) (displayKey << 16 >>> 32), (int) (displayKey << 48 >>> 48)),
                -2930262203569302909L, key);
            logger.info(decryptString(851168580 - (char) -20304, 851168580 - (char) -28641, (int) key) + name
                + decryptString(851168580 - (char) -20307, 851168580 - 22288, (int) key));
            return null;
          }
          assetData = (String) invokeMember(properties,
              u.a(decryptString(851168580 - (char) -20306, 851168580 - (char) -30284, (int) key), null),
              -3143464466476910854L, key);
        }
        String channelId = assetData;
        if (flags != null) {
          if (assetData == null) {
            Logger logger = (Logger) u.c(-3139722445415292531L, key).get(null);
            String name = (String) invokeMember(connection,
                u.a((char) (displayKey >>> 48), (int) (displayKey << 16 >>> 32), (int) (displayKey << 48 >>> 48)),
                -2930262203569302909L, key);
            logger.info(decryptString(851168580 - (char) -20309, -851168580 - -(char) -15553, (int) key) + name
                + decryptString(851168580 - (char) -20308, 851168580 - 26421, (int) key));
            return null;
          }
          channelId = (String) invokeMember(properties,
              u.a(decryptString(851168580 - (char) -20311, 851168580 - 29609, (int) key), null),
              -3143464466476910854L, key);
        }
        EncodedAsset asset = new EncodedAsset(assetData);
        return (AgreementSource) invokeMember(null, u.a(createKey, channelId, groupId, connection, starts, expires, asset),
            -2909011726047233907L, key);
      } catch (Throwable error) {
        Logger logger = (Logger) u.c(-3139722445415292531L, key).get(null);
        String name = (String) invokeMember(connection,
            u.a((char) (displayKey >>> 48), (int) (displayKey << 16 >>> 32), (int) (displayKey << 48 >>> 48)),
            -2930262203569302909L, key);
        String message = error.getMessage();
        logger.info(decryptString(851168580 - (char) -20310, -851168580 - -(char) -22207, (int) key) + name
            + decryptString(851168580 - (char) -20313, -851168580 - -24185, (int) key) + message);
        return null;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private synchronized long getLongPref(long key) {
    try {
      long nameKey = key ^ 0x267f0acea5a1L;
      long prefKey = key ^ 0x5a2018266dccL;
      Object store = u.c(-6073965068884228859L, key).get(this);
      Object name = invokeMember(store,
          u.a((char) (nameKey >>> 48), (int) (nameKey << 16 >>> 32), (int) (nameKey << 48 >>> 48)),
          -6117527616195109956L, key);
      String pref = (String) invokeMember(null, u.a(prefKey, name), -6336049309654241404L, key);
      return Prefs.getLong(pref, 0L);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private synchronized long readLongPref(char high, int middle, int low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long nameKey = key ^ 0x12f3bf3c4a46L;
      long prefKey = key ^ 0x21b90850bc86L;
      Object store = u.c(4923494870858115810L, key).get(this);
      Object name = invokeMember(store,
          u.a((char) (nameKey >>> 48), (int) (nameKey << 16 >>> 32), (int) (nameKey << 48 >>> 48)),
          4971157632254391387L, key);
      String pref = (String) invokeMember(null, u.a(prefKey, name), 5185532371938937255L, key);
      return Prefs.getLong(pref, u.c(5184818322937406644L, key).getLong(null));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private synchronized long readPrefOrDefault(long key) {
    try {
      long nameKey = key ^ 0x7ee0b0858c57L;
      long prefKey = key ^ 0x5e7507542ba8L;
      Object store = u.c(-9060494315263005453L, key).get(this);
      Object name = invokeMember(store,
          u.a((char) (nameKey >>> 48), (int) (nameKey << 16 >>> 32), (int) (nameKey << 48 >>> 48)),
          -9012699474832166326L, key);
      String pref = (String) invokeMember(null, u.a(name, prefKey), -9088209718829237998L, key);
      return Prefs.getLong(pref, -1L);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private synchronized void putLongPref(long value, char high, long offset, int middle, int low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long nameKey = key ^ 0x1e05d26adea4L;
      long valueKey = key ^ 0x2d4f65062864L;
      long offsetKey = key ^ 0x3e9065bb795bL;
      int[] flags = AgreementHolder.getFlags();
      Object store = u.c(-3408722949461361152L, key).get(this);
      Object name = invokeMember(store,
          u.a((char) (nameKey >>> 48), (int) (nameKey << 16 >>> 32), (int) (nameKey << 48 >>> 48)),
          -3450015213029941063L, key);
      String pref = (String) invokeMember(null, u.a(valueKey, name), -3236756891029529275L, key);
      if (flags != null) {
        Prefs.putLong(pref, value);
        if (offset > 0L) {
          Object offsetStore = u.c(-3408722949461361152L, key).get(this);
          Object offsetName = invokeMember(offsetStore,
              u.a((char) (nameKey >>> 48), (int) (nameKey << 16 >>> 32), (int) (nameKey << 48 >>> 48)),
              -3450015213029941063L, key);
          String offsetPref = (String) invokeMember(null, u.a(offsetName, offsetKey), -3237154041620239391L, key);
          Prefs.putLong(offsetPref, offset);
          return;
        }
        Object removedStore = u.c(-3408722949461361152L, key).get(this);
        Object removedName = invokeMember(removedStore,
            u.a((char) (nameKey >>> 48), (int) (nameKey << 16 >>> 32), (int) (nameKey << 48 >>> 48)),
            -3450015213029941063L, key);
        pref = (String) invokeMember(null, u.a(removedName, offsetKey), -3237154041620239391L, key);
      }
      Prefs.remove(pref);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private synchronized void storeTimestamp(long value, long key) {
    try {
      long nameKey = key ^ 0x45dbb684cdeaL;
      long prefKey = key ^ 0x3984a46c0587L;
      Object store = u.c(-4323575112037290674L, key).get(this);
      Object name = invokeMember(store,
          u.a((char) (nameKey >>> 48), (int) (nameKey << 16 >>> 32), (int) (nameKey << 48 >>> 48)),
          -4372627248847113225L, key);
      String pref = (String) invokeMember(null, u.a(prefKey, name), -4586151932137486385L, key);
      Prefs.putLong(pref, value);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void clearPrefs(ClientConnection connection, long key) {
    try {
      long nameKey = key ^ 0x42fb2c1ee047L;
      long suffixKey = key ^ 0x358bddd3859cL;
      long prefixKey = key ^ 0xdee899adeeaL;
      long resetKey = key ^ 0x378c43bacdf9L;
      String name = (String) invokeMember(null, u.a(nameKey, connection), 2709702848010756623L, key);
      Prefs.remove(name);
      String suffixName = (String) invokeMember(null, u.a(suffixKey, connection), 2709805198874954628L, key);
      Prefs.remove(suffixName);
      String prefixName = (String) invokeMember(null, u.a(prefixKey, connection), 2709647864425868235L, key);
      Prefs.remove(prefixName);
      Object store = u.c(2708723658971998802L, key).get(this);
      invokeMember(store, u.a(resetKey), 2710340143502102188L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String buildKey(long key, ClientConnection connection) {
    try {
      long nameKey = key ^ 0x5d60be1ff0cdL;
      String name = (String) invokeMember(connection,
          u.a((char) (int) (nameKey >>> 48), (int) (nameKey << 16 >>> 32), (int) (nameKey << 48 >>> 48)),
          -6687049965898045724L, key);
      return decryptString(1755289440 - 11877, -1755289440 - -(char) -28116, (int) key) + name;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String buildSuffixKey(long key, ClientConnection connection) {
    try {
      String base = (String) invokeMember(null, u.a(key ^ 0x7770f1cd65dbL, connection), -4189355340603839549L, key);
      return base + decryptString(-1722653010 - 22923, -1722653010 - -5469, (int) key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String buildPrefixKey(long key, ClientConnection connection) {
    try {
      String base = (String) invokeMember(null, u.a(key ^ 0x386554495b76L, connection), -328441070471342738L, key);
      return base + decryptString(1020642090 + 28773, -1020642090 + -(char) -28578, (int) key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String buildName(ClientConnection connection, long key) {
    try {
      String base = (String) invokeMember(null, u.a(key ^ 0x2bba54f40a49L, connection), -6174937251729554351L, key);
      return base + decryptString(1013695380 - 24805, 1013695380 - 20836, (int) key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public AgreementSource getSession(long key) {
    try {
      Object current = u.c(8044439191185979067L, key).get(this);
      Object session = invokeMember(current, u.d(), 7821438919591087023L, key);
      return (AgreementSource) session;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void setCurrentState(ActionCallback2 state, char high, int middle, int low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long refreshKey = key ^ 0x6ad0f4953121L;
      int[] flags = AgreementHolder.getFlags();
      if (flags != null) {
        Object current = u.c(-1388046631410240092L, key).get(this);
        invokeMember(current, u.a((AgreementSource) state), -1387964480055387264L, key);
        if (state != null) {
          return;
        }
      }
      invokeMember(this, u.a(refreshKey), -1390734148335493707L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public List getSessions(long key) {
    try {
      return (List) u.c(8375882384327158593L, key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void refresh(long key) {
    try {
      invokeMember(this, u.a(key ^ 0x13c7c134536dL), -8142675534936768519L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void cancelTask(long key) {
    try {
      int[] flags = AgreementHolder.getFlags();
      ScheduledFuture task = (ScheduledFuture) u.c(-2480483041607127223L, key)
          .get(this);
      if (key < 0L) {
        return;
      }
      if (flags != null) {
        if (task == null) {
          return;
        }
        u.c(-2480483041607127223L, key).set(this, null);
      }
      invokeMember(task, u.a(true), -2413170077651198756L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void setEnabled(long key, boolean enabled) {
    try {
      long delayKey = key ^ 0x4534dff1b761L;
      long scheduleKey = key ^ 0x70fb6f7212d9L;
      long computeKey = key ^ 0x2b1ae31352b8L;
      int[] flags = AgreementHolder.getFlags();
      if (flags != null && enabled) {
        long storedDelay = (Long) invokeMember(this,
            u.a((char) (delayKey >>> 48), (int) (delayKey << 16 >>> 32), (int) (delayKey << 48 >>> 48)),
            -1112101394065238754L, key);
        invokeMember(this, u.a(1L, storedDelay, scheduleKey), -1110802475983219015L, key);
        return;
      }
      long currentDelay = (Long) invokeMember(this,
          u.a((char) (delayKey >>> 48), (int) (delayKey << 16 >>> 32), (int) (delayKey << 48 >>> 48)),
          -1112101394065238754L, key);
      invokeMember(this, u.e(currentDelay, computeKey), -1111064191022469470L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void computeDelay(long interval, long key) {
    try {
      long scheduleKey = key ^ 0x5be18c614061L;
      int[] flags = AgreementHolder.getFlags();
      boolean useInterval = u.c(-6760701164294107898L, key).getBoolean(this);
      long delay = 0L;
      boolean capped = flags != null && !useInterval;
      if (!capped) {
        int sign = flags == null ? (useInterval ? 1 : 0) : (interval < 0L ? -1 : interval == 0L ? 0 : 1);
        delay = sign <= 0 ? u.c(-6760673912562122387L, key).getLong(null) : interval;
        if (key <= 0L) {
          return;
        }
        capped = flags == null;
      }
      if (capped) {
        TimeUnit minutes = TimeUnit.MINUTES;
        long maxDelay = (Long) invokeMember(minutes, u.a(5L), -6829774437809439776L, key);
        try {
          String configured = (String) invokeMember(null,
              u.a(decryptString(140769180 + 29490, 140769180 + 24901, (int) key)), -6760811728119314542L, key);
          maxDelay = Math.min(Long.parseLong(configured), maxDelay);
        } catch (Throwable ignored) {
        }
        delay = maxDelay;
      }
      invokeMember(this, u.a(delay, interval, scheduleKey), -6760597852969892863L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void scheduleTask(long initialDelay, long period, long key) {
    try {
      long cancelKey = key ^ 0x27d58b883fdfL;
      int[] flags = AgreementHolder.getFlags();
      invokeMember(this, u.a(cancelKey), -2139962247979986101L, key);
      ScheduledExecutorService executor = AppExecutorUtil.getAppScheduledExecutorService();
      Runnable command = () -> {
        long taskKey = 1533846334108L;
        long sessionKey = taskKey ^ 0x1c68f079c758L;
        long delayKey = taskKey ^ 0x36afd7c60ad8L;
        int[] taskFlags = AgreementHolder.getFlags();
        try {
          AgreementSource session = (AgreementSource) invokeMember(this, u.a(sessionKey), -6111858915718239898L, taskKey);
          if (session != null) {
            Application application = ApplicationManager.getApplication();
            if (taskFlags == null || application != null) {
              invokeMember(application, u.a((Runnable) () -> {
                try {
                  long runKey = 51296818141830L;
                  long taskSessionKey = runKey ^ 0x53ba45346ec0L;
                  long startKey = runKey ^ 0x2333be79273cL;
                  SessionTask task = new SessionTask(this, session, period, taskSessionKey);
                  invokeMember(task,
                      u.a((char) (startKey >>> 48), (int) (startKey << 16 >>> 32), (int) (startKey << 48 >>> 48)),
                      -7427710118357731126L, runKey);
                } catch (Throwable t) {
                  throw rethrow(t);
                }
              }), -6272283997953394274L, taskKey);
              if (taskFlags != null) {
                return;
              }
            }
            invokeMember(this, u.e(period, delayKey), -6272202887965198654L, taskKey);
          }
        } catch (Throwable ignored) {
        }
      };
      long delay = period;
      if (flags != null) {
        delay = delay <= 0L ? u.c(-2140308213992701684L, key).getLong(null) : period;
      }
      Object future = invokeMember(executor, u.a(command, initialDelay, delay, TimeUnit.MILLISECONDS),
          -2161802114239010428L, key);
      u.c(-2140148783077896042L, key).set(this, future);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public ActionCallback2 getState() {
    try {
      long key = 85054453818905L;
      return (AgreementSource) invokeMember(this, u.a(key ^ 0x505698a5cbddL), -6364962257187412509L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void applyState(Object state) throws LicenseException {
    try {
      long key = 102092414967035L;
      long stateKey = key ^ 0x3f68c5f08351L;
      invokeMember(this,
          u.a((ServerState) state, (char) (int) (stateKey >>> 48), (int) (stateKey << 16 >>> 32),
              (int) (stateKey << 48 >>> 48)),
          -2500549734612061538L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Invokes the method registered under the given id and rethrows what the method itself threw.
   */
  private static Object invokeMember(Object target, Object[] args, long methodId, long key) throws Throwable {
    Method method = u.d(methodId, key);
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Decodes an entry of the string table once and caches it.
   */
  private static String decryptString(int id, int salt, int key) {
    int index = (id ^ key ^ 0xffffca9b) & 0xffff;
    if (STRING_CACHE[index] == null) {
      char[] chars = STRING_TABLE[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 198; break;
        case 1: seed = 36; break;
        case 2: seed = 82; break;
        case 3: seed = 237; break;
        case 4: seed = 234; break;
        case 5: seed = 124; break;
        case 6: seed = 137; break;
        case 7: seed = 148; break;
        case 8: seed = 58; break;
        case 9: seed = 133; break;
        case 10: seed = 190; break;
        case 11: seed = 4; break;
        case 12: seed = 59; break;
        case 13: seed = 197; break;
        case 14: seed = 211; break;
        case 15: seed = 220; break;
        case 16: seed = 74; break;
        case 17: seed = 174; break;
        case 18: seed = 139; break;
        case 19: seed = 115; break;
        case 20: seed = 189; break;
        case 21: seed = 11; break;
        case 22: seed = 165; break;
        case 23: seed = 117; break;
        case 24: seed = 10; break;
        case 25: seed = 78; break;
        case 26: seed = 134; break;
        case 27: seed = 98; break;
        case 28: seed = 240; break;
        case 29: seed = 225; break;
        case 30: seed = 52; break;
        case 31: seed = 249; break;
        case 32: seed = 80; break;
        case 33: seed = 45; break;
        case 34: seed = 61; break;
        case 35: seed = 236; break;
        case 36: seed = 161; break;
        case 37: seed = 162; break;
        case 38: seed = 77; break;
        case 39: seed = 88; break;
        case 40: seed = 239; break;
        case 41: seed = 178; break;
        case 42: seed = 62; break;
        case 43: seed = 96; break;
        case 44: seed = 51; break;
        case 45: seed = 56; break;
        case 46: seed = 147; break;
        case 47: seed = 12; break;
        case 48: seed = 195; break;
        case 49: seed = 63; break;
        case 50: seed = 151; break;
        case 51: seed = 105; break;
        case 52: seed = 254; break;
        case 53: seed = 125; break;
        case 54: seed = 54; break;
        case 55: seed = 121; break;
        case 56: seed = 171; break;
        case 57: seed = 255; break;
        case 58: seed = 141; break;
        case 59: seed = 157; break;
        case 60: seed = 200; break;
        case 61: seed = 104; break;
        case 62: seed = 6; break;
        case 63: seed = 185; break;
        case 64: seed = 227; break;
        case 65: seed = 47; break;
        case 66: seed = 46; break;
        case 67: seed = 91; break;
        case 68: seed = 126; break;
        case 69: seed = 191; break;
        case 70: seed = 214; break;
        case 71: seed = 244; break;
        case 72: seed = 253; break;
        case 73: seed = 135; break;
        case 74: seed = 193; break;
        case 75: seed = 247; break;
        case 76: seed = 9; break;
        case 77: seed = 169; break;
        case 78: seed = 48; break;
        case 79: seed = 205; break;
        case 80: seed = 25; break;
        case 81: seed = 120; break;
        case 82: seed = 167; break;
        case 83: seed = 81; break;
        case 84: seed = 34; break;
        case 85: seed = 129; break;
        case 86: seed = 72; break;
        case 87: seed = 152; break;
        case 88: seed = 145; break;
        case 89: seed = 222; break;
        case 90: seed = 70; break;
        case 91: seed = 27; break;
        case 92: seed = 186; break;
        case 93: seed = 24; break;
        case 94: seed = 241; break;
        case 95: seed = 50; break;
        case 96: seed = 184; break;
        case 97: seed = 235; break;
        case 98: seed = 68; break;
        case 99: seed = 159; break;
        case 100: seed = 23; break;
        case 101: seed = 146; break;
        case 102: seed = 213; break;
        case 103: seed = 187; break;
        case 104: seed = 224; break;
        case 105: seed = 245; break;
        case 106: seed = 94; break;
        case 107: seed = 114; break;
        case 108: seed = 229; break;
        case 109: seed = 250; break;
        case 110: seed = 154; break;
        case 111: seed = 109; break;
        case 112: seed = 173; break;
        case 113: seed = 144; break;
        case 114: seed = 160; break;
        case 115: seed = 76; break;
        case 116: seed = 32; break;
        case 117: seed = 158; break;
        case 118: seed = 201; break;
        case 119: seed = 41; break;
        case 120: seed = 136; break;
        case 121: seed = 138; break;
        case 122: seed = 19; break;
        case 123: seed = 127; break;
        case 124: seed = 143; break;
        case 125: seed = 153; break;
        case 126: seed = 103; break;
        case 127: seed = 21; break;
        case 128: seed = 102; break;
        case 129: seed = 183; break;
        case 130: seed = 64; break;
        case 131: seed = 246; break;
        case 132: seed = 243; break;
        case 133: seed = 142; break;
        case 134: seed = 182; break;
        case 135: seed = 128; break;
        case 136: seed = 60; break;
        case 137: seed = 188; break;
        case 138: seed = 203; break;
        case 139: seed = 230; break;
        case 140: seed = 2; break;
        case 141: seed = 209; break;
        case 142: seed = 35; break;
        case 143: seed = 97; break;
        case 144: seed = 65; break;
        case 145: seed = 30; break;
        case 146: seed = 31; break;
        case 147: seed = 166; break;
        case 148: seed = 75; break;
        case 149: seed = 113; break;
        case 150: seed = 40; break;
        case 151: seed = 150; break;
        case 152: seed = 73; break;
        case 153: seed = 123; break;
        case 154: seed = 221; break;
        case 155: seed = 55; break;
        case 156: seed = 5; break;
        case 157: seed = 13; break;
        case 158: seed = 218; break;
        case 159: seed = 95; break;
        case 160: seed = 216; break;
        case 161: seed = 172; break;
        case 162: seed = 43; break;
        case 163: seed = 212; break;
        case 164: seed = 79; break;
        case 165: seed = 219; break;
        case 166: seed = 206; break;
        case 167: seed = 14; break;
        case 168: seed = 38; break;
        case 169: seed = 210; break;
        case 170: seed = 176; break;
        case 171: seed = 116; break;
        case 172: seed = 231; break;
        case 173: seed = 39; break;
        case 174: seed = 223; break;
        case 175: seed = 53; break;
        case 176: seed = 130; break;
        case 177: seed = 177; break;
        case 178: seed = 44; break;
        case 179: seed = 18; break;
        case 180: seed = 67; break;
        case 181: seed = 251; break;
        case 182: seed = 179; break;
        case 183: seed = 155; break;
        case 184: seed = 7; break;
        case 185: seed = 149; break;
        case 186: seed = 122; break;
        case 187: seed = 69; break;
        case 188: seed = 20; break;
        case 189: seed = 106; break;
        case 190: seed = 1; break;
        case 191: seed = 202; break;
        case 192: seed = 83; break;
        case 193: seed = 233; break;
        case 194: seed = 86; break;
        case 195: seed = 175; break;
        case 196: seed = 22; break;
        case 197: seed = 181; break;
        case 198: seed = 85; break;
        case 199: seed = 204; break;
        case 200: seed = 170; break;
        case 201: seed = 90; break;
        case 202: seed = 71; break;
        case 203: seed = 17; break;
        case 204: seed = 238; break;
        case 205: seed = 16; break;
        case 206: seed = 29; break;
        case 207: seed = 168; break;
        case 208: seed = 140; break;
        case 209: seed = 192; break;
        case 210: seed = 199; break;
        case 211: seed = 156; break;
        case 212: seed = 242; break;
        case 213: seed = 8; break;
        case 214: seed = 108; break;
        case 215: seed = 101; break;
        case 216: seed = 248; break;
        case 217: seed = 0; break;
        case 218: seed = 226; break;
        case 219: seed = 215; break;
        case 220: seed = 196; break;
        case 221: seed = 132; break;
        case 222: seed = 84; break;
        case 223: seed = 252; break;
        case 224: seed = 180; break;
        case 225: seed = 99; break;
        case 226: seed = 33; break;
        case 227: seed = 194; break;
        case 228: seed = 163; break;
        case 229: seed = 3; break;
        case 230: seed = 26; break;
        case 231: seed = 49; break;
        case 232: seed = 217; break;
        case 233: seed = 119; break;
        case 234: seed = 66; break;
        case 235: seed = 207; break;
        case 236: seed = 15; break;
        case 237: seed = 89; break;
        case 238: seed = 42; break;
        case 239: seed = 131; break;
        case 240: seed = 208; break;
        case 241: seed = 92; break;
        case 242: seed = 118; break;
        case 243: seed = 228; break;
        case 244: seed = 87; break;
        case 245: seed = 111; break;
        case 246: seed = 93; break;
        case 247: seed = 112; break;
        case 248: seed = 37; break;
        case 249: seed = 100; break;
        case 250: seed = 110; break;
        case 251: seed = 57; break;
        case 252: seed = 107; break;
        case 253: seed = 28; break;
        case 254: seed = 232; break;
        default: seed = 164; break;
      }
      int mixed = salt ^ key;
      int evenMask = (mixed & 0xff) - seed;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - seed;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      STRING_CACHE[index] = new String(chars).intern();
    }
    return STRING_CACHE[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
