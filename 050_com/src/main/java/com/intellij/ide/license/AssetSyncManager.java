package com.intellij.ide.license;

import com.intellij.account.model.AgreementComponent;
import com.intellij.ide.Prefs;
import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.AssetCallback;
import com.intellij.ide.license.AssetException;
import com.intellij.ide.license.AssetLoadException;
import com.intellij.ide.license.Owner;
import com.intellij.ide.async.AssetInfo;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.config.xml.AssetParseException;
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

public class AssetSyncManager extends AbstractAssetLoader implements AssetCallback {
  private static final Logger LOG;
  private static final long HOUR_MILLIS;
  private static final long TWO_DAYS_MILLIS;

  private final AtomicReference<EncodedLicensedAsset> cachedAsset = new AtomicReference<>(null);
  private final long sessionId;
  private final BootstrapKeys parent;
  private final AssetStorage storage;
  private final AtomicBoolean paused;

  @NotNull
  private final AssetResolver resolver;
  private volatile ScheduledFuture<?> refreshTask;
  private final AtomicBoolean loading;
  private volatile List<EncodedLicensedAsset> assets;
  private volatile boolean initialized;
  private volatile long lastSync;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table, then resolves the logger and the interval constants.
  static {
    try {
      long key = 104540826821277L;
      String[] table = new String[28];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunkLength = '7';
      int position = -1;
      outer:
      while (true) {
        int seed = 17;
        position++;
        String chunk = packed.substring(position, position + chunkLength);
        int mode = -1;
        while (true) {
          int currentMode = mode;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int charIndex = 0;
          int remaining = charCount;
          char[] buffer = chars;
          int currentSeed = seed;
          int phase;
          if (charCount <= 1) {
            phase = 0;
          }
          else {
            phase = 1;
          }
          while (true) {
            if (phase != 0) {
              if (remaining <= charIndex) {
                String decoded = new String(buffer).intern();
                switch (currentMode) {
                  case 0: {
                    table[count++] = decoded;
                    if ((position += chunkLength) < length) {
                      chunkLength = packed.charAt(position);
                      break;
                    }
                    encodedStrings = table;
                    decodedStrings = new String[28];
                    LOG = Logger.getInstance(decodeString(-1322758440 + -(char) -5837,
                                                          1322889510 - (char) -7318, (int) key));
                    TimeUnit unit = TimeUnit.HOURS;
                    Object[] args = ReflectiveCalls.args(1L);
                    Method method = ReflectiveCalls.method(-2260849050462751021L, key);
                    long hours;
                    try {
                      hours = (Long) method.invoke(unit, args);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    HOUR_MILLIS = hours;
                    TimeUnit dayUnit = TimeUnit.DAYS;
                    args = ReflectiveCalls.args(2L);
                    method = ReflectiveCalls.method(-2260849050462751021L, key);
                    long days;
                    try {
                      days = (Long) method.invoke(dayUnit, args);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    TWO_DAYS_MILLIS = days;
                    break outer;
                  }
                  default:
                    table[count++] = decoded;
                    if ((position += chunkLength) < length) {
                      chunkLength = packed.charAt(position);
                      continue outer;
                    }
                    packed = "";
                    length = "".length();
                    chunkLength = '\u0006';
                    position = -1;
                    break;
                }
                seed = 42;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                mode = 0;
                break;
              }
              phase = 0;
              continue;
            }
            int xorSeed = currentSeed;
            char[] target = buffer;
            int targetIndex = charIndex;
            while (true) {
              char current = target[targetIndex];
              int salt;
              switch (charIndex % 7) {
                case 0:
                  salt = 76;
                  break;
                case 1:
                  salt = 1;
                  break;
                case 2:
                  salt = 38;
                  break;
                case 3:
                  salt = 48;
                  break;
                case 4:
                  salt = 101;
                  break;
                case 5:
                  salt = 120;
                  break;
                default:
                  salt = 96;
                  break;
              }
              target[targetIndex] = (char) (current ^ (xorSeed ^ salt));
              charIndex++;
              if (currentSeed != 0) {
                phase = 1;
                break;
              }
              xorSeed = currentSeed;
              target = buffer;
              targetIndex = currentSeed;
            }
          }
        }
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public AssetSyncManager(@NotNull Owner owner, int keyHigh, int keyMid, BootstrapKeys parentKeyId, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long key1 = key ^ 0x779ba1babf23L;
    int hi1 = (int) (key1 >>> 32);
    int mid1 = (int) (key1 << 32 >>> 48);
    int lo1 = (int) (key1 << 48 >>> 48);
    long key2 = key ^ 0x3f0e6a5a77dfL;
    long key3 = key ^ 0x51c0921289d6L;
    long key4 = key ^ 0x7854eda02af4L;
    long key5 = key ^ 0x19bbfac85ee1L;
    long key6 = key ^ 0x513f252abe86L;
    super(owner, hi1, mid1, lo1);
    try {
      Object[] args = ReflectiveCalls.args(key2);
      Method method = ReflectiveCalls.method(6304847300644615730L, key);
      boolean initialPaused;
      try {
        initialPaused = !(Boolean) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      paused = new AtomicBoolean(initialPaused);
      this.loading = new AtomicBoolean(false);
      args = ReflectiveCalls.noArgs();
      method = ReflectiveCalls.method(6288571198807405484L, key);
      Object initialAssets;
      try {
        initialAssets = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ReflectiveCalls.field(6110366337290324507L, key).set(this, initialAssets);
      ReflectiveCalls.field(6109493953933559623L, key).setBoolean(this, false);
      ReflectiveCalls.field(6113242218701099689L, key).setLong(this, -1L);
      parent = parentKeyId;
      args = ReflectiveCalls.args(key3);
      method = ReflectiveCalls.method(6116033168475801578L, key);
      Object ownerValue;
      try {
        ownerValue = method.invoke(owner, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectiveCalls.args(key4, ownerValue);
      method = ReflectiveCalls.method(6122609521860774174L, key);
      int id;
      try {
        id = (Integer) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.sessionId = id;
      args = ReflectiveCalls.args(key5);
      method = ReflectiveCalls.method(6121575188431796085L, key);
      AssetStorage ownerStorage;
      try {
        ownerStorage = (AssetStorage) method.invoke(owner, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      storage = ownerStorage;
      resolver = new AssetResolver(parentKeyId, key6, owner);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  private String readKey(int keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long key1 = key ^ 0x4d5482fe46c6L;
      long key2 = key ^ 0x38b640246a36L;
      int hi2 = (int) (key2 >>> 32);
      int mid2 = (int) (key2 << 32 >>> 48);
      int lo2 = (int) (key2 << 48 >>> 48);
      try {
        Object holder = ReflectiveCalls.field(-6249743463916764632L, key).get(this);
        Object[] args = ReflectiveCalls.args(key1);
        Method method = ReflectiveCalls.method(-6138771082834090437L, key);
        Object source;
        try {
          source = method.invoke(holder, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectiveCalls.args(hi2, mid2, lo2);
        method = ReflectiveCalls.method(-6138701418310609979L, key);
        String result;
        try {
          result = (String) method.invoke(source, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return result;
      }
      catch (MatchException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void handleEvent(AgreementComponent component, int keyHigh, int keyMid, int keyLow) throws AssetEventException {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long key1 = key ^ 0x122a3792167bL;
      Object holder = ReflectiveCalls.field(3760814035808825331L, key).get(this);
      Object[] args = ReflectiveCalls.args(component, key1);
      Method method = ReflectiveCalls.method(3751376326169708523L, key);
      try {
        method.invoke(holder, args);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void loadAsset(long key, UpdateContext context) throws AssetException {
    try {
      long key1 = key ^ 0x2772fc6a21c7L;
      long key2 = key ^ 0xb04cff68dddL;
      Object[] args;
      Method method;
      AgreementComponent component = null;
      try {
        args = ReflectiveCalls.args(context, key1);
        method = ReflectiveCalls.method(745136217219614532L, key);
        try {
          component = (AgreementComponent) method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      finally {
        args = ReflectiveCalls.args(key2, component);
        method = ReflectiveCalls.method(711107408807899860L, key);
        try {
          method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Nullable
  private AgreementComponent resolveAsset(@NotNull UpdateContext context, long key) throws AssetException {
    try {
      long key1 = key ^ 0x583f4c86d915L;
      int hi1 = (int) (key1 >>> 32);
      int mid1 = (int) (key1 << 32 >>> 48);
      int lo1 = (int) (key1 << 48 >>> 48);
      long key2 = key ^ 0x1f64a5521c78L;
      int hi2 = (int) (key2 >>> 32);
      int mid2 = (int) (key2 << 32 >>> 48);
      int lo2 = (int) (key2 << 48 >>> 48);
      long key3 = key ^ 0x5a161889f688L;
      long key4 = key ^ 0x799bde49726bL;
      long key5 = key ^ 0x3cdfbe34cd84L;
      long key6 = key ^ 0xea631622a4bL;
      long key7 = key ^ 0x28c78cab3071L;
      int hi7 = (int) (key7 >>> 32);
      int mid7 = (int) (key7 << 32 >>> 48);
      int lo7 = (int) (key7 << 48 >>> 48);
      long key8 = key ^ 0x33d260e7b947L;
      int[] flags = BootstrapKeys.flags();
      Object[] args = ReflectiveCalls.noArgs();
      Method method = ReflectiveCalls.method(2882434812703378665L, key);
      Object emptyAssets;
      try {
        emptyAssets = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ReflectiveCalls.field(3137153858531013982L, key).set(this, emptyAssets);
      Object resolverRef = ReflectiveCalls.field(3137277777979309698L, key).get(this);
      args = ReflectiveCalls.args(context, hi1, mid1, lo1);
      method = ReflectiveCalls.method(3136785437315052254L, key);
      AssetBatch batch;
      try {
        batch = (AssetBatch) method.invoke(resolverRef, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectiveCalls.noArgs();
      method = ReflectiveCalls.method(3136830360885850833L, key);
      List list;
      try {
        list = (List) method.invoke(batch, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result;
      step1:
      {
        int state;
        step2:
        {
          step3:
          {
            AssetException failure;
            AssetException rethrown;
            step4:
            {
              try {
                args = ReflectiveCalls.noArgs();
                method = ReflectiveCalls.method(2884349358485688627L, key);
                try {
                  state = ((Boolean) method.invoke(list, args)).booleanValue() ? 1 : 0;
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flags != null) {
                  break step2;
                }
                if (state == 0) {
                  break step3;
                }
              }
              catch (AssetException caught) {
                try {
                  throw passThrough(caught);
                }
                catch (AssetException wrapped) {
                  failure = wrapped;
                  break step4;
                }
              }
              String template;
              step5:
              {
                int typeIndex;
                step6:
                {
                  step7:
                  {
                    step8:
                    {
                      try {
                        try {
                          int[] switchMap = (int[]) ReflectiveCalls.field(3136918445250778095L, key).get(null);
                          args = ReflectiveCalls.args(hi2, mid2, lo2);
                          method = ReflectiveCalls.method(3137500495504754287L, key);
                          AssetType type;
                          try {
                            type = (AssetType) method.invoke(context, args);
                          }
                          catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          typeIndex = switchMap[type.ordinal()];
                          if (key < 0L) {
                            break step6;
                          }
                          switch (typeIndex) {
                            case 1:
                              break step7;
                            case 2:
                              break step8;
                            case 3:
                              typeIndex = -253096170 - -(char) -24715;
                              break step6;
                            default:
                              break;
                          }
                        }
                        catch (AssetException caught) {
                          failure = caught;
                          break step4;
                        }
                        throw new MatchException(null, null);
                      }
                      catch (AssetException caught) {
                        rethrown = caught;
                        throw passThrough(rethrown);
                      }
                    }
                    template = decodeString(-253096170 - -(char) -24718, 253096170 - (char) -21755, (int) key);
                    break step5;
                  }
                  template = decodeString(-253096170 - -(char) -24717, 253096170 - (char) -26275, (int) key);
                  break step5;
                }
                template = decodeString(typeIndex, 253096170 - (char) -28599, (int) key);
              }
              String messageTemplate = template;
              args = ReflectiveCalls.args(decodeString(-253096170 - -(char) -24716, -253096170 - -(char) -16328, (int) key),
                                          key3, new Object[0]);
              method = ReflectiveCalls.method(2893047316466774518L, key);
              String title;
              try {
                title = (String) method.invoke(null, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] formatArgs = new Object[1];
              args = ReflectiveCalls.args(key4);
              method = ReflectiveCalls.method(3137601098466174358L, key);
              Object assetType;
              try {
                assetType = method.invoke(context, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              args = ReflectiveCalls.args(key5);
              method = ReflectiveCalls.method(3149442236635384767L, key);
              String resourceName;
              try {
                resourceName = (String) method.invoke(assetType, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              formatArgs[0] = resourceName;
              args = ReflectiveCalls.args(messageTemplate, key3, formatArgs);
              method = ReflectiveCalls.method(2893047316466774518L, key);
              String message;
              try {
                message = (String) method.invoke(null, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new AssetLoadException(title, message, key6);
            }
            try {
              throw passThrough(failure);
            }
            catch (AssetException caught) {
              rethrown = caught;
            }
            throw passThrough(rethrown);
          }
          try {
            args = ReflectiveCalls.args(list);
            method = ReflectiveCalls.method(3137090841237463699L, key);
            Object loadedAssets;
            try {
              loadedAssets = method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ReflectiveCalls.field(3137153858531013982L, key).set(this, loadedAssets);
            args = ReflectiveCalls.noArgs();
            method = ReflectiveCalls.method(3137023545701239569L, key);
            long startTime;
            try {
              startTime = (Long) method.invoke(batch, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = ReflectiveCalls.args(startTime, hi7, mid7, lo7);
            method = ReflectiveCalls.method(3138768660502926525L, key);
            try {
              method.invoke(this, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = ReflectiveCalls.noArgs();
            method = ReflectiveCalls.method(3138850777740677981L, key);
            long firstValue;
            try {
              firstValue = (Long) method.invoke(batch, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = ReflectiveCalls.noArgs();
            method = ReflectiveCalls.method(3138902147855915774L, key);
            long secondValue;
            try {
              secondValue = (Long) method.invoke(batch, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = ReflectiveCalls.args(firstValue, secondValue, key8);
            method = ReflectiveCalls.method(3138993275808500979L, key);
            try {
              method.invoke(this, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            result = list;
            InvocationTargetException e;
            if (key >= 0L) {
              if (flags != null) {
                break step1;
              }
              args = ReflectiveCalls.noArgs();
              method = ReflectiveCalls.method(2940031327082494132L, key);
              Object receiver = result;
              try {
                result = method.invoke(receiver, args);
              }
              catch (InvocationTargetException e1) {
                e = e1;
                throw e.getTargetException();
              }
            }
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              state = (Integer) result;
              break step2;
            }
            catch (InvocationTargetException e1) {
              e = e1;
            }
            throw e.getTargetException();
          }
          catch (AssetException caught) {
            throw passThrough(caught);
          }
        }
        try {
          if (state != 1) {
            return null;
          }
          args = ReflectiveCalls.args(0);
          method = ReflectiveCalls.method(2940431076843583566L, key);
          try {
            result = (Object) method.invoke(list, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (AssetException caught) {
          throw passThrough(caught);
        }
      }
      return (AgreementComponent) result;
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  static EncodedLicensedAsset createAsset(String assetId, String contents, ActionContext context, Date issueDate, long key,
                                          Date updateDate, EncodedAsset encodedAsset)
    throws AssetException, AssetParseException {
    try {
      long key1 = key ^ 0x79118ba7cbbaL;
      int hi1 = (int) (key1 >>> 32);
      int mid1 = (int) (key1 << 32 >>> 48);
      int lo1 = (int) (key1 << 48 >>> 48);
      long key2 = key ^ 0x516afd6f4024L;
      Object[] args = ReflectiveCalls.args(hi1, mid1, lo1);
      Method method = ReflectiveCalls.method(811406812190044745L, key);
      Object contextValue;
      try {
        contextValue = method.invoke(context, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectiveCalls.args(assetId, contents, contextValue, key2, issueDate, updateDate, encodedAsset);
      method = ReflectiveCalls.method(648476912163143864L, key);
      try {
        return (EncodedLicensedAsset) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void syncAssets(long key) {
    try {
      long key1 = key ^ 0xbb4e5baea01L;
      long key2 = key ^ 0x14ae94178ac0L;
      int hi2 = (int) (key2 >>> 32);
      int mid2 = (int) (key2 << 32 >>> 48);
      int lo2 = (int) (key2 << 48 >>> 48);
      long key3 = key ^ 0x71ce263cd18aL;
      int hi3 = (int) (key3 >>> 32);
      int mid3 = (int) (key3 << 32 >>> 48);
      int lo3 = (int) (key3 << 48 >>> 48);
      long key4 = key ^ 0x7f3ed70e6a71L;
      long key5 = key ^ 0x78357dd781fdL;
      long key6 = key ^ 0x1641e075b348L;
      long key7 = key ^ 0x3380378a3386L;
      long key8 = key ^ 0x1334702b1a8dL;
      long key9 = key ^ 0x4a0c8f7b9398L;
      long key10 = key ^ 0x15ca0c7dd684L;
      int hi10 = (int) (key10 >>> 32);
      int mid10 = (int) (key10 << 32 >>> 48);
      int lo10 = (int) (key10 << 48 >>> 48);
      long key11 = key ^ 0x71547951c440L;
      long key12 = key ^ 0x2944417704bbL;
      int hi12 = (int) (key12 >>> 32);
      int mid12 = (int) (key12 << 32 >>> 48);
      int lo12 = (int) (key12 << 48 >>> 48);
      long key13 = key ^ 0x7a83d91147d6L;
      long key14 = key ^ 0x7241969e885fL;
      long key15 = key ^ 0x5fff88f71150L;
      long key16 = key ^ 0x6946e7535a64L;
      int hi16 = (int) (key16 >>> 32);
      int mid16 = (int) (key16 << 32 >>> 48);
      int lo16 = (int) (key16 << 48 >>> 48);
      long key17 = key ^ 0x62e81b36e9c1L;
      int[] flags = BootstrapKeys.flags();
      Object source = ReflectiveCalls.field(7950385195979601303L, key).get(this);
      Object[] args = ReflectiveCalls.args(key1);
      Method method = ReflectiveCalls.method(7956534762130927630L, key);
      AgreementComponent current;
      int[] activeFlags;
      try {
        current = (AgreementComponent) method.invoke(source, args);
        activeFlags = flags;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Throwable e;
      step1:
      {
        Throwable e1;
        step2:
        {
          boolean matches;
          int[] checkFlags;
          step3:
          {
            step4:
            {
              Throwable e2;
              step5:
              {
                step6:
                {
                  AgreementComponent checked;
                  try {
                    checked = current;
                    if (key >= 0L && activeFlags == null) {
                      if (checked == null) {
                        break step6;
                      }
                      checked = current;
                    }
                  }
                  catch (Throwable e3) {
                    throw passThrough(e3);
                  }
                  try {
                    matches = checked instanceof EncodedLicensedAsset;
                    checkFlags = activeFlags;
                    if (key < 0L) {
                      break step3;
                    }
                    if (checkFlags != null) {
                      break step4;
                    }
                    try {
                      if (!matches) {
                        return;
                      }
                    }
                    catch (Throwable e3) {
                      e2 = e3;
                      break step5;
                    }
                  }
                  catch (Throwable e3) {
                    try {
                      throw passThrough(e3);
                    }
                    catch (Throwable e4) {
                      e2 = e4;
                      break step5;
                    }
                  }
                }
                try {
                  Object holder = ReflectiveCalls.field(7950304441521636263L, key).get(this);
                  args = ReflectiveCalls.args(hi2, mid2, lo2);
                  method = ReflectiveCalls.method(7922571116484951591L, key);
                  try {
                    matches = (Boolean) method.invoke(holder, args);
                    break step4;
                  }
                  catch (InvocationTargetException e3) {
                    throw e3.getTargetException();
                  }
                }
                catch (Throwable e3) {
                  e2 = e3;
                }
              }
              throw passThrough(e2);
            }
            try {
              checkFlags = activeFlags;
            }
            catch (Throwable e2) {
              e1 = e2;
              break step2;
            }
          }
          step7:
          {
            try {
              if (checkFlags == null) {
                try {
                  if (!matches) {
                    break step7;
                  }
                  Object holder = ReflectiveCalls.field(7950304441521636263L, key).get(this);
                  args = ReflectiveCalls.args(hi3, mid3, lo3);
                  method = ReflectiveCalls.method(7923058617355027150L, key);
                  Object value;
                  try {
                    value = method.invoke(holder, args);
                  }
                  catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                  }
                  args = ReflectiveCalls.args(key4);
                  method = ReflectiveCalls.method(7922995970447356852L, key);
                  try {
                    matches = (Boolean) method.invoke(value, args);
                  }
                  catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                  }
                }
                catch (Throwable e2) {
                  e = e2;
                  break step1;
                }
              }
            }
            catch (Throwable e2) {
              e1 = e2;
              break step2;
            }
            if (!matches) {
              return;
            }
          }
          EncodedLicensedAsset asset = (EncodedLicensedAsset) current;
          step8:
          {
            EncodedLicensedAsset candidate;
            step9:
            {
              Throwable e2;
              try {
                candidate = asset;
                if (activeFlags != null) {
                  break step9;
                }
                try {
                  if (candidate == null) {
                    Object firstHolder = ReflectiveCalls.field(7962159698076353811L, key).get(this);
                    args = ReflectiveCalls.args(key5);
                    method = ReflectiveCalls.method(7923381336349483264L, key);
                    Object firstValue;
                    try {
                      firstValue = method.invoke(firstHolder, args);
                    }
                    catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                    Object secondHolder = ReflectiveCalls.field(7962159698076353811L, key).get(this);
                    args = ReflectiveCalls.args(key6);
                    method = ReflectiveCalls.method(7962016980257930612L, key);
                    Object secondValue;
                    try {
                      secondValue = method.invoke(secondHolder, args);
                    }
                    catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                    Object thirdHolder = ReflectiveCalls.field(7962159698076353811L, key).get(this);
                    args = ReflectiveCalls.args(key7);
                    method = ReflectiveCalls.method(7959038246209098414L, key);
                    Object thirdValue;
                    try {
                      thirdValue = method.invoke(thirdHolder, args);
                    }
                    catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                    args = ReflectiveCalls.args(firstValue, secondValue, thirdValue, key8);
                    method = ReflectiveCalls.method(7950513101116279720L, key);
                    try {
                      candidate = (EncodedLicensedAsset) method.invoke(null, args);
                      break step9;
                    }
                    catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                  }
                  break step8;
                }
                catch (Throwable e3) {
                  e2 = e3;
                }
              }
              catch (Throwable e3) {
                try {
                  throw passThrough(e3);
                }
                catch (Throwable e4) {
                  e2 = e4;
                }
              }
              throw passThrough(e2);
            }
            asset = candidate;
          }
          AssetSyncManager self;
          step10:
          {
            step11:
            {
              try {
                self = this;
                if (key < 0L) {
                  return;
                }
                if (activeFlags != null) {
                  break step10;
                }
                Object holder = ReflectiveCalls.field(7950407280928814798L, key).get(self);
                args = ReflectiveCalls.args(false);
                method = ReflectiveCalls.method(7916367131826291753L, key);
                boolean changed;
                try {
                  changed = (Boolean) method.invoke(holder, args);
                }
                catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
                if (!changed) {
                  break step11;
                }
              }
              catch (Throwable e2) {
                throw passThrough(e2);
              }
              Object holder = ReflectiveCalls.field(7950304441521636263L, key).get(this);
              args = ReflectiveCalls.args(hi3, mid3, lo3);
              method = ReflectiveCalls.method(7923058617355027150L, key);
              Object value;
              try {
                value = method.invoke(holder, args);
              }
              catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              args = ReflectiveCalls.args(key9);
              method = ReflectiveCalls.method(7920120860613440171L, key);
              AssetInfo infoResult;
              try {
                infoResult = (AssetInfo) method.invoke(value, args);
              }
              catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              AssetInfo info = infoResult;
              args = ReflectiveCalls.noArgs();
              method = ReflectiveCalls.method(7920047876164406700L, key);
              String content;
              try {
                content = (String) method.invoke(info, args);
              }
              catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              Throwable e2;
              step12:
              {
                String edition;
                step13:
                {
                  EncodedLicensedAsset candidate;
                  step14:
                  {
                    boolean valid;
                    step15:
                    {
                      Throwable e3;
                      step16:
                      {
                        int[] innerFlags;
                        step17:
                        {
                          step18:
                          {
                            step19:
                            {
                              Throwable e4;
                              step20:
                              {
                                Throwable e5;
                                step21:
                                {
                                  Throwable e6;
                                  step22:
                                  {
                                    Throwable e7;
                                    try {
                                      candidate = asset;
                                      innerFlags = activeFlags;
                                      if (key <= 0L) {
                                        break step17;
                                      }
                                      if (innerFlags != null) {
                                        break step18;
                                      }
                                      try {
                                        if (candidate != null) {
                                          try {
                                            EncodedLicensedAsset checked = asset;
                                            args = ReflectiveCalls.args(hi10, mid10, lo10, false);
                                            method = ReflectiveCalls.method(7950672011195666142L, key);
                                            try {
                                              valid = (Boolean) method.invoke(checked, args);
                                            }
                                            catch (InvocationTargetException e8) {
                                              throw e8.getTargetException();
                                            }
                                            if (activeFlags == null) {
                                              try {
                                                if (!valid) {
                                                  try {
                                                    EncodedLicensedAsset checkedAsset = asset;
                                                    args = ReflectiveCalls.args(key11);
                                                    method = ReflectiveCalls.method(7909158532995948337L, key);
                                                    Object assetData;
                                                    try {
                                                      assetData = method.invoke(checkedAsset, args);
                                                    }
                                                    catch (InvocationTargetException e8) {
                                                      throw e8.getTargetException();
                                                    }
                                                    args = ReflectiveCalls.args(assetData, content);
                                                    method = ReflectiveCalls.method(7914338651651626975L, key);
                                                    try {
                                                      valid = (Boolean) method.invoke(null, args);
                                                    }
                                                    catch (InvocationTargetException e8) {
                                                      throw e8.getTargetException();
                                                    }
                                                    if (activeFlags == null) {
                                                      if (!valid) {
                                                        break step19;
                                                      }
                                                      break step11;
                                                    }
                                                    break step15;
                                                  }
                                                  catch (Throwable e8) {
                                                    e4 = e8;
                                                    break step20;
                                                  }
                                                }
                                                break step19;
                                              }
                                              catch (Throwable e8) {
                                                e5 = e8;
                                                break step21;
                                              }
                                            }
                                            break step15;
                                          }
                                          catch (Throwable e8) {
                                            e6 = e8;
                                            break step22;
                                          }
                                        }
                                        break step19;
                                      }
                                      catch (Throwable e8) {
                                        e7 = e8;
                                      }
                                    }
                                    catch (Throwable e8) {
                                      try {
                                        throw passThrough(e8);
                                      }
                                      catch (Throwable e9) {
                                        e7 = e9;
                                      }
                                    }
                                    try {
                                      throw passThrough(e7);
                                    }
                                    catch (Throwable e8) {
                                      e6 = e8;
                                    }
                                  }
                                  try {
                                    throw passThrough(e6);
                                  }
                                  catch (Throwable e7) {
                                    e5 = e7;
                                  }
                                }
                                try {
                                  throw passThrough(e5);
                                }
                                catch (Throwable e6) {
                                  e4 = e6;
                                }
                              }
                              throw passThrough(e4);
                            }
                            try {
                              candidate = asset;
                            }
                            catch (Throwable e4) {
                              e2 = e4;
                              break step12;
                            }
                          }
                          try {
                            try {
                              innerFlags = activeFlags;
                            }
                            catch (Throwable e4) {
                              e3 = e4;
                              break step16;
                            }
                          }
                          catch (Throwable e4) {
                            e2 = e4;
                            break step12;
                          }
                        }
                        try {
                          try {
                            if (innerFlags == null) {
                              valid = candidate instanceof NodeAsset;
                              break step15;
                            }
                            break step14;
                          }
                          catch (Throwable e4) {
                            e3 = e4;
                          }
                        }
                        catch (Throwable e4) {
                          e2 = e4;
                          break step12;
                        }
                      }
                      try {
                        throw passThrough(e3);
                      }
                      catch (Throwable e4) {
                        e2 = e4;
                        break step12;
                      }
                    }
                    try {
                      if (!valid) {
                        edition = null;
                        break step13;
                      }
                      candidate = asset;
                    }
                    catch (Throwable e3) {
                      e2 = e3;
                      break step12;
                    }
                  }
                  try {
                    NodeAsset node = (NodeAsset) candidate;
                    args = ReflectiveCalls.args(hi12, mid12, lo12);
                    method = ReflectiveCalls.method(7915694619306365555L, key);
                    Object nodeValue;
                    try {
                      nodeValue = method.invoke(node, args);
                    }
                    catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                    args = ReflectiveCalls.args(key13, new AssetQuery());
                    method = ReflectiveCalls.method(7915896283608288014L, key);
                    Object nodeText;
                    try {
                      nodeText = method.invoke(nodeValue, args);
                    }
                    catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                    edition = (String) nodeText;
                  }
                  catch (Throwable e3) {
                    e2 = e3;
                    break step12;
                  }
                }
                Predicate predicate;
                step23:
                {
                  Throwable e3;
                  step24:
                  {
                    step25:
                    {
                      Throwable e4;
                      step26:
                      {
                        String trimmed;
                        String expected;
                        int[] innerFlags;
                        step27:
                        {
                          try {
                            String raw = edition;
                            String trimmedValue;
                            step28:
                            {
                              Throwable e5;
                              try {
                                trimmedValue = raw;
                                if (activeFlags != null) {
                                  break step28;
                                }
                              }
                              catch (Throwable e6) {
                                try {
                                  throw passThrough(e6);
                                }
                                catch (Throwable e7) {
                                  e5 = e7;
                                  throw passThrough(e5);
                                }
                              }
                              try {
                                trimmedValue = trimmedValue != null ? raw.trim() : null;
                                break step28;
                              }
                              catch (Throwable e6) {
                                e5 = e6;
                              }
                              throw passThrough(e5);
                            }
                            trimmed = trimmedValue;
                            try {
                              expected = trimmed;
                              innerFlags = activeFlags;
                              if (key < 0L) {
                                break step27;
                              }
                              if (innerFlags == null) {
                                if (expected == null) {
                                  break step25;
                                }
                                expected = trimmed;
                              }
                            }
                            catch (Throwable e5) {
                              throw passThrough(e5);
                            }
                          }
                          catch (Throwable e5) {
                            e2 = e5;
                            break step12;
                          }
                          try {
                            try {
                              innerFlags = activeFlags;
                            }
                            catch (Throwable e5) {
                              e4 = e5;
                              break step26;
                            }
                          }
                          catch (Throwable e5) {
                            e2 = e5;
                            break step12;
                          }
                        }
                        try {
                          try {
                            if (innerFlags == null) {
                              try {
                                if (expected.isEmpty()) {
                                  break step25;
                                }
                              }
                              catch (Throwable e5) {
                                e3 = e5;
                                break step24;
                              }
                              expected = trimmed;
                            }
                          }
                          catch (Throwable e5) {
                            e4 = e5;
                            break step26;
                          }
                          final String expectedValue = expected;
                          // Accepts non-node assets, and node assets whose edition matches the expected one.
                          predicate = (Predicate<EncodedLicensedAsset>) entry -> {
                            try {
                              long lambdaKey = 46453775534524L;
                              long lambdaKey1 = lambdaKey ^ 0x6700ba02617fL;
                              int lambdaHi = (int) (lambdaKey1 >>> 32);
                              int lambdaMid = (int) (lambdaKey1 << 32 >>> 48);
                              int lambdaLo = (int) (lambdaKey1 << 48 >>> 48);
                              long lambdaKey2 = lambdaKey ^ 0x34c722642212L;
                              int[] lambdaFlags = BootstrapKeys.flags();
                              MatchException e10;
                              MatchException e11;
                              step40:
                              {
                                boolean matched;
                                try {
                                  matched = entry instanceof NodeAsset;
                                  if (lambdaFlags != null) {
                                    return matched;
                                  }
                                  if (!matched) {
                                    matched = true;
                                    return matched;
                                  }
                                }
                                catch (MatchException e12) {
                                  try {
                                    throw passThrough(e12);
                                  }
                                  catch (MatchException e13) {
                                    e10 = e13;
                                    break step40;
                                  }
                                }
                                try {
                                  try {
                                    NodeAsset lambdaNode = (NodeAsset) entry;
                                    Object[] callArgs = ReflectiveCalls.args(lambdaHi, lambdaMid, lambdaLo);
                                    Method call = ReflectiveCalls.method(585041434819655607L, lambdaKey);
                                    Object lambdaValue;
                                    try {
                                      lambdaValue = call.invoke(lambdaNode, callArgs);
                                    }
                                    catch (InvocationTargetException e12) {
                                      throw e12.getTargetException();
                                    }
                                    callArgs = ReflectiveCalls.args(lambdaKey2, new AssetQuery());
                                    call = ReflectiveCalls.method(585089711844617930L, lambdaKey);
                                    Object lambdaText;
                                    try {
                                      lambdaText = call.invoke(lambdaValue, callArgs);
                                    }
                                    catch (InvocationTargetException e12) {
                                      throw e12.getTargetException();
                                    }
                                    matched = expectedValue.equalsIgnoreCase(String.valueOf(lambdaText)
                                                                               .trim());
                                    if (lambdaFlags != null) {
                                      return matched;
                                    }
                                  }
                                  catch (MatchException e12) {
                                    e10 = e12;
                                    break step40;
                                  }
                                  if (matched) {
                                    matched = true;
                                    return matched;
                                  }
                                  return false;
                                }
                                catch (MatchException e12) {
                                  e11 = e12;
                                  throw passThrough(e11);
                                }
                              }
                              try {
                                throw passThrough(e10);
                              }
                              catch (MatchException e12) {
                                e11 = e12;
                              }
                              throw passThrough(e11);
                            }
                            catch (Throwable undeclared) {
                              throw sneakyThrow(undeclared);
                            }
                          };
                          break step23;
                        }
                        catch (Throwable e5) {
                          e2 = e5;
                          break step12;
                        }
                      }
                      try {
                        try {
                          throw passThrough(e4);
                        }
                        catch (Throwable e5) {
                          e3 = e5;
                          break step24;
                        }
                      }
                      catch (Throwable e5) {
                        e2 = e5;
                        break step12;
                      }
                    }
                    try {
                      try {
                        predicate = (Predicate<EncodedLicensedAsset>) entry -> true;
                        break step23;
                      }
                      catch (Throwable e4) {
                        e3 = e4;
                      }
                    }
                    catch (Throwable e4) {
                      e2 = e4;
                      break step12;
                    }
                  }
                  try {
                    throw passThrough(e3);
                  }
                  catch (Throwable e4) {
                    e2 = e4;
                    break step12;
                  }
                }
                Predicate basePredicate;
                List candidates;
                step29:
                {
                  try {
                    basePredicate = predicate;
                    Object receiver;
                    step30:
                    {
                      try {
                        receiver = content;
                        if (key < 0L) {
                          break step30;
                        }
                        if (receiver == null) {
                          args = ReflectiveCalls.noArgs();
                          method = ReflectiveCalls.method(7915984192000608562L, key);
                          try {
                            candidates = (List) method.invoke(null, args);
                            break step29;
                          }
                          catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                          }
                        }
                      }
                      catch (Throwable e3) {
                        throw passThrough(e3);
                      }
                      receiver = ReflectiveCalls.field(7949582432175700825L, key).get(this);
                    }
                    args = ReflectiveCalls.args(key14);
                    method = ReflectiveCalls.method(7957402703215840868L, key);
                    Object endpoint;
                    try {
                      endpoint = method.invoke(info, args);
                    }
                    catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                    Object defaults = ReflectiveCalls.field(7908355866334964780L, key).get(null);
                    args = ReflectiveCalls.noArgs();
                    method = ReflectiveCalls.method(7915984192000608562L, key);
                    Object emptyItems;
                    try {
                      emptyItems = method.invoke(null, args);
                    }
                    catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                    args = ReflectiveCalls.args(endpoint, key15, content, defaults, emptyItems);
                    method = ReflectiveCalls.method(7950597304725509935L, key);
                    Object target = receiver;
                    Object response;
                    try {
                      response = method.invoke(target, args);
                    }
                    catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                    args = ReflectiveCalls.noArgs();
                    method = ReflectiveCalls.method(7949711003756312330L, key);
                    try {
                      candidates = (List) method.invoke(response, args);
                    }
                    catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                  }
                  catch (Throwable e3) {
                    e2 = e3;
                    break step12;
                  }
                }
                List candidateList;
                Predicate activePredicate;
                step31:
                {
                  Throwable e3;
                  step32:
                  {
                    step33:
                    {
                      InvocationTargetException e4;
                      step34:
                      {
                        Object checkResult;
                        step35:
                        {
                          try {
                            candidateList = candidates;
                            try {
                              checkResult = asset;
                              if (key < 0L) {
                                break step35;
                              }
                              if (activeFlags == null) {
                                if (checkResult == null) {
                                  break step33;
                                }
                                checkResult = asset;
                              }
                            }
                            catch (Throwable e5) {
                              throw passThrough(e5);
                            }
                          }
                          catch (Throwable e5) {
                            e2 = e5;
                            break step12;
                          }
                          try {
                            try {
                              args = ReflectiveCalls.args(hi10, mid10, lo10, true);
                              method = ReflectiveCalls.method(7950672011195666142L, key);
                              Object checkTarget = checkResult;
                              try {
                                checkResult = method.invoke(checkTarget, args);
                              }
                              catch (InvocationTargetException e5) {
                                e4 = e5;
                                break step34;
                              }
                            }
                            catch (Throwable e5) {
                              e3 = e5;
                              break step32;
                            }
                          }
                          catch (Throwable e5) {
                            e2 = e5;
                            break step12;
                          }
                        }
                        try {
                          try {
                            boolean stillValid;
                            try {
                              if (false) {
                                throw (InvocationTargetException) null;
                              }
                              stillValid = (Boolean) checkResult;
                            }
                            catch (InvocationTargetException e5) {
                              e4 = e5;
                              break step34;
                            }
                            if (stillValid) {
                              break step33;
                            }
                          }
                          catch (Throwable e5) {
                            e3 = e5;
                            break step32;
                          }
                          // Keeps still valid assets and otherwise falls back to the base predicate.
                          activePredicate = (Predicate<EncodedLicensedAsset>) entry -> {
                            try {
                              long lambdaKey = 5843515026644L;
                              long lambdaKey1 = lambdaKey ^ 0x74e1a7619628L;
                              int lambdaHi = (int) (lambdaKey1 >>> 32);
                              int lambdaMid = (int) (lambdaKey1 << 32 >>> 48);
                              int lambdaLo = (int) (lambdaKey1 << 48 >>> 48);
                              int[] lambdaFlags = BootstrapKeys.flags();
                              boolean lambdaValid;
                              step40:
                              {
                                step41:
                                {
                                  MatchException e10;
                                  try {
                                    Object[] callArgs = ReflectiveCalls.args(lambdaHi, lambdaMid, lambdaLo, false);
                                    Method call = ReflectiveCalls.method(3385043609742544498L, lambdaKey);
                                    try {
                                      lambdaValid = (Boolean) call.invoke(entry, callArgs);
                                    }
                                    catch (InvocationTargetException e11) {
                                      throw e11.getTargetException();
                                    }
                                    if (lambdaFlags != null) {
                                      break step41;
                                    }
                                    if (lambdaValid) {
                                      break step40;
                                    }
                                  }
                                  catch (MatchException e11) {
                                    try {
                                      throw passThrough(e11);
                                    }
                                    catch (MatchException e12) {
                                      e10 = e12;
                                      throw passThrough(e10);
                                    }
                                  }
                                  try {
                                    Object[] callArgs = ReflectiveCalls.args(entry);
                                    Method call = ReflectiveCalls.method(3273407769973852535L, lambdaKey);
                                    try {
                                      lambdaValid = (Boolean) call.invoke(basePredicate, callArgs);
                                      break step41;
                                    }
                                    catch (InvocationTargetException e11) {
                                      throw e11.getTargetException();
                                    }
                                  }
                                  catch (MatchException e11) {
                                    e10 = e11;
                                  }
                                  throw passThrough(e10);
                                }
                                try {
                                  if (lambdaFlags != null) {
                                    return lambdaValid;
                                  }
                                  if (lambdaValid) {
                                    return true;
                                  }
                                }
                                catch (MatchException e10) {
                                  throw passThrough(e10);
                                }
                              }
                              lambdaValid = false;
                              return lambdaValid;
                            }
                            catch (Throwable undeclared) {
                              throw sneakyThrow(undeclared);
                            }
                          };
                          break step31;
                        }
                        catch (Throwable e5) {
                          e2 = e5;
                          break step12;
                        }
                      }
                      try {
                        try {
                          throw e4.getTargetException();
                        }
                        catch (Throwable e5) {
                          e3 = e5;
                          break step32;
                        }
                      }
                      catch (Throwable e5) {
                        e2 = e5;
                        break step12;
                      }
                    }
                    try {
                      try {
                        activePredicate = basePredicate;
                        break step31;
                      }
                      catch (Throwable e4) {
                        e3 = e4;
                      }
                    }
                    catch (Throwable e4) {
                      e2 = e4;
                      break step12;
                    }
                  }
                  try {
                    throw passThrough(e3);
                  }
                  catch (Throwable e4) {
                    e2 = e4;
                    break step12;
                  }
                }
                Throwable e3;
                step36:
                {
                  try {
                    Predicate filter = activePredicate;
                    args = ReflectiveCalls.args(filter);
                    method = ReflectiveCalls.method(7950766640893418394L, key);
                    try {
                      method.invoke(null, args);
                    }
                    catch (InvocationTargetException e4) {
                      throw e4.getTargetException();
                    }
                    List matching = ContainerUtil.filter(candidateList, item -> filter.test(item));
                    EncodedLicensedAsset match;
                    step37:
                    {
                      Object found;
                      step38:
                      {
                        try {
                          found = matching;
                          InvocationTargetException e4;
                          step39:
                          {
                            if (key >= 0L) {
                              if (activeFlags != null) {
                                break step38;
                              }
                              try {
                                args = ReflectiveCalls.noArgs();
                                method = ReflectiveCalls.method(7860567455262834031L, key);
                                Object foundList = found;
                                try {
                                  found = method.invoke(foundList, args);
                                }
                                catch (InvocationTargetException e5) {
                                  e4 = e5;
                                  break step39;
                                }
                              }
                              catch (Throwable e5) {
                                e3 = e5;
                                break step36;
                              }
                            }
                            try {
                              int size;
                              try {
                                if (false) {
                                  throw (InvocationTargetException) null;
                                }
                                size = (Integer) found;
                              }
                              catch (InvocationTargetException e5) {
                                e4 = e5;
                                break step39;
                              }
                              if (size == 1) {
                                args = ReflectiveCalls.args(0);
                                method = ReflectiveCalls.method(7860413996039257493L, key);
                                try {
                                  found = (Object) method.invoke(matching, args);
                                  break step38;
                                }
                                catch (InvocationTargetException e5) {
                                  throw e5.getTargetException();
                                }
                              }
                              match = null;
                              break step37;
                            }
                            catch (Throwable e5) {
                              e3 = e5;
                              break step36;
                            }
                          }
                          try {
                            throw e4.getTargetException();
                          }
                          catch (Throwable e5) {
                            e3 = e5;
                            break step36;
                          }
                        }
                        catch (Throwable e4) {
                          try {
                            throw passThrough(e4);
                          }
                          catch (Throwable e5) {
                            e3 = e5;
                            break step36;
                          }
                        }
                      }
                      match = (EncodedLicensedAsset) found;
                    }
                    EncodedLicensedAsset selected = match;
                    if (key >= 0L && selected != null) {
                      asset = selected;
                      args = ReflectiveCalls.args(selected, hi16, mid16, lo16);
                      method = ReflectiveCalls.method(7950736666851354587L, key);
                      try {
                        method.invoke(this, args);
                      }
                      catch (InvocationTargetException e4) {
                        throw e4.getTargetException();
                      }
                    }
                    break step11;
                  }
                  catch (Throwable e4) {
                    e2 = e4;
                    break step12;
                  }
                }
                try {
                  throw passThrough(e3);
                }
                catch (Throwable e4) {
                  e2 = e4;
                }
              }
              ((Logger) ReflectiveCalls.field(7950963151617663739L, key).get(null)).info(e2.getMessage());
            }
            self = this;
          }
          args = ReflectiveCalls.args(key17, asset);
          method = ReflectiveCalls.method(7908942751295919816L, key);
          AssetSyncManager receiver = self;
          try {
            method.invoke(receiver, args);
            return;
          }
          catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
        }
        try {
          throw passThrough(e1);
        }
        catch (Throwable e2) {
          e = e2;
        }
      }
      throw passThrough(e);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void reset(long key) {
    try {
      long key1 = key ^ 0x6e508a988955L;
      long key2 = key ^ 0x2b613cda067cL;
      int hi2 = (int) (key2 >>> 32);
      int mid2 = (int) (key2 << 32 >>> 48);
      int lo2 = (int) (key2 << 48 >>> 48);
      long key3 = key ^ 0x748dec79e169L;
      Object holder = ReflectiveCalls.field(7421249567162629734L, key).get(this);
      Object[] args = ReflectiveCalls.args(false);
      Method method = ReflectiveCalls.method(7299698482704441357L, key);
      try {
        method.invoke(holder, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object ownerRef = ReflectiveCalls.field(7410480130600652219L, key).get(this);
      args = ReflectiveCalls.args(key1);
      method = ReflectiveCalls.method(7304160461100755368L, key);
      Object context;
      try {
        context = method.invoke(ownerRef, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectiveCalls.args(hi2, mid2, lo2, context);
      method = ReflectiveCalls.method(7413596960782090067L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectiveCalls.args(key3, null);
      method = ReflectiveCalls.method(7307692801358814816L, key);
      try {
        method.invoke(this, args);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public boolean isSupported() {
    return true;
  }

  @Nullable
  public static EncodedLicensedAsset loadStoredAsset(ActionContext context, Date issueDate, Date updateDate, long key) {
    try {
      long key2 = key ^ 0x3a8b646cad00L;
      long key3 = key ^ 0x1ee3cf26b780L;
      int hi3 = (int) (key3 >>> 32);
      int mid3 = (int) (key3 << 32 >>> 48);
      int lo3 = (int) (key3 << 48 >>> 48);
      long key4 = key ^ 0x67f244817c3aL;
      int[] flags = BootstrapKeys.flags();
      Object[] args;
      Method method;
      try {
        args = ReflectiveCalls.args(key2, context);
        method = ReflectiveCalls.method(8413966796207357770L, key);
        String prefsKey;
        try {
          prefsKey = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        byte[] byteArray = Prefs.getByteArray(prefsKey, null);
        if (byteArray != null) {
          Properties properties = new Properties();
          args = ReflectiveCalls.args(new InflaterInputStream(new ByteArrayInputStream(byteArray)));
          method = ReflectiveCalls.method(8413861705975018802L, key);
          try {
            method.invoke(properties, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectiveCalls.args(decodeString(-1469294700 - 26041, -1469294700 + -(char) -26752, (int) key), null);
          method = ReflectiveCalls.method(8414109663335215470L, key);
          String contents;
          try {
            contents = (String) method.invoke(properties, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String encoded;
          step1:
          {
            step2:
            {
              try {
                encoded = contents;
                if (flags != null) {
                  break step1;
                }
                if (encoded != null) {
                  break step2;
                }
              }
              catch (Throwable e) {
                throw passThrough(e);
              }
              Logger logger = (Logger) ReflectiveCalls.field(8420163297366456438L, key).get(null);
              args = ReflectiveCalls.args(hi3, mid3, lo3);
              method = ReflectiveCalls.method(8608865708805852787L, key);
              String contextName;
              try {
                contextName = (String) method.invoke(context, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              logger.info(decodeString(-1469294700 - 26042, -1469294700 - 31734, (int) key) + contextName
                          + decodeString(-1469294700 - 26043, 1469294700 + (char) -12083, (int) key));
              return null;
            }
            args = ReflectiveCalls.args(decodeString(-1469294700 - 26044, -1469294700 - 22788, (int) key), null);
            method = ReflectiveCalls.method(8414109663335215470L, key);
            try {
              encoded = (String) method.invoke(properties, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          String encodedValue = encoded;
          Object value;
          InvocationTargetException e;
          step3:
          {
            step4:
            {
              step5:
              {
                try {
                  value = encodedValue;
                  if (key <= 0L) {
                    break step3;
                  }
                  if (flags != null) {
                    break step4;
                  }
                  if (value != null) {
                    break step5;
                  }
                }
                catch (Throwable e1) {
                  throw passThrough(e1);
                }
                Logger logger = (Logger) ReflectiveCalls.field(8420163297366456438L, key).get(null);
                args = ReflectiveCalls.args(hi3, mid3, lo3);
                method = ReflectiveCalls.method(8608865708805852787L, key);
                String contextName;
                try {
                  contextName = (String) method.invoke(context, args);
                }
                catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                logger.info(decodeString(-1469294700 - 26045, -1469294700 + -(char) -19642, (int) key) + contextName
                            + decodeString(-1469294700 - 26046, -1469294700 + -(char) -11539, (int) key));
                return null;
              }
              args = ReflectiveCalls.args(decodeString(-1469294700 - 26047, 1469294700 + 24263, (int) key), null);
              method = ReflectiveCalls.method(8414109663335215470L, key);
              try {
                value = (String) method.invoke(properties, args);
              }
              catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            }
            args = ReflectiveCalls.args(value, contents, context, issueDate, key4, updateDate, new EncodedAsset(encodedValue));
            method = ReflectiveCalls.method(8414018038757099247L, key);
            try {
              value = method.invoke(null, args);
            }
            catch (InvocationTargetException e1) {
              e = e1;
              throw e.getTargetException();
            }
          }
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            return (EncodedLicensedAsset) value;
          }
          catch (InvocationTargetException e1) {
            e = e1;
          }
          throw e.getTargetException();
        }
        return null;
      }
      catch (Throwable e) {
        Logger logger = (Logger) ReflectiveCalls.field(8420163297366456438L, key).get(null);
        args = ReflectiveCalls.args(hi3, mid3, lo3);
        method = ReflectiveCalls.method(8608865708805852787L, key);
        String contextName;
        try {
          contextName = (String) method.invoke(context, args);
        }
        catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        String message = e.getMessage();
        logger.info(decodeString(-1469294700 - 26048, -1469294700 + -(char) -26275, (int) key) + contextName
                    + decodeString(-1469294700 - 26049, 1469294700 + 24956, (int) key) + message);
        return null;
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private synchronized long readStartTime(long key) {
    try {
      long key1 = key ^ 0x199a3195b00aL;
      long key2 = key ^ 0x912fb975d60L;
      Object holder = ReflectiveCalls.field(6883795599331161316L, key).get(this);
      Object[] args = ReflectiveCalls.args(key1);
      Method method = ReflectiveCalls.method(6630108953865883895L, key);
      Object context;
      try {
        context = method.invoke(holder, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectiveCalls.args(context, key2);
      method = ReflectiveCalls.method(6898770630690951576L, key);
      String prefsKey;
      try {
        prefsKey = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return Prefs.getLong(prefsKey, 0L);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private synchronized long readInterval(long key) {
    try {
      long key1 = key ^ 0x64f608e290d6L;
      long key2 = key ^ 0x23b5093ef09bL;
      Object holder = ReflectiveCalls.field(9175058173448475704L, key).get(this);
      Object[] args = ReflectiveCalls.args(key1);
      Method method = ReflectiveCalls.method(8997802394580889643L, key);
      Object context;
      try {
        context = method.invoke(holder, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectiveCalls.args(key2, context);
      method = ReflectiveCalls.method(9178869659299642798L, key);
      String prefsKey;
      try {
        prefsKey = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return Prefs.getLong(prefsKey, ReflectiveCalls.field(9186488534072475655L, key).getLong(null));
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private synchronized long readExpiration(long key) {
    try {
      long key1 = key ^ 0x7e5d45e78f76L;
      long key2 = key ^ 0x6e7a59919265L;
      Object holder = ReflectiveCalls.field(6986279734576794520L, key).get(this);
      Object[] args = ReflectiveCalls.args(key1);
      Method method = ReflectiveCalls.method(7169316298342674315L, key);
      Object context;
      try {
        context = method.invoke(holder, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectiveCalls.args(key2, context);
      method = ReflectiveCalls.method(6972023266016992528L, key);
      String prefsKey;
      try {
        prefsKey = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return Prefs.getLong(prefsKey, -1L);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private synchronized void storeSchedule(long value, long interval, long key) {
    try {
      long key3 = key ^ 0x579359a7d61L;
      long key4 = key ^ 0x423a34461d2cL;
      long key5 = key ^ 0x155e29ec6072L;
      int[] flags = BootstrapKeys.flags();
      Object[] args;
      Method method;
      Object prefsKey;
      step1:
      {
        long lookupKey;
        MatchException e;
        step2:
        {
          step3:
          {
            MatchException e1;
            step4:
            {
              try {
                Object holder = ReflectiveCalls.field(-7862375364829890161L, key).get(this);
                args = ReflectiveCalls.args(key3);
                method = ReflectiveCalls.method(-7968560901796143716L, key);
                Object context;
                try {
                  context = method.invoke(holder, args);
                }
                catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
                args = ReflectiveCalls.args(key4, context);
                method = ReflectiveCalls.method(-7865953610283970535L, key);
                try {
                  prefsKey = (String) method.invoke(null, args);
                }
                catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
                if (flags != null) {
                  break step1;
                }
                lookupKey = value;
                if (key <= 0L) {
                  break step2;
                }
                Prefs.putLong((String) prefsKey, lookupKey);
                if (interval <= 0L) {
                  break step3;
                }
              }
              catch (MatchException e2) {
                try {
                  throw passThrough(e2);
                }
                catch (MatchException e3) {
                  e1 = e3;
                  break step4;
                }
              }
              try {
                try {
                  Object holder = ReflectiveCalls.field(-7862375364829890161L, key).get(this);
                  args = ReflectiveCalls.args(key3);
                  method = ReflectiveCalls.method(-7968560901796143716L, key);
                  Object context;
                  try {
                    context = method.invoke(holder, args);
                  }
                  catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                  }
                  args = ReflectiveCalls.args(key5, context);
                  method = ReflectiveCalls.method(-7865852184874815737L, key);
                  String intervalKey;
                  try {
                    intervalKey = (String) method.invoke(null, args);
                  }
                  catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                  }
                  Prefs.putLong(intervalKey, interval);
                  if (flags != null) {
                    break step3;
                  }
                  return;
                }
                catch (MatchException e2) {
                  e1 = e2;
                }
              }
              catch (MatchException e2) {
                e = e2;
                throw passThrough(e);
              }
            }
            try {
              throw passThrough(e1);
            }
            catch (MatchException e2) {
              e = e2;
              throw passThrough(e);
            }
          }
          try {
            prefsKey = ReflectiveCalls.field(-7862375364829890161L, key).get(this);
            lookupKey = key3;
          }
          catch (MatchException e1) {
            e = e1;
            throw passThrough(e);
          }
        }
        try {
          args = ReflectiveCalls.args(lookupKey);
          method = ReflectiveCalls.method(-7968560901796143716L, key);
          Object holder = prefsKey;
          Object context;
          try {
            context = method.invoke(holder, args);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          args = ReflectiveCalls.args(key5, context);
          method = ReflectiveCalls.method(-7865852184874815737L, key);
          try {
            prefsKey = (String) method.invoke(null, args);
            break step1;
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        catch (MatchException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      Prefs.remove((String) prefsKey);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private synchronized void storeStartTime(long value, int keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long key2 = key ^ 0x1e6cd9d6f457L;
      long key3 = key ^ 0xee413d4193dL;
      Object holder = ReflectiveCalls.field(2005544766103924921L, key).get(this);
      Object[] args = ReflectiveCalls.args(key2);
      Method method = ReflectiveCalls.method(1756376374686471338L, key);
      Object context;
      try {
        context = method.invoke(holder, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectiveCalls.args(context, key3);
      method = ReflectiveCalls.method(2008707279116309957L, key);
      String prefsKey;
      try {
        prefsKey = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.putLong(prefsKey, value);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void clearStoredAsset(int keyHigh, int keyMid, int keyLow, ActionContext context) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long key2 = key ^ 0x55b97c406243L;
      long key3 = key ^ 0x14bbdfd2b959L;
      long key4 = key ^ 0x272b79eef64L;
      long key5 = key ^ 0x75fee19de8e3L;
      Object[] args = ReflectiveCalls.args(context, key2);
      Method method = ReflectiveCalls.method(6962010860842413755L, key);
      String startKey;
      try {
        startKey = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(startKey);
      args = ReflectiveCalls.args(key3, context);
      method = ReflectiveCalls.method(6961795401953372947L, key);
      String secondKey;
      try {
        secondKey = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(secondKey);
      args = ReflectiveCalls.args(key4, context);
      method = ReflectiveCalls.method(6962218220145762897L, key);
      String thirdKey;
      try {
        thirdKey = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(thirdKey);
      Object holder = ReflectiveCalls.field(6953923080262941507L, key).get(this);
      args = ReflectiveCalls.args(key5);
      method = ReflectiveCalls.method(6971312282436540113L, key);
      try {
        method.invoke(holder, args);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static String baseKey(long key, ActionContext context) {
    try {
      long key2 = key ^ 0x2468ab4a1a80L;
      Object[] args = ReflectiveCalls.args((int) (key2 >>> 32), (int) (key2 << 32 >>> 48), (int) (key2 << 48 >>> 48));
      Method method = ReflectiveCalls.method(-2704148468820696205L, key);
      String contextName;
      try {
        contextName = (String) method.invoke(context, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return decodeString(-871877640 + -(char) -10458, -871877640 + -(char) -12368, (int) key) + contextName;
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static String startTimeKey(ActionContext context, long key) {
    try {
      Object[] args = ReflectiveCalls.args(key ^ 0x4102a392db1aL, context);
      Method method = ReflectiveCalls.method(206622085083072848L, key);
      String prefix;
      try {
        prefix = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return prefix + decodeString(1872072810 - 2207, 1872072810 + 9546, (int) key);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static String intervalKey(long key, ActionContext context) {
    try {
      Object[] args = ReflectiveCalls.args(key ^ 0x16c9684c563dL, context);
      Method method = ReflectiveCalls.method(-8072343363594091401L, key);
      String prefix;
      try {
        prefix = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return prefix + decodeString(-1538630730 - -(char) -20681, -1538499660 + -(char) -946, (int) key);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static String expirationKey(long key, ActionContext context) {
    try {
      Object[] args = ReflectiveCalls.args(key ^ 0x41ad75e62b63L, context);
      Method method = ReflectiveCalls.method(-961781171546195671L, key);
      String prefix;
      try {
        prefix = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return prefix + decodeString(-1176353250 + -(char) -12686, -1176484320 - -(char) -6, (int) key);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public EncodedLicensedAsset currentAsset(int keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object holder = ReflectiveCalls.field(-5883015917877199620L, key).get(this);
      Object[] args = ReflectiveCalls.noArgs();
      Method method = ReflectiveCalls.method(-5936697308420985373L, key);
      Object value;
      try {
        value = method.invoke(holder, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (EncodedLicensedAsset) value;
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void setCachedAsset(long key, AgreementComponent component) {
    try {
      long key1 = key ^ 0x411706339153L;
      int hi1 = (int) (key1 >>> 32);
      int mid1 = (int) (key1 << 32 >>> 48);
      int lo1 = (int) (key1 << 48 >>> 48);
      int[] flags = BootstrapKeys.flags();
      Object[] args;
      Method method;
      AssetSyncManager self;
      step1:
      {
        MatchException e;
        try {
          self = this;
          if (flags != null) {
            break step1;
          }
          Object holder = ReflectiveCalls.field(-8680328513472244434L, key).get(self);
          args = ReflectiveCalls.args((EncodedLicensedAsset) component);
          method = ReflectiveCalls.method(-8931083562895059822L, key);
          try {
            method.invoke(holder, args);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          if (component != null) {
            return;
          }
        }
        catch (MatchException e1) {
          try {
            throw passThrough(e1);
          }
          catch (MatchException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          self = this;
          break step1;
        }
        catch (MatchException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      args = ReflectiveCalls.args(hi1, mid1, lo1);
      method = ReflectiveCalls.method(-8679916221891669934L, key);
      AssetSyncManager receiver = self;
      try {
        method.invoke(receiver, args);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public List getAssets(long key) {
    try {
      return (List) ReflectiveCalls.field(5724130102548681127L, key).get(this);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void stop(long key) {
    try {
      long key1 = key ^ 0x81ffb40affdL;
      Object[] args = ReflectiveCalls.args((int) (key1 >>> 32), (int) (key1 << 32 >>> 48), (int) (key1 << 48 >>> 48));
      Method method = ReflectiveCalls.method(-5105684327223775492L, key);
      try {
        method.invoke(this, args);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void cancelRefresh(int keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      int[] flags = BootstrapKeys.flags();
      ScheduledFuture future = (ScheduledFuture) ReflectiveCalls.field(1640204664770911607L, key).get(this);
      int[] activeFlags = flags;
      ScheduledFuture task;
      step1:
      {
        MatchException e;
        try {
          task = future;
          if (activeFlags != null) {
            break step1;
          }
          if (task == null) {
            return;
          }
        }
        catch (MatchException e1) {
          try {
            throw passThrough(e1);
          }
          catch (MatchException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          ReflectiveCalls.field(1640204664770911607L, key).set(this, null);
          task = future;
          break step1;
        }
        catch (MatchException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      Object[] args = ReflectiveCalls.args(true);
      Method method = ReflectiveCalls.method(1557699843583039367L, key);
      ScheduledFuture receiver = task;
      try {
        method.invoke(receiver, args);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void scheduleUpdate(long key, boolean enabled) {
    try {
      long key1 = key ^ 0x7efe1c10dcc0L;
      long key2 = key ^ 0x11c8cb50a04L;
      long key3 = key ^ 0xaa669c0090eL;
      int[] flags = BootstrapKeys.flags();
      Object[] args;
      Method method;
      MatchException e;
      step1:
      {
        step2:
        {
          MatchException e1;
          try {
            if (flags != null) {
              break step2;
            }
            if (!enabled) {
              break step1;
            }
          }
          catch (MatchException e2) {
            try {
              throw passThrough(e2);
            }
            catch (MatchException e3) {
              e1 = e3;
              throw passThrough(e1);
            }
          }
          try {
            args = ReflectiveCalls.args(key1);
            method = ReflectiveCalls.method(-6656299351167491544L, key);
            long storedValue;
            try {
              storedValue = (Long) method.invoke(this, args);
            }
            catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            args = ReflectiveCalls.args(1L, storedValue, key2);
            method = ReflectiveCalls.method(-6648186429965356853L, key);
            try {
              method.invoke(this, args);
              break step2;
            }
            catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          }
          catch (MatchException e2) {
            e1 = e2;
          }
          throw passThrough(e1);
        }
        try {
          if (flags == null) {
            return;
          }
        }
        catch (MatchException e1) {
          e = e1;
          throw passThrough(e);
        }
      }
      try {
        args = ReflectiveCalls.args(key1);
        method = ReflectiveCalls.method(-6656299351167491544L, key);
        long storedValue;
        try {
          storedValue = (Long) method.invoke(this, args);
        }
        catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        args = ReflectiveCalls.pair(storedValue, key3);
        method = ReflectiveCalls.method(-6655424034430339835L, key);
        try {
          method.invoke(this, args);
          return;
        }
        catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
      }
      catch (MatchException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void scheduleNextSync(long delay, long key) {
    try {
      long key2 = key ^ 0xbbae575030aL;
      int[] flags = BootstrapKeys.flags();
      Object[] args;
      Method method;
      long nextDelay;
      step1:
      {
        step2:
        {
          long candidate;
          step3:
          {
            int state;
            step4:
            {
              Throwable e;
              step5:
              {
                Throwable e1;
                try {
                  state = ReflectiveCalls.field(-6146736760155424452L, key).getBoolean(this) ? 1 : 0;
                  if (flags != null) {
                    break step4;
                  }
                  try {
                    if (state != 0) {
                      try {
                        candidate = delay;
                        if (flags == null) {
                          state = candidate < 0L ? -1 : candidate == 0L ? 0 : 1;
                          break step4;
                        }
                        break step3;
                      }
                      catch (Throwable e2) {
                        e = e2;
                        break step5;
                      }
                    }
                    break step2;
                  }
                  catch (Throwable e2) {
                    e1 = e2;
                  }
                }
                catch (Throwable e2) {
                  try {
                    throw passThrough(e2);
                  }
                  catch (Throwable e3) {
                    e1 = e3;
                  }
                }
                try {
                  throw passThrough(e1);
                }
                catch (Throwable e2) {
                  e = e2;
                }
              }
              throw passThrough(e);
            }
            candidate = state <= 0 ? ReflectiveCalls.field(-6146706512979552823L, key).getLong(null) : delay;
          }
          nextDelay = candidate;
          if (key < 0L) {
            return;
          }
          if (flags == null) {
            break step1;
          }
        }
        TimeUnit unit = TimeUnit.MINUTES;
        args = ReflectiveCalls.args(5L);
        method = ReflectiveCalls.method(-6152046627035988781L, key);
        long minutes;
        try {
          minutes = (Long) method.invoke(unit, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          args = ReflectiveCalls.args(decodeString(-660199590 + -(char) -2124, -660330660 - -(char) -6179, (int) key));
          method = ReflectiveCalls.method(-6202449168198248168L, key);
          String override;
          try {
            override = (String) method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          minutes = Math.min(Long.parseLong(override), minutes);
        }
        catch (Throwable e) {
        }
        nextDelay = minutes;
      }
      args = ReflectiveCalls.args(nextDelay, delay, key2);
      method = ReflectiveCalls.method(-6146587706444498491L, key);
      try {
        method.invoke(this, args);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void scheduleRefresh(long initialDelay, long period, long key) {
    try {
      long key3 = key ^ 0x40def895bf7dL;
      int hi3 = (int) (key3 >>> 32);
      int mid3 = (int) (key3 << 32 >>> 48);
      int lo3 = (int) (key3 << 48 >>> 48);
      int[] flags = BootstrapKeys.flags();
      Object[] args = ReflectiveCalls.args(hi3, mid3, lo3);
      Method method = ReflectiveCalls.method(-6222637787077067140L, key);
      int[] activeFlags;
      try {
        method.invoke(this, args);
        activeFlags = flags;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ScheduledExecutorService executor;
      Runnable runnable;
      long delay;
      step1:
      {
        MatchException e;
        try {
          executor = AppExecutorUtil.getAppScheduledExecutorService();
          runnable = () -> {
            long taskKey = 9964704428747L;
            long taskKey1 = taskKey ^ 0x1c87081c5ea0L;
            int taskHi = (int) (taskKey1 >>> 32);
            int taskMid = (int) (taskKey1 << 32 >>> 48);
            int taskLo = (int) (taskKey1 << 48 >>> 48);
            long taskKey2 = taskKey ^ 0x5f031f05a56L;
            int[] taskFlags = BootstrapKeys.flags();
            try {
              Object[] callArgs = ReflectiveCalls.args(taskHi, taskMid, taskLo);
              Method call = ReflectiveCalls.method(-911975681505780301L, taskKey);
              EncodedLicensedAsset loaded;
              try {
                loaded = (EncodedLicensedAsset) call.invoke(this, callArgs);
              }
              catch (InvocationTargetException e3) {
                throw e3.getTargetException();
              }
              EncodedLicensedAsset found = loaded;
              if (found != null) {
                Application application = ApplicationManager.getApplication();
                Throwable e3;
                step2:
                {
                  Application app;
                  try {
                    app = application;
                    if (taskFlags == null) {
                      if (app == null) {
                        break step2;
                      }
                      app = application;
                    }
                  }
                  catch (Throwable e4) {
                    throw passThrough(e4);
                  }
                  try {
                    callArgs = ReflectiveCalls.args((Runnable) () -> {
                      try {
                        long updateKey = 110972280814980L;
                        long updateKey1 = updateKey ^ 0x200eb2414690L;
                        long updateKey2 = updateKey ^ 0xe5bbf76f263L;
                        AssetUpdateTask task = new AssetUpdateTask(this, found, period, updateKey1);
                        Object[] updateArgs = ReflectiveCalls.args(updateKey2);
                        Method update = ReflectiveCalls.method(-4632085730001850736L, updateKey);
                        try {
                          update.invoke(task, updateArgs);
                          return;
                        }
                        catch (InvocationTargetException e5) {
                          throw e5.getTargetException();
                        }
                      }
                      catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                      }
                    });
                    call = ReflectiveCalls.method(-887169617747358852L, taskKey);
                    Application receiver = app;
                    try {
                      call.invoke(receiver, callArgs);
                    }
                    catch (InvocationTargetException e4) {
                      throw e4.getTargetException();
                    }
                    if (taskFlags == null) {
                      return;
                    }
                  }
                  catch (Throwable e4) {
                    e3 = e4;
                    throw passThrough(e3);
                  }
                }
                try {
                  callArgs = ReflectiveCalls.pair(period, taskKey2);
                  call = ReflectiveCalls.method(-1082235774157527459L, taskKey);
                  try {
                    call.invoke(this, callArgs);
                    return;
                  }
                  catch (InvocationTargetException e4) {
                    throw e4.getTargetException();
                  }
                }
                catch (Throwable e4) {
                  e3 = e4;
                }
                throw passThrough(e3);
              }
            }
            catch (Throwable e3) {
            }
          };
          delay = period;
          if (activeFlags != null) {
            break step1;
          }
        }
        catch (MatchException e1) {
          try {
            throw passThrough(e1);
          }
          catch (MatchException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          delay = delay <= 0L ? ReflectiveCalls.field(-6217068356706298173L, key).getLong(null) : period;
          break step1;
        }
        catch (MatchException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      args = ReflectiveCalls.args(runnable, initialDelay, delay, TimeUnit.MILLISECONDS);
      method = ReflectiveCalls.method(-6218436735510844567L, key);
      Object future;
      try {
        future = method.invoke(executor, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ReflectiveCalls.field(-6215409845222350326L, key).set(this, future);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private boolean applyUpdate(long key) {
    try {
      long key1 = key ^ 0x75d278098492L;
      int hi1 = (int) (key1 >>> 32);
      int mid1 = (int) (key1 << 32 >>> 48);
      int lo1 = (int) (key1 << 48 >>> 48);
      long key2 = key ^ 0x4e10d14ec680L;
      long key3 = key ^ 0x5fe3aa89b31L;
      int hi3 = (int) (key3 >>> 32);
      int mid3 = (int) (key3 << 32 >>> 48);
      int lo3 = (int) (key3 << 48 >>> 48);
      long key4 = key ^ 0x6df08af53104L;
      long key5 = key ^ 0x75f0673c950bL;
      int hi5 = (int) (key5 >>> 32);
      int mid5 = (int) (key5 << 32 >>> 48);
      int lo5 = (int) (key5 << 48 >>> 48);
      long key6 = key ^ 0x6d5ab9660f7cL;
      int hi6 = (int) (key6 >>> 32);
      int mid6 = (int) (key6 << 32 >>> 48);
      int lo6 = (int) (key6 << 48 >>> 48);
      long key7 = key ^ 0x18df2b004433L;
      long key8 = key ^ 0x6c875ed091fdL;
      int[] flags = BootstrapKeys.flags();
      try {
        Object holder = ReflectiveCalls.field(4273111032117778111L, key).get(this);
        Object[] args = ReflectiveCalls.args(hi1, mid1, lo1);
        Method method = ReflectiveCalls.method(4101758680880256982L, key);
        Object source;
        try {
          source = method.invoke(holder, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectiveCalls.args(key2);
        method = ReflectiveCalls.method(4103324522020808627L, key);
        AssetInfo info;
        try {
          info = (AssetInfo) method.invoke(source, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object loaded;
        InvocationTargetException e;
        step1:
        {
          step2:
          {
            AssetException failure;
            try {
              loaded = flags;
              if (key < 0L) {
                break step1;
              }
              if (loaded != null) {
                break step2;
              }
              try {
                args = ReflectiveCalls.noArgs();
                method = ReflectiveCalls.method(4103251537703770292L, key);
                String content;
                try {
                  content = (String) method.invoke(info, args);
                }
                catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                if (content != null) {
                  AssetType type = (AssetType) ReflectiveCalls.field(4103342327117198652L, key).get(null);
                  args = ReflectiveCalls.noArgs();
                  method = ReflectiveCalls.method(4103604939542095082L, key);
                  List list;
                  try {
                    list = (List) method.invoke(null, args);
                  }
                  catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                  args = ReflectiveCalls.args(key4, new UpdateContext(info, hi3, mid3, type, lo3, list));
                  method = ReflectiveCalls.method(4103490087839536912L, key);
                  try {
                    method.invoke(this, args);
                    break step2;
                  }
                  catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                }
                return false;
              }
              catch (AssetException caught) {
                failure = caught;
              }
            }
            catch (AssetException caught) {
              try {
                throw passThrough(caught);
              }
              catch (AssetException rethrown) {
                failure = rethrown;
              }
            }
            throw passThrough(failure);
          }
          args = ReflectiveCalls.args(hi5, mid5, lo5);
          method = ReflectiveCalls.method(4103741902211077656L, key);
          try {
            loaded = method.invoke(this, args);
          }
          catch (InvocationTargetException e1) {
            e = e1;
            throw e.getTargetException();
          }
        }
        EncodedLicensedAsset asset;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          asset = (EncodedLicensedAsset) loaded;
        }
        catch (InvocationTargetException e1) {
          e = e1;
          throw e.getTargetException();
        }
        AssetException failure;
        try {
          if (flags != null) {
            return true;
          }
          try {
            if (asset != null) {
              args = ReflectiveCalls.args(asset, hi6, mid6, lo6);
              method = ReflectiveCalls.method(4273551850133549763L, key);
              try {
                method.invoke(this, args);
              }
              catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              args = ReflectiveCalls.args(key7);
              method = ReflectiveCalls.method(4274889253784074971L, key);
              long storedValue;
              try {
                storedValue = (Long) method.invoke(this, args);
              }
              catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              args = ReflectiveCalls.pair(storedValue, key8);
              method = ReflectiveCalls.method(4273996566026399222L, key);
              try {
                method.invoke(this, args);
                return true;
              }
              catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            }
            return false;
          }
          catch (AssetException caught) {
            failure = caught;
          }
        }
        catch (AssetException caught) {
          try {
            throw passThrough(caught);
          }
          catch (AssetException rethrown) {
            failure = rethrown;
          }
        }
        throw passThrough(failure);
      }
      catch (AssetException | AssetEventException e) {
        return false;
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public AgreementComponent getCurrentAsset() {
    try {
      long key = 17109335475256L;
      long key1 = key ^ 0x1a188d6ba853L;
      Object[] args = ReflectiveCalls.args((int) (key1 >>> 32), (int) (key1 << 32 >>> 48), (int) (key1 << 48 >>> 48));
      Method method = ReflectiveCalls.method(408425055550860096L, key);
      try {
        return (EncodedLicensedAsset) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void onAssetRequest(Object request) throws AssetException {
    try {
      long key = 46621674561485L;
      Object[] args = ReflectiveCalls.args(key ^ 0x27f10726d7a9L, (UpdateContext) request);
      Method method = ReflectiveCalls.method(-2422993224696008259L, key);
      try {
        method.invoke(this, args);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static Throwable passThrough(Throwable e) {
    return e;
  }

  // Decodes one entry of the encoded string table and caches the result.
  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffff872a) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int salt;
      switch (chars[0] & 0xff) {
        case 0: salt = 237; break;
        case 1: salt = 95; break;
        case 2: salt = 167; break;
        case 3: salt = 168; break;
        case 4: salt = 60; break;
        case 5: salt = 242; break;
        case 6: salt = 111; break;
        case 7: salt = 148; break;
        case 8: salt = 194; break;
        case 9: salt = 134; break;
        case 10: salt = 171; break;
        case 11: salt = 127; break;
        case 12: salt = 98; break;
        case 13: salt = 204; break;
        case 14: salt = 54; break;
        case 15: salt = 152; break;
        case 16: salt = 126; break;
        case 17: salt = 77; break;
        case 18: salt = 32; break;
        case 19: salt = 163; break;
        case 20: salt = 11; break;
        case 21: salt = 146; break;
        case 22: salt = 253; break;
        case 23: salt = 104; break;
        case 24: salt = 143; break;
        case 25: salt = 8; break;
        case 26: salt = 203; break;
        case 27: salt = 218; break;
        case 28: salt = 231; break;
        case 29: salt = 112; break;
        case 30: salt = 29; break;
        case 31: salt = 229; break;
        case 32: salt = 217; break;
        case 33: salt = 175; break;
        case 34: salt = 221; break;
        case 35: salt = 47; break;
        case 36: salt = 80; break;
        case 37: salt = 41; break;
        case 38: salt = 131; break;
        case 39: salt = 52; break;
        case 40: salt = 31; break;
        case 41: salt = 0; break;
        case 42: salt = 67; break;
        case 43: salt = 230; break;
        case 44: salt = 24; break;
        case 45: salt = 166; break;
        case 46: salt = 178; break;
        case 47: salt = 86; break;
        case 48: salt = 136; break;
        case 49: salt = 157; break;
        case 50: salt = 159; break;
        case 51: salt = 68; break;
        case 52: salt = 219; break;
        case 53: salt = 174; break;
        case 54: salt = 177; break;
        case 55: salt = 251; break;
        case 56: salt = 97; break;
        case 57: salt = 210; break;
        case 58: salt = 114; break;
        case 59: salt = 36; break;
        case 60: salt = 223; break;
        case 61: salt = 45; break;
        case 62: salt = 108; break;
        case 63: salt = 13; break;
        case 64: salt = 241; break;
        case 65: salt = 125; break;
        case 66: salt = 135; break;
        case 67: salt = 239; break;
        case 68: salt = 90; break;
        case 69: salt = 117; break;
        case 70: salt = 133; break;
        case 71: salt = 79; break;
        case 72: salt = 63; break;
        case 73: salt = 40; break;
        case 74: salt = 22; break;
        case 75: salt = 99; break;
        case 76: salt = 121; break;
        case 77: salt = 154; break;
        case 78: salt = 238; break;
        case 79: salt = 4; break;
        case 80: salt = 234; break;
        case 81: salt = 170; break;
        case 82: salt = 85; break;
        case 83: salt = 18; break;
        case 84: salt = 216; break;
        case 85: salt = 34; break;
        case 86: salt = 200; break;
        case 87: salt = 250; break;
        case 88: salt = 207; break;
        case 89: salt = 186; break;
        case 90: salt = 96; break;
        case 91: salt = 105; break;
        case 92: salt = 20; break;
        case 93: salt = 28; break;
        case 94: salt = 62; break;
        case 95: salt = 192; break;
        case 96: salt = 16; break;
        case 97: salt = 211; break;
        case 98: salt = 165; break;
        case 99: salt = 116; break;
        case 100: salt = 110; break;
        case 101: salt = 197; break;
        case 102: salt = 51; break;
        case 103: salt = 162; break;
        case 104: salt = 109; break;
        case 105: salt = 43; break;
        case 106: salt = 30; break;
        case 107: salt = 233; break;
        case 108: salt = 37; break;
        case 109: salt = 39; break;
        case 110: salt = 172; break;
        case 111: salt = 243; break;
        case 112: salt = 193; break;
        case 113: salt = 123; break;
        case 114: salt = 70; break;
        case 115: salt = 209; break;
        case 116: salt = 87; break;
        case 117: salt = 145; break;
        case 118: salt = 232; break;
        case 119: salt = 120; break;
        case 120: salt = 249; break;
        case 121: salt = 9; break;
        case 122: salt = 132; break;
        case 123: salt = 155; break;
        case 124: salt = 44; break;
        case 125: salt = 3; break;
        case 126: salt = 75; break;
        case 127: salt = 255; break;
        case 128: salt = 94; break;
        case 129: salt = 35; break;
        case 130: salt = 66; break;
        case 131: salt = 142; break;
        case 132: salt = 235; break;
        case 133: salt = 124; break;
        case 134: salt = 182; break;
        case 135: salt = 103; break;
        case 136: salt = 240; break;
        case 137: salt = 25; break;
        case 138: salt = 130; break;
        case 139: salt = 173; break;
        case 140: salt = 199; break;
        case 141: salt = 137; break;
        case 142: salt = 115; break;
        case 143: salt = 226; break;
        case 144: salt = 46; break;
        case 145: salt = 190; break;
        case 146: salt = 81; break;
        case 147: salt = 161; break;
        case 148: salt = 153; break;
        case 149: salt = 188; break;
        case 150: salt = 119; break;
        case 151: salt = 180; break;
        case 152: salt = 38; break;
        case 153: salt = 244; break;
        case 154: salt = 246; break;
        case 155: salt = 183; break;
        case 156: salt = 76; break;
        case 157: salt = 247; break;
        case 158: salt = 83; break;
        case 159: salt = 74; break;
        case 160: salt = 72; break;
        case 161: salt = 185; break;
        case 162: salt = 248; break;
        case 163: salt = 138; break;
        case 164: salt = 158; break;
        case 165: salt = 160; break;
        case 166: salt = 228; break;
        case 167: salt = 84; break;
        case 168: salt = 10; break;
        case 169: salt = 212; break;
        case 170: salt = 236; break;
        case 171: salt = 19; break;
        case 172: salt = 64; break;
        case 173: salt = 71; break;
        case 174: salt = 129; break;
        case 175: salt = 48; break;
        case 176: salt = 195; break;
        case 177: salt = 147; break;
        case 178: salt = 176; break;
        case 179: salt = 191; break;
        case 180: salt = 49; break;
        case 181: salt = 215; break;
        case 182: salt = 213; break;
        case 183: salt = 106; break;
        case 184: salt = 128; break;
        case 185: salt = 57; break;
        case 186: salt = 140; break;
        case 187: salt = 113; break;
        case 188: salt = 107; break;
        case 189: salt = 156; break;
        case 190: salt = 7; break;
        case 191: salt = 202; break;
        case 192: salt = 179; break;
        case 193: salt = 139; break;
        case 194: salt = 59; break;
        case 195: salt = 189; break;
        case 196: salt = 12; break;
        case 197: salt = 222; break;
        case 198: salt = 169; break;
        case 199: salt = 93; break;
        case 200: salt = 58; break;
        case 201: salt = 21; break;
        case 202: salt = 151; break;
        case 203: salt = 220; break;
        case 204: salt = 92; break;
        case 205: salt = 55; break;
        case 206: salt = 61; break;
        case 207: salt = 206; break;
        case 208: salt = 42; break;
        case 209: salt = 245; break;
        case 210: salt = 187; break;
        case 211: salt = 214; break;
        case 212: salt = 118; break;
        case 213: salt = 82; break;
        case 214: salt = 1; break;
        case 215: salt = 14; break;
        case 216: salt = 78; break;
        case 217: salt = 15; break;
        case 218: salt = 122; break;
        case 219: salt = 181; break;
        case 220: salt = 141; break;
        case 221: salt = 208; break;
        case 222: salt = 33; break;
        case 223: salt = 73; break;
        case 224: salt = 88; break;
        case 225: salt = 150; break;
        case 226: salt = 227; break;
        case 227: salt = 50; break;
        case 228: salt = 164; break;
        case 229: salt = 149; break;
        case 230: salt = 225; break;
        case 231: salt = 23; break;
        case 232: salt = 27; break;
        case 233: salt = 17; break;
        case 234: salt = 198; break;
        case 235: salt = 5; break;
        case 236: salt = 224; break;
        case 237: salt = 101; break;
        case 238: salt = 26; break;
        case 239: salt = 254; break;
        case 240: salt = 91; break;
        case 241: salt = 56; break;
        case 242: salt = 65; break;
        case 243: salt = 205; break;
        case 244: salt = 144; break;
        case 245: salt = 69; break;
        case 246: salt = 2; break;
        case 247: salt = 201; break;
        case 248: salt = 196; break;
        case 249: salt = 252; break;
        case 250: salt = 6; break;
        case 251: salt = 53; break;
        case 252: salt = 102; break;
        case 253: salt = 89; break;
        case 254: salt = 184; break;
        default: salt = 100; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - salt;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - salt;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
