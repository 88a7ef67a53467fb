package com.intellij.ide.remote;

import com.intellij.account.model.Handle;
import com.intellij.ide.remote.AgreementDescriptor;
import com.intellij.ide.remote.ErrorContext;
import com.intellij.ide.remote.ProductLicense;
import com.intellij.ide.remote.RemoteAgreementService;
import com.intellij.ide.consent2.ClientSession2;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.updateSettings.impl.UpdateRequestParameters;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

// Most calls and field reads are resolved reflectively from encoded keys.
public class UpdateChecker extends BaseProxy implements ClientSession2 {
  @NlsSafe
  private final String displayName;
  private final ErrorContext context;
  private final AgreementDescriptor descriptor;
  private final ErrorContext defaultContext;
  private final Map<ErrorContext, ProductCheckJob> jobsByContext = new HashMap<>();
  final AgreementRegistry registry;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Decodes the packed string table.
  static {
    String[] table = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0007';
    int offset = -1;
    outer: while (true) {
      int seed = 34;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int pos = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            limit = limitCopy;
            if (limitCopy <= pos) {
              String decoded = new String(buffer).intern();
              int limitSnapshot = limit;
              switch (currentStage) {
                case 0:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encryptedStrings = table;
                  decryptedStrings = new String[4];
                  break outer;
                default:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0016';
                  offset = -1;
                  break;
              }
              seed = 111;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int maskValue = mask;
          char[] target = buffer;
          int targetPos = pos;
          while (true) {
            char[] out = target;
            int outPos = targetPos;
            int outMask = maskValue;
            char ch = target[targetPos];
            int salt;
            switch (pos % 7) {
              case 0:
                salt = 30;
                break;
              case 1:
                salt = 74;
                break;
              case 2:
                salt = 112;
                break;
              case 3:
                salt = 97;
                break;
              case 4:
                salt = 28;
                break;
              case 5:
                salt = 96;
                break;
              default:
                salt = 55;
                break;
            }
            out[outPos] = (char) (ch ^ (outMask ^ salt));
            pos++;
            if (mask != 0) {
              pending = 1;
              break;
            }
            maskValue = mask;
            target = buffer;
            targetPos = mask;
          }
        }
      }
    }
  }

  UpdateChecker(AgreementRegistry registry, int keyHi, String displayName,
      @NlsContexts.DetailedDescription ErrorContext context,
      @NlsContexts.DetailedDescription AgreementDescriptor descriptor, int keyMid, char keyLo, String name) {
    super(registry, name);
    this.registry = registry;
    long key = (long) keyHi << 32 | (long) keyMid << 48 >>> 32 | (long) keyLo << 48 >>> 48;
    long sourceKey = key ^ 0xc44c1a7caf1L;
    long contextKey = key ^ 0x48f1140e77c0L;
    long entryKey = key ^ 0x4b13b43ac590L;
    int flag = LicenseSession.guardFlag();
    try {
      int loop = flag;
      this.displayName = displayName;
      this.context = context;
      this.descriptor = descriptor;
      Object[] sourceArgs = ReflectionHelper.args(sourceKey);
      Method sourceMethod = ReflectionHelper.method(-6880060394409538901L, key);
      Object source;
      try {
        source = sourceMethod.invoke(registry, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextMethod = ReflectionHelper.method(-6890552783362749870L, key);
      ErrorContext primary;
      try {
        primary = (ErrorContext) contextMethod.invoke(source, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      defaultContext = primary;
      Object jobs = ReflectionHelper.field(-6895798880654850630L, key).get(registry);
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(-6896549358822703843L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(jobs, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      do {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(-6895234136120403796L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method nextMethod = ReflectionHelper.method(-6895167111531820530L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ProductCheckJob job = (ProductCheckJob) next;
        Object index = ReflectionHelper.field(-6881035020857033339L, key).get(this);
        Object[] keyArgs = ReflectionHelper.args(entryKey);
        Method keyMethod = ReflectionHelper.method(-6896145710676503033L, key);
        Object jobKey;
        try {
          jobKey = keyMethod.invoke(job, keyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] putArgs = ReflectionHelper.args(jobKey, job);
        Method putMethod = ReflectionHelper.method(-6862684864111779836L, key);
        try {
          putMethod.invoke(index, putArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (loop == 0);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public ErrorContext getContext(long key) {
    try {
      long storedKey = key ^ 0x6f74e6db0cf0L;
      int storedKeyHi = (int) (storedKey >>> 32);
      int storedKeyMid = (int) (storedKey << 32 >>> 48);
      int storedKeyLo = (int) (storedKey << 48 >>> 48);
      int flag = LicenseSession.branchFlag();
      ErrorContext stored = (ErrorContext) ReflectionHelper.field(-5987437756673912362L,
          key).get(this);
      int branch = flag;
      ErrorContext result;
      try {
        result = stored;
        if (branch == 0) {
          return result;
        }
        if (result != null) {
          return stored;
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object[] storedArgs = ReflectionHelper.args(storedKeyHi, storedKeyMid, (char) storedKeyLo);
      Method storedMethod = ReflectionHelper.method(-5983352299829630662L, key);
      try {
        result = (ErrorContext) storedMethod.invoke(this, storedArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public ErrorContext getStoredContext(int keyHi, int keyMid, char keyLo) {
    try {
      return (ErrorContext) ReflectionHelper.field(-6910498646207690522L,
          (long) keyHi << 32 | (long) keyMid << 48 >>> 32 | (long) keyLo << 48 >>> 48).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Collection listEntries(int keyHi, int keyMid, char keyLo) {
    try {
      long key = (long) keyHi << 32 | (long) keyMid << 48 >>> 32 | (long) keyLo << 48 >>> 48;
      Object jobs = ReflectionHelper.field(7204864502502850296L, key).get(this);
      Object[] valuesArgs = ReflectionHelper.noArgs();
      Method valuesMethod = ReflectionHelper.method(7197496196276190642L, key);
      Object values;
      try {
        values = valuesMethod.invoke(jobs, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = ReflectionHelper.args(values);
      Method wrapMethod = ReflectionHelper.method(7148762570493276099L, key);
      try {
        return (Collection) wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public RemoteAgreementService findAgreement(ErrorContext target, long key) {
    try {
      long defaultKey = key ^ 0x495dec324754L;
      int defaultKeyHi = (int) (defaultKey >>> 32);
      int defaultKeyMid = (int) (defaultKey << 32 >>> 48);
      int defaultKeyLo = (int) (defaultKey << 48 >>> 48);
      long defaultAgreementKey = key ^ 0x36c5dedf8d23L;
      long licenseKey = key ^ 0x729c609ef247L;
      int licenseKeyHi = (int) (licenseKey >>> 32);
      int licenseKeyMid = (int) (licenseKey << 32 >>> 48);
      int licenseKeyLo = (int) (licenseKey << 48 >>> 48);
      long stateKey = key ^ 0x9184edaf1adL;
      long stateFlagKey = key ^ 0x4a9c6710c2f4L;
      long agreementKey = key ^ 0x62f69782b512L;
      int flag = LicenseSession.branchFlag();
      Object found;
      lookup: {
        other: {
          IllegalStateException error;
          try {
            found = target;
            if (flag == 0) {
              break lookup;
            }
            Object[] defaultArgs = ReflectionHelper.args(defaultKeyHi, defaultKeyMid, (char) defaultKeyLo);
            Method defaultMethod = ReflectionHelper.method(-1778083054954601826L, key);
            ErrorContext currentContext;
            try {
              currentContext = (ErrorContext) defaultMethod.invoke(this, defaultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!found.equals(currentContext)) {
              break other;
            }
          } catch (IllegalStateException e) {
            try {
              throw passThrough(e);
            } catch (IllegalStateException rethrown) {
              error = rethrown;
              throw passThrough(error);
            }
          }
          try {
            Object defaultJob = ReflectionHelper.field(-1777829221136038499L, key).get(this);
            Object[] agreementArgs = ReflectionHelper.args(defaultAgreementKey);
            Method agreementMethod = ReflectionHelper.method(-1776908626040713863L, key);
            try {
              return (RemoteAgreementService) agreementMethod.invoke(defaultJob, agreementArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            error = e;
          }
          throw passThrough(error);
        }
        Object jobs = ReflectionHelper.field(-1777904142967932329L, key).get(this);
        Object[] getArgs = ReflectionHelper.args(target);
        Method getMethod = ReflectionHelper.method(-1796533394738083629L, key);
        try {
          found = (Object) getMethod.invoke(jobs, getArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ProductCheckJob job = (ProductCheckJob) found;
      try {
        if (job != null) {
          Object[] licenseArgs = ReflectionHelper.args(licenseKeyHi, licenseKeyMid, (char) licenseKeyLo);
          Method licenseMethod = ReflectionHelper.method(-1730348221204625060L, key);
          ProductLicense license;
          try {
            license = (ProductLicense) licenseMethod.invoke(job, licenseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] stateArgs = ReflectionHelper.args(stateKey);
          Method stateMethod = ReflectionHelper.method(-1729584627290020324L, key);
          Object state;
          try {
            state = stateMethod.invoke(job, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] stateFlagArgs = ReflectionHelper.args(stateFlagKey);
          Method stateFlagMethod = ReflectionHelper.method(-1730437138746617573L, key);
          boolean stateFlag;
          try {
            stateFlag = (Boolean) stateFlagMethod.invoke(state, stateFlagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new RemoteAgreementService(target, license, agreementKey, true, stateFlag);
        }
        return null;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isAvailable(ErrorContext target, long key) {
    try {
      long availableKey = key ^ 0x4ecc11835363L;
      int flag = LicenseSession.guardFlag();
      Object jobs = ReflectionHelper.field(-8938882431688827146L, key).get(this);
      Object[] getArgs = ReflectionHelper.args(target);
      Method getMethod = ReflectionHelper.method(-8957582458144625550L, key);
      Object found;
      try {
        found = getMethod.invoke(jobs, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ProductCheckJob job = (ProductCheckJob) found;
      int branch = flag;
      InvocationTargetException failure;
      IllegalStateException error;
      evaluated: {
        Object value;
        boolean available;
        fetched: {
          try {
            value = job;
            if (key <= 0L) {
              break fetched;
            }
            if (branch == 0) {
              if (value == null) {
                available = false;
                return available;
              }
              value = job;
            }
          } catch (IllegalStateException e) {
            throw passThrough(e);
          }
          try {
            Object[] availableArgs = ReflectionHelper.args(availableKey);
            Method availableMethod = ReflectionHelper.method(-8981611978815521367L, key);
            Object owner = value;
            try {
              value = availableMethod.invoke(owner, availableArgs);
            } catch (InvocationTargetException e) {
              failure = e;
              break evaluated;
            }
          } catch (IllegalStateException e) {
            error = e;
            throw passThrough(error);
          }
        }
        try {
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            available = (Boolean) value;
          } catch (InvocationTargetException e) {
            failure = e;
            break evaluated;
          }
          if (branch != 0) {
            return available;
          }
          if (!available) {
            available = false;
            return available;
          }
          return true;
        } catch (IllegalStateException e) {
          error = e;
          throw passThrough(error);
        }
      }
      try {
        throw failure.getTargetException();
      } catch (IllegalStateException e) {
        error = e;
      }
      throw passThrough(error);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public Collection listPlugins(ErrorContext target, int keyHi, int keyMid, char keyLo) {
    try {
      long key = (long) keyHi << 32 | (long) keyMid << 48 >>> 32 | (long) keyLo << 48 >>> 48;
      long defaultKey = key ^ 0x13323769dd92L;
      int defaultKeyHi = (int) (defaultKey >>> 32);
      int defaultKeyMid = (int) (defaultKey << 32 >>> 48);
      int defaultKeyLo = (int) (defaultKey << 48 >>> 48);
      long pluginsKey = key ^ 0x58f64ccbe250L;
      int flag = LicenseSession.guardFlag();
      LicenseCheckJob job;
      resolved: {
        Object found;
        lookup: {
          other: {
            IllegalStateException error;
            try {
              found = target;
              if (flag != 0) {
                break lookup;
              }
              Object[] defaultArgs = ReflectionHelper.args(defaultKeyHi, defaultKeyMid, (char) defaultKeyLo);
              Method defaultMethod = ReflectionHelper.method(9049034083091462232L, key);
              ErrorContext currentContext;
              try {
                currentContext = (ErrorContext) defaultMethod.invoke(this, defaultArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!found.equals(currentContext)) {
                break other;
              }
            } catch (IllegalStateException e) {
              try {
                throw passThrough(e);
              } catch (IllegalStateException rethrown) {
                error = rethrown;
                throw passThrough(error);
              }
            }
            try {
              Object defaultHolder = ReflectionHelper.field(9049345536783228763L, key).get(this);
              job = (LicenseCheckJob) ReflectionHelper.field(9029830493078775858L, key).get(defaultHolder);
              break resolved;
            } catch (IllegalStateException e) {
              error = e;
            }
            throw passThrough(error);
          }
          Object jobs = ReflectionHelper.field(9049358884890271889L, key).get(this);
          Object[] getArgs = ReflectionHelper.args(target);
          Method getMethod = ReflectionHelper.method(9067773594449809941L, key);
          try {
            found = (Object) getMethod.invoke(jobs, getArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        job = (LicenseCheckJob) found;
      }
      LicenseCheckJob checkJob = job;
      Collection collection;
      collected: {
        Object value;
        InvocationTargetException failure;
        cast: {
          fetch: {
            try {
              value = checkJob;
              if (keyMid <= 0) {
                break cast;
              }
              if (flag != 0) {
                break fetch;
              }
              if (value != null) {
                value = checkJob;
                break fetch;
              }
            } catch (IllegalStateException e) {
              throw passThrough(e);
            }
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method emptyListMethod = ReflectionHelper.method(9032537853395654582L, key);
            try {
              collection = (List) emptyListMethod.invoke(null, emptyArgs);
              break collected;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] pluginsArgs = ReflectionHelper.args(pluginsKey);
          Method pluginsMethod = ReflectionHelper.method(9033450455789647632L, key);
          Object owner = value;
          try {
            value = pluginsMethod.invoke(owner, pluginsArgs);
          } catch (InvocationTargetException e) {
            failure = e;
            throw failure.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          collection = (Collection) value;
          break collected;
        } catch (InvocationTargetException e) {
          failure = e;
        }
        throw failure.getTargetException();
      }
      try {
        if (keyLo > '\0' && collection == null) {
          Object[] reportArgs = ReflectionHelper.args(0);
          Method reportMethod = ReflectionHelper.method(9046452188745203608L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return collection;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public RemoteAgreementService resolveEntry(ErrorContext target, ProductLicense license, long key) {
    try {
      long defaultKey = key ^ 0xa663773eea6L;
      int defaultKeyHi = (int) (defaultKey >>> 32);
      int defaultKeyMid = (int) (defaultKey << 32 >>> 48);
      int defaultKeyLo = (int) (defaultKey << 48 >>> 48);
      long registeredKey = key ^ 0x5f21e72d9be4L;
      long matchKey = key ^ 0x28b18983b2ddL;
      long buildDateKey = key ^ 0x646906ff166cL;
      long refreshKey = key ^ 0x374c9af06f46L;
      long localCheckKey = key ^ 0x45dec067c83aL;
      int localCheckKeyHi = (int) (localCheckKey >>> 32);
      int localCheckKeyMid = (int) (localCheckKey << 32 >>> 48);
      int localCheckKeyLo = (int) (localCheckKey << 48 >>> 48);
      long jobStateKey = key ^ 0x783988870853L;
      long checkKey = key ^ 0x37a0226816b4L;
      long changedKey = key ^ 0x2a72bb3cf0ceL;
      long contextIdKey = key ^ 0x7640ec6343abL;
      int contextIdKeyHi = (int) (contextIdKey >>> 32);
      int contextIdKeyMid = (int) (contextIdKey << 32 >>> 48);
      int contextIdKeyLo = (int) (contextIdKey << 48 >>> 48);
      long recordKey = key ^ 0x5f14fb07fc0cL;
      long storeKey = key ^ 0x43eaebc1d04cL;
      long parameterKey = key ^ 0x6ebbe61bdeabL;
      long notifyKey = key ^ 0x2199975c6e4aL;
      long agreementKey = key ^ 0x433bdb41a9f2L;
      int flag = LicenseSession.branchFlag();
      Object[] defaultArgs = ReflectionHelper.args(defaultKeyHi, defaultKeyMid, (char) defaultKeyLo);
      Method defaultMethod = ReflectionHelper.method(5665732677237181292L, key);
      ErrorContext currentContext;
      try {
        currentContext = (ErrorContext) defaultMethod.invoke(this, defaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean isDefault = target.equals(currentContext);
      int branch = flag;
      LicenseCheckJob job;
      resolved: {
        try {
          if (isDefault) {
            Object defaultHolder = ReflectionHelper.field(5665988502511234159L, key).get(this);
            job = (LicenseCheckJob) ReflectionHelper.field(5648780199843158790L, key).get(defaultHolder);
            break resolved;
          }
        } catch (IllegalStateException e) {
          throw passThrough(e);
        }
        Object jobs = ReflectionHelper.field(5666054592819024805L, key).get(this);
        Object[] getArgs = ReflectionHelper.args(target);
        Method getMethod = ReflectionHelper.method(5684437038582145313L, key);
        Object found;
        try {
          found = getMethod.invoke(jobs, getArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        job = (LicenseCheckJob) found;
      }
      LicenseCheckJob checkJob = job;
      Object receiver;
      InvocationTargetException failure;
      finish: {
        useThis: {
          done: {
            boolean useProductJob;
            check: {
              IllegalStateException buildDateError;
              IllegalStateException finalError;
              buildDateFailed: {
                IllegalStateException matchResultError;
                matchResultFailed: {
                  IllegalStateException matchError;
                  matchFailed: {
                    IllegalStateException defaultBranchError;
                    defaultBranchFailed: {
                      IllegalStateException defaultFlagError;
                      defaultFlagFailed: {
                        IllegalStateException registeredError;
                        registeredFailed: {
                          IllegalStateException receiverError;
                          receiverFailed: {
                            IllegalStateException checkError;
                            checkFailed: {
                              try {
                                if (key > 0L && checkJob == null) {
                                  break done;
                                }
                                useProductJob = license instanceof LocalProductLicense;
                                if (key <= 0L || branch == 0 || key <= 0L) {
                                  break check;
                                }
                              } catch (IllegalStateException e) {
                                try {
                                  throw passThrough(e);
                                } catch (IllegalStateException rethrown) {
                                  checkError = rethrown;
                                  break checkFailed;
                                }
                              }
                              IllegalStateException refreshError;
                              typeCheck: {
                                try {
                                  try {
                                    if (!useProductJob) {
                                      break typeCheck;
                                    }
                                  } catch (IllegalStateException e) {
                                    checkError = e;
                                    break checkFailed;
                                  }
                                  receiver = this;
                                  if (branch == 0) {
                                    break useThis;
                                  }
                                } catch (IllegalStateException e) {
                                  receiverError = e;
                                  break receiverFailed;
                                }
                                boolean accepted;
                                evaluated: {
                                  try {
                                    try {
                                      Object owner = ReflectionHelper.field(5665988502511234159L,
                                          key).get(receiver);
                                      Object[] registeredArgs = ReflectionHelper.args(registeredKey);
                                      Method registeredMethod = ReflectionHelper.method(5626589403505369168L,
                                          key);
                                      boolean registered;
                                      try {
                                        registered = (Boolean) registeredMethod.invoke(owner, registeredArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      if (!registered) {
                                        break done;
                                      }
                                    } catch (IllegalStateException e) {
                                      registeredError = e;
                                      break registeredFailed;
                                    }
                                    accepted = isDefault;
                                    if (branch == 0) {
                                      break evaluated;
                                    }
                                  } catch (IllegalStateException e) {
                                    defaultFlagError = e;
                                    break defaultFlagFailed;
                                  }
                                  defaultOnly: {
                                    try {
                                      try {
                                        if (accepted) {
                                          break defaultOnly;
                                        }
                                      } catch (IllegalStateException e) {
                                        defaultBranchError = e;
                                        break defaultBranchFailed;
                                      }
                                      Object[] matchArgs = ReflectionHelper.args(target,
                                          matchKey);
                                      Method matchMethod = ReflectionHelper.method(5669371686819613214L,
                                          key);
                                      try {
                                        accepted = (Boolean) matchMethod.invoke(null, matchArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      if (branch == 0) {
                                        break evaluated;
                                      }
                                    } catch (IllegalStateException e) {
                                      matchError = e;
                                      break matchFailed;
                                    }
                                    try {
                                      try {
                                        if (!accepted) {
                                          break done;
                                        }
                                      } catch (IllegalStateException e) {
                                        matchResultError = e;
                                        break matchResultFailed;
                                      }
                                    } catch (IllegalStateException e) {
                                      buildDateError = e;
                                      break buildDateFailed;
                                    }
                                  }
                                  try {
                                    try {
                                      receiver = this;
                                      if (key < 0L) {
                                        break finish;
                                      }
                                      if (branch == 0) {
                                        break useThis;
                                      }
                                    } catch (IllegalStateException e) {
                                      buildDateError = e;
                                      break buildDateFailed;
                                    }
                                    Object owner = ReflectionHelper.field(5665988502511234159L,
                                        key).get(receiver);
                                    Object[] buildDateArgs = ReflectionHelper.args(checkJob,
                                        buildDateKey,
                                        new Date(ApplicationInfoImpl.getShadowInstance()
                                            .getBuildTime().toInstant()
                                            .toEpochMilli()));
                                    Method buildDateMethod = ReflectionHelper.method(5668803899544812315L,
                                        key);
                                    try {
                                      accepted = (Boolean) buildDateMethod.invoke(owner, buildDateArgs);
                                    } catch (InvocationTargetException e) {
                                      throw e.getTargetException();
                                    }
                                  } catch (IllegalStateException e) {
                                    finalError = e;
                                    throw passThrough(finalError);
                                  }
                                }
                                try {
                                  if (!accepted) {
                                    break done;
                                  }
                                  Object owner = ReflectionHelper.field(5665988502511234159L,
                                      key).get(this);
                                  Object[] refreshArgs = ReflectionHelper.args(refreshKey);
                                  Method refreshMethod = ReflectionHelper.method(5623860862272277892L,
                                      key);
                                  try {
                                    refreshMethod.invoke(owner, refreshArgs);
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  if (branch != 0) {
                                    break done;
                                  }
                                } catch (IllegalStateException e) {
                                  try {
                                    throw passThrough(e);
                                  } catch (IllegalStateException rethrown) {
                                    refreshError = rethrown;
                                    throw passThrough(refreshError);
                                  }
                                }
                              }
                              try {
                                useProductJob = checkJob instanceof ProductCheckJob;
                                break check;
                              } catch (IllegalStateException e) {
                                refreshError = e;
                              }
                              throw passThrough(refreshError);
                            }
                            try {
                              throw passThrough(checkError);
                            } catch (IllegalStateException rethrown) {
                              receiverError = rethrown;
                            }
                          }
                          try {
                            throw passThrough(receiverError);
                          } catch (IllegalStateException rethrown) {
                            registeredError = rethrown;
                          }
                        }
                        try {
                          throw passThrough(registeredError);
                        } catch (IllegalStateException rethrown) {
                          defaultFlagError = rethrown;
                        }
                      }
                      try {
                        throw passThrough(defaultFlagError);
                      } catch (IllegalStateException rethrown) {
                        defaultBranchError = rethrown;
                      }
                    }
                    try {
                      throw passThrough(defaultBranchError);
                    } catch (IllegalStateException rethrown) {
                      matchError = rethrown;
                    }
                  }
                  try {
                    throw passThrough(matchError);
                  } catch (IllegalStateException rethrown) {
                    matchResultError = rethrown;
                  }
                }
                try {
                  throw passThrough(matchResultError);
                } catch (IllegalStateException rethrown) {
                  buildDateError = rethrown;
                }
              }
              try {
                throw passThrough(buildDateError);
              } catch (IllegalStateException rethrown) {
                finalError = rethrown;
              }
              throw passThrough(finalError);
            }
            CheckOutcome outcome;
            computed: {
              try {
                if (useProductJob) {
                  Object owner = ReflectionHelper.field(5665988502511234159L, key).get(this);
                  Object[] localArgs = ReflectionHelper.args(localCheckKeyHi, (ProductCheckJob) checkJob, license,
                      localCheckKeyMid, (char) localCheckKeyLo, null);
                  Method localMethod = ReflectionHelper.method(5624425807361696631L, key);
                  try {
                    outcome = (CheckOutcome) localMethod.invoke(owner, localArgs);
                    break computed;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              } catch (IllegalStateException e) {
                throw passThrough(e);
              }
              Object owner = ReflectionHelper.field(5665988502511234159L, key).get(this);
              Object[] stateArgs = ReflectionHelper.args(jobStateKey);
              Method stateMethod = ReflectionHelper.method(5623618901348079041L, key);
              Object state;
              try {
                state = stateMethod.invoke(checkJob, stateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] checkArgs = ReflectionHelper.args(checkKey, state, license);
              Method checkMethod = ReflectionHelper.method(5668712154962296370L, key);
              try {
                outcome = (CheckOutcome) checkMethod.invoke(owner, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            CheckOutcome result = outcome;
            Object[] changedArgs = ReflectionHelper.args(changedKey);
            Method changedMethod = ReflectionHelper.method(5624575901595700988L, key);
            boolean changed;
            try {
              changed = (Boolean) changedMethod.invoke(result, changedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (changed) {
              Object[] handleArgs = ReflectionHelper.noArgs();
              Method handleMethod = ReflectionHelper.method(5652105468493030174L, key);
              Handle handle;
              try {
                handle = (Handle) handleMethod.invoke(license, handleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              notified: {
                Handle currentHandle;
                handled: {
                  int pathState;
                  IllegalStateException stateError;
                  stateReady: {
                    stored: {
                      recorded: {
                        IllegalStateException recordError;
                        IllegalStateException recordFailure;
                        recordFailed: {
                          IllegalStateException outcomeError;
                          outcomeFailed: {
                            IllegalStateException branchError;
                            branchFailed: {
                              try {
                                pathState = branch;
                                if (key < 0L) {
                                  break stateReady;
                                }
                                if (pathState == 0) {
                                  break stored;
                                }
                                if (!isDefault) {
                                  break recorded;
                                }
                              } catch (IllegalStateException e) {
                                try {
                                  throw passThrough(e);
                                } catch (IllegalStateException rethrown) {
                                  branchError = rethrown;
                                  break branchFailed;
                                }
                              }
                              try {
                                try {
                                  if (key <= 0L) {
                                    break stored;
                                  }
                                  if (result != (CheckOutcome) ReflectionHelper.field(5621712157765482720L,
                                      key).get(null)) {
                                    break recorded;
                                  }
                                } catch (IllegalStateException e) {
                                  branchError = e;
                                  break branchFailed;
                                }
                                currentHandle = handle;
                                if (key < 0L || branch == 0) {
                                  break handled;
                                }
                              } catch (IllegalStateException e) {
                                outcomeError = e;
                                break outcomeFailed;
                              }
                              try {
                                try {
                                  if (key < 0L) {
                                    break stored;
                                  }
                                  if (currentHandle == null) {
                                    break recorded;
                                  }
                                } catch (IllegalStateException e) {
                                  recordError = e;
                                  break recordFailed;
                                }
                                Object owner = ReflectionHelper.field(5665988502511234159L,
                                    key).get(this);
                                Object history = ReflectionHelper.field(5650685514233715274L,
                                    key).get(owner);
                                Object[] contextIdArgs = ReflectionHelper.args(contextIdKeyHi,
                                    contextIdKeyMid, (char) contextIdKeyLo);
                                Method contextIdMethod = ReflectionHelper.method(5643990960975770978L,
                                    key);
                                Object contextId;
                                try {
                                  contextId = contextIdMethod.invoke(target, contextIdArgs);
                                } catch (InvocationTargetException e) {
                                  throw e.getTargetException();
                                }
                                Object[] recordArgs = ReflectionHelper.args(contextId,
                                    handle, recordKey, new Date());
                                Method recordMethod = ReflectionHelper.method(5626972297369925048L,
                                    key);
                                try {
                                  recordMethod.invoke(history, recordArgs);
                                  break recorded;
                                } catch (InvocationTargetException e) {
                                  throw e.getTargetException();
                                }
                              } catch (IllegalStateException e) {
                                recordFailure = e;
                                throw passThrough(recordFailure);
                              }
                            }
                            try {
                              throw passThrough(branchError);
                            } catch (IllegalStateException rethrown) {
                              outcomeError = rethrown;
                            }
                          }
                          try {
                            throw passThrough(outcomeError);
                          } catch (IllegalStateException rethrown) {
                            recordError = rethrown;
                          }
                        }
                        try {
                          throw passThrough(recordError);
                        } catch (IllegalStateException rethrown) {
                          recordFailure = rethrown;
                        }
                        throw passThrough(recordFailure);
                      }
                      Object[] storeArgs = ReflectionHelper.args(storeKey, license, true);
                      Method storeMethod = ReflectionHelper.method(5668667022282480944L, key);
                      try {
                        storeMethod.invoke(checkJob, storeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    try {
                      pathState = branch;
                    } catch (IllegalStateException e) {
                      stateError = e;
                      throw passThrough(stateError);
                    }
                  }
                  try {
                    if (pathState != 0) {
                      currentHandle = handle;
                      break handled;
                    }
                    break notified;
                  } catch (IllegalStateException e) {
                    stateError = e;
                  }
                  throw passThrough(stateError);
                }
                parameterAdded: {
                  IllegalStateException parameterError;
                  try {
                    if (key < 0L) {
                      break notified;
                    }
                    if (currentHandle == null || !isDefault) {
                      break parameterAdded;
                    }
                  } catch (IllegalStateException e) {
                    try {
                      throw passThrough(e);
                    } catch (IllegalStateException rethrown) {
                      parameterError = rethrown;
                      throw passThrough(parameterError);
                    }
                  }
                  try {
                    String parameterName = decryptString(1065468030 - (char) -506, 1065336960 + (char) -8026, (int) key);
                    Object[] parameterArgs = ReflectionHelper.args(parameterKey, handle);
                    Method parameterMethod = ReflectionHelper.method(5668894198323903500L, key);
                    String parameterValue;
                    try {
                      parameterValue = (String) parameterMethod.invoke(null, parameterArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    UpdateRequestParameters.addParameter(parameterName, parameterValue);
                    break parameterAdded;
                  } catch (IllegalStateException e) {
                    parameterError = e;
                  }
                  throw passThrough(parameterError);
                }
                Object owner = ReflectionHelper.field(5665988502511234159L, key).get(this);
                Object[] notifyArgs = ReflectionHelper.args(notifyKey, true, null);
                Method notifyMethod = ReflectionHelper.method(5650940448885562434L, key);
                try {
                  notifyMethod.invoke(owner, notifyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              Object owner = ReflectionHelper.field(5665988502511234159L, key).get(this);
              Object[] refreshArgs = ReflectionHelper.args(refreshKey);
              Method refreshMethod = ReflectionHelper.method(5623860862272277892L, key);
              try {
                refreshMethod.invoke(owner, refreshArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          receiver = this;
        }
        Object[] agreementArgs = ReflectionHelper.args(target, agreementKey);
        Method agreementMethod = ReflectionHelper.method(5674313713297073945L, key);
        Object invocationTarget = receiver;
        try {
          receiver = agreementMethod.invoke(invocationTarget, agreementArgs);
        } catch (InvocationTargetException e) {
          failure = e;
          throw failure.getTargetException();
        }
      }
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        return (RemoteAgreementService) receiver;
      } catch (InvocationTargetException e) {
        failure = e;
      }
      throw failure.getTargetException();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String getDisplayName(ErrorContext target, int keyHi, int keyMid, char keyLo) {
    try {
      long key = (long) keyHi << 32 | (long) keyMid << 48 >>> 32 | (long) keyLo << 48 >>> 48;
      long defaultKey = key ^ 0x6c3c8bd0a8bcL;
      int defaultKeyHi = (int) (defaultKey >>> 32);
      int defaultKeyMid = (int) (defaultKey << 32 >>> 48);
      int defaultKeyLo = (int) (defaultKey << 48 >>> 48);
      long descriptionKey = key ^ 0x2c7929381e45L;
      long nameKey = key ^ 0x735225200100L;
      long fallbackKey = key ^ 0xf80fa9fede4L;
      int flag = LicenseSession.branchFlag();
      String name = null;
      int branch = flag;
      named: {
        Object found;
        lookup: {
          other: {
            try {
              found = target;
              if (branch == 0) {
                break lookup;
              }
              Object[] defaultArgs = ReflectionHelper.args(defaultKeyHi, defaultKeyMid, (char) defaultKeyLo);
              Method defaultMethod = ReflectionHelper.method(629060842035924342L, key);
              ErrorContext currentContext;
              try {
                currentContext = (ErrorContext) defaultMethod.invoke(this, defaultArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!found.equals(currentContext)) {
                break other;
              }
            } catch (IllegalStateException e) {
              throw passThrough(e);
            }
            name = (String) ReflectionHelper.field(623081705750947414L, key).get(this);
            break named;
          }
          Object jobs = ReflectionHelper.field(629299962975458751L, key).get(this);
          Object[] getArgs = ReflectionHelper.args(target);
          Method getMethod = ReflectionHelper.method(646630503069280059L, key);
          try {
            found = (Object) getMethod.invoke(jobs, getArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ProductCheckJob job = (ProductCheckJob) found;
        Object holder;
        described: {
          try {
            holder = job;
            if (keyHi < 0) {
              break described;
            }
            if (branch != 0) {
              if (holder == null) {
                break named;
              }
              holder = job;
            }
          } catch (IllegalStateException e) {
            throw passThrough(e);
          }
          Object[] descriptionArgs = ReflectionHelper.args(descriptionKey);
          Method descriptionMethod = ReflectionHelper.method(583043050042034676L, key);
          Object source = holder;
          try {
            holder = descriptionMethod.invoke(source, descriptionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] nameArgs = ReflectionHelper.args(nameKey);
        Method nameMethod = ReflectionHelper.method(581561325722562325L, key);
        Object source = holder;
        try {
          name = (String) nameMethod.invoke(source, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String result;
      try {
        result = name;
        if (branch == 0) {
          return result;
        }
        if (result != null) {
          return name;
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
      Method fallbackMethod = ReflectionHelper.method(597767413750400522L, key);
      try {
        result = (String) fallbackMethod.invoke(target, fallbackArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void sendUpdateRequest(ErrorContext target, long key) {
    try {
      long licensesKey = key ^ 0x85a2d6c2bb5L;
      int licensesKeyHi = (int) (licensesKey >>> 32);
      int licensesKeyMid = (int) (licensesKey << 32 >>> 48);
      int licensesKeyLo = (int) (licensesKey << 48 >>> 48);
      long prepareKey = key ^ 0x71e9c280087dL;
      int prepareKeyHi = (int) (prepareKey >>> 32);
      int prepareKeyLo = (int) (prepareKey << 32 >>> 32);
      long resetKey = key ^ 0x587c32e92e95L;
      long validKey = key ^ 0x6173bdb8fb6dL;
      int validKeyHi = (int) (validKey >>> 32);
      int validKeyMid = (int) (validKey << 32 >>> 48);
      int validKeyLo = (int) (validKey << 48 >>> 48);
      long renewKey = key ^ 0x110e2d761881L;
      long releaseKey = key ^ 0x2642b78677c7L;
      int flag = LicenseSession.guardFlag();
      completed: {
        try {
          Object[] licensesArgs = ReflectionHelper.args(target, licensesKeyHi, licensesKeyMid, (char) licensesKeyLo);
          Method licensesMethod = ReflectionHelper.method(6206351672631752633L, key);
          Collection licenses;
          try {
            licenses = (Collection) licensesMethod.invoke(this, licensesArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Collection licenseList = licenses;
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.method(6264117992273930217L, key);
          Object iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(licenseList, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object cursor = iterator;
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(6264047078195506701L, key);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(cursor, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object item = null;
            int exhausted;
            if (hasNext) {
              Object current = iterator;
              Object[] nextArgs = ReflectionHelper.noArgs();
              Method nextMethod = ReflectionHelper.method(6263973542505708719L, key);
              try {
                item = nextMethod.invoke(current, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              exhausted = 0;
            } else {
              exhausted = 1;
            }
            while (true) {
              int more = 0;
              int rescan;
              positioned: {
                if (exhausted == 0) {
                  ProductLicense license = (ProductLicense) item;
                  prepareFailed: {
                    try {
                      Object[] prepareArgs = ReflectionHelper.args(prepareKeyHi, prepareKeyLo);
                      Method prepareMethod = ReflectionHelper.method(6206304737816716318L, key);
                      try {
                        prepareMethod.invoke(license, prepareArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable e) {
                      break prepareFailed;
                    }
                    more = flag;
                    if (key <= 0L) {
                      rescan = 1;
                      break positioned;
                    }
                    if (more != 0) {
                      rescan = 0;
                      break positioned;
                    }
                  }
                  if (flag != 0) {
                    exhausted = 1;
                    continue;
                  }
                  break;
                }
                Object[] restartArgs = ReflectionHelper.noArgs();
                Method restartMethod = ReflectionHelper.method(6264117992273930217L, key);
                try {
                  item = (Iterator) restartMethod.invoke(licenseList, restartArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (key <= 0L) {
                  exhausted = 0;
                  continue;
                }
                iterator = item;
                rescan = 0;
              }
              while (true) {
                if (rescan != 0) {
                  if (more != 0) {
                    Object current = iterator;
                    Object[] nextArgs = ReflectionHelper.noArgs();
                    Method nextMethod = ReflectionHelper.method(6263973542505708719L, key);
                    Object next;
                    try {
                      next = nextMethod.invoke(current, nextArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    ProductLicense license = (ProductLicense) next;
                    Object[] resetArgs = ReflectionHelper.args(resetKey);
                    Method resetMethod = ReflectionHelper.method(6237018975101202469L, key);
                    try {
                      resetMethod.invoke(license, resetArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] handleArgs = ReflectionHelper.noArgs();
                    Method handleMethod = ReflectionHelper.method(6264892959115180959L, key);
                    Handle handle;
                    try {
                      handle = (Handle) handleMethod.invoke(license, handleArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Throwable failure;
                    failed: {
                      advance: {
                        Throwable validationFailure;
                        validationFailed: {
                          Handle checkedHandle;
                          int validKeyStart;
                          validate: {
                            restartValidation: {
                              handleReady: {
                                Throwable handleFailure;
                                try {
                                  if (flag != 0) {
                                    return;
                                  }
                                  try {
                                    checkedHandle = handle;
                                    validKeyStart = flag;
                                    if (key >= 0L) {
                                      if (validKeyStart == 0) {
                                        if (checkedHandle != null) {
                                          break handleReady;
                                        }
                                        break advance;
                                      }
                                      break restartValidation;
                                    }
                                    break validate;
                                  } catch (Throwable e) {
                                    handleFailure = e;
                                  }
                                } catch (Throwable e) {
                                  try {
                                    throw passThrough(e);
                                  } catch (Throwable rethrown) {
                                    handleFailure = rethrown;
                                  }
                                }
                                throw passThrough(handleFailure);
                              }
                              checkedHandle = handle;
                            }
                            try {
                              validKeyStart = validKeyHi;
                            } catch (Throwable e) {
                              validationFailure = e;
                              break validationFailed;
                            }
                          }
                          try {
                            Object[] validArgs = ReflectionHelper.args(validKeyStart, validKeyMid,
                                (char) validKeyLo);
                            Method validMethod = ReflectionHelper.method(6266803417127998037L,
                                key);
                            Handle validatedHandle = checkedHandle;
                            boolean valid;
                            try {
                              valid = (Boolean) validMethod.invoke(validatedHandle, validArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            if (!valid) {
                              try {
                                Object[] renewArgs = ReflectionHelper.args(target, license,
                                    renewKey);
                                Method renewMethod = ReflectionHelper.method(6206496786026957038L,
                                    key);
                                try {
                                  renewMethod.invoke(this, renewArgs);
                                } catch (InvocationTargetException e) {
                                  throw e.getTargetException();
                                }
                                if (flag == 0) {
                                  break;
                                }
                              } catch (Throwable e) {
                                failure = e;
                                break failed;
                              }
                            }
                            break advance;
                          } catch (Throwable e) {
                            validationFailure = e;
                          }
                        }
                        try {
                          throw passThrough(validationFailure);
                        } catch (Throwable e) {
                          failure = e;
                          break failed;
                        }
                      }
                      try {
                        if (flag != 0) {
                          break;
                        }
                        rescan = 0;
                        continue;
                      } catch (Throwable e) {
                        failure = e;
                      }
                    }
                    throw passThrough(failure);
                  }
                  break;
                }
                Object current = iterator;
                Object[] moreArgs = ReflectionHelper.noArgs();
                Method moreMethod = ReflectionHelper.method(6264047078195506701L, key);
                try {
                  more = ((Boolean) moreMethod.invoke(current, moreArgs)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                rescan = 1;
              }
              break completed;
            }
          }
        } catch (Throwable e) {
          Object owner = ReflectionHelper.field(6206157699669243118L, key).get(this);
          Object[] releaseArgs = ReflectionHelper.args(releaseKey);
          Method releaseMethod = ReflectionHelper.method(6236050235970295045L, key);
          try {
            releaseMethod.invoke(owner, releaseArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          throw e;
        }
      }
      Object owner = ReflectionHelper.field(6206157699669243118L, key).get(this);
      Object[] releaseArgs = ReflectionHelper.args(releaseKey);
      Method releaseMethod = ReflectionHelper.method(6236050235970295045L, key);
      try {
        releaseMethod.invoke(owner, releaseArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void scheduleCheck(long key, boolean initial) {
    try {
      int flag = LicenseSession.branchFlag();
      CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
      int branch = flag;
      completed: {
        IllegalStateException guardError;
        IllegalStateException completeError;
        guardFailed: {
          try {
            int state = branch;
            if (key > 0L) {
              if (state == 0) {
                return;
              }
              state = initial ? 1 : 0;
            }
            if (state == 0) {
              break completed;
            }
          } catch (IllegalStateException e) {
            try {
              throw passThrough(e);
            } catch (IllegalStateException rethrown) {
              guardError = rethrown;
              break guardFailed;
            }
          }
          CompletableDeferred deferred;
          resolved: {
            try {
              try {
                deferred = isInitialStart;
                if (key <= 0L || branch == 0) {
                  break resolved;
                }
              } catch (IllegalStateException e) {
                guardError = e;
                break guardFailed;
              }
              if (deferred == null) {
                break completed;
              }
            } catch (IllegalStateException e) {
              completeError = e;
              throw passThrough(completeError);
            }
            deferred = isInitialStart;
          }
          IllegalStateException stateError;
          try {
            boolean done = deferred.isCompleted();
            if (branch == 0 || done) {
              break completed;
            }
          } catch (IllegalStateException e) {
            try {
              throw passThrough(e);
            } catch (IllegalStateException rethrown) {
              stateError = rethrown;
              throw passThrough(stateError);
            }
          }
          try {
            isInitialStart.complete(false);
            break completed;
          } catch (IllegalStateException e) {
            stateError = e;
          }
          throw passThrough(stateError);
        }
        try {
          throw passThrough(guardError);
        } catch (IllegalStateException rethrown) {
          completeError = rethrown;
        }
        throw passThrough(completeError);
      }
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      Object[] executeArgs = ReflectionHelper.args((Runnable) () -> runUpdate(initial));
      Method executeMethod = ReflectionHelper.method(-2449251751815256172L, key);
      try {
        executeMethod.invoke(appExecutorService, executeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void runUpdate(boolean force) {
    try {
      long key = 124884074948428L;
      long guardKey = key ^ 0x31bf9b31601aL;
      long enterKey = key ^ 0x3431cb33cee5L;
      long resetKey = key ^ 0x699a59b12bc3L;
      long agreementKey = key ^ 0x7c90130d8cd2L;
      long handleKey = key ^ 0x6652d05b1707L;
      long validKey = key ^ 0x7913865d4befL;
      int validKeyHi = (int) (validKey >>> 32);
      int validKeyMid = (int) (validKey << 32 >>> 48);
      int validKeyLo = (int) (validKey << 48 >>> 48);
      long productKey = key ^ 0x3825c6a431e3L;
      long productIdKey = key ^ 0x7f2efaf0eba8L;
      int productIdKeyHi = (int) (productIdKey >>> 32);
      int productIdKeyMid = (int) (productIdKey << 32 >>> 48);
      int productIdKeyLo = (int) (productIdKey << 48 >>> 48);
      long matchKey = key ^ 0x3a03b5a065fdL;
      long collectKey = key ^ 0x28f781cfc649L;
      long resultKey = key ^ 0x24d5cac1c91aL;
      long notifyKey = key ^ 0xcae56737f68L;
      int notifyKeyHi = (int) (notifyKey >>> 32);
      int notifyKeyMid = (int) (notifyKey << 32 >>> 48);
      int notifyKeyLo = (int) (notifyKey << 48 >>> 48);
      long exitKey = key ^ 0x5aff9c04937bL;
      int flag = LicenseSession.guardFlag();
      Object owner = ReflectionHelper.field(-1827709468940270484L, key).get(this);
      Object[] guardArgs = ReflectionHelper.args(guardKey);
      Method guardMethod = ReflectionHelper.method(-1865227581527374298L, key);
      Object guard;
      try {
        guard = guardMethod.invoke(owner, guardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] enterArgs = ReflectionHelper.args(enterKey);
      Method enterMethod = ReflectionHelper.method(-1865291388784839368L, key);
      int branch;
      try {
        enterMethod.invoke(guard, enterArgs);
        branch = flag;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      prepared: {
        resetDone: {
          IllegalStateException prepareError;
          try {
            if (branch != 0) {
              break resetDone;
            }
            try {
              if (force) {
                Object resetOwner = ReflectionHelper.field(-1827709468940270484L, key).get(this);
                Object[] resetArgs = ReflectionHelper.args(resetKey);
                Method resetMethod = ReflectionHelper.method(-1865550260494287305L, key);
                try {
                  resetMethod.invoke(resetOwner, resetArgs);
                  break resetDone;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              break prepared;
            } catch (IllegalStateException e) {
              prepareError = e;
            }
          } catch (IllegalStateException e) {
            try {
              throw passThrough(e);
            } catch (IllegalStateException rethrown) {
              prepareError = rethrown;
            }
          }
          throw passThrough(prepareError);
        }
        if (branch == 0) {
          return;
        }
      }
      Predicate predicate = (Predicate<Handle>) UpdateChecker::matchesFilter;
      Object agreementOwner = ReflectionHelper.field(-1827709468940270484L, key).get(this);
      Object[] agreementArgs = ReflectionHelper.args(agreementKey);
      Method agreementMethod = ReflectionHelper.method(-1826652403398210424L, key);
      RemoteAgreementService loadedAgreement;
      try {
        loadedAgreement = (RemoteAgreementService) agreementMethod.invoke(agreementOwner, agreementArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      RemoteAgreementService agreement = loadedAgreement;
      Object[] handleArgs = ReflectionHelper.args(handleKey);
      Method handleMethod = ReflectionHelper.method(-1838534358508245468L, key);
      Handle handle;
      try {
        handle = (Handle) handleMethod.invoke(agreement, handleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AgreementRegistry currentRegistry;
      released: {
        Throwable failure;
        failed: {
          boolean accepted;
          decided: {
            collect: {
              skipped: {
                IllegalStateException resetError;
                resetFailed: {
                  reset: {
                    validated: {
                      IllegalStateException validateError;
                      validateFailed: {
                        IllegalStateException predicateError;
                        predicateFailed: {
                          IllegalStateException handleError;
                          try {
                            if (branch != 0) {
                              break skipped;
                            }
                            try {
                              if (handle != null) {
                                try {
                                  Object[] testArgs = ReflectionHelper.args(handle);
                                  Method testMethod = ReflectionHelper.method(-1850252945579004724L,
                                      key);
                                  try {
                                    accepted = (Boolean) testMethod.invoke(predicate,
                                        testArgs);
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  if (branch == 0) {
                                    try {
                                      if (accepted) {
                                        Object[] validArgs = ReflectionHelper.args(validKeyHi,
                                            validKeyMid, (char) validKeyLo);
                                        Method validMethod = ReflectionHelper.method(-1839103752871877929L,
                                            key);
                                        try {
                                          accepted = (Boolean) validMethod.invoke(handle, validArgs);
                                          break validated;
                                        } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                        }
                                      }
                                      break reset;
                                    } catch (IllegalStateException e) {
                                      validateError = e;
                                      break validateFailed;
                                    }
                                  }
                                  break validated;
                                } catch (IllegalStateException e) {
                                  predicateError = e;
                                  break predicateFailed;
                                }
                              }
                              break reset;
                            } catch (IllegalStateException e) {
                              handleError = e;
                            }
                          } catch (IllegalStateException e) {
                            try {
                              throw passThrough(e);
                            } catch (IllegalStateException rethrown) {
                              handleError = rethrown;
                            }
                          }
                          try {
                            throw passThrough(handleError);
                          } catch (IllegalStateException rethrown) {
                            predicateError = rethrown;
                          }
                        }
                        try {
                          throw passThrough(predicateError);
                        } catch (IllegalStateException rethrown) {
                          validateError = rethrown;
                        }
                      }
                      throw passThrough(validateError);
                    }
                    IllegalStateException matchError;
                    matchFailed: {
                      IllegalStateException productError;
                      try {
                        if (branch != 0) {
                          break decided;
                        }
                        try {
                          if (accepted) {
                            try {
                              Object productOwner = ReflectionHelper.field(-1827709468940270484L,
                                  key).get(this);
                              Object products = ReflectionHelper.field(-1844138391603826103L,
                                  key).get(productOwner);
                              Object[] productArgs = ReflectionHelper.args(productKey);
                              Method productMethod = ReflectionHelper.method(-1838411940842451855L,
                                  key);
                              Object product;
                              try {
                                product = productMethod.invoke(agreement, productArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              Object[] productIdArgs = ReflectionHelper.args(productIdKeyHi, productIdKeyMid,
                                  (char) productIdKeyLo);
                              Method productIdMethod = ReflectionHelper.method(-1850853491851240095L,
                                  key);
                              Object productId;
                              try {
                                productId = productIdMethod.invoke(product, productIdArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              Object[] matchArgs = ReflectionHelper.args(productId, handle,
                                  matchKey);
                              Method matchMethod = ReflectionHelper.method(-1871294557042045254L,
                                  key);
                              try {
                                accepted = (Boolean) matchMethod.invoke(products, matchArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              if (branch == 0) {
                                try {
                                  if (!accepted) {
                                    break reset;
                                  }
                                  break collect;
                                } catch (IllegalStateException e) {
                                  resetError = e;
                                  break resetFailed;
                                }
                              }
                              break decided;
                            } catch (IllegalStateException e) {
                              matchError = e;
                              break matchFailed;
                            }
                          }
                          break collect;
                        } catch (IllegalStateException e) {
                          productError = e;
                        }
                      } catch (IllegalStateException e) {
                        try {
                          throw passThrough(e);
                        } catch (IllegalStateException rethrown) {
                          productError = rethrown;
                        }
                      }
                      try {
                        throw passThrough(productError);
                      } catch (IllegalStateException rethrown) {
                        matchError = rethrown;
                      }
                    }
                    try {
                      throw passThrough(matchError);
                    } catch (IllegalStateException rethrown) {
                      resetError = rethrown;
                      break resetFailed;
                    }
                  }
                  try {
                    Object resetOwner = ReflectionHelper.field(-1827709468940270484L, key)
                        .get(this);
                    Object[] resetArgs = ReflectionHelper.args(resetKey);
                    Method resetMethod = ReflectionHelper.method(-1865550260494287305L, key);
                    try {
                      resetMethod.invoke(resetOwner, resetArgs);
                      break skipped;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (IllegalStateException e) {
                    resetError = e;
                  }
                }
                throw passThrough(resetError);
              }
              if (branch == 0) {
                return;
              }
            }
            try {
              try {
                currentRegistry = (AgreementRegistry) ReflectionHelper.field(-1827709468940270484L, key).get(this);
                if (branch != 0) {
                  break released;
                }
                Object[] collectArgs = ReflectionHelper.args(collectKey, false, predicate);
                Method collectMethod = ReflectionHelper.method(-1842212989635759039L, key);
                AgreementRegistry collectTarget = currentRegistry;
                Object collected;
                try {
                  collected = collectMethod.invoke(collectTarget, collectArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] resultArgs = ReflectionHelper.args(collected, resultKey);
                Method resultMethod = ReflectionHelper.method(-1872628364888738820L, key);
                try {
                  accepted = (Boolean) resultMethod.invoke(null, resultArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalStateException e) {
                throw passThrough(e);
              }
            } catch (Throwable e) {
              failure = e;
              break failed;
            }
          }
          try {
            try {
              if (!accepted) {
                Object notifyOwner = ReflectionHelper.field(-1827709468940270484L, key).get(this);
                Object[] notifyArgs = ReflectionHelper.args(notifyKeyHi, notifyKeyMid, (char) notifyKeyLo);
                Method notifyMethod = ReflectionHelper.method(-1824950950777599538L, key);
                try {
                  notifyMethod.invoke(notifyOwner, notifyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (IllegalStateException e) {
              throw passThrough(e);
            }
          } catch (Throwable e) {
            failure = e;
            break failed;
          }
          currentRegistry = (AgreementRegistry) ReflectionHelper.field(-1827709468940270484L, key).get(this);
          break released;
        }
        Object exitOwner = ReflectionHelper.field(-1827709468940270484L, key).get(this);
        Object[] exitArgs = ReflectionHelper.args(ReflectionHelper.field(-1820189387675083979L,
            key).get(this), exitKey);
        Method exitMethod = ReflectionHelper.method(-1867691643039587502L, key);
        try {
          exitMethod.invoke(exitOwner, exitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw failure;
      }
      Object[] exitArgs = ReflectionHelper.args(ReflectionHelper.field(-1820189387675083979L,
          key).get(this), exitKey);
      Method exitMethod = ReflectionHelper.method(-1867691643039587502L, key);
      AgreementRegistry exitTarget = currentRegistry;
      try {
        exitMethod.invoke(exitTarget, exitArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static boolean matchesFilter(Handle handle) {
    try {
      long key = 64743849702263L;
      long checkKey = key ^ 0x2f72cc467413L;
      int checkKeyHi = (int) (checkKey >>> 32);
      int checkKeyMid = (int) (checkKey << 32 >>> 48);
      int checkKeyLo = (int) (checkKey << 48 >>> 48);
      int flag = LicenseSession.guardFlag();
      IllegalStateException typeError;
      IllegalStateException resultError;
      checked: {
        boolean matches;
        try {
          matches = handle instanceof LicenseInfo;
          if (flag != 0) {
            return matches;
          }
          if (!matches) {
            matches = true;
            return matches;
          }
        } catch (IllegalStateException e) {
          try {
            throw passThrough(e);
          } catch (IllegalStateException rethrown) {
            typeError = rethrown;
            break checked;
          }
        }
        try {
          try {
            LicenseInfo info = (LicenseInfo) handle;
            Object[] checkArgs = ReflectionHelper.args(checkKeyHi, checkKeyMid, (char) checkKeyLo);
            Method checkMethod = ReflectionHelper.method(-5607633340284294507L, key);
            try {
              matches = (Boolean) checkMethod.invoke(info, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flag != 0) {
              return matches;
            }
          } catch (IllegalStateException e) {
            typeError = e;
            break checked;
          }
          if (matches) {
            matches = true;
            return matches;
          }
          return false;
        } catch (IllegalStateException e) {
          resultError = e;
          throw passThrough(resultError);
        }
      }
      try {
        throw passThrough(typeError);
      } catch (IllegalStateException rethrown) {
        resultError = rethrown;
      }
      throw passThrough(resultError);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void throwError(int index) {
    long key = 84886755561925L;
    String message = String.format(decryptString(-1021952790 - -(char) -24567, 1021952790 - (char) -32674, (int) key),
        decryptString(-1021952790 - -(char) -24570, 1021952790 - (char) -16044, (int) key),
        decryptString(-1021952790 - -(char) -24569, 1021952790 - (char) -32712, (int) key));
    throw new IllegalStateException(message);
  }

  private static Throwable passThrough(Throwable error) {
    return error;
  }

  // Decodes and caches one entry of the string table.
  private static String decryptString(int selector, int salt, int key) {
    int slot = (selector ^ key ^ 0xffff8d37) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 78;
          break;
        case 1:
          shift = 146;
          break;
        case 2:
          shift = 248;
          break;
        case 3:
          shift = 138;
          break;
        case 4:
          shift = 185;
          break;
        case 5:
          shift = 140;
          break;
        case 6:
          shift = 216;
          break;
        case 7:
          shift = 20;
          break;
        case 8:
          shift = 125;
          break;
        case 9:
          shift = 190;
          break;
        case 10:
          shift = 46;
          break;
        case 11:
          shift = 231;
          break;
        case 12:
          shift = 145;
          break;
        case 13:
          shift = 197;
          break;
        case 14:
          shift = 59;
          break;
        case 15:
          shift = 25;
          break;
        case 16:
          shift = 237;
          break;
        case 17:
          shift = 8;
          break;
        case 18:
          shift = 160;
          break;
        case 19:
          shift = 218;
          break;
        case 20:
          shift = 43;
          break;
        case 21:
          shift = 167;
          break;
        case 22:
          shift = 10;
          break;
        case 23:
          shift = 134;
          break;
        case 24:
          shift = 234;
          break;
        case 25:
          shift = 152;
          break;
        case 26:
          shift = 24;
          break;
        case 27:
          shift = 156;
          break;
        case 28:
          shift = 224;
          break;
        case 29:
          shift = 181;
          break;
        case 30:
          shift = 227;
          break;
        case 31:
          shift = 203;
          break;
        case 32:
          shift = 80;
          break;
        case 33:
          shift = 26;
          break;
        case 34:
          shift = 166;
          break;
        case 35:
          shift = 179;
          break;
        case 36:
          shift = 188;
          break;
        case 37:
          shift = 90;
          break;
        case 38:
          shift = 226;
          break;
        case 39:
          shift = 14;
          break;
        case 40:
          shift = 84;
          break;
        case 41:
          shift = 205;
          break;
        case 42:
          shift = 109;
          break;
        case 43:
          shift = 108;
          break;
        case 44:
          shift = 208;
          break;
        case 45:
          shift = 19;
          break;
        case 46:
          shift = 133;
          break;
        case 47:
          shift = 64;
          break;
        case 48:
          shift = 33;
          break;
        case 49:
          shift = 83;
          break;
        case 50:
          shift = 239;
          break;
        case 51:
          shift = 206;
          break;
        case 52:
          shift = 132;
          break;
        case 53:
          shift = 61;
          break;
        case 54:
          shift = 249;
          break;
        case 55:
          shift = 159;
          break;
        case 56:
          shift = 241;
          break;
        case 57:
          shift = 12;
          break;
        case 58:
          shift = 250;
          break;
        case 59:
          shift = 180;
          break;
        case 60:
          shift = 211;
          break;
        case 61:
          shift = 15;
          break;
        case 62:
          shift = 225;
          break;
        case 63:
          shift = 162;
          break;
        case 64:
          shift = 22;
          break;
        case 65:
          shift = 76;
          break;
        case 66:
          shift = 116;
          break;
        case 67:
          shift = 113;
          break;
        case 68:
          shift = 221;
          break;
        case 69:
          shift = 89;
          break;
        case 70:
          shift = 87;
          break;
        case 71:
          shift = 117;
          break;
        case 72:
          shift = 100;
          break;
        case 73:
          shift = 120;
          break;
        case 74:
          shift = 6;
          break;
        case 75:
          shift = 28;
          break;
        case 76:
          shift = 63;
          break;
        case 77:
          shift = 148;
          break;
        case 78:
          shift = 245;
          break;
        case 79:
          shift = 45;
          break;
        case 80:
          shift = 65;
          break;
        case 81:
          shift = 141;
          break;
        case 82:
          shift = 11;
          break;
        case 83:
          shift = 253;
          break;
        case 84:
          shift = 73;
          break;
        case 85:
          shift = 41;
          break;
        case 86:
          shift = 220;
          break;
        case 87:
          shift = 103;
          break;
        case 88:
          shift = 5;
          break;
        case 89:
          shift = 62;
          break;
        case 90:
          shift = 136;
          break;
        case 91:
          shift = 204;
          break;
        case 92:
          shift = 243;
          break;
        case 93:
          shift = 228;
          break;
        case 94:
          shift = 82;
          break;
        case 95:
          shift = 165;
          break;
        case 96:
          shift = 171;
          break;
        case 97:
          shift = 92;
          break;
        case 98:
          shift = 182;
          break;
        case 99:
          shift = 135;
          break;
        case 100:
          shift = 115;
          break;
        case 101:
          shift = 1;
          break;
        case 102:
          shift = 207;
          break;
        case 103:
          shift = 131;
          break;
        case 104:
          shift = 192;
          break;
        case 105:
          shift = 98;
          break;
        case 106:
          shift = 97;
          break;
        case 107:
          shift = 169;
          break;
        case 108:
          shift = 209;
          break;
        case 109:
          shift = 16;
          break;
        case 110:
          shift = 230;
          break;
        case 111:
          shift = 38;
          break;
        case 112:
          shift = 170;
          break;
        case 113:
          shift = 101;
          break;
        case 114:
          shift = 195;
          break;
        case 115:
          shift = 91;
          break;
        case 116:
          shift = 150;
          break;
        case 117:
          shift = 186;
          break;
        case 118:
          shift = 9;
          break;
        case 119:
          shift = 44;
          break;
        case 120:
          shift = 39;
          break;
        case 121:
          shift = 27;
          break;
        case 122:
          shift = 31;
          break;
        case 123:
          shift = 238;
          break;
        case 124:
          shift = 54;
          break;
        case 125:
          shift = 198;
          break;
        case 126:
          shift = 85;
          break;
        case 127:
          shift = 127;
          break;
        case 128:
          shift = 155;
          break;
        case 129:
          shift = 236;
          break;
        case 130:
          shift = 51;
          break;
        case 131:
          shift = 106;
          break;
        case 132:
          shift = 2;
          break;
        case 133:
          shift = 177;
          break;
        case 134:
          shift = 71;
          break;
        case 135:
          shift = 3;
          break;
        case 136:
          shift = 23;
          break;
        case 137:
          shift = 246;
          break;
        case 138:
          shift = 121;
          break;
        case 139:
          shift = 86;
          break;
        case 140:
          shift = 21;
          break;
        case 141:
          shift = 114;
          break;
        case 142:
          shift = 107;
          break;
        case 143:
          shift = 47;
          break;
        case 144:
          shift = 75;
          break;
        case 145:
          shift = 157;
          break;
        case 146:
          shift = 96;
          break;
        case 147:
          shift = 200;
          break;
        case 148:
          shift = 68;
          break;
        case 149:
          shift = 72;
          break;
        case 150:
          shift = 124;
          break;
        case 151:
          shift = 49;
          break;
        case 152:
          shift = 34;
          break;
        case 153:
          shift = 223;
          break;
        case 154:
          shift = 142;
          break;
        case 155:
          shift = 139;
          break;
        case 156:
          shift = 242;
          break;
        case 157:
          shift = 48;
          break;
        case 158:
          shift = 119;
          break;
        case 159:
          shift = 173;
          break;
        case 160:
          shift = 130;
          break;
        case 161:
          shift = 30;
          break;
        case 162:
          shift = 17;
          break;
        case 163:
          shift = 196;
          break;
        case 164:
          shift = 255;
          break;
        case 165:
          shift = 213;
          break;
        case 166:
          shift = 144;
          break;
        case 167:
          shift = 184;
          break;
        case 168:
          shift = 251;
          break;
        case 169:
          shift = 128;
          break;
        case 170:
          shift = 212;
          break;
        case 171:
          shift = 172;
          break;
        case 172:
          shift = 189;
          break;
        case 173:
          shift = 37;
          break;
        case 174:
          shift = 88;
          break;
        case 175:
          shift = 183;
          break;
        case 176:
          shift = 0;
          break;
        case 177:
          shift = 158;
          break;
        case 178:
          shift = 53;
          break;
        case 179:
          shift = 79;
          break;
        case 180:
          shift = 102;
          break;
        case 181:
          shift = 29;
          break;
        case 182:
          shift = 235;
          break;
        case 183:
          shift = 35;
          break;
        case 184:
          shift = 232;
          break;
        case 185:
          shift = 217;
          break;
        case 186:
          shift = 247;
          break;
        case 187:
          shift = 175;
          break;
        case 188:
          shift = 94;
          break;
        case 189:
          shift = 201;
          break;
        case 190:
          shift = 74;
          break;
        case 191:
          shift = 147;
          break;
        case 192:
          shift = 36;
          break;
        case 193:
          shift = 99;
          break;
        case 194:
          shift = 105;
          break;
        case 195:
          shift = 50;
          break;
        case 196:
          shift = 153;
          break;
        case 197:
          shift = 126;
          break;
        case 198:
          shift = 129;
          break;
        case 199:
          shift = 52;
          break;
        case 200:
          shift = 240;
          break;
        case 201:
          shift = 67;
          break;
        case 202:
          shift = 229;
          break;
        case 203:
          shift = 161;
          break;
        case 204:
          shift = 210;
          break;
        case 205:
          shift = 112;
          break;
        case 206:
          shift = 194;
          break;
        case 207:
          shift = 95;
          break;
        case 208:
          shift = 137;
          break;
        case 209:
          shift = 40;
          break;
        case 210:
          shift = 13;
          break;
        case 211:
          shift = 214;
          break;
        case 212:
          shift = 118;
          break;
        case 213:
          shift = 176;
          break;
        case 214:
          shift = 244;
          break;
        case 215:
          shift = 56;
          break;
        case 216:
          shift = 69;
          break;
        case 217:
          shift = 168;
          break;
        case 218:
          shift = 154;
          break;
        case 219:
          shift = 7;
          break;
        case 220:
          shift = 57;
          break;
        case 221:
          shift = 254;
          break;
        case 222:
          shift = 122;
          break;
        case 223:
          shift = 143;
          break;
        case 224:
          shift = 252;
          break;
        case 225:
          shift = 215;
          break;
        case 226:
          shift = 174;
          break;
        case 227:
          shift = 66;
          break;
        case 228:
          shift = 77;
          break;
        case 229:
          shift = 164;
          break;
        case 230:
          shift = 18;
          break;
        case 231:
          shift = 58;
          break;
        case 232:
          shift = 149;
          break;
        case 233:
          shift = 222;
          break;
        case 234:
          shift = 123;
          break;
        case 235:
          shift = 70;
          break;
        case 236:
          shift = 202;
          break;
        case 237:
          shift = 104;
          break;
        case 238:
          shift = 233;
          break;
        case 239:
          shift = 93;
          break;
        case 240:
          shift = 163;
          break;
        case 241:
          shift = 178;
          break;
        case 242:
          shift = 191;
          break;
        case 243:
          shift = 81;
          break;
        case 244:
          shift = 60;
          break;
        case 245:
          shift = 42;
          break;
        case 246:
          shift = 111;
          break;
        case 247:
          shift = 187;
          break;
        case 248:
          shift = 55;
          break;
        case 249:
          shift = 193;
          break;
        case 250:
          shift = 199;
          break;
        case 251:
          shift = 151;
          break;
        case 252:
          shift = 32;
          break;
        case 253:
          shift = 4;
          break;
        case 254:
          shift = 110;
          break;
        default:
          shift = 219;
          break;
      }
      int base = shift;
      int mixed;
      int evenMask = ((mixed = salt ^ key) & 0xff) - base;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - base;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[pos]) & 0xff;
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
