package com.intellij.ide.licensing;

import com.intellij.ide.Prefs;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.BuildInfoProvider;
import com.intellij.ide.licensing.ChannelHandler;
import com.intellij.ide.licensing.LicenseResult;
import com.intellij.ide.licensing.product.ProductDescriptor;
import com.intellij.license.model.ActionResult;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codec.ValidationException;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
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

/**
 * Calls and field accesses go through reflective handles that are looked up by numeric id.
 */
public class EncodedSettingsStore extends BaseSettingsComponent implements ChannelHandler {
  private static final Logger LOG;
  private static final long hourInterval;
  private static final long dayInterval;
  private final AtomicReference<LicensedAssetResponse> currentItem = new AtomicReference<>(null);
  private final long mode;
  private final StringTable stringTable;
  private final ClientContext context;
  private final AtomicBoolean disabled;
  @NotNull
  private final ConnectionLink link;
  private volatile ScheduledFuture<?> refreshTask;
  private final AtomicBoolean running;
  private volatile List<LicensedAssetResponse> items;
  private volatile boolean dirty;
  private volatile long lastSync;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decodes the string table and resolves the interval constants
  static {
    try {
      long seed = 71073204937515L;
      String[] decoded = new String[28];
      int count = 0;
      String blob = "";
      int blobLength = ""
          .length();
      char chunkLength = '7';
      int offset = -1;
      decode: while (true) {
        int mask = 85;
        offset++;
        String chunk = blob.substring(offset, offset + chunkLength);
        int stage = -1;
        while (true) {
          int currentStage = stage;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int index = 0;
          int limit = charCount;
          char[] buffer = chars;
          int chunkMask = mask;
          int pending;
          if (charCount <= 1) {
            pending = 0;
          } else {
            pending = 1;
          }
          while (true) {
            if (pending != 0) {
              if (limit <= index) {
                String value = new String(buffer).intern();
                switch (currentStage) {
                  case 0:
                    {
                      decoded[count++] = value;
                      if ((offset += chunkLength) < blobLength) {
                        chunkLength = blob.charAt(offset);
                        break;
                      }
                      encodedStrings = decoded;
                      decodedStrings = new String[28];
                      LOG = Logger.getInstance(decodeString(86112990 + 13196, -86112990 - 18111, (int) seed));
                      TimeUnit hours = TimeUnit.HOURS;
                      Object[] hourArgs = CodeWithMeReflection.args(1L);
                      Method hourMethod = CodeWithMeReflection.method(2515800213422692239L, seed);
                      long hourValue;
                      try {
                        hourValue = (Long) hourMethod.invoke(hours, hourArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      hourInterval = hourValue;
                      TimeUnit days = TimeUnit.DAYS;
                      Object[] dayArgs = CodeWithMeReflection.args(2L);
                      Method dayMethod = CodeWithMeReflection.method(2515800213422692239L,
                          seed);
                      long dayValue;
                      try {
                        dayValue = (Long) dayMethod.invoke(days, dayArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      dayInterval = dayValue;
                      break decode;
                    }
                  default:
                    decoded[count++] = value;
                    if ((offset += chunkLength) < blobLength) {
                      chunkLength = blob.charAt(offset);
                      continue decode;
                    }
                    blob = "";
                    blobLength = ""
                        .length();
                    chunkLength = '\u0006';
                    offset = -1;
                    break;
                }
                mask = 19;
                offset++;
                chunk = blob.substring(offset, offset + chunkLength);
                stage = 0;
                break;
              }
              pending = 0;
              continue;
            }
            int xorMask = chunkMask;
            char[] target = buffer;
            int position = index;
            while (true) {
              char current = target[position];
              int salt;
              switch (index % 7) {
                case 0:
                  salt = 13;
                  break;
                case 1:
                  salt = 49;
                  break;
                case 2:
                  salt = 3;
                  break;
                case 3:
                  salt = 123;
                  break;
                case 4:
                  salt = 124;
                  break;
                case 5:
                  salt = 87;
                  break;
                default:
                  salt = 31;
                  break;
              }
              target[position] = (char) (current ^ (xorMask ^ salt));
              index++;
              if (chunkMask != 0) {
                pending = 1;
                break;
              }
              xorMask = chunkMask;
              target = buffer;
              position = chunkMask;
            }
          }
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public EncodedSettingsStore(@NotNull BuildInfoProvider buildInfo, StringTable stringTable, long key) {
    super(key ^ 0x418681a15a74L, checkBuildInfo(buildInfo));
    long enabledKey = key ^ 0x492906ca600eL;
    long modeSourceKey = key ^ 0x5d78df152ea7L;
    long modeKey = key ^ 0x4183973bcfcbL;
    long contextKey = key ^ 0x5e750c484e6aL;
    long linkKey = key ^ 0x53801bf00a84L;
    try {
      Object[] enabledArgs = CodeWithMeReflection.args(enabledKey);
      Method enabledMethod = CodeWithMeReflection.method(7851390958594357654L, key);
      boolean off;
      try {
        off = !(Boolean) enabledMethod.invoke(null, enabledArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      disabled = new AtomicBoolean(off);
      running = new AtomicBoolean(false);
      Object[] itemsArgs = CodeWithMeReflection.noArgs();
      Method itemsMethod = CodeWithMeReflection.method(7827715103465045563L, key);
      Object initialItems;
      try {
        initialItems = itemsMethod.invoke(null, itemsArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      CodeWithMeReflection.field(8035036519807906352L, key).set(this, initialItems);
      CodeWithMeReflection.field(8034642831937066240L, key).setBoolean(this, false);
      CodeWithMeReflection.field(8036145479446033467L, key).setLong(this, -1L);
      this.stringTable = stringTable;
      Object[] modeSourceArgs = CodeWithMeReflection.args(modeSourceKey);
      Method modeSourceMethod = CodeWithMeReflection.method(8011165540979205169L, key);
      Object modeSource;
      try {
        modeSource = modeSourceMethod.invoke(buildInfo, modeSourceArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] modeArgs = CodeWithMeReflection.args(modeSource, modeKey);
      Method modeMethod = CodeWithMeReflection.method(7841047438198058548L, key);
      int modeValue;
      try {
        modeValue = (Integer) modeMethod.invoke(null, modeArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      mode = modeValue;
      Object[] contextArgs = CodeWithMeReflection.args(contextKey);
      Method contextMethod = CodeWithMeReflection.method(8036214734782066538L, key);
      ClientContext clientContext;
      try {
        clientContext = (ClientContext) contextMethod.invoke(buildInfo, contextArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      context = clientContext;
      link = new ConnectionLink(stringTable, buildInfo, linkKey);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Runs the null check before the argument reaches the superclass constructor
  private static BuildInfoProvider checkBuildInfo(BuildInfoProvider buildInfo) {
    if (buildInfo == null) {
      reportNull(0);
    }
    return buildInfo;
  }

  @NotNull
  private String readStringKey(char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long sourceKey = key ^ 0x4c5f87cf425fL;
      long valueKey = key ^ 0x7d465db29f22L;
      try {
        Object holder = CodeWithMeReflection.field(817866980424978090L, key).get(this);
        Object[] sourceArgs = CodeWithMeReflection.args(sourceKey);
        Method sourceMethod = CodeWithMeReflection.method(648370549341362498L, key);
        Object source;
        try {
          source = sourceMethod.invoke(holder, sourceArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        Object[] valueArgs = CodeWithMeReflection.args(valueKey);
        Method valueMethod = CodeWithMeReflection.method(631560078218338013L, key);
        String value;
        try {
          value = (String) valueMethod.invoke(source, valueArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        if (keyMiddle > 0 && value == null) {
          Object[] nullArgs = CodeWithMeReflection.args(1);
          Method reportMethod = CodeWithMeReflection.method(857240007181743996L, key);
          try {
            reportMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException e) {
        throw same(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void storeItem(long key, ActionResult actionResult) throws ErrorWrapper {
    try {
      long packed = key ^ 0x3a15ab428574L;
      int high = (int) (packed >>> 48);
      int middle = (int) (packed << 16 >>> 32);
      int low = (int) (packed << 48 >>> 48);
      Object target = CodeWithMeReflection.field(4886825362180079047L, key).get(this);
      Object[] storeArgs = CodeWithMeReflection.args((char) high, middle, actionResult, (short) low);
      Method storeMethod = CodeWithMeReflection.method(4893362766532346598L, key);
      try {
        storeMethod.invoke(target, storeArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void handleRequest(Descriptor descriptor, long key) throws LicenseResult {
    try {
      long resolveKey = key ^ 0x728554ac08ceL;
      long applyKey = key ^ 0x6a33b1ec754L;
      ActionResult resolved = null;
      try {
        Object[] resolveArgs = CodeWithMeReflection.args(resolveKey, descriptor);
        Method resolveMethod = CodeWithMeReflection.method(-5017150912042545790L, key);
        try {
          resolved = (ActionResult) resolveMethod.invoke(this, resolveArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      } catch (Throwable e) {
        Object[] applyArgs = CodeWithMeReflection.args(applyKey, resolved);
        Method applyMethod = CodeWithMeReflection.method(-5067441940883203222L, key);
        try {
          applyMethod.invoke(this, applyArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        throw e;
      }
      Object[] applyArgs = CodeWithMeReflection.args(applyKey, resolved);
      Method applyMethod = CodeWithMeReflection.method(-5067441940883203222L, key);
      try {
        applyMethod.invoke(this, applyArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  private ActionResult resolveItem(@NotNull long key, @NotNull Descriptor descriptor) throws LicenseResult {
    try {
      long fetchKey = key ^ 0x22aed027d3ebL;
      long kindKey = key ^ 0x31bba2776dc0L;
      long formatKey = key ^ 0x671c525483abL;
      int formatHigh = (int) (formatKey >>> 48);
      int formatMiddle = (int) (formatKey << 16 >>> 32);
      int formatLow = (int) (formatKey << 48 >>> 48);
      long nameSourceKey = key ^ 0x1dd7d2e7605L;
      long nameKey = key ^ 0x6982afe0582fL;
      long errorKey = key ^ 0xee257951decL;
      long timeoutKey = key ^ 0x59b10d43911cL;
      int timeoutHigh = (int) (timeoutKey >>> 48);
      int timeoutMiddle = (int) (timeoutKey << 16 >>> 32);
      int timeoutLow = (int) (timeoutKey << 48 >>> 48);
      long syncKey = key ^ 0x816cd9aa5dfL;
      String[] flags = StringTable.controlFlags();
      try {
        if (descriptor == null) {
          Object[] nullArgs = CodeWithMeReflection.args(2);
          Method reportMethod = CodeWithMeReflection.method(-5576693620741337598L, key);
          try {
            reportMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
      } catch (LicenseResult e) {
        throw same(e);
      }
      Object[] emptyArgs = CodeWithMeReflection.noArgs();
      Method emptyMethod = CodeWithMeReflection.method(-5640519937708350686L, key);
      Object emptyItems;
      try {
        emptyItems = emptyMethod.invoke(null, emptyArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      CodeWithMeReflection.field(-5576767725127323863L, key).set(this, emptyItems);
      Object connection = CodeWithMeReflection.field(-5573412291387072011L, key).get(this);
      Object[] fetchArgs = CodeWithMeReflection.args(descriptor, fetchKey);
      Method fetchMethod = CodeWithMeReflection.method(-5576633639726024082L, key);
      FetchResult fetchResult;
      try {
        fetchResult = (FetchResult) fetchMethod.invoke(connection, fetchArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.noArgs();
      Method listMethod = CodeWithMeReflection.method(-5573285301387774403L, key);
      List found;
      try {
        found = (List) listMethod.invoke(fetchResult, listArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object result;
      finished: {
        int status;
        sized: {
          stored: {
            LicenseResult pending;
            LicenseResult failure;
            rethrow: {
              try {
                Object[] emptyCheckArgs = CodeWithMeReflection.noArgs();
                Method emptyCheckMethod = CodeWithMeReflection.method(-5662198283985183042L, key);
                try {
                  status = ((Boolean) emptyCheckMethod.invoke(found, emptyCheckArgs)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                if (flags != null) {
                  break sized;
                }
                if (status == 0) {
                  break stored;
                }
              } catch (LicenseResult e) {
                try {
                  throw same(e);
                } catch (LicenseResult rethrown) {
                  pending = rethrown;
                  break rethrow;
                }
              }
              String message;
              formatted: {
                int kind;
                byIndex: {
                  kindOne: {
                    kindTwo: {
                      try {
                        try {
                          int[] kindMap = (int[]) CodeWithMeReflection.field(-5577075380881586702L,
                              key).get(null);
                          Object[] kindArgs = CodeWithMeReflection.args(kindKey);
                          Method kindMethod = CodeWithMeReflection.method(-5634077472930745078L,
                              key);
                          DescriptorKind descriptorKind;
                          try {
                            descriptorKind = (DescriptorKind) kindMethod.invoke(descriptor, kindArgs);
                          } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                          }
                          kind = kindMap[descriptorKind.ordinal()];
                          if (key <= 0L) {
                            break byIndex;
                          }
                          switch (kind) {
                            case 1:
                              break kindOne;
                            case 2:
                              break kindTwo;
                            case 3:
                              kind = 1287762750 + 2602;
                              break byIndex;
                            default:
                              break;
                          }
                        } catch (LicenseResult e) {
                          pending = e;
                          break rethrow;
                        }
                        throw new IncompatibleClassChangeError();
                      } catch (LicenseResult e) {
                        failure = e;
                        throw same(failure);
                      }
                    }
                    message = decodeString(1287762750 + 2605, 1287762750 - 2000, (int) key);
                    break formatted;
                  }
                  message = decodeString(1287762750 + 2604, 1287762750 + 7489, (int) key);
                  break formatted;
                }
                message = decodeString(kind, -1287762750 - 17503, (int) key);
              }
              Object[] titleArgs = CodeWithMeReflection.args((char) formatHigh, formatMiddle,
                  decodeString(1287762750 + 2603, -1287762750 - -12258, (int) key), (short) formatLow, new Object[0]);
              Method titleMethod = CodeWithMeReflection.method(-5665400016763448140L, key);
              String title;
              try {
                title = (String) titleMethod.invoke(null, titleArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] formatValues = new Object[1];
              Object[] nameSourceArgs = CodeWithMeReflection.args(nameSourceKey);
              Method nameSourceMethod = CodeWithMeReflection.method(-5634054561523239217L, key);
              Object nameSource;
              try {
                nameSource = nameSourceMethod.invoke(descriptor, nameSourceArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] nameArgs = CodeWithMeReflection.args(nameKey);
              Method nameMethod = CodeWithMeReflection.method(-5664825182836076590L, key);
              String name;
              try {
                name = (String) nameMethod.invoke(nameSource, nameArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              formatValues[0] = name;
              Object[] detailArgs = CodeWithMeReflection.args((char) formatHigh, formatMiddle, message, (short) formatLow, formatValues);
              Method detailMethod = CodeWithMeReflection.method(-5665400016763448140L, key);
              String detail;
              try {
                detail = (String) detailMethod.invoke(null, detailArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              throw new LicenseResult(title, detail, errorKey);
            }
            try {
              throw same(pending);
            } catch (LicenseResult e) {
              failure = e;
            }
            throw same(failure);
          }
          try {
            Object[] copyArgs = CodeWithMeReflection.args(found);
            Method copyMethod = CodeWithMeReflection.method(-5576853767477888278L, key);
            Object copied;
            try {
              copied = copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            CodeWithMeReflection.field(-5576767725127323863L, key).set(this, copied);
            Object[] timeoutArgs = CodeWithMeReflection.noArgs();
            Method timeoutMethod = CodeWithMeReflection.method(-5577051707688603626L, key);
            long timeout;
            try {
              timeout = (Long) timeoutMethod.invoke(fetchResult, timeoutArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] writeArgs = CodeWithMeReflection.args((char) timeoutHigh, timeoutMiddle, (short) timeoutLow, timeout);
            Method writeMethod = CodeWithMeReflection.method(-5576949728135005693L, key);
            try {
              writeMethod.invoke(this, writeArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] firstTimeArgs = CodeWithMeReflection.noArgs();
            Method firstTimeMethod = CodeWithMeReflection.method(-5576893214615786079L, key);
            long firstTime;
            try {
              firstTime = (Long) firstTimeMethod.invoke(fetchResult, firstTimeArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] secondTimeArgs = CodeWithMeReflection.noArgs();
            Method secondTimeMethod = CodeWithMeReflection.method(-5576289061917172469L, key);
            long secondTime;
            try {
              secondTime = (Long) secondTimeMethod.invoke(fetchResult, secondTimeArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] syncArgs = CodeWithMeReflection.args(firstTime, secondTime, syncKey);
            Method syncMethod = CodeWithMeReflection.method(-5576203692772902538L, key);
            try {
              syncMethod.invoke(this, syncArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            result = found;
            Object[] sizeArgs = flags;
            if (key > 0L) {
              if (sizeArgs != null) {
                break finished;
              }
              sizeArgs = CodeWithMeReflection.noArgs();
            }
            Method sizeMethod = CodeWithMeReflection.method(-5665459805198441538L, key);
            try {
              status = (Integer) sizeMethod.invoke(result, sizeArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          } catch (LicenseResult e) {
            throw same(e);
          }
        }
        try {
          if (status != 1) {
            return null;
          }
          Object[] getArgs = CodeWithMeReflection.args(0);
          Method getMethod = CodeWithMeReflection.method(-5664469389950929737L, key);
          try {
            result = getMethod.invoke(found, getArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        } catch (LicenseResult e) {
          throw same(e);
        }
      }
      return (ActionResult) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static LicensedAssetResponse createItem(long key, String primary, String secondary, ActionContext actionContext, Date firstDate, Date secondDate, EncodedAsset encodedAsset)
      throws LicenseResult, ValidationException {
    try {
      long nameKey = key ^ 0x58faf9293be4L;
      long createKey = key ^ 0x10fab4ada014L;
      Object[] nameArgs = CodeWithMeReflection.args(nameKey);
      Method nameMethod = CodeWithMeReflection.method(-6051178499377579493L, key);
      Object name;
      try {
        name = nameMethod.invoke(actionContext, nameArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] createArgs = CodeWithMeReflection.args(createKey, primary, secondary, name, firstDate, secondDate, encodedAsset);
      Method createMethod = CodeWithMeReflection.method(-6021109166034842112L, key);
      try {
        return (LicensedAssetResponse) createMethod.invoke(null, createArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void refresh(long key) {
    try {
      long currentKey = key ^ 0x336bb2e71c8cL;
      long statusKey = key ^ 0x6380b1ad72feL;
      int statusHigh = (int) (statusKey >>> 48);
      int statusMiddle = (int) (statusKey << 16 >>> 32);
      int statusLow = (int) (statusKey << 48 >>> 48);
      long stateKey = key ^ 0xae32fbf0104L;
      long activeKey = key ^ 0x256dec5839ffL;
      long firstPartKey = key ^ 0x569da81f05d4L;
      long secondPartKey = key ^ 0x225f3d8d0d4bL;
      long thirdPartKey = key ^ 0x4566033a647cL;
      long createKey = key ^ 0x6d910461be6fL;
      long productKey = key ^ 0x3243510c6843L;
      long flagKey = key ^ 0x34d3696193ccL;
      long ownerKey = key ^ 0xf6953b99deaL;
      long featureKey = key ^ 0x7ecc02578d16L;
      int featureHigh = (int) (featureKey >>> 48);
      int featureMiddle = (int) (featureKey << 16 >>> 32);
      int featureLow = (int) (featureKey << 48 >>> 48);
      long valueKey = key ^ 0x58ebb52152bcL;
      long codesKey = key ^ 0x6eccf1e4a6daL;
      long queryKey = key ^ 0x49988c48fe4cL;
      long applyKey = key ^ 0x4f2a6f680f83L;
      long finishKey = key ^ 0x736831b6316fL;
      String[] flags = StringTable.controlFlags();
      Object holder = CodeWithMeReflection.field(5499514088183886404L, key).get(this);
      Object[] currentArgs = CodeWithMeReflection.args(currentKey);
      Method currentMethod = CodeWithMeReflection.method(5499323581564814547L, key);
      ActionResult current;
      try {
        current = (ActionResult) currentMethod.invoke(holder, currentArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Throwable error;
      failed: {
        Throwable outerError;
        checked: {
          boolean valid;
          String[] checkFlags;
          validated: {
            evaluated: {
              Throwable stepError;
              broken: {
                missing: {
                  ActionResult currentCandidate;
                  try {
                    currentCandidate = current;
                    if (key > 0L && flags == null) {
                      if (currentCandidate == null) {
                        break missing;
                      }
                      currentCandidate = current;
                    }
                  } catch (Throwable cause) {
                    throw same(cause);
                  }
                  try {
                    valid = currentCandidate instanceof LicensedAssetResponse;
                    checkFlags = flags;
                    if (key < 0L) {
                      break validated;
                    }
                    if (checkFlags != null) {
                      break evaluated;
                    }
                    try {
                      if (!valid) {
                        return;
                      }
                    } catch (Throwable cause) {
                      stepError = cause;
                      break broken;
                    }
                  } catch (Throwable cause) {
                    try {
                      throw same(cause);
                    } catch (Throwable fault) {
                      stepError = fault;
                      break broken;
                    }
                  }
                }
                try {
                  Object stateHolder = CodeWithMeReflection.field(5499674564639306137L, key).get(this);
                  Object[] statusArgs = CodeWithMeReflection.args((char) statusHigh, statusMiddle, (short) statusLow);
                  Method statusMethod = CodeWithMeReflection.method(5714032922340520401L, key);
                  try {
                    valid = (Boolean) statusMethod.invoke(stateHolder, statusArgs);
                    break evaluated;
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                } catch (Throwable cause) {
                  stepError = cause;
                }
              }
              throw same(stepError);
            }
            try {
              checkFlags = flags;
            } catch (Throwable stepError) {
              outerError = stepError;
              break checked;
            }
          }
          notActive: {
            try {
              if (checkFlags == null) {
                try {
                  if (!valid) {
                    break notActive;
                  }
                  Object stateHolder = CodeWithMeReflection.field(5499674564639306137L, key).get(this);
                  Object[] stateArgs = CodeWithMeReflection.args(stateKey);
                  Method stateMethod = CodeWithMeReflection.method(5693931543427379645L, key);
                  Object state;
                  try {
                    state = stateMethod.invoke(stateHolder, stateArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object[] activeArgs = CodeWithMeReflection.args(activeKey);
                  Method activeMethod = CodeWithMeReflection.method(5693986308860195774L, key);
                  try {
                    valid = (Boolean) activeMethod.invoke(state, activeArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                } catch (Throwable stepError) {
                  error = stepError;
                  break failed;
                }
              }
            } catch (Throwable stepError) {
              outerError = stepError;
              break checked;
            }
            if (!valid) {
              return;
            }
          }
          LicensedAssetResponse item = (LicensedAssetResponse) current;
          resolvedItem: {
            LicensedAssetResponse resolved;
            created: {
              Throwable stepError;
              try {
                resolved = item;
                if (flags != null) {
                  break created;
                }
                try {
                  if (resolved == null) {
                    Object firstSource = CodeWithMeReflection.field(5535697368308042017L, key)
                        .get(this);
                    Object[] firstArgs = CodeWithMeReflection.args(firstPartKey);
                    Method firstMethod = CodeWithMeReflection.method(5725310249385156297L, key);
                    Object firstPart;
                    try {
                      firstPart = firstMethod.invoke(firstSource, firstArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object secondSource = CodeWithMeReflection.field(5535697368308042017L, key)
                        .get(this);
                    Object[] secondArgs = CodeWithMeReflection.args(secondPartKey);
                    Method secondMethod = CodeWithMeReflection.method(5530736704072337373L, key);
                    Object secondPart;
                    try {
                      secondPart = secondMethod.invoke(secondSource, secondArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object thirdSource = CodeWithMeReflection.field(5535697368308042017L, key)
                        .get(this);
                    Object[] thirdArgs = CodeWithMeReflection.args(thirdPartKey);
                    Method thirdMethod = CodeWithMeReflection.method(5499401712567727616L, key);
                    Object thirdPart;
                    try {
                      thirdPart = thirdMethod.invoke(thirdSource, thirdArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] createArgs = CodeWithMeReflection.args(firstPart, secondPart, thirdPart, createKey);
                    Method createMethod = CodeWithMeReflection.method(5499788138852045023L, key);
                    try {
                      resolved = (LicensedAssetResponse) createMethod.invoke(null, createArgs);
                      break created;
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  }
                  break resolvedItem;
                } catch (Throwable cause) {
                  stepError = cause;
                }
              } catch (Throwable cause) {
                try {
                  throw same(cause);
                } catch (Throwable fault) {
                  stepError = fault;
                }
              }
              throw same(stepError);
            }
            item = resolved;
          }
          EncodedSettingsStore target;
          Object[] finishArgs;
          finish: {
            restore: {
              done: {
                try {
                  target = this;
                  finishArgs = flags;
                  if (key < 0L) {
                    break finish;
                  }
                  if (finishArgs != null) {
                    break restore;
                  }
                  Object runningFlag = CodeWithMeReflection.field(5499819568542692756L, key).get(target);
                  Object[] resetArgs = CodeWithMeReflection.args(false);
                  Method resetMethod = CodeWithMeReflection.method(5720463592192585813L, key);
                  boolean wasSet;
                  try {
                    wasSet = (Boolean) resetMethod.invoke(runningFlag, resetArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  if (!wasSet) {
                    break done;
                  }
                } catch (Throwable stepError) {
                  throw same(stepError);
                }
                Object stateHolder = CodeWithMeReflection.field(5499674564639306137L, key).get(this);
                Object[] stateArgs = CodeWithMeReflection.args(stateKey);
                Method stateMethod = CodeWithMeReflection.method(5693931543427379645L, key);
                Object state;
                try {
                  state = stateMethod.invoke(stateHolder, stateArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] productArgs = CodeWithMeReflection.args(productKey);
                Method productMethod = CodeWithMeReflection.method(5728695630081503109L, key);
                ProductDescriptor product;
                try {
                  product = (ProductDescriptor) productMethod.invoke(state, productArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] codeArgs = CodeWithMeReflection.noArgs();
                Method codeMethod = CodeWithMeReflection.method(5728797102758613126L, key);
                String productCode;
                try {
                  productCode = (String) codeMethod.invoke(product, codeArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Throwable stepError;
                lookup: {
                  String featureName;
                  named: {
                    LicensedAssetResponse candidateItem;
                    asFeature: {
                      boolean matches;
                      decided: {
                        Throwable cause;
                        failedDecision: {
                          String[] itemFlags;
                          flagged: {
                            skipped: {
                              unowned: {
                                Throwable fault;
                                withFault: {
                                  Throwable issue;
                                  withIssue: {
                                    Throwable slip;
                                    withSlip: {
                                      Throwable glitch;
                                      try {
                                        candidateItem = item;
                                        itemFlags = flags;
                                        if (key < 0L) {
                                          break flagged;
                                        }
                                        if (itemFlags != null) {
                                          break skipped;
                                        }
                                        try {
                                          if (candidateItem != null) {
                                            try {
                                              LicensedAssetResponse checkedItem = item;
                                              Object[] flagQueryArgs = CodeWithMeReflection.args(flagKey,
                                                  false);
                                              Method flagQueryMethod = CodeWithMeReflection.method(5499941014001087761L,
                                                  key);
                                              try {
                                                matches = (Boolean) flagQueryMethod.invoke(checkedItem, flagQueryArgs);
                                              } catch (InvocationTargetException invocation) {
                                                throw invocation.getTargetException();
                                              }
                                              if (flags == null) {
                                                try {
                                                  if (!matches) {
                                                    try {
                                                      LicensedAssetResponse ownedItem = item;
                                                      Object[] ownerArgs = CodeWithMeReflection.args(ownerKey);
                                                      Method ownerMethod = CodeWithMeReflection.method(5533016109188294539L,
                                                          key);
                                                      Object owner;
                                                      try {
                                                        owner = ownerMethod.invoke(ownedItem, ownerArgs);
                                                      } catch (InvocationTargetException invocation) {
                                                        throw invocation.getTargetException();
                                                      }
                                                      Object[] matchArgs = CodeWithMeReflection.args(owner,
                                                          productCode);
                                                      Method matchMethod = CodeWithMeReflection.method(5713325668543493458L,
                                                          key);
                                                      try {
                                                        matches = (Boolean) matchMethod.invoke(null,
                                                            matchArgs);
                                                      } catch (InvocationTargetException invocation) {
                                                        throw invocation.getTargetException();
                                                      }
                                                      if (flags == null) {
                                                        if (!matches) {
                                                          break unowned;
                                                        }
                                                        break done;
                                                      }
                                                      break decided;
                                                    } catch (Throwable raised) {
                                                      fault = raised;
                                                      break withFault;
                                                    }
                                                  }
                                                  break unowned;
                                                } catch (Throwable raised) {
                                                  issue = raised;
                                                  break withIssue;
                                                }
                                              }
                                              break decided;
                                            } catch (Throwable raised) {
                                              slip = raised;
                                              break withSlip;
                                            }
                                          }
                                          break unowned;
                                        } catch (Throwable raised) {
                                          glitch = raised;
                                        }
                                      } catch (Throwable raised) {
                                        try {
                                          throw same(raised);
                                        } catch (Throwable rethrown) {
                                          glitch = rethrown;
                                        }
                                      }
                                      try {
                                        throw same(glitch);
                                      } catch (Throwable raised) {
                                        slip = raised;
                                      }
                                    }
                                    try {
                                      throw same(slip);
                                    } catch (Throwable glitch) {
                                      issue = glitch;
                                    }
                                  }
                                  try {
                                    throw same(issue);
                                  } catch (Throwable slip) {
                                    fault = slip;
                                  }
                                }
                                throw same(fault);
                              }
                              try {
                                candidateItem = item;
                              } catch (Throwable fault) {
                                stepError = fault;
                                break lookup;
                              }
                            }
                            try {
                              try {
                                itemFlags = flags;
                              } catch (Throwable fault) {
                                cause = fault;
                                break failedDecision;
                              }
                            } catch (Throwable fault) {
                              stepError = fault;
                              break lookup;
                            }
                          }
                          try {
                            try {
                              if (itemFlags == null) {
                                matches = candidateItem instanceof Feature;
                                break decided;
                              }
                              break asFeature;
                            } catch (Throwable fault) {
                              cause = fault;
                            }
                          } catch (Throwable fault) {
                            stepError = fault;
                            break lookup;
                          }
                        }
                        try {
                          throw same(cause);
                        } catch (Throwable fault) {
                          stepError = fault;
                          break lookup;
                        }
                      }
                      try {
                        if (!matches) {
                          featureName = null;
                          break named;
                        }
                        candidateItem = item;
                      } catch (Throwable cause) {
                        stepError = cause;
                        break lookup;
                      }
                    }
                    try {
                      Feature featureItem = (Feature) candidateItem;
                      Object[] featureArgs = CodeWithMeReflection.args((char) featureHigh, featureMiddle, (short) featureLow);
                      Method featureMethod = CodeWithMeReflection.method(5734052066681782398L,
                          key);
                      Object featureValue;
                      try {
                        featureValue = featureMethod.invoke(featureItem, featureArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] keyValueArgs = CodeWithMeReflection.args(valueKey, new DefaultValueProvider());
                      Method keyValueMethod = CodeWithMeReflection.method(5734070753319254653L,
                          key);
                      Object keyValue;
                      try {
                        keyValue = keyValueMethod.invoke(featureValue, keyValueArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      featureName = (String) keyValue;
                    } catch (Throwable cause) {
                      stepError = cause;
                      break lookup;
                    }
                  }
                  Predicate keyPredicate;
                  predicateReady: {
                    Throwable cause;
                    predicateFailed: {
                      anyName: {
                        Throwable fault;
                        nameFailed: {
                          String normalizedName;
                          String checkedName;
                          String[] nameFlags;
                          nameChecked: {
                            try {
                              String rawName = featureName;
                              String trimmedName;
                              trimmed: {
                                Throwable issue;
                                try {
                                  trimmedName = rawName;
                                  if (flags != null) {
                                    break trimmed;
                                  }
                                } catch (Throwable slip) {
                                  try {
                                    throw same(slip);
                                  } catch (Throwable glitch) {
                                    issue = glitch;
                                    throw same(issue);
                                  }
                                }
                                try {
                                  trimmedName = trimmedName != null ? rawName.trim() : null;
                                  break trimmed;
                                } catch (Throwable slip) {
                                  issue = slip;
                                }
                                throw same(issue);
                              }
                              normalizedName = trimmedName;
                              try {
                                checkedName = normalizedName;
                                nameFlags = flags;
                                if (key < 0L) {
                                  break nameChecked;
                                }
                                if (nameFlags == null) {
                                  if (checkedName == null) {
                                    break anyName;
                                  }
                                  checkedName = normalizedName;
                                }
                              } catch (Throwable issue) {
                                throw same(issue);
                              }
                            } catch (Throwable issue) {
                              stepError = issue;
                              break lookup;
                            }
                            try {
                              try {
                                nameFlags = flags;
                              } catch (Throwable issue) {
                                fault = issue;
                                break nameFailed;
                              }
                            } catch (Throwable issue) {
                              stepError = issue;
                              break lookup;
                            }
                          }
                          try {
                            try {
                              if (nameFlags == null) {
                                try {
                                  if (checkedName.isEmpty()) {
                                    break anyName;
                                  }
                                } catch (Throwable issue) {
                                  cause = issue;
                                  break predicateFailed;
                                }
                                checkedName = normalizedName;
                              }
                            } catch (Throwable issue) {
                              fault = issue;
                              break nameFailed;
                            }
                            final String requestedName = checkedName;
                            keyPredicate = (Predicate<LicensedAssetResponse>) entry -> {
                              try {
                                long lambdaKey = 79951963104707L;
                                long packedKey = lambdaKey ^ 0xe0054cee619L;
                                int keyHigh = (int) (packedKey >>> 48);
                                int keyMiddle = (int) (packedKey << 16 >>> 32);
                                int keyLow = (int) (packedKey << 48 >>> 48);
                                long defaultKey = lambdaKey ^ 0x2827e3b839b3L;
                                String[] lambdaFlags = StringTable.controlFlags();
                                IllegalArgumentException lambdaError;
                                IllegalArgumentException lambdaFailure;
                                lambdaChecked: {
                                  boolean accepted;
                                  try {
                                    accepted = entry instanceof Feature;
                                    if (lambdaFlags != null) {
                                      return accepted;
                                    }
                                    if (!accepted) {
                                      accepted = true;
                                      return accepted;
                                    }
                                  } catch (IllegalArgumentException lambdaIssue) {
                                    try {
                                      throw same(lambdaIssue);
                                    } catch (IllegalArgumentException lambdaRethrown) {
                                      lambdaError = lambdaRethrown;
                                      break lambdaChecked;
                                    }
                                  }
                                  try {
                                    try {
                                      Feature feature = (Feature) entry;
                                      Object[] keyArgs = CodeWithMeReflection.args((char) keyHigh,
                                          keyMiddle, (short) keyLow);
                                      Method keyMethod = CodeWithMeReflection.method(2637984809828281201L,
                                          lambdaKey);
                                      Object keyHolder;
                                      try {
                                        keyHolder = keyMethod.invoke(feature, keyArgs);
                                      } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                      }
                                      Object[] entryValueArgs = CodeWithMeReflection.args(defaultKey,
                                          new DefaultValueProvider());
                                      Method entryValueMethod = CodeWithMeReflection.method(2638249787255001458L,
                                          lambdaKey);
                                      Object entryValue;
                                      try {
                                        entryValue = entryValueMethod.invoke(keyHolder, entryValueArgs);
                                      } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                      }
                                      accepted = requestedName.equalsIgnoreCase(String.valueOf(entryValue)
                                          .trim());
                                      if (lambdaFlags != null) {
                                        return accepted;
                                      }
                                    } catch (IllegalArgumentException lambdaIssue) {
                                      lambdaError = lambdaIssue;
                                      break lambdaChecked;
                                    }
                                    if (accepted) {
                                      accepted = true;
                                      return accepted;
                                    }
                                    return false;
                                  } catch (IllegalArgumentException lambdaIssue) {
                                    lambdaFailure = lambdaIssue;
                                    throw same(lambdaFailure);
                                  }
                                }
                                try {
                                  throw same(lambdaError);
                                } catch (IllegalArgumentException lambdaIssue) {
                                  lambdaFailure = lambdaIssue;
                                }
                                throw same(lambdaFailure);
                              } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                              }
                            };
                            break predicateReady;
                          } catch (Throwable issue) {
                            stepError = issue;
                            break lookup;
                          }
                        }
                        try {
                          try {
                            throw same(fault);
                          } catch (Throwable issue) {
                            cause = issue;
                            break predicateFailed;
                          }
                        } catch (Throwable issue) {
                          stepError = issue;
                          break lookup;
                        }
                      }
                      try {
                        try {
                          keyPredicate = (Predicate<LicensedAssetResponse>) entry -> true;
                          break predicateReady;
                        } catch (Throwable fault) {
                          cause = fault;
                        }
                      } catch (Throwable fault) {
                        stepError = fault;
                        break lookup;
                      }
                    }
                    try {
                      throw same(cause);
                    } catch (Throwable fault) {
                      stepError = fault;
                      break lookup;
                    }
                  }
                  Predicate basePredicate;
                  List available;
                  listed: {
                    try {
                      basePredicate = keyPredicate;
                      Object queryTarget;
                      targetChosen: {
                        try {
                          queryTarget = productCode;
                          if (key < 0L) {
                            break targetChosen;
                          }
                          if (queryTarget == null) {
                            Object[] emptyArgs = CodeWithMeReflection.noArgs();
                            Method emptyMethod = CodeWithMeReflection.method(5714467928832105943L,
                                key);
                            try {
                              available = (List) emptyMethod.invoke(null, emptyArgs);
                              break listed;
                            } catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                            }
                          }
                        } catch (Throwable cause) {
                          throw same(cause);
                        }
                        queryTarget = CodeWithMeReflection.field(5499533147497766656L, key)
                            .get(this);
                      }
                      Object[] codesArgs = CodeWithMeReflection.args(codesKey);
                      Method codesMethod = CodeWithMeReflection.method(5735185468591092007L,
                          key);
                      Object codes;
                      try {
                        codes = codesMethod.invoke(product, codesArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object queryMode = CodeWithMeReflection.field(5702381004726771719L, key)
                          .get(null);
                      Object[] noneArgs = CodeWithMeReflection.noArgs();
                      Method noneMethod = CodeWithMeReflection.method(5714467928832105943L,
                          key);
                      Object none;
                      try {
                        none = noneMethod.invoke(null, noneArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] queryArgs = CodeWithMeReflection.args(codes, productCode, queryMode, queryKey, none);
                      Method queryMethod = CodeWithMeReflection.method(5499964330632961355L,
                          key);
                      Object queryResult;
                      try {
                        queryResult = queryMethod.invoke(queryTarget, queryArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] resultArgs = CodeWithMeReflection.noArgs();
                      Method resultMethod = CodeWithMeReflection.method(5499653543313066184L,
                          key);
                      try {
                        available = (List) resultMethod.invoke(queryResult, resultArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                    } catch (Throwable cause) {
                      stepError = cause;
                      break lookup;
                    }
                  }
                  List candidates;
                  Predicate activePredicate;
                  predicateChosen: {
                    Throwable cause;
                    chooseFailed: {
                      keepBase: {
                        LicensedAssetResponse recheckItem;
                        Object[] recheckArgs;
                        recheck: {
                          try {
                            candidates = available;
                            try {
                              recheckItem = item;
                              recheckArgs = flags;
                              if (key < 0L) {
                                break recheck;
                              }
                              if (recheckArgs == null) {
                                if (recheckItem == null) {
                                  break keepBase;
                                }
                                recheckItem = item;
                              }
                            } catch (Throwable fault) {
                              throw same(fault);
                            }
                          } catch (Throwable fault) {
                            stepError = fault;
                            break lookup;
                          }
                          try {
                            try {
                              recheckArgs = CodeWithMeReflection.args(flagKey, true);
                            } catch (Throwable fault) {
                              cause = fault;
                              break chooseFailed;
                            }
                          } catch (Throwable fault) {
                            stepError = fault;
                            break lookup;
                          }
                        }
                        try {
                          try {
                            Method recheckMethod = CodeWithMeReflection.method(5499941014001087761L,
                                key);
                            boolean stillFlagged;
                            try {
                              stillFlagged = (Boolean) recheckMethod.invoke(recheckItem, recheckArgs);
                            } catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                            }
                            if (stillFlagged) {
                              break keepBase;
                            }
                          } catch (Throwable fault) {
                            cause = fault;
                            break chooseFailed;
                          }
                          activePredicate = (Predicate<LicensedAssetResponse>) entry -> {
                            try {
                              long lambdaKey = 104504825489798L;
                              long flagCheckKey = lambdaKey ^ 0x53a396a4f486L;
                              String[] lambdaFlags = StringTable.controlFlags();
                              boolean allowed;
                              lambdaDecided: {
                                lambdaEvaluated: {
                                  IllegalArgumentException lambdaError;
                                  try {
                                    Object[] lambdaArgs = CodeWithMeReflection.args(flagCheckKey,
                                        false);
                                    Method lambdaMethod = CodeWithMeReflection.method(3105742419915149915L,
                                        lambdaKey);
                                    try {
                                      allowed = (Boolean) lambdaMethod.invoke(entry,
                                          lambdaArgs);
                                    } catch (InvocationTargetException invocation) {
                                      throw invocation.getTargetException();
                                    }
                                    if (lambdaFlags != null) {
                                      break lambdaEvaluated;
                                    }
                                    if (allowed) {
                                      break lambdaDecided;
                                    }
                                  } catch (IllegalArgumentException lambdaFault) {
                                    try {
                                      throw same(lambdaFault);
                                    } catch (IllegalArgumentException lambdaIssue) {
                                      lambdaError = lambdaIssue;
                                      throw same(lambdaError);
                                    }
                                  }
                                  try {
                                    Object[] testArgs = CodeWithMeReflection.args(entry);
                                    Method testMethod = CodeWithMeReflection.method(2910184639877333204L,
                                        lambdaKey);
                                    try {
                                      allowed = (Boolean) testMethod.invoke(basePredicate,
                                          testArgs);
                                      break lambdaEvaluated;
                                    } catch (InvocationTargetException invocation) {
                                      throw invocation.getTargetException();
                                    }
                                  } catch (IllegalArgumentException lambdaFault) {
                                    lambdaError = lambdaFault;
                                  }
                                  throw same(lambdaError);
                                }
                                try {
                                  if (lambdaFlags != null) {
                                    return allowed;
                                  }
                                  if (allowed) {
                                    return true;
                                  }
                                } catch (IllegalArgumentException lambdaError) {
                                  throw same(lambdaError);
                                }
                              }
                              allowed = false;
                              return allowed;
                            } catch (Throwable thrown) {
                              throw sneakyThrow(thrown);
                            }
                          };
                          break predicateChosen;
                        } catch (Throwable fault) {
                          stepError = fault;
                          break lookup;
                        }
                      }
                      try {
                        try {
                          activePredicate = basePredicate;
                          break predicateChosen;
                        } catch (Throwable fault) {
                          cause = fault;
                        }
                      } catch (Throwable fault) {
                        stepError = fault;
                        break lookup;
                      }
                    }
                    try {
                      throw same(cause);
                    } catch (Throwable fault) {
                      stepError = fault;
                      break lookup;
                    }
                  }
                  Throwable cause;
                  selection: {
                    try {
                      Predicate filterPredicate = activePredicate;
                      Object[] registerArgs = CodeWithMeReflection.args(filterPredicate);
                      Method registerMethod = CodeWithMeReflection.method(5527955277251539131L,
                          key);
                      try {
                        registerMethod.invoke(null, registerArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      List matching = ContainerUtil.filter(candidates, element -> filterPredicate.test(element));
                      LicensedAssetResponse chosen;
                      picked: {
                        Object selected;
                        single: {
                          try {
                            selected = matching;
                            Object[] sizeArgs = flags;
                            if (key >= 0L) {
                              if (sizeArgs != null) {
                                break single;
                              }
                              try {
                                sizeArgs = CodeWithMeReflection.noArgs();
                              } catch (Throwable fault) {
                                cause = fault;
                                break selection;
                              }
                            }
                            try {
                              Method sizeMethod = CodeWithMeReflection.method(5734552495831670091L,
                                  key);
                              int size;
                              try {
                                size = (Integer) sizeMethod.invoke(selected, sizeArgs);
                              } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                              }
                              if (size != 1) {
                                chosen = null;
                                break picked;
                              }
                              Object[] getArgs = CodeWithMeReflection.args(0);
                              Method getMethod = CodeWithMeReflection.method(5734987056210397762L,
                                  key);
                              try {
                                selected = getMethod.invoke(matching, getArgs);
                              } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                              }
                            } catch (Throwable fault) {
                              cause = fault;
                              break selection;
                            }
                          } catch (Throwable fault) {
                            try {
                              throw same(fault);
                            } catch (Throwable issue) {
                              cause = issue;
                              break selection;
                            }
                          }
                        }
                        chosen = (LicensedAssetResponse) selected;
                      }
                      LicensedAssetResponse selectedItem = chosen;
                      if (key >= 0L && selectedItem != null) {
                        item = selectedItem;
                        Object[] applyArgs = CodeWithMeReflection.args(applyKey, selectedItem);
                        Method applyMethod = CodeWithMeReflection.method(5506831031235004544L,
                            key);
                        try {
                          applyMethod.invoke(this, applyArgs);
                        } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                        }
                      }
                      break done;
                    } catch (Throwable fault) {
                      stepError = fault;
                      break lookup;
                    }
                  }
                  try {
                    throw same(cause);
                  } catch (Throwable fault) {
                    stepError = fault;
                  }
                }
                ((Logger) CodeWithMeReflection.field(5506854073945016595L, key).get(null))
                    .info(stepError.getMessage());
              }
              target = this;
            }
            finishArgs = CodeWithMeReflection.args(finishKey, item);
          }
          Method finishMethod = CodeWithMeReflection.method(5735230411443105105L, key);
          try {
            finishMethod.invoke(target, finishArgs);
            return;
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        try {
          throw same(outerError);
        } catch (Throwable stepError) {
          error = stepError;
        }
      }
      throw same(error);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void reset(long key) {
    try {
      long sourceKey = key ^ 0x7afb75544d3bL;
      long applyKey = key ^ 0x63c68439900eL;
      long finishKey = key ^ 0x5f0eecfd7980L;
      Object flag = CodeWithMeReflection.field(341258330581368187L, key).get(this);
      Object[] flagArgs = CodeWithMeReflection.args(false);
      Method flagMethod = CodeWithMeReflection.method(530395370732555380L, key);
      try {
        flagMethod.invoke(flag, flagArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object source = CodeWithMeReflection.field(305562027523015118L, key).get(this);
      Object[] sourceArgs = CodeWithMeReflection.args(sourceKey);
      Method sourceMethod = CodeWithMeReflection.method(548118850030933542L, key);
      Object value;
      try {
        value = sourceMethod.invoke(source, sourceArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] applyArgs = CodeWithMeReflection.args(value, applyKey);
      Method applyMethod = CodeWithMeReflection.method(325839854055101396L, key);
      try {
        applyMethod.invoke(this, applyArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] finishArgs = CodeWithMeReflection.args(finishKey, null);
      Method finishMethod = CodeWithMeReflection.method(538336058192831934L, key);
      try {
        finishMethod.invoke(this, finishArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean supportsSync() {
    return true;
  }

  @Nullable
  public static LicensedAssetResponse loadItem(ActionContext actionContext, Date firstDate, Date secondDate, long key) {
    try {
      long prefKey = key ^ 0x531adda88740L;
      long nameKey = key ^ 0xa15760366c6L;
      long createKey = key ^ 0x52ef8f2a5d22L;
      String[] flags = StringTable.controlFlags();
      try {
        Object[] prefArgs = CodeWithMeReflection.args(prefKey, actionContext);
        Method prefMethod = CodeWithMeReflection.method(-1007104901980560688L, key);
        String prefName;
        try {
          prefName = (String) prefMethod.invoke(null, prefArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        byte[] stored = Prefs.getByteArray(prefName, null);
        if (stored == null) {
          return null;
        }
        Properties properties = new Properties();
        Object[] loadArgs = CodeWithMeReflection.args(new InflaterInputStream(new ByteArrayInputStream(stored)));
        Method loadMethod = CodeWithMeReflection.method(-1006865457118324107L, key);
        try {
          loadMethod.invoke(properties, loadArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        Object[] firstPropertyArgs = CodeWithMeReflection.args(decodeString(379971930 - (char) -5274, 379840860 + (char) -26754,
            (int) key), null);
        Method firstPropertyMethod = CodeWithMeReflection.method(-1007009276118122985L, key);
        String firstValue;
        try {
          firstValue = (String) firstPropertyMethod.invoke(properties, firstPropertyArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        String secondValue;
        readSecond: {
          missingFirst: {
            try {
              secondValue = firstValue;
              if (flags != null) {
                break readSecond;
              }
              if (secondValue != null) {
                break missingFirst;
              }
            } catch (Throwable e) {
              throw same(e);
            }
            Logger logger = (Logger) CodeWithMeReflection.field(-1007914562956658820L, key).get(null);
            Object[] nameArgs = CodeWithMeReflection.args(nameKey);
            Method nameMethod = CodeWithMeReflection.method(-1069684245196937415L, key);
            String name;
            try {
              name = (String) nameMethod.invoke(actionContext, nameArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            logger.info(decodeString(379971930 - (char) -5275, -379840860 + -(char) -25258, (int) key) + name
                + decodeString(379971930 - (char) -5276, 379840860 + (char) -13786, (int) key));
            return null;
          }
          Object[] secondPropertyArgs = CodeWithMeReflection.args(decodeString(379971930 - (char) -5277,
              -379840860 + -(char) -24656, (int) key), null);
          Method secondPropertyMethod = CodeWithMeReflection.method(-1007009276118122985L, key);
          try {
            secondValue = (String) secondPropertyMethod.invoke(properties, secondPropertyArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        String assetText = secondValue;
        String thirdValue;
        readThird: {
          missingSecond: {
            try {
              thirdValue = assetText;
              if (flags != null) {
                break readThird;
              }
              if (thirdValue != null) {
                break missingSecond;
              }
            } catch (Throwable e) {
              throw same(e);
            }
            Logger logger = (Logger) CodeWithMeReflection.field(-1007914562956658820L, key).get(null);
            Object[] nameArgs = CodeWithMeReflection.args(nameKey);
            Method nameMethod = CodeWithMeReflection.method(-1069684245196937415L, key);
            String name;
            try {
              name = (String) nameMethod.invoke(actionContext, nameArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            logger.info(decodeString(379971930 - (char) -5278, -379840860 + -(char) -22627, (int) key) + name
                + decodeString(379971930 - (char) -5279, 379840860 + (char) -21578, (int) key));
            return null;
          }
          Object[] thirdPropertyArgs = CodeWithMeReflection.args(decodeString(379971930 - (char) -5280,
              -379840860 + -(char) -7893, (int) key), null);
          Method thirdPropertyMethod = CodeWithMeReflection.method(-1007009276118122985L, key);
          try {
            thirdValue = (String) thirdPropertyMethod.invoke(properties, thirdPropertyArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        EncodedAsset asset = new EncodedAsset(assetText);
        Object[] createArgs = CodeWithMeReflection.args(createKey, thirdValue, firstValue, actionContext, firstDate, secondDate, asset);
        Method createMethod = CodeWithMeReflection.method(-1006922094094557795L, key);
        try {
          return (LicensedAssetResponse) createMethod.invoke(null, createArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      } catch (Throwable e) {
        Logger logger = (Logger) CodeWithMeReflection.field(-1007914562956658820L, key).get(null);
        Object[] nameArgs = CodeWithMeReflection.args(nameKey);
        Method nameMethod = CodeWithMeReflection.method(-1069684245196937415L, key);
        String name;
        try {
          name = (String) nameMethod.invoke(actionContext, nameArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        String message = e.getMessage();
        logger.info(decodeString(379971930 - (char) -5281, 379840860 + (char) -20080, (int) key) + name
            + decodeString(379971930 - (char) -5282, 379840860 + (char) -16945, (int) key) + message);
        return null;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private synchronized long readLong(long key) {
    try {
      long sourceKey = key ^ 0x11cfb4bab7f3L;
      long nameKey = key ^ 0x47dc77b36eabL;
      Object holder = CodeWithMeReflection.field(-74880868061709562L, key).get(this);
      Object[] sourceArgs = CodeWithMeReflection.args(sourceKey);
      Method sourceMethod = CodeWithMeReflection.method(-192770757717857042L, key);
      Object source;
      try {
        source = sourceMethod.invoke(holder, sourceArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] nameArgs = CodeWithMeReflection.args(nameKey, source);
      Method nameMethod = CodeWithMeReflection.method(-122239784263856277L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      return Prefs.getLong(name, 0L);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private synchronized long readLongDefault(long key) {
    try {
      long sourceKey = key ^ 0x569b46418d23L;
      long nameKey = key ^ 0x591057f26261L;
      Object holder = CodeWithMeReflection.field(-4312830598762839594L, key).get(this);
      Object[] sourceArgs = CodeWithMeReflection.args(sourceKey);
      Method sourceMethod = CodeWithMeReflection.method(-4070300440449788354L, key);
      Object source;
      try {
        source = sourceMethod.invoke(holder, sourceArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] nameArgs = CodeWithMeReflection.args(source, nameKey);
      Method nameMethod = CodeWithMeReflection.method(-4279492918320136170L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      return Prefs.getLong(name, CodeWithMeReflection.field(-4279609642294672778L, key).getLong(null));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private synchronized long readLongKey(char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long sourceKey = key ^ 0x1c8fb447255dL;
      long nameKey = key ^ 0x622e6ec3b095L;
      Object holder = CodeWithMeReflection.field(7808104306032830888L, key).get(this);
      Object[] sourceArgs = CodeWithMeReflection.args(sourceKey);
      Method sourceMethod = CodeWithMeReflection.method(8069651481094618688L, key);
      Object source;
      try {
        source = sourceMethod.invoke(holder, sourceArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] nameArgs = CodeWithMeReflection.args(nameKey, source);
      Method nameMethod = CodeWithMeReflection.method(7845885526279295538L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      return Prefs.getLong(name, -1L);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private synchronized void storeTimestamps(long firstTime, long secondTime, long key) {
    try {
      long sourceKey = key ^ 0x59c53b815efeL;
      long firstNameKey = key ^ 0x564e2a32b1bcL;
      long secondNameKey = key ^ 0x2764e105cb36L;
      String[] flags = StringTable.controlFlags();
      Object prefName;
      removal: {
        long value;
        IllegalArgumentException error;
        fallback: {
          secondStep: {
            IllegalArgumentException firstError;
            failed: {
              try {
                Object holder = CodeWithMeReflection.field(1727324202090795531L, key).get(this);
                Object[] sourceArgs = CodeWithMeReflection.args(sourceKey);
                Method sourceMethod = CodeWithMeReflection.method(1467729339849049571L, key);
                Object source;
                try {
                  source = sourceMethod.invoke(holder, sourceArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] nameArgs = CodeWithMeReflection.args(source, firstNameKey);
                Method nameMethod = CodeWithMeReflection.method(1675656284134331339L, key);
                try {
                  prefName = (String) nameMethod.invoke(null, nameArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                if (flags != null) {
                  break removal;
                }
                value = firstTime;
                if (key < 0L) {
                  break fallback;
                }
                Prefs.putLong((String) prefName, value);
                if (secondTime <= 0L) {
                  break secondStep;
                }
              } catch (IllegalArgumentException problem) {
                try {
                  throw same(problem);
                } catch (IllegalArgumentException rethrown) {
                  firstError = rethrown;
                  break failed;
                }
              }
              try {
                try {
                  Object holder = CodeWithMeReflection.field(1727324202090795531L, key).get(this);
                  Object[] sourceArgs = CodeWithMeReflection.args(sourceKey);
                  Method sourceMethod = CodeWithMeReflection.method(1467729339849049571L, key);
                  Object source;
                  try {
                    source = sourceMethod.invoke(holder, sourceArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object[] secondNameArgs = CodeWithMeReflection.args(secondNameKey, source);
                  Method secondNameMethod = CodeWithMeReflection.method(1675737202996799889L, key);
                  String secondName;
                  try {
                    secondName = (String) secondNameMethod.invoke(null, secondNameArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Prefs.putLong(secondName, secondTime);
                  if (flags != null) {
                    break secondStep;
                  }
                  return;
                } catch (IllegalArgumentException problem) {
                  firstError = problem;
                }
              } catch (IllegalArgumentException problem) {
                error = problem;
                throw same(error);
              }
            }
            try {
              throw same(firstError);
            } catch (IllegalArgumentException problem) {
              error = problem;
              throw same(error);
            }
          }
          try {
            prefName = CodeWithMeReflection.field(1727324202090795531L, key).get(this);
            value = sourceKey;
          } catch (IllegalArgumentException problem) {
            error = problem;
            throw same(error);
          }
        }
        try {
          Object[] sourceArgs = CodeWithMeReflection.args(value);
          Method sourceMethod = CodeWithMeReflection.method(1467729339849049571L, key);
          Object source;
          try {
            source = sourceMethod.invoke(prefName, sourceArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] secondNameArgs = CodeWithMeReflection.args(secondNameKey, source);
          Method secondNameMethod = CodeWithMeReflection.method(1675737202996799889L, key);
          try {
            prefName = (String) secondNameMethod.invoke(null, secondNameArgs);
            break removal;
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        } catch (IllegalArgumentException problem) {
          error = problem;
        }
        throw same(error);
      }
      Prefs.remove((String) prefName);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private synchronized void writeLongKey(char keyHigh, int keyMiddle, short keyLow, long value) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long sourceKey = key ^ 0x862fb586a3dL;
      long nameKey = key ^ 0x5e713851b365L;
      Object holder = CodeWithMeReflection.field(2538870832224511688L, key).get(this);
      Object[] sourceArgs = CodeWithMeReflection.args(sourceKey);
      Method sourceMethod = CodeWithMeReflection.method(2350102377300111648L, key);
      Object source;
      try {
        source = sourceMethod.invoke(holder, sourceArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] nameArgs = CodeWithMeReflection.args(nameKey, source);
      Method nameMethod = CodeWithMeReflection.method(2559080590668894885L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Prefs.putLong(name, value);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void clearKeys(ActionContext actionContext, long key) {
    try {
      long firstKey = key ^ 0x4f2e3264046dL;
      long secondKey = key ^ 0x712b80bbe1ceL;
      long thirdKey = key ^ 0x16b6e0de3277L;
      long packed = key ^ 0x1d12b01c0f63L;
      int high = (int) (packed >>> 48);
      int middle = (int) (packed << 16 >>> 32);
      int low = (int) (packed << 48 >>> 48);
      Object[] firstArgs = CodeWithMeReflection.args(firstKey, actionContext);
      Method firstMethod = CodeWithMeReflection.method(-7742884706229738067L, key);
      String firstName;
      try {
        firstName = (String) firstMethod.invoke(null, firstArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Prefs.remove(firstName);
      Object[] secondArgs = CodeWithMeReflection.args(secondKey, actionContext);
      Method secondMethod = CodeWithMeReflection.method(-7743894083395419042L, key);
      String secondName;
      try {
        secondName = (String) secondMethod.invoke(null, secondArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Prefs.remove(secondName);
      Object[] thirdArgs = CodeWithMeReflection.args(actionContext, thirdKey);
      Method thirdMethod = CodeWithMeReflection.method(-7743270524027482112L, key);
      String thirdName;
      try {
        thirdName = (String) thirdMethod.invoke(null, thirdArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Prefs.remove(thirdName);
      Object holder = CodeWithMeReflection.field(-7731698366840165723L, key).get(this);
      Object[] clearArgs = CodeWithMeReflection.args((char) high, middle, (short) low);
      Method clearMethod = CodeWithMeReflection.method(-7743140572918653226L, key);
      try {
        clearMethod.invoke(holder, clearArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String wrapKey(long key, ActionContext actionContext) {
    try {
      Object[] nameArgs = CodeWithMeReflection.args(key ^ 0x590fababe186L);
      Method nameMethod = CodeWithMeReflection.method(8532039542874366073L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(actionContext, nameArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      return decodeString(-888392460 - -17865, 888392460 + 4505, (int) key) + name;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String appendKey(long key, ActionContext actionContext) {
    try {
      Object[] nameArgs = CodeWithMeReflection.args(key ^ 0x3e05b2dfe5a3L, actionContext);
      Method nameMethod = CodeWithMeReflection.method(-8005880122255900621L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      return name + decodeString(2043905580 + 6385, -2043905580 - 4011, (int) key);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String appendKeyChars(ActionContext actionContext, long key) {
    try {
      Object[] nameArgs = CodeWithMeReflection.args(key ^ 0x679d6065d3b9L, actionContext);
      Method nameMethod = CodeWithMeReflection.method(-6413337066672114135L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      return name + decodeString(-1419094890 + -(char) -21616, 1419094890 + (char) -18677, (int) key);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String prependKey(long key, ActionContext actionContext) {
    try {
      Object[] nameArgs = CodeWithMeReflection.args(key ^ 0x16b7ab52a933L, actionContext);
      Method nameMethod = CodeWithMeReflection.method(-2561054226430112605L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      return name + decodeString(1616879520 - (char) -13299, 1616879520 - (char) -22451, (int) key);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public LicensedAssetResponse getItem(long key) {
    try {
      Object holder = CodeWithMeReflection.field(3491188464756598991L, key).get(this);
      Object[] getArgs = CodeWithMeReflection.noArgs();
      Method getMethod = CodeWithMeReflection.method(3702605152798316832L, key);
      Object value;
      try {
        value = getMethod.invoke(holder, getArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      return (LicensedAssetResponse) value;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void applyItem(long key, ActionResult actionResult) {
    try {
      long finishKey = key ^ 0x22b166032afdL;
      String[] flags = StringTable.controlFlags();
      EncodedSettingsStore target;
      apply: {
        IllegalArgumentException error;
        try {
          target = this;
          if (flags != null) {
            break apply;
          }
          Object holder = CodeWithMeReflection.field(9007789998708450750L, key).get(target);
          Object[] setArgs = CodeWithMeReflection.args((LicensedAssetResponse) actionResult);
          Method setMethod = CodeWithMeReflection.method(9052934222170893550L, key);
          try {
            setMethod.invoke(holder, setArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          if (actionResult != null) {
            return;
          }
        } catch (IllegalArgumentException problem) {
          try {
            throw same(problem);
          } catch (IllegalArgumentException rethrown) {
            error = rethrown;
            throw same(error);
          }
        }
        try {
          target = this;
          break apply;
        } catch (IllegalArgumentException problem) {
          error = problem;
        }
        throw same(error);
      }
      Object[] finishArgs = CodeWithMeReflection.args(finishKey);
      Method finishMethod = CodeWithMeReflection.method(9007994459640917658L, key);
      try {
        finishMethod.invoke(target, finishArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public List getItems(long key) {
    try {
      return (List) CodeWithMeReflection.field(-2830943941431048956L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void notifyChange(int high, int low) {
    try {
      long key = (long) high << 32 | (long) low << 32 >>> 32;
      Object[] notifyArgs = CodeWithMeReflection.args(key ^ 0x4175a46c7052L);
      Method notifyMethod = CodeWithMeReflection.method(2859135921204900917L, key);
      try {
        notifyMethod.invoke(this, notifyArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void cancelRefresh(long key) {
    try {
      String[] flags = StringTable.controlFlags();
      ScheduledFuture future = (ScheduledFuture) CodeWithMeReflection.field(6340966862019829814L, key)
          .get(this);
      ScheduledFuture pending;
      Object[] cancelArgs;
      cancel: {
        clear: {
          IllegalArgumentException error;
          try {
            pending = future;
            cancelArgs = flags;
            if (key < 0L) {
              break cancel;
            }
            if (cancelArgs != null) {
              break clear;
            }
            if (pending == null) {
              return;
            }
          } catch (IllegalArgumentException problem) {
            try {
              throw same(problem);
            } catch (IllegalArgumentException rethrown) {
              error = rethrown;
              throw same(error);
            }
          }
          try {
            CodeWithMeReflection.field(6340966862019829814L, key).set(this, null);
            pending = future;
            break clear;
          } catch (IllegalArgumentException problem) {
            error = problem;
          }
          throw same(error);
        }
        cancelArgs = CodeWithMeReflection.args(true);
      }
      Method cancelMethod = CodeWithMeReflection.method(6097418205507402774L, key);
      try {
        cancelMethod.invoke(pending, cancelArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void setDirty(long key, boolean enabled) {
    try {
      long nextKey = key ^ 0x3acd49e1869fL;
      long packed = key ^ 0x1a4311acd8cdL;
      int high = (int) (packed >>> 48);
      int middle = (int) (packed << 16 >>> 32);
      int low = (int) (packed << 48 >>> 48);
      long planKey = key ^ 0x5d9ad818802L;
      String[] flags = StringTable.controlFlags();
      IllegalArgumentException error;
      planned: {
        immediate: {
          IllegalArgumentException firstError;
          try {
            if (flags != null) {
              break immediate;
            }
            if (!enabled) {
              break planned;
            }
          } catch (IllegalArgumentException problem) {
            try {
              throw same(problem);
            } catch (IllegalArgumentException rethrown) {
              firstError = rethrown;
              throw same(firstError);
            }
          }
          try {
            char highChar = (char) high;
            Object[] nextArgs = CodeWithMeReflection.args(nextKey);
            Method nextMethod = CodeWithMeReflection.method(4759286925936604349L, key);
            long next;
            try {
              next = (Long) nextMethod.invoke(this, nextArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] scheduleArgs = CodeWithMeReflection.args(highChar, middle, 1L, (short) low, next);
            Method scheduleMethod = CodeWithMeReflection.method(4757227148951631810L, key);
            try {
              scheduleMethod.invoke(this, scheduleArgs);
              break immediate;
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          } catch (IllegalArgumentException problem) {
            firstError = problem;
          }
          throw same(firstError);
        }
        try {
          if (flags == null) {
            return;
          }
        } catch (IllegalArgumentException problem) {
          error = problem;
          throw same(error);
        }
      }
      try {
        Object[] nextArgs = CodeWithMeReflection.args(nextKey);
        Method nextMethod = CodeWithMeReflection.method(4759286925936604349L, key);
        long next;
        try {
          next = (Long) nextMethod.invoke(this, nextArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        Object[] planArgs = CodeWithMeReflection.longArgs(next, planKey);
        Method planMethod = CodeWithMeReflection.method(4756029280082198728L, key);
        try {
          planMethod.invoke(this, planArgs);
          return;
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      } catch (IllegalArgumentException problem) {
        error = problem;
      }
      throw same(error);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void planRefresh(long delay, long key) {
    try {
      long packed = key ^ 0x1f9abc2d50cfL;
      int high = (int) (packed >>> 48);
      int middle = (int) (packed << 16 >>> 32);
      int low = (int) (packed << 48 >>> 48);
      String[] flags = StringTable.controlFlags();
      long interval;
      scheduled: {
        fallback: {
          long chosen;
          picked: {
            int sign;
            compared: {
              Throwable error;
              failed: {
                Throwable firstError;
                try {
                  sign = CodeWithMeReflection.field(-3889270440507871098L, key).getBoolean(this)
                      ? 1 : 0;
                  if (flags != null) {
                    break compared;
                  }
                  try {
                    if (sign != 0) {
                      try {
                        chosen = delay;
                        if (flags == null) {
                          sign = chosen < 0L ? -1 : chosen == 0L ? 0 : 1;
                          break compared;
                        }
                        break picked;
                      } catch (Throwable problem) {
                        error = problem;
                        break failed;
                      }
                    }
                    break fallback;
                  } catch (Throwable problem) {
                    firstError = problem;
                  }
                } catch (Throwable problem) {
                  try {
                    throw same(problem);
                  } catch (Throwable rethrown) {
                    firstError = rethrown;
                  }
                }
                try {
                  throw same(firstError);
                } catch (Throwable problem) {
                  error = problem;
                }
              }
              throw same(error);
            }
            chosen = sign <= 0 ? CodeWithMeReflection.field(-3889145660908204821L, key).getLong(null) : delay;
          }
          interval = chosen;
          if (key < 0L) {
            return;
          }
          if (flags == null) {
            break scheduled;
          }
        }
        TimeUnit minutes = TimeUnit.MINUTES;
        Object[] minuteArgs = CodeWithMeReflection.args(5L);
        Method minuteMethod = CodeWithMeReflection.method(-3934829701688673278L, key);
        long limit;
        try {
          limit = (Long) minuteMethod.invoke(minutes, minuteArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        try {
          Object[] propertyArgs = CodeWithMeReflection.args(decodeString(419161860 - 8480, 419161860 - 2066, (int) key));
          Method propertyMethod = CodeWithMeReflection.method(-3937933666027610850L, key);
          String configured;
          try {
            configured = (String) propertyMethod.invoke(null, propertyArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          limit = Math.min(Long.parseLong(configured), limit);
        } catch (Throwable ignored) {}
        interval = limit;
      }
      Object[] scheduleArgs = CodeWithMeReflection.args((char) high, middle, interval, (short) low, delay);
      Method scheduleMethod = CodeWithMeReflection.method(-3889116411328806976L, key);
      try {
        scheduleMethod.invoke(this, scheduleArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void scheduleRefresh(char keyHigh, int keyMiddle, long initialDelay, short keyLow, long period) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long cancelKey = key ^ 0x7151e1a6cd37L;
      String[] flags = StringTable.controlFlags();
      Object[] cancelArgs = CodeWithMeReflection.args(cancelKey);
      Method cancelMethod = CodeWithMeReflection.method(-7293437911625594544L, key);
      try {
        cancelMethod.invoke(this, cancelArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      ScheduledExecutorService executor;
      Runnable task;
      long rate;
      scheduled: {
        IllegalArgumentException error;
        try {
          executor = AppExecutorUtil.getAppScheduledExecutorService();
          task = () -> {
            long taskKey = 128817464006127L;
            long itemKey = taskKey ^ 0x161595cae73dL;
            long replanKey = taskKey ^ 0x7241bfd51d49L;
            String[] taskFlags = StringTable.controlFlags();
            try {
              Object[] itemArgs = CodeWithMeReflection.args(itemKey);
              Method itemMethod = CodeWithMeReflection.method(-3139598406382126919L, taskKey);
              LicensedAssetResponse found;
              try {
                found = (LicensedAssetResponse) itemMethod.invoke(this, itemArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              LicensedAssetResponse refreshItem = found;
              if (refreshItem != null) {
                Application application = ApplicationManager.getApplication();
                Throwable failure;
                noApplication: {
                  Application app;
                  try {
                    app = application;
                    if (taskFlags == null) {
                      if (app == null) {
                        break noApplication;
                      }
                      app = application;
                    }
                  } catch (Throwable problem) {
                    throw same(problem);
                  }
                  try {
                    Object[] runArgs = CodeWithMeReflection.args((Runnable) () -> {
                      try {
                        long runKey = 120696966899985L;
                        long refreshKey = runKey ^ 0x5be7067eba2dL;
                        long startKey = runKey ^ 0x2091d8198c12L;
                        int startHigh = (int) (startKey >>> 48);
                        int startMiddle = (int) (startKey << 16 >>> 32);
                        int startLow = (int) (startKey << 48 >>> 48);
                        RefreshTask refreshRun = new RefreshTask(this, refreshItem, period, refreshKey);
                        Object[] startArgs = CodeWithMeReflection.args((char) startHigh, startMiddle,
                            (short) startLow);
                        Method startMethod = CodeWithMeReflection.method(7762466585647621232L,
                            runKey);
                        try {
                          startMethod.invoke(refreshRun, startArgs);
                          return;
                        } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                        }
                      } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                      }
                    });
                    Method runMethod = CodeWithMeReflection.method(-2933031196750740218L, taskKey);
                    try {
                      runMethod.invoke(app, runArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    if (taskFlags == null) {
                      return;
                    }
                  } catch (Throwable problem) {
                    failure = problem;
                    throw same(failure);
                  }
                }
                try {
                  Object[] replanArgs = CodeWithMeReflection.longArgs(period, replanKey);
                  Method replanMethod = CodeWithMeReflection.method(-2933047363067144829L, taskKey);
                  try {
                    replanMethod.invoke(this, replanArgs);
                    return;
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                } catch (Throwable problem) {
                  failure = problem;
                }
                throw same(failure);
              }
            } catch (Throwable ignored) {}
          };
          rate = period;
          if (flags != null) {
            break scheduled;
          }
        } catch (IllegalArgumentException problem) {
          try {
            throw same(problem);
          } catch (IllegalArgumentException rethrown) {
            error = rethrown;
            throw same(error);
          }
        }
        try {
          rate = rate <= 0L ? CodeWithMeReflection.field(-7293046083238896604L, key).getLong(null) : period;
          break scheduled;
        } catch (IllegalArgumentException problem) {
          error = problem;
        }
        throw same(error);
      }
      Object[] scheduleArgs = CodeWithMeReflection.args(task, initialDelay, rate, TimeUnit.MILLISECONDS);
      Method scheduleMethod = CodeWithMeReflection.method(-7330793340347062631L, key);
      Object future;
      try {
        future = scheduleMethod.invoke(executor, scheduleArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      CodeWithMeReflection.field(-7293348070969709311L, key).set(this, future);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public ActionResult loadCurrent() {
    try {
      long key = 19261730747206L;
      Object[] currentArgs = CodeWithMeReflection.args(key ^ 0x72b98a7a4194L);
      Method currentMethod = CodeWithMeReflection.method(8269879187419258384L, key);
      try {
        return (LicensedAssetResponse) currentMethod.invoke(this, currentArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void processRequest(Object request) throws LicenseResult {
    try {
      long key = 41872650282656L;
      Object[] requestArgs = CodeWithMeReflection.args((Descriptor) request, key ^ 0x6ba5241f9e57L);
      Method requestMethod = CodeWithMeReflection.method(2822775142602932496L, key);
      try {
        requestMethod.invoke(this, requestArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void reportNull(int index) {
    try {
      long key = 74696095923402L;
      String[] flags = StringTable.controlFlags();
      String format;
      chooseFormat: {
        try {
          switch (index) {
            case 1:
              break;
            default:
              format = decodeString(-1975355970 - -(char) -1076, -1975355970 - -(char) -10678, (int) key);
              break chooseFormat;
          }
        } catch (IllegalArgumentException problem) {
          throw same(problem);
        }
        format = decodeString(-1975355970 - -(char) -1073, -1975355970 - -(char) -19884, (int) key);
      }
      int argCount;
      countArgs: {
        IllegalArgumentException error;
        try {
          argCount = index;
          if (flags != null) {
            break countArgs;
          }
          switch (argCount) {
            case 1:
              argCount = 2;
              break countArgs;
            default:
              break;
          }
        } catch (IllegalArgumentException problem) {
          try {
            throw same(problem);
          } catch (IllegalArgumentException rethrown) {
            error = rethrown;
            throw same(error);
          }
        }
        try {
          argCount = 3;
          break countArgs;
        } catch (IllegalArgumentException problem) {
          error = problem;
        }
        throw same(error);
      }
      Object[] formatArgs;
      firstArg: {
        IllegalArgumentException error;
        thirdCase: {
          IllegalArgumentException firstError;
          failedFirst: {
            secondCase: {
              IllegalArgumentException secondError;
              failedSecond: {
                try {
                  formatArgs = new Object[argCount];
                  if (flags != null) {
                    break firstArg;
                  }
                  switch (index) {
                    case 1:
                      break secondCase;
                    case 2:
                      break thirdCase;
                    default:
                      break;
                  }
                } catch (IllegalArgumentException problem) {
                  try {
                    throw same(problem);
                  } catch (IllegalArgumentException rethrown) {
                    secondError = rethrown;
                    break failedSecond;
                  }
                }
                try {
                  try {
                    formatArgs[0] = decodeString(-1975355970 - -(char) -1074, -1975355970 - -(char) -12686, (int) key);
                    if (flags != null) {
                      break secondCase;
                    }
                    break firstArg;
                  } catch (IllegalArgumentException problem) {
                    secondError = problem;
                  }
                } catch (IllegalArgumentException problem) {
                  firstError = problem;
                  break failedFirst;
                }
              }
              try {
                throw same(secondError);
              } catch (IllegalArgumentException problem) {
                firstError = problem;
                break failedFirst;
              }
            }
            try {
              try {
                formatArgs[0] = decodeString(-1975355970 - -(char) -1071, 1975355970 - (char) -10094, (int) key);
                if (flags != null) {
                  break thirdCase;
                }
                break firstArg;
              } catch (IllegalArgumentException problem) {
                firstError = problem;
              }
            } catch (IllegalArgumentException problem) {
              error = problem;
              throw same(error);
            }
          }
          try {
            throw same(firstError);
          } catch (IllegalArgumentException problem) {
            error = problem;
            throw same(error);
          }
        }
        try {
          formatArgs[0] = decodeString(-1975355970 - -(char) -1072, -1975355970 - -(char) -24238, (int) key);
          break firstArg;
        } catch (IllegalArgumentException problem) {
          error = problem;
        }
        throw same(error);
      }
      secondArg: {
        IllegalArgumentException error;
        try {
          switch (index) {
            case 1:
              break;
            default:
              formatArgs[1] = decodeString(-1975355970 - -(char) -1085, -1975355970 - -(char) -5404, (int) key);
              if (flags != null) {
                break;
              }
              break secondArg;
          }
        } catch (IllegalArgumentException problem) {
          try {
            throw same(problem);
          } catch (IllegalArgumentException rethrown) {
            error = rethrown;
            throw same(error);
          }
        }
        try {
          formatArgs[1] = decodeString(-1975355970 - -(char) -1086, 1975355970 - (char) -28387, (int) key);
          break secondArg;
        } catch (IllegalArgumentException problem) {
          error = problem;
        }
        throw same(error);
      }
      thirdArg: {
        IllegalArgumentException error;
        thirdMethodName: {
          IllegalArgumentException firstError;
          failedThird: {
            try {
              switch (index) {
                case 1:
                  break;
                case 2:
                  break thirdMethodName;
                default:
                  formatArgs[2] = decodeString(-1975355970 - -(char) -1083, -1975355970 - -(char) -17936, (int) key);
                  if (flags != null) {
                    break;
                  }
                  break thirdArg;
              }
            } catch (IllegalArgumentException problem) {
              try {
                throw same(problem);
              } catch (IllegalArgumentException rethrown) {
                firstError = rethrown;
                break failedThird;
              }
            }
            try {
              try {
                if (flags != null) {
                  break thirdMethodName;
                }
                break thirdArg;
              } catch (IllegalArgumentException problem) {
                firstError = problem;
              }
            } catch (IllegalArgumentException problem) {
              error = problem;
              throw same(error);
            }
          }
          try {
            throw same(firstError);
          } catch (IllegalArgumentException problem) {
            error = problem;
            throw same(error);
          }
        }
        try {
          formatArgs[2] = decodeString(-1975355970 - -(char) -1084, 1975355970 - (char) -41, (int) key);
          break thirdArg;
        } catch (IllegalArgumentException problem) {
          error = problem;
        }
        throw same(error);
      }
      RuntimeException exception;
      build: {
        String message;
        try {
          message = String.format(format, formatArgs);
          switch (index) {
            case 1:
              break;
            default:
              exception = new IllegalArgumentException(message);
              break build;
          }
        } catch (IllegalArgumentException problem) {
          throw same(problem);
        }
        exception = new IllegalStateException(message);
      }
      throw exception;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Throwable same(Throwable e) {
    return e;
  }

  private static String decodeString(int id, int seed, int key) {
    int slot = (id ^ key ^ 0xd53) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = EncodedSettingsStore.encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 95; break;
        case 1: shift = 162; break;
        case 2: shift = 161; break;
        case 3: shift = 49; break;
        case 4: shift = 223; break;
        case 5: shift = 241; break;
        case 6: shift = 192; break;
        case 7: shift = 75; break;
        case 8: shift = 87; break;
        case 9: shift = 195; break;
        case 10: shift = 82; break;
        case 11: shift = 40; break;
        case 12: shift = 137; break;
        case 13: shift = 93; break;
        case 14: shift = 242; break;
        case 15: shift = 0; break;
        case 16: shift = 78; break;
        case 17: shift = 124; break;
        case 18: shift = 72; break;
        case 19: shift = 39; break;
        case 20: shift = 141; break;
        case 21: shift = 231; break;
        case 22: shift = 91; break;
        case 23: shift = 215; break;
        case 24: shift = 203; break;
        case 25: shift = 112; break;
        case 26: shift = 12; break;
        case 27: shift = 31; break;
        case 28: shift = 119; break;
        case 29: shift = 66; break;
        case 30: shift = 142; break;
        case 31: shift = 102; break;
        case 32: shift = 43; break;
        case 33: shift = 255; break;
        case 34: shift = 23; break;
        case 35: shift = 154; break;
        case 36: shift = 70; break;
        case 37: shift = 213; break;
        case 38: shift = 210; break;
        case 39: shift = 51; break;
        case 40: shift = 61; break;
        case 41: shift = 138; break;
        case 42: shift = 2; break;
        case 43: shift = 227; break;
        case 44: shift = 53; break;
        case 45: shift = 94; break;
        case 46: shift = 98; break;
        case 47: shift = 247; break;
        case 48: shift = 219; break;
        case 49: shift = 221; break;
        case 50: shift = 194; break;
        case 51: shift = 132; break;
        case 52: shift = 47; break;
        case 53: shift = 114; break;
        case 54: shift = 179; break;
        case 55: shift = 128; break;
        case 56: shift = 84; break;
        case 57: shift = 156; break;
        case 58: shift = 224; break;
        case 59: shift = 99; break;
        case 60: shift = 9; break;
        case 61: shift = 15; break;
        case 62: shift = 216; break;
        case 63: shift = 168; break;
        case 64: shift = 86; break;
        case 65: shift = 169; break;
        case 66: shift = 62; break;
        case 67: shift = 217; break;
        case 68: shift = 17; break;
        case 69: shift = 237; break;
        case 70: shift = 16; break;
        case 71: shift = 233; break;
        case 72: shift = 97; break;
        case 73: shift = 106; break;
        case 74: shift = 206; break;
        case 75: shift = 248; break;
        case 76: shift = 159; break;
        case 77: shift = 222; break;
        case 78: shift = 33; break;
        case 79: shift = 197; break;
        case 80: shift = 173; break;
        case 81: shift = 204; break;
        case 82: shift = 32; break;
        case 83: shift = 111; break;
        case 84: shift = 177; break;
        case 85: shift = 76; break;
        case 86: shift = 19; break;
        case 87: shift = 55; break;
        case 88: shift = 108; break;
        case 89: shift = 184; break;
        case 90: shift = 188; break;
        case 91: shift = 151; break;
        case 92: shift = 92; break;
        case 93: shift = 41; break;
        case 94: shift = 230; break;
        case 95: shift = 157; break;
        case 96: shift = 160; break;
        case 97: shift = 143; break;
        case 98: shift = 18; break;
        case 99: shift = 245; break;
        case 100: shift = 200; break;
        case 101: shift = 205; break;
        case 102: shift = 238; break;
        case 103: shift = 153; break;
        case 104: shift = 134; break;
        case 105: shift = 60; break;
        case 106: shift = 133; break;
        case 107: shift = 147; break;
        case 108: shift = 65; break;
        case 109: shift = 244; break;
        case 110: shift = 81; break;
        case 111: shift = 127; break;
        case 112: shift = 20; break;
        case 113: shift = 201; break;
        case 114: shift = 122; break;
        case 115: shift = 243; break;
        case 116: shift = 211; break;
        case 117: shift = 249; break;
        case 118: shift = 68; break;
        case 119: shift = 135; break;
        case 120: shift = 11; break;
        case 121: shift = 109; break;
        case 122: shift = 34; break;
        case 123: shift = 183; break;
        case 124: shift = 234; break;
        case 125: shift = 77; break;
        case 126: shift = 30; break;
        case 127: shift = 90; break;
        case 128: shift = 171; break;
        case 129: shift = 208; break;
        case 130: shift = 56; break;
        case 131: shift = 165; break;
        case 132: shift = 240; break;
        case 133: shift = 182; break;
        case 134: shift = 113; break;
        case 135: shift = 229; break;
        case 136: shift = 42; break;
        case 137: shift = 96; break;
        case 138: shift = 250; break;
        case 139: shift = 191; break;
        case 140: shift = 254; break;
        case 141: shift = 251; break;
        case 142: shift = 144; break;
        case 143: shift = 48; break;
        case 144: shift = 69; break;
        case 145: shift = 45; break;
        case 146: shift = 4; break;
        case 147: shift = 10; break;
        case 148: shift = 46; break;
        case 149: shift = 117; break;
        case 150: shift = 28; break;
        case 151: shift = 253; break;
        case 152: shift = 54; break;
        case 153: shift = 178; break;
        case 154: shift = 131; break;
        case 155: shift = 232; break;
        case 156: shift = 149; break;
        case 157: shift = 228; break;
        case 158: shift = 148; break;
        case 159: shift = 71; break;
        case 160: shift = 164; break;
        case 161: shift = 220; break;
        case 162: shift = 167; break;
        case 163: shift = 25; break;
        case 164: shift = 5; break;
        case 165: shift = 44; break;
        case 166: shift = 13; break;
        case 167: shift = 236; break;
        case 168: shift = 152; break;
        case 169: shift = 218; break;
        case 170: shift = 22; break;
        case 171: shift = 29; break;
        case 172: shift = 58; break;
        case 173: shift = 8; break;
        case 174: shift = 214; break;
        case 175: shift = 123; break;
        case 176: shift = 6; break;
        case 177: shift = 139; break;
        case 178: shift = 50; break;
        case 179: shift = 36; break;
        case 180: shift = 187; break;
        case 181: shift = 136; break;
        case 182: shift = 24; break;
        case 183: shift = 207; break;
        case 184: shift = 67; break;
        case 185: shift = 225; break;
        case 186: shift = 170; break;
        case 187: shift = 116; break;
        case 188: shift = 155; break;
        case 189: shift = 145; break;
        case 190: shift = 163; break;
        case 191: shift = 103; break;
        case 192: shift = 130; break;
        case 193: shift = 38; break;
        case 194: shift = 35; break;
        case 195: shift = 80; break;
        case 196: shift = 158; break;
        case 197: shift = 198; break;
        case 198: shift = 14; break;
        case 199: shift = 104; break;
        case 200: shift = 7; break;
        case 201: shift = 101; break;
        case 202: shift = 89; break;
        case 203: shift = 121; break;
        case 204: shift = 100; break;
        case 205: shift = 186; break;
        case 206: shift = 120; break;
        case 207: shift = 209; break;
        case 208: shift = 196; break;
        case 209: shift = 150; break;
        case 210: shift = 105; break;
        case 211: shift = 83; break;
        case 212: shift = 199; break;
        case 213: shift = 176; break;
        case 214: shift = 140; break;
        case 215: shift = 64; break;
        case 216: shift = 235; break;
        case 217: shift = 27; break;
        case 218: shift = 3; break;
        case 219: shift = 180; break;
        case 220: shift = 125; break;
        case 221: shift = 52; break;
        case 222: shift = 252; break;
        case 223: shift = 181; break;
        case 224: shift = 74; break;
        case 225: shift = 166; break;
        case 226: shift = 212; break;
        case 227: shift = 73; break;
        case 228: shift = 37; break;
        case 229: shift = 21; break;
        case 230: shift = 59; break;
        case 231: shift = 57; break;
        case 232: shift = 202; break;
        case 233: shift = 1; break;
        case 234: shift = 189; break;
        case 235: shift = 107; break;
        case 236: shift = 85; break;
        case 237: shift = 174; break;
        case 238: shift = 118; break;
        case 239: shift = 63; break;
        case 240: shift = 79; break;
        case 241: shift = 185; break;
        case 242: shift = 175; break;
        case 243: shift = 146; break;
        case 244: shift = 26; break;
        case 245: shift = 246; break;
        case 246: shift = 226; break;
        case 247: shift = 126; break;
        case 248: shift = 129; break;
        case 249: shift = 190; break;
        case 250: shift = 193; break;
        case 251: shift = 110; break;
        case 252: shift = 88; break;
        case 253: shift = 115; break;
        case 254: shift = 172; break;
        default: shift = 239; break;
      }
      int combined;
      int evenMask = ((combined = seed ^ key) & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((combined & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        char current = chars[index];
        if (parity == 0) {
          chars[index] = (char) (current ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (current ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
