package com.intellij.ide.licensing;

import com.intellij.ide.Prefs;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountSyncManager {
  private static final Charset charset;
  private static final byte[] keyBytes;
  @NotNull
  private final SyncHandler handler;
  @NotNull
  private final Map<@NotNull String, @NotNull String> settings;
  @NotNull
  private volatile com.intellij.ide.licensing.ui.ConsentState state;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the string table and derives the static key.
  static {
    try {
      long seed = 72224668253223L;
      String[] table = new String[25];
      int count = 0;
      String packed = "";
      int packedLength = ""
          .length();
      char chunkLength = '\u0007';
      int offset = -1;
      decode: while (true) {
        int mask = 64;
        offset++;
        String chunk = packed.substring(offset, offset + chunkLength);
        int mode = -1;
        while (true) {
          int currentMode = mode;
          int modeCopy = mode;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int index = 0;
          int limit = charCount;
          char[] buffer = chars;
          int maskCopy = mask;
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
              int maskValue = maskCopy;
              limit = limitCopy;
              if (limitCopy <= index) {
                String text = new String(buffer).intern();
                int limitValue = limit;
                switch (currentMode) {
                  case 0:
                    table[count++] = text;
                    if ((offset += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(offset);
                      break;
                    }
                    encodedStrings = table;
                    decodedStrings = new String[25];
                    charset = StandardCharsets.UTF_8;
                    keyBytes = decodeString(-498197070 - -158, 498197070 - 5158, (int) seed)
                        .getBytes((Charset) MemberLookup.field(-70688976996924337L, seed).get(null));
                    break decode;
                  default:
                    table[count++] = text;
                    if ((offset += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(offset);
                      continue decode;
                    }
                    packed = "";
                    packedLength = ""
                        .length();
                    chunkLength = '\u0019';
                    offset = -1;
                    break;
                }
                mask = 33;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                mode = 0;
                break;
              }
              pending = 0;
              continue;
            }
            int xorMask = maskCopy;
            char[] target = buffer;
            int position = index;
            while (true) {
              char[] dest = target;
              int destIndex = position;
              int keyMask = xorMask;
              char original = target[position];
              int salt;
              switch (index % 7) {
                case 0:
                  salt = 95;
                  break;
                case 1:
                  salt = 31;
                  break;
                case 2:
                  salt = 71;
                  break;
                case 3:
                  salt = 65;
                  break;
                case 4:
                  salt = 56;
                  break;
                case 5:
                  salt = 71;
                  break;
                default:
                  salt = 43;
                  break;
              }
              dest[destIndex] = (char) (original ^ (keyMask ^ salt));
              index++;
              if (maskCopy != 0) {
                pending = 1;
                break;
              }
              xorMask = maskCopy;
              target = buffer;
              position = maskCopy;
            }
          }
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public AccountSyncManager(@NotNull int keyHigh, int keyMid, int keyLow, @NotNull SyncHandler handler) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long stateKey = key ^ 0x5dee7062d786L;
      int stateKeyHigh = (int) (stateKey >>> 32);
      int stateKeyMid = (int) (stateKey << 32 >>> 48);
      int stateKeyLow = (int) (stateKey << 48 >>> 48);
      Object initialState = MemberLookup.field(-4249217200314662580L, key).get(null);
      MemberLookup.field(-4247977297256785389L, key).set(this, initialState);
      this.handler = handler;
      BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
      Object[] paramsArgs = MemberLookup.args(decodeString(-1904316030 - 19749, -1904316030 - 7227, (int) key), build.getProductCode(),
          decodeString(-1904316030 - 19750, -1904316030 - 22610, (int) key),
          build.asStringWithoutProductCodeAndSnapshot());
      Method paramsFactory = MemberLookup.method(-4249198966894515088L, key);
      Map map;
      try {
        map = (Map) paramsFactory.invoke(null, paramsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.settings = map;
      Object[] loadArgs = MemberLookup.args(stateKeyHigh, stateKeyMid, stateKeyLow);
      Method load = MemberLookup.method(-4249692647111239508L, key);
      Object loaded;
      try {
        loaded = load.invoke(null, loadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      MemberLookup.field(-4247977297256785389L, key).set(this, loaded);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static com.intellij.ide.licensing.ui.ConsentState loadState(int keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long savedKey = key ^ 0xa41df24cd5cL;
      long parseKey = key ^ 0x3e10b5e89247L;
      long implKey = key ^ 0x3c15563e403fL;
      int implKeyHigh = (int) (implKey >>> 32);
      int implKeyMid = (int) (implKey << 32 >>> 48);
      int implKeyLow = (int) (implKey << 48 >>> 48);
      long fallbackKey = key ^ 0x7f65725a50dfL;
      long defaultKey = key ^ 0x51237f7f3bedL;
      long resolveKey = key ^ 0x34ef85c90a15L;
      Object[] savedArgs = MemberLookup.args(savedKey);
      Method readSaved = MemberLookup.method(1334102642053311056L, key);
      String saved;
      try {
        saved = (String) readSaved.invoke(null, savedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String savedValue = saved;
      Object candidate = savedValue;
      IllegalArgumentException failure;
      resolve: {
        if (keyMid >= 0) {
          if (candidate != null) {
            Object[] parseArgs = MemberLookup.args(parseKey, savedValue);
            Method parse = MemberLookup.method(1333720537708836156L, key);
            com.intellij.ide.licensing.ui.ConsentState parsed;
            try {
              parsed = (com.intellij.ide.licensing.ui.ConsentState) parse.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            try {
              candidate = parsed;
              if (keyHigh <= 0) {
                break resolve;
              }
              if (candidate != null) {
                return new SyncStateImpl(implKeyHigh, implKeyMid, implKeyLow, parsed);
              }
            } catch (IllegalArgumentException e) {
              throw unchanged(e);
            }
          }
          try {
            Object[] fallbackArgs = MemberLookup.args(fallbackKey);
            Method readFallback = MemberLookup.method(1333676930876925112L, key);
            try {
              candidate = readFallback.invoke(null, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            failure = e;
            throw unchanged(failure);
          }
        }
      }
      try {
        Object[] defaultArgs = MemberLookup.args(defaultKey);
        Method readDefault = MemberLookup.method(1333891492674755848L, key);
        Object defaultValue;
        try {
          defaultValue = readDefault.invoke(null, defaultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] resolveArgs = MemberLookup.args(candidate, defaultValue, resolveKey);
        Method resolveState = MemberLookup.method(1333820518068423859L, key);
        com.intellij.ide.licensing.ui.ConsentState result;
        try {
          result = (com.intellij.ide.licensing.ui.ConsentState) resolveState.invoke(null, resolveArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keyMid > 0 && result == null) {
          Object[] reportArgs = MemberLookup.args(1);
          Method report = MemberLookup.method(1336345677116746064L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        failure = e;
      }
      throw unchanged(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public SyncHandler getHandler(int keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      try {
        SyncHandler current = (SyncHandler) MemberLookup.field(8775912847775322703L, key).get(this);
        if (current == null) {
          Object[] reportArgs = MemberLookup.args(2);
          Method report = MemberLookup.method(8776620190946247191L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return current;
      } catch (IllegalArgumentException e) {
        throw unchanged(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public boolean isSignedIn(long key) {
    try {
      try {
        Object service = MemberLookup.field(8536427236401178984L, key).get(this);
        Object[] idArgs = MemberLookup.noArgs();
        Method readId = MemberLookup.method(8414304668211684896L, key);
        try {
          return (String) readId.invoke(service, idArgs) != null;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IllegalArgumentException e) {
        throw unchanged(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public com.intellij.ide.licensing.ui.ConsentState getState(long key) {
    try {
      try {
        com.intellij.ide.licensing.ui.ConsentState current =
            (com.intellij.ide.licensing.ui.ConsentState) MemberLookup.field(5640323071813308761L, key).get(this);
        if (key >= 0L && current == null) {
          Object[] reportArgs = MemberLookup.args(3);
          Method report = MemberLookup.method(5640668832000669084L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return current;
      } catch (IllegalArgumentException e) {
        throw unchanged(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void storeState(@NotNull com.intellij.ide.licensing.ui.ConsentState state, long key) {
    try {
      long dataKey = key ^ 0x7c199136bbaL;
      int dataKeyHigh = (int) (dataKey >>> 32);
      int dataKeyMid = (int) (dataKey << 32 >>> 48);
      int dataKeyLow = (int) (dataKey << 48 >>> 48);
      long saveKey = key ^ 0x1b4da2fc6ec7L;
      boolean checks = FeatureFlags.checksEnabled();
      com.intellij.ide.licensing.ui.ConsentState current;
      assign: {
        store: {
          IllegalArgumentException failure;
          try {
            current = state;
            if (!checks) {
              break assign;
            }
            if (current != null) {
              break store;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw unchanged(e);
            } catch (IllegalArgumentException inner) {
              failure = inner;
              throw unchanged(failure);
            }
          }
          try {
            Object[] reportArgs = MemberLookup.args(4);
            Method report = MemberLookup.method(-3289715004347979389L, key);
            try {
              report.invoke(null, reportArgs);
              break store;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw unchanged(failure);
        }
        MemberLookup.field(-3289518630629552826L, key).set(this, state);
        current = state;
      }
      com.intellij.ide.licensing.ui.ConsentState toSave = current;
      Object[] dataArgs = MemberLookup.args(dataKeyHigh, toSave, dataKeyMid, dataKeyLow);
      Method toData = MemberLookup.method(-3292094399705699574L, key);
      JBAccountInfoService.JBAData data;
      try {
        data = (JBAccountInfoService.JBAData) toData.invoke(null, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] saveArgs = MemberLookup.args(saveKey, data);
      Method save = MemberLookup.method(-3291859551932326455L, key);
      try {
        save.invoke(null, saveArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public CompletableFuture fetchStateAsync(int keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      try {
        Object[] supplyArgs = MemberLookup.args((Supplier<List>) () -> {
          try {
            long taskKey = 33002847875748L;
            long clientKey = taskKey ^ 0x4dfd0b72a397L;
            long listKey = taskKey ^ 0x1a124d7b3909L;
            try {
              Object[] clientArgs = MemberLookup.args(clientKey);
              Method getClient = MemberLookup.method(3508597386384538602L, taskKey);
              Object client;
              try {
                client = getClient.invoke(null, clientArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] listArgs = MemberLookup.args(listKey);
              Method fetchList = MemberLookup.method(3580915718668800519L, taskKey);
              try {
                return (List) fetchList.invoke(client, listArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable e) {
              Object[] emptyArgs = MemberLookup.noArgs();
              Method emptyList = MemberLookup.method(3677045038204453127L, taskKey);
              try {
                return (List) emptyList.invoke(null, emptyArgs);
              } catch (InvocationTargetException inner) {
                throw inner.getTargetException();
              }
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, AppExecutorUtil.getAppExecutorService());
        Method submit = MemberLookup.method(4971649435939444475L, key);
        CompletableFuture future;
        try {
          future = (CompletableFuture) submit.invoke(null, supplyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keyHigh >= 0 && future == null) {
          Object[] reportArgs = MemberLookup.args(5);
          Method report = MemberLookup.method(5090921110258875773L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return future;
      } catch (IllegalArgumentException e) {
        throw unchanged(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public Callback createResult(long key) {
    try {
      long tokenKey = key ^ 0x46f2f89edf46L;
      long waitKey = key ^ 0x17d5ce11d63bL;
      Object service = MemberLookup.field(4574639917515350115L, key).get(this);
      Object[] tokenArgs = MemberLookup.args(tokenKey);
      Method readToken = MemberLookup.method(4488880863718871558L, key);
      String token;
      try {
        token = (String) readToken.invoke(service, tokenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object pending;
      InvocationTargetException invocationFailure;
      build: {
        request: {
          Callback callback;
          IllegalArgumentException failure;
          try {
            pending = token;
            if (key <= 0L) {
              break build;
            }
            if (pending != null) {
              break request;
            }
            Object[] emptyArgs = MemberLookup.args(null);
            Method emptyResult = MemberLookup.method(4444189992159514186L, key);
            try {
              callback = (Callback) emptyResult.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (callback != null) {
              return callback;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw unchanged(e);
            } catch (IllegalArgumentException inner) {
              failure = inner;
              throw unchanged(failure);
            }
          }
          try {
            Object[] reportArgs = MemberLookup.args(6);
            Method report = MemberLookup.method(4575023204913382566L, key);
            try {
              report.invoke(null, reportArgs);
              return callback;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw unchanged(failure);
        }
        Object[] supplyArgs = MemberLookup.args((Supplier<Callback>) () -> {
          try {
            long taskKey = 17626903357977L;
            long clientKey = taskKey ^ 0x4cd52e4e2430L;
            long decisionKey = taskKey ^ 0x4ccf482fb86L;
            try {
              Object owner = MemberLookup.field(2971608878655931064L, taskKey).get(this);
              Object[] clientArgs = MemberLookup.args(clientKey);
              Method getClient = MemberLookup.method(2971692945914694053L, taskKey);
              Object client;
              try {
                client = getClient.invoke(null, clientArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] decisionArgs = MemberLookup.args(client, decisionKey, token);
              Method decide = MemberLookup.method(2972065029433208489L, taskKey);
              try {
                return (Callback) decide.invoke(owner, decisionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable e) {
              Object[] emptyArgs = MemberLookup.args(null);
              Method emptyResult = MemberLookup.method(3164492556894771212L, taskKey);
              try {
                return (Callback) emptyResult.invoke(null, emptyArgs);
              } catch (InvocationTargetException inner) {
                throw inner.getTargetException();
              }
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, AppExecutorUtil.getAppExecutorService());
        Method submit = MemberLookup.method(4406194207350157088L, key);
        try {
          pending = submit.invoke(null, supplyArgs);
        } catch (InvocationTargetException e) {
          invocationFailure = e;
          throw invocationFailure.getTargetException();
        }
      }
      CompletableFuture future;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        future = (CompletableFuture) pending;
      } catch (InvocationTargetException e) {
        invocationFailure = e;
        throw invocationFailure.getTargetException();
      }
      try {
        Object[] waitArgs = MemberLookup.args(future, (Supplier<String>) () -> null, waitKey);
        Method join = MemberLookup.method(4574550561949494820L, key);
        Callback result;
        try {
          result = (Callback) join.invoke(null, waitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && result == null) {
          Object[] reportArgs = MemberLookup.args(7);
          Method report = MemberLookup.method(4575023204913382566L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw unchanged(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public Callback startSession(@Nullable String device, @NotNull ConsentRequest request, Map headers, long key) {
    try {
      long fallbackKey = key ^ 0x6e599af40202L;
      try {
        if (request == null) {
          Object[] reportArgs = MemberLookup.args(8);
          Method report = MemberLookup.method(-1493850571723124577L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unchanged(e);
      }
      Object[] supplyArgs = MemberLookup.args((Supplier<RequestResult>) () -> {
        try {
          long taskKey = 135534416784513L;
          long infoKey = taskKey ^ 0x28bd88b0fdb2L;
          long endpointKey = taskKey ^ 0x2799abda62a8L;
          long idKey = taskKey ^ 0x646b078937e1L;
          long versionKey = taskKey ^ 0x5336bf75fd79L;
          long editionKey = taskKey ^ 0x74473f9e7045L;
          long channelKey = taskKey ^ 0x16b92a25e0d5L;
          long mergeKey = taskKey ^ 0x2df50fd4c6faL;
          int mergeKeyHigh = (int) (mergeKey >>> 32);
          int mergeKeyMid = (int) (mergeKey << 32 >>> 48);
          int mergeKeyLow = (int) (mergeKey << 48 >>> 48);
          long sessionKey = taskKey ^ 0x393c681ad8b8L;
          long startKey = taskKey ^ 0x7804451758d2L;
          long errorKey = taskKey ^ 0x406e6333fbe5L;
          int errorKeyHigh = (int) (errorKey >>> 32);
          int errorKeyMid = (int) (errorKey << 32 >>> 48);
          int errorKeyLow = (int) (errorKey << 48 >>> 48);
          long resultKey = taskKey ^ 0x427345c7ecdeL;
          try {
            Object[] infoArgs = MemberLookup.args(infoKey);
            Method readInfo = MemberLookup.method(7968116765770261967L, taskKey);
            com.jetbrains.consent.api.ProductInfo info;
            try {
              info = (com.jetbrains.consent.api.ProductInfo) readInfo.invoke(null, infoArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            com.jetbrains.consent.api.ProductInfo product = info;
            Object sessions = MemberLookup.field(8044886660916921376L, taskKey).get(this);
            Object[] endpointArgs = MemberLookup.args(endpointKey);
            Method readEndpoint = MemberLookup.method(8045110851517271869L, taskKey);
            Object endpoint;
            try {
              endpoint = readEndpoint.invoke(null, endpointArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] idArgs = MemberLookup.args(idKey);
            Method readId = MemberLookup.method(8045037737476688913L, taskKey);
            Object id;
            try {
              id = readId.invoke(product, idArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] versionArgs = MemberLookup.args(versionKey);
            Method readVersion = MemberLookup.method(7967995618030694852L, taskKey);
            Object version;
            try {
              version = readVersion.invoke(product, versionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] editionArgs = MemberLookup.args(editionKey);
            Method readEdition = MemberLookup.method(8044637199918567481L, taskKey);
            Object edition;
            try {
              edition = readEdition.invoke(product, editionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] channelArgs = MemberLookup.args(channelKey);
            Method readChannel = MemberLookup.method(8044604474950568811L, taskKey);
            Object channel;
            try {
              channel = readChannel.invoke(product, channelArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Consumer consumer = (Consumer<TimedToken>) this::applyUpdate;
            Object[] mergeArgs = MemberLookup.args(headers, mergeKeyHigh, mergeKeyMid, mergeKeyLow);
            Method merge = MemberLookup.method(8044797657756763875L, taskKey);
            Object merged;
            try {
              merged = merge.invoke(this, mergeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] sessionArgs = MemberLookup.args(endpoint, sessionKey, id, version, edition, true, channel, device, consumer, request, merged);
            Method openRequest = MemberLookup.method(8044758904856149576L, taskKey);
            RequestResult result;
            try {
              result = (RequestResult) openRequest.invoke(sessions, sessionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            RequestResult started = result;
            Object[] startArgs = MemberLookup.args(startKey);
            Method start = MemberLookup.method(8045410871537440122L, taskKey);
            try {
              start.invoke(started, startArgs);
              return started;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable e) {
            Object[] errorArgs = MemberLookup.args(errorKeyHigh, errorKeyMid, errorKeyLow, e);
            Method toStatus = MemberLookup.method(8044930202004162951L, taskKey);
            ResultStatus status;
            try {
              status = (ResultStatus) toStatus.invoke(null, errorArgs);
            } catch (InvocationTargetException inner) {
              throw inner.getTargetException();
            }
            return new RequestResult<>(status, null, resultKey);
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method submit = MemberLookup.method(-1649289685155398887L, key);
      CompletableFuture future;
      try {
        future = (CompletableFuture) submit.invoke(null, supplyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] guardArgs = MemberLookup.args(future, (Supplier<ResultStatus>) ResultStatus::fallback, fallbackKey);
        Method withFallback = MemberLookup.method(-1493672306085070307L, key);
        Object guarded;
        try {
          guarded = withFallback.invoke(null, guardArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] mapArgs = MemberLookup.args(guarded, (Function<ResultStatus, ResultStatus>) status -> {
          try {
            long mapKey = 44518532962893L;
            Object[] convertArgs = MemberLookup.args(mapKey ^ 0x2941a4807e9L, (Function<TimedToken, com.intellij.ide.licensing.ui.ConsentState>) token -> {
              try {
                long tokenKey = 13544845145925L;
                long stateKey = tokenKey ^ 0x6ad5110342d3L;
                boolean checks = FeatureFlags.checksEnabled();
                TimedToken current;
                try {
                  current = token;
                  if (checks) {
                    if (current == null) {
                      return null;
                    }
                    current = token;
                  }
                } catch (IllegalArgumentException e) {
                  throw unchanged(e);
                }
                Object[] stateArgs = MemberLookup.args(stateKey);
                Method readState = MemberLookup.method(-835093956500706508L, tokenKey);
                TimedToken target = current;
                try {
                  return (com.intellij.ide.licensing.ui.ConsentState) readState.invoke(target, stateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
            Method convert = MemberLookup.method(-2608330648486037573L, mapKey);
            try {
              return (ResultStatus) convert.invoke(status, convertArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        Method thenApply = MemberLookup.method(-1650174818710494953L, key);
        Callback callback;
        try {
          callback = (Callback) thenApply.invoke(null, mapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && callback == null) {
          Object[] reportArgs = MemberLookup.args(9);
          Method report = MemberLookup.method(-1493850571723124577L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return callback;
      } catch (IllegalArgumentException e) {
        throw unchanged(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public Callback openSession(@Nullable String authCode, @NotNull long key, @NotNull ConsentRequest request, Map headers) {
    try {
      long fallbackKey = key ^ 0x2aa4f96742e4L;
      try {
        if (request == null) {
          Object[] reportArgs = MemberLookup.args(10);
          Method report = MemberLookup.method(-7367980796261588380L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unchanged(e);
      }
      Object[] supplyArgs = MemberLookup.args((Supplier<RequestResult>) () -> {
        try {
          long taskKey = 61167414508836L;
          long infoKey = taskKey ^ 0x6458be77ec17L;
          long endpointKey = taskKey ^ 0x6b7c9d1d730dL;
          long idKey = taskKey ^ 0x288e314e2644L;
          long versionKey = taskKey ^ 0x1fd389b2ecdcL;
          long editionKey = taskKey ^ 0x38a2095961e0L;
          long channelKey = taskKey ^ 0x5a5c1ce2f170L;
          long mergeKey = taskKey ^ 0x61103913d75fL;
          int mergeKeyHigh = (int) (mergeKey >>> 32);
          int mergeKeyMid = (int) (mergeKey << 32 >>> 48);
          int mergeKeyLow = (int) (mergeKey << 48 >>> 48);
          long sessionKey = taskKey ^ 0x75d95eddc91dL;
          long convertKey = taskKey ^ 0x1b46665429efL;
          long errorKey = taskKey ^ 0xc8b55f4ea40L;
          int errorKeyHigh = (int) (errorKey >>> 32);
          int errorKeyMid = (int) (errorKey << 32 >>> 48);
          int errorKeyLow = (int) (errorKey << 48 >>> 48);
          long resultKey = taskKey ^ 0xe967300fd7bL;
          try {
            Object[] infoArgs = MemberLookup.args(infoKey);
            Method readInfo = MemberLookup.method(9165145330551174250L, taskKey);
            com.jetbrains.consent.api.ProductInfo info;
            try {
              info = (com.jetbrains.consent.api.ProductInfo) readInfo.invoke(null, infoArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            com.jetbrains.consent.api.ProductInfo product = info;
            Object sessions = MemberLookup.field(9079363700401132933L, taskKey).get(this);
            Object[] endpointArgs = MemberLookup.args(endpointKey);
            Method readEndpoint = MemberLookup.method(9079456225012539032L, taskKey);
            Object endpoint;
            try {
              endpoint = readEndpoint.invoke(null, endpointArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] idArgs = MemberLookup.args(idKey);
            Method readId = MemberLookup.method(9079533752101510580L, taskKey);
            Object id;
            try {
              id = readId.invoke(product, idArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] versionArgs = MemberLookup.args(versionKey);
            Method readVersion = MemberLookup.method(9165191556612857953L, taskKey);
            Object version;
            try {
              version = readVersion.invoke(product, versionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] editionArgs = MemberLookup.args(editionKey);
            Method readEdition = MemberLookup.method(9079544972613321116L, taskKey);
            Object edition;
            try {
              edition = readEdition.invoke(product, editionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] channelArgs = MemberLookup.args(channelKey);
            Method readChannel = MemberLookup.method(9079645804795615950L, taskKey);
            Object channel;
            try {
              channel = readChannel.invoke(product, channelArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Consumer consumer = (Consumer<TimedToken>) this::applyUpdate;
            Object[] mergeArgs = MemberLookup.args(headers, mergeKeyHigh, mergeKeyMid, mergeKeyLow);
            Method merge = MemberLookup.method(9079696917817694022L, taskKey);
            Object merged;
            try {
              merged = merge.invoke(this, mergeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] sessionArgs = MemberLookup.args(endpoint, sessionKey, id, version, edition, false, channel, authCode, consumer, request, merged);
            Method openRequest = MemberLookup.method(9079808240662573037L, taskKey);
            Object opened;
            try {
              opened = openRequest.invoke(sessions, sessionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] convertArgs = MemberLookup.args((Function<TimedToken, com.intellij.ide.licensing.ui.ConsentState>) token -> {
              try {
                long tokenKey = 91134613687390L;
                long stateKey = tokenKey ^ 0x346658eb39c8L;
                boolean checks = FeatureFlags.checksEnabled();
                TimedToken current;
                try {
                  current = token;
                  if (checks) {
                    if (current == null) {
                      return null;
                    }
                    current = token;
                  }
                } catch (IllegalArgumentException e) {
                  throw unchanged(e);
                }
                Object[] stateArgs = MemberLookup.args(stateKey);
                Method readState = MemberLookup.method(-8110287162154725329L, tokenKey);
                TimedToken target = current;
                try {
                  return (com.intellij.ide.licensing.ui.ConsentState) readState.invoke(target, stateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            }, convertKey);
            Method convert = MemberLookup.method(9079863940044356566L, taskKey);
            try {
              return (RequestResult) convert.invoke(opened, convertArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable e) {
            Object[] errorArgs = MemberLookup.args(errorKeyHigh, errorKeyMid, errorKeyLow, e);
            Method toStatus = MemberLookup.method(9079284886921156642L, taskKey);
            ResultStatus status;
            try {
              status = (ResultStatus) toStatus.invoke(null, errorArgs);
            } catch (InvocationTargetException inner) {
              throw inner.getTargetException();
            }
            return new RequestResult<>(status, null, resultKey);
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method submit = MemberLookup.method(-7212548252127147550L, key);
      CompletableFuture future;
      try {
        future = (CompletableFuture) submit.invoke(null, supplyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] waitArgs = MemberLookup.args(future, (Supplier<RequestResult>) () -> {
          try {
            long taskKey = 44970783627464L;
            long resultKey = taskKey ^ 0x11d14696d897L;
            Object[] statusArgs = MemberLookup.noArgs();
            Method fallbackStatus = MemberLookup.method(6621837024786780331L, taskKey);
            ResultStatus status;
            try {
              status = (ResultStatus) fallbackStatus.invoke(null, statusArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return new RequestResult<>(status, null, resultKey);
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, fallbackKey);
        Method join = MemberLookup.method(-7214513091940765456L, key);
        Callback callback;
        try {
          callback = (Callback) join.invoke(null, waitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && callback == null) {
          Object[] reportArgs = MemberLookup.args(11);
          Method report = MemberLookup.method(-7367980796261588380L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return callback;
      } catch (IllegalArgumentException e) {
        throw unchanged(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void applyUpdate(TimedToken token) {
    try {
      long key = 60847761001193L;
      long stateKey = key ^ 0x51d38f83bf7fL;
      long updateKey = key ^ 0x2e0ff6fbe0d5L;
      int updateKeyHigh = (int) (updateKey >>> 32);
      int updateKeyMid = (int) (updateKey << 32 >>> 48);
      int updateKeyLow = (int) (updateKey << 48 >>> 48);
      try {
        if (token != null) {
          Object[] stateArgs = MemberLookup.args(stateKey);
          Method readState = MemberLookup.method(704001343860496024L, key);
          Object tokenState;
          try {
            tokenState = readState.invoke(token, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] updateArgs = MemberLookup.args(updateKeyHigh, tokenState, updateKeyMid, updateKeyLow);
          Method update = MemberLookup.method(704102546594885559L, key);
          try {
            update.invoke(this, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw unchanged(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void updateState(int keyHigh, com.intellij.ide.licensing.ui.ConsentState state, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long storeKey = key ^ 0x45d9f20a3b46L;
      long tokenKey = key ^ 0x770cab764d21L;
      long emailKey = key ^ 0x29d49b0c0925L;
      long saveKey = key ^ 0x72b10373b4efL;
      long enabledKey = key ^ 0x3e8a61d675a0L;
      long notifierKey = key ^ 0x451845be0451L;
      long notifyKey = key ^ 0x417361cf1c8dL;
      boolean checks = FeatureFlags.checksEnabled();
      com.intellij.ide.licensing.ui.ConsentState current;
      store: {
        IllegalArgumentException failure;
        try {
          current = state;
          if (!checks) {
            break store;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalArgumentException e) {
          try {
            throw unchanged(e);
          } catch (IllegalArgumentException inner) {
            failure = inner;
            throw unchanged(failure);
          }
        }
        try {
          Object[] storeArgs = MemberLookup.args(state, storeKey);
          Method storeCall = MemberLookup.method(-1649697706383886250L, key);
          try {
            storeCall.invoke(this, storeArgs);
            current = state;
            break store;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          failure = e;
        }
        throw unchanged(failure);
      }
      Object[] loginArgs = MemberLookup.noArgs();
      Method readLogin = MemberLookup.method(-1464255686106695352L, key);
      com.intellij.ide.licensing.ui.ConsentState source = current;
      Object login;
      try {
        login = readLogin.invoke(source, loginArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] tokenArgs = MemberLookup.args(tokenKey);
      Method readToken = MemberLookup.method(-1717510336413293190L, key);
      Object token;
      try {
        token = readToken.invoke(state, tokenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] emailArgs = MemberLookup.args(emailKey);
      Method readEmail = MemberLookup.method(-1717883037459299227L, key);
      Object email;
      try {
        email = readEmail.invoke(state, emailArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] saveArgs = MemberLookup.args(login, token, saveKey, email);
      Method save = MemberLookup.method(-1649611940162681931L, key);
      try {
        save.invoke(null, saveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] enabledArgs = MemberLookup.args(enabledKey);
      Method readEnabled = MemberLookup.method(-1649533660675909406L, key);
      boolean enabled;
      try {
        enabled = (Boolean) readEnabled.invoke(null, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (enabled) {
        Object[] notifierArgs = MemberLookup.args(notifierKey);
        Method getNotifier = MemberLookup.method(-1457383390412240541L, key);
        com.intellij.ide.licensing.StatusNotifier notifier;
        try {
          notifier = (com.intellij.ide.licensing.StatusNotifier) getNotifier.invoke(null, notifierArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        com.intellij.ide.licensing.StatusNotifier checked;
        try {
          checked = notifier;
          if (keyHigh < 0) {
            return;
          }
          if (checks) {
            if (checked == null) {
              return;
            }
            checked = notifier;
          }
        } catch (IllegalArgumentException e) {
          throw unchanged(e);
        }
        Object[] notifyArgs = MemberLookup.args(notifyKey);
        Method notifyCall = MemberLookup.method(-1473466499162200168L, key);
        com.intellij.ide.licensing.StatusNotifier receiver = checked;
        try {
          notifyCall.invoke(receiver, notifyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void clearCredentials(long key) {
    try {
      long idKey = key ^ 0x1e7273ba2adfL;
      long storeKey = key ^ 0x727f1abc18bcL;
      long loginPrefKey = key ^ 0x2b3ef8046083L;
      long tokenPrefKey = key ^ 0x2b31d5e90fd0L;
      long emailPrefKey = key ^ 0x42c7c4dce0a2L;
      long logoutKey = key ^ 0x558692b71276L;
      Object service = MemberLookup.field(-3826588240589629958L, key).get(this);
      Object[] idArgs = MemberLookup.args(idKey);
      Method readId = MemberLookup.method(-3759681208642443361L, key);
      String id;
      try {
        id = (String) readId.invoke(service, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String previousId = id;
      Object[] resetArgs = MemberLookup.args(MemberLookup.field(-3823940794878669147L, key).get(null), storeKey);
      Method reset = MemberLookup.method(-3827726480364790868L, key);
      try {
        reset.invoke(this, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] loginPrefArgs = MemberLookup.args(loginPrefKey);
      Method readLoginPref = MemberLookup.method(-3823714114039128106L, key);
      String loginPref;
      try {
        loginPref = (String) readLoginPref.invoke(null, loginPrefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(loginPref);
      Object[] tokenPrefArgs = MemberLookup.args(tokenPrefKey);
      Method readTokenPref = MemberLookup.method(-3823631018974266444L, key);
      String tokenPref;
      try {
        tokenPref = (String) readTokenPref.invoke(null, tokenPrefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(tokenPref);
      Object[] emailPrefArgs = MemberLookup.args(emailPrefKey);
      Method readEmailPref = MemberLookup.method(-3823595761461455775L, key);
      String emailPref;
      try {
        emailPref = (String) readEmailPref.invoke(null, emailPrefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(emailPref);
      Object owner = MemberLookup.field(-3827364303001034393L, key).get(this);
      Object[] logoutArgs = MemberLookup.args(logoutKey, previousId);
      Method logout = MemberLookup.method(-3824632468548130612L, key);
      try {
        logout.invoke(owner, logoutArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  private static String readSavedLogin(long key) {
    try {
      long nameKey = key ^ 0x14d981338760L;
      long decodeKey = key ^ 0x5f3422374cebL;
      Object[] nameArgs = MemberLookup.args(nameKey);
      Method readName = MemberLookup.method(4782686673484198660L, key);
      String prefName;
      try {
        prefName = (String) readName.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = MemberLookup.args(decodeKey, Prefs.get(prefName, null));
      Method decodeCall = MemberLookup.method(4781277971507341987L, key);
      try {
        return (String) decodeCall.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  private static String readSavedToken(long key) {
    try {
      long nameKey = key ^ 0x3a90a1fb8301L;
      long decodeKey = key ^ 0x71722f1227d9L;
      Object[] nameArgs = MemberLookup.args(nameKey);
      Method readName = MemberLookup.method(2985149794121628756L, key);
      String prefName;
      try {
        prefName = (String) readName.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = MemberLookup.args(decodeKey, Prefs.get(prefName, null));
      Method decodeCall = MemberLookup.method(2983824683385553297L, key);
      try {
        return (String) decodeCall.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  private static String readSavedEmail(long key) {
    try {
      long nameKey = key ^ 0x80b3d78f591L;
      long decodeKey = key ^ 0x2a108f49d168L;
      Object[] nameArgs = MemberLookup.args(nameKey);
      Method readName = MemberLookup.method(-2315816519457406638L, key);
      String prefName;
      try {
        prefName = (String) readName.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = MemberLookup.args(decodeKey, Prefs.get(prefName, null));
      Method decodeCall = MemberLookup.method(-2316547995259701472L, key);
      try {
        return (String) decodeCall.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void savePreferences(String login, String token, long key, String email) {
    try {
      long loginNameKey = key ^ 0x6e2913c1f796L;
      long encryptKey = key ^ 0x7325614030bL;
      long tokenNameKey = key ^ 0x6e263e2c98c5L;
      long emailNameKey = key ^ 0x7d02f1977b7L;
      boolean checks = FeatureFlags.checksEnabled();
      Object[] loginNameArgs = MemberLookup.args(loginNameKey);
      Method readLoginName = MemberLookup.method(6771783617179371715L, key);
      String loginName;
      try {
        loginName = (String) readLoginName.invoke(null, loginNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] loginValueArgs = MemberLookup.args(login, encryptKey);
      Method encryptLogin = MemberLookup.method(6773337448571100742L, key);
      String loginValue;
      try {
        loginValue = (String) encryptLogin.invoke(null, loginValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.put(loginName, loginValue);
      boolean checking = checks;
      IllegalArgumentException failure;
      IllegalArgumentException rethrown;
      outer: {
        IllegalArgumentException pendingFailure;
        failed: {
          String value;
          boolean checkFlag;
          emailCheck: {
            tokenDone: {
              tokenSkip: {
                IllegalArgumentException tokenFailure;
                try {
                  value = token;
                  checkFlag = checking;
                  if (key < 0L) {
                    break emailCheck;
                  }
                  if (!checkFlag) {
                    break tokenDone;
                  }
                  if (value == null) {
                    break tokenSkip;
                  }
                } catch (IllegalArgumentException e) {
                  try {
                    throw unchanged(e);
                  } catch (IllegalArgumentException inner) {
                    tokenFailure = inner;
                    throw unchanged(tokenFailure);
                  }
                }
                try {
                  Object[] tokenNameArgs = MemberLookup.args(tokenNameKey);
                  Method readTokenName = MemberLookup.method(6772005155423005857L, key);
                  String tokenName;
                  try {
                    tokenName = (String) readTokenName.invoke(null, tokenNameArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] tokenValueArgs = MemberLookup.args(token, encryptKey);
                  Method encryptToken = MemberLookup.method(6773337448571100742L, key);
                  String tokenValue;
                  try {
                    tokenValue = (String) encryptToken.invoke(null, tokenValueArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Prefs.put(tokenName, tokenValue);
                  break tokenSkip;
                } catch (IllegalArgumentException e) {
                  tokenFailure = e;
                }
                throw unchanged(tokenFailure);
              }
              value = email;
            }
            try {
              checkFlag = checking;
            } catch (IllegalArgumentException e) {
              pendingFailure = e;
              break failed;
            }
          }
          emailRemove: {
            emailSkip: {
              try {
                if (!checkFlag) {
                  break emailRemove;
                }
                if (value == null) {
                  break emailSkip;
                }
              } catch (IllegalArgumentException e) {
                pendingFailure = e;
                break failed;
              }
              try {
                try {
                  Object[] emailNameArgs = MemberLookup.args(emailNameKey);
                  Method readEmailName = MemberLookup.method(6771899804044952436L, key);
                  String emailName;
                  try {
                    emailName = (String) readEmailName.invoke(null, emailNameArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] emailValueArgs = MemberLookup.args(email, encryptKey);
                  Method encryptEmail = MemberLookup.method(6773337448571100742L, key);
                  String emailValue;
                  try {
                    emailValue = (String) encryptEmail.invoke(null, emailValueArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Prefs.put(emailName, emailValue);
                  if (checking) {
                    return;
                  }
                } catch (IllegalArgumentException e) {
                  failure = e;
                  break outer;
                }
              } catch (IllegalArgumentException e) {
                rethrown = e;
                throw unchanged(rethrown);
              }
            }
            try {
              Object[] removeNameArgs = MemberLookup.args(emailNameKey);
              Method readRemoveName = MemberLookup.method(6771899804044952436L, key);
              try {
                value = (String) readRemoveName.invoke(null, removeNameArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalArgumentException e) {
              rethrown = e;
              throw unchanged(rethrown);
            }
          }
          Prefs.remove(value);
          return;
        }
        try {
          throw unchanged(pendingFailure);
        } catch (IllegalArgumentException e) {
          failure = e;
        }
      }
      try {
        throw unchanged(failure);
      } catch (IllegalArgumentException e) {
        rethrown = e;
      }
      throw unchanged(rethrown);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String getDefaultKey(long key) {
    return decodeString(546824040 + 27597, -546824040 - 32091, (int) key);
  }

  private static String getDefaultName(long key) {
    return decodeString(225833610 - (char) -12765, -225833610 - -(char) -32564, (int) key);
  }

  private static String getTokenKey(long key) {
    return decodeString(473949120 + (char) -6318, -474080190 - -(char) -2070, (int) key);
  }

  private static String encrypt(String data, long key) {
    try {
      long xorKey = key ^ 0x27aafafe122eL;
      boolean checks = FeatureFlags.checksEnabled();
      IllegalArgumentException failure;
      try {
        String value = data;
        if (!checks) {
          return value;
        }
        if (value == null) {
          value = null;
          return value;
        }
      } catch (IllegalArgumentException e) {
        try {
          throw unchanged(e);
        } catch (IllegalArgumentException inner) {
          failure = inner;
          throw unchanged(failure);
        }
      }
      try {
        Object[] encoderArgs = MemberLookup.noArgs();
        Method getEncoder = MemberLookup.method(6841003978924089113L, key);
        Object encoder;
        try {
          encoder = getEncoder.invoke(null, encoderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] xorArgs = MemberLookup.args(xorKey, data.getBytes((Charset) MemberLookup.field(6844329953628235184L, key).get(null)));
        Method xor = MemberLookup.method(6844214147898433130L, key);
        byte[] masked;
        try {
          masked = (byte[]) xor.invoke(null, xorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] encodeArgs = MemberLookup.args(masked);
        Method encode = MemberLookup.method(6841084307119898076L, key);
        byte[] encoded;
        try {
          encoded = (byte[]) encode.invoke(encoder, encodeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new String(encoded, (Charset) MemberLookup.field(6844329953628235184L, key).get(null));
      } catch (IllegalArgumentException e) {
        failure = e;
      }
      throw unchanged(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static String decode(long key, String encoded) {
    try {
      long xorKey = key ^ 0x55331c2426bL;
      try {
        if (encoded != null) {
          Object[] decoderArgs = MemberLookup.noArgs();
          Method getDecoder = MemberLookup.method(932286660073159509L, key);
          Object decoder;
          try {
            decoder = getDecoder.invoke(null, decoderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] decodeArgs = MemberLookup.args(encoded.getBytes((Charset) MemberLookup.field(1062518755297326581L, key).get(null)));
          Method decodeCall = MemberLookup.method(932427962606921921L, key);
          byte[] masked;
          try {
            masked = (byte[]) decodeCall.invoke(decoder, decodeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] xorArgs = MemberLookup.args(xorKey, masked);
          Method xor = MemberLookup.method(1062473997012962863L, key);
          byte[] plain;
          try {
            plain = (byte[]) xor.invoke(null, xorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new String(plain, (Charset) MemberLookup.field(1062518755297326581L, key).get(null));
        }
        return null;
      } catch (IllegalArgumentException e) {
        throw unchanged(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // XORs the bytes in place with the static key.
  private static byte[] xorWithKey(long key, byte[] data) {
    try {
      byte[] secret = (byte[]) MemberLookup.field(5538092030757514431L, key).get(null);
      int i = 0;
      byte[] result;
      try {
        for (; i < data.length; i++) {
          result = data;
          if (key < 0L) {
            return result;
          }
          result[i] ^= secret[i % secret.length];
        }
      } catch (IllegalArgumentException e) {
        throw unchanged(e);
      }
      result = data;
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private Map mergeSettings(Map extra, int keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      boolean skip = FeatureFlags.mergeDisabled();
      Map result;
      plain: {
        merge: {
          IllegalArgumentException failure;
          try {
            result = extra;
            if (skip) {
              break plain;
            }
            Object[] emptyArgs = MemberLookup.noArgs();
            Method isEmpty = MemberLookup.method(-6081971785205857997L, key);
            Map target = result;
            boolean empty;
            try {
              empty = (Boolean) isEmpty.invoke(target, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!empty) {
              break merge;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw unchanged(e);
            } catch (IllegalArgumentException inner) {
              failure = inner;
              throw unchanged(failure);
            }
          }
          try {
            result = (Map) MemberLookup.field(-6242621850552882700L, key).get(this);
            break plain;
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw unchanged(failure);
        }
        HashMap combined = new HashMap<>(extra);
        try {
          Object[] putArgs = MemberLookup.args(MemberLookup.field(-6242621850552882700L, key).get(this));
          Method putAll = MemberLookup.method(-6242639291114366412L, key);
          try {
            putAll.invoke(combined, putArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] copyArgs = MemberLookup.args(combined);
          Method copy = MemberLookup.method(-6331495947381340171L, key);
          Map copied;
          try {
            copied = (Map) copy.invoke(null, copyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (keyHigh >= 0 && copied == null) {
            Object[] reportArgs = MemberLookup.args(13);
            Method report = MemberLookup.method(-6243783955814837630L, key);
            try {
              report.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return copied;
        } catch (IllegalArgumentException e) {
          throw unchanged(e);
        }
      }
      try {
        if (keyHigh > 0 && result == null) {
          Object[] reportArgs = MemberLookup.args(12);
          Method report = MemberLookup.method(-6243783955814837630L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw unchanged(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void reportNull(int index) {
    long key = 56461358380156L;
    String format;
    pickFormat: {
      try {
        switch (index) {
          case 1:
          case 2:
          case 3:
          case 5:
          case 6:
          case 7:
          case 9:
          case 11:
          case 12:
          case 13:
            break;
          default:
            format = decodeString(281669430 + 26322, 281669430 + 4358, (int) key);
            break pickFormat;
        }
      } catch (IllegalArgumentException e) {
        throw unchanged(e);
      }
      format = decodeString(281669430 + 26323, 281669430 + 24563, (int) key);
    }
    int size;
    try {
      switch (index) {
        case 1:
        case 2:
        case 3:
        case 5:
        case 6:
        case 7:
        case 9:
        case 11:
        case 12:
        case 13:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    } catch (IllegalArgumentException e) {
      throw unchanged(e);
    }
    Object[] formatArgs;
    firstArg: {
      returnCases: {
        caseFour: {
          try {
            formatArgs = new Object[size];
            switch (index) {
              case 1:
              case 2:
              case 3:
              case 5:
              case 6:
              case 7:
              case 9:
              case 11:
              case 12:
              case 13:
                break returnCases;
              case 4:
                break caseFour;
              case 8:
              case 10:
                break;
              default:
                formatArgs[0] = decodeString(281669430 + 26320, -281669430 - 17333, (int) key);
                break firstArg;
            }
          } catch (IllegalArgumentException e) {
            throw unchanged(e);
          }
          formatArgs[0] = decodeString(281669430 + 26319, 281669430 + 4833, (int) key);
          break firstArg;
        }
        formatArgs[0] = decodeString(281669430 + 26318, 281669430 + 21033, (int) key);
        break firstArg;
      }
      formatArgs[0] = decodeString(281669430 + 26321, -281669430 - 7801, (int) key);
    }
    secondArg: {
      caseOne: {
        caseTwo: {
          caseThree: {
            caseFive: {
              caseSixSeven: {
                caseNine: {
                  caseEleven: {
                    try {
                      switch (index) {
                        case 1:
                          break caseOne;
                        case 2:
                          break caseTwo;
                        case 3:
                          break caseThree;
                        case 5:
                          break caseFive;
                        case 6:
                        case 7:
                          break caseSixSeven;
                        case 9:
                          break caseNine;
                        case 11:
                          break caseEleven;
                        case 12:
                        case 13:
                          break;
                        default:
                          formatArgs[1] = decodeString(281669430 + 26316, 281669430 + 24663, (int) key);
                          break secondArg;
                      }
                    } catch (IllegalArgumentException e) {
                      throw unchanged(e);
                    }
                    formatArgs[1] = decodeString(281669430 + 26340, -281669430 - 28938, (int) key);
                    break secondArg;
                  }
                  formatArgs[1] = decodeString(281669430 + 26343, -281669430 - 12033, (int) key);
                  break secondArg;
                }
                formatArgs[1] = decodeString(281669430 + 26342, 281669430 + 10841, (int) key);
                break secondArg;
              }
              formatArgs[1] = decodeString(281669430 + 26345, 281669430 + 7120, (int) key);
              break secondArg;
            }
            formatArgs[1] = decodeString(281669430 + 26344, -281669430 - 10441, (int) key);
            break secondArg;
          }
          formatArgs[1] = decodeString(281669430 + 26315, 281669430 + 31831, (int) key);
          break secondArg;
        }
        formatArgs[1] = decodeString(281669430 + 26314, 281669430 + 12795, (int) key);
        break secondArg;
      }
      formatArgs[1] = decodeString(281669430 + 26317, -281669430 - 24900, (int) key);
    }
    thirdArg: {
      thirdCaseFour: {
        thirdCaseEight: {
          try {
            switch (index) {
              case 1:
              case 2:
              case 3:
              case 5:
              case 6:
              case 7:
              case 9:
              case 11:
              case 12:
              case 13:
                break thirdArg;
              case 4:
                break thirdCaseFour;
              case 8:
                break thirdCaseEight;
              case 10:
                break;
              default:
                formatArgs[2] = decodeString(281669430 + 26341, 281669430 + 19907, (int) key);
                break thirdArg;
            }
          } catch (IllegalArgumentException e) {
            throw unchanged(e);
          }
          formatArgs[2] = decodeString(281669430 + 26336, -281669430 - 18806, (int) key);
          break thirdArg;
        }
        formatArgs[2] = decodeString(281669430 + 26339, -281669430 - 11904, (int) key);
        break thirdArg;
      }
      formatArgs[2] = decodeString(281669430 + 26338, 281669430 + 28704, (int) key);
    }
    RuntimeException failure;
    pickException: {
      String message;
      try {
        message = String.format(format, formatArgs);
        switch (index) {
          case 1:
          case 2:
          case 3:
          case 5:
          case 6:
          case 7:
          case 9:
          case 11:
          case 12:
          case 13:
            break;
          default:
            failure = new IllegalArgumentException(message);
            break pickException;
        }
      } catch (IllegalArgumentException e) {
        throw unchanged(e);
      }
      failure = new IllegalStateException(message);
    }
    throw failure;
  }

  private static IllegalArgumentException unchanged(IllegalArgumentException e) {
    return e;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int id, int salt, int seed) {
    int slot = (id ^ seed ^ 0xffffe272) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int table;
      switch (chars[0] & 0xff) {
        case 0: table = 137; break;
        case 1: table = 121; break;
        case 2: table = 72; break;
        case 3: table = 49; break;
        case 4: table = 32; break;
        case 5: table = 131; break;
        case 6: table = 114; break;
        case 7: table = 130; break;
        case 8: table = 102; break;
        case 9: table = 7; break;
        case 10: table = 46; break;
        case 11: table = 107; break;
        case 12: table = 176; break;
        case 13: table = 55; break;
        case 14: table = 227; break;
        case 15: table = 16; break;
        case 16: table = 17; break;
        case 17: table = 65; break;
        case 18: table = 83; break;
        case 19: table = 2; break;
        case 20: table = 254; break;
        case 21: table = 146; break;
        case 22: table = 92; break;
        case 23: table = 152; break;
        case 24: table = 90; break;
        case 25: table = 52; break;
        case 26: table = 232; break;
        case 27: table = 212; break;
        case 28: table = 225; break;
        case 29: table = 186; break;
        case 30: table = 246; break;
        case 31: table = 190; break;
        case 32: table = 120; break;
        case 33: table = 19; break;
        case 34: table = 73; break;
        case 35: table = 175; break;
        case 36: table = 204; break;
        case 37: table = 157; break;
        case 38: table = 87; break;
        case 39: table = 13; break;
        case 40: table = 20; break;
        case 41: table = 248; break;
        case 42: table = 24; break;
        case 43: table = 214; break;
        case 44: table = 138; break;
        case 45: table = 165; break;
        case 46: table = 194; break;
        case 47: table = 222; break;
        case 48: table = 142; break;
        case 49: table = 119; break;
        case 50: table = 136; break;
        case 51: table = 36; break;
        case 52: table = 235; break;
        case 53: table = 54; break;
        case 54: table = 242; break;
        case 55: table = 154; break;
        case 56: table = 210; break;
        case 57: table = 155; break;
        case 58: table = 199; break;
        case 59: table = 23; break;
        case 60: table = 245; break;
        case 61: table = 60; break;
        case 62: table = 183; break;
        case 63: table = 30; break;
        case 64: table = 86; break;
        case 65: table = 169; break;
        case 66: table = 156; break;
        case 67: table = 57; break;
        case 68: table = 58; break;
        case 69: table = 240; break;
        case 70: table = 38; break;
        case 71: table = 250; break;
        case 72: table = 140; break;
        case 73: table = 218; break;
        case 74: table = 167; break;
        case 75: table = 26; break;
        case 76: table = 174; break;
        case 77: table = 39; break;
        case 78: table = 197; break;
        case 79: table = 224; break;
        case 80: table = 0; break;
        case 81: table = 25; break;
        case 82: table = 226; break;
        case 83: table = 202; break;
        case 84: table = 185; break;
        case 85: table = 21; break;
        case 86: table = 37; break;
        case 87: table = 216; break;
        case 88: table = 93; break;
        case 89: table = 134; break;
        case 90: table = 207; break;
        case 91: table = 101; break;
        case 92: table = 12; break;
        case 93: table = 75; break;
        case 94: table = 150; break;
        case 95: table = 62; break;
        case 96: table = 118; break;
        case 97: table = 110; break;
        case 98: table = 94; break;
        case 99: table = 84; break;
        case 100: table = 220; break;
        case 101: table = 173; break;
        case 102: table = 33; break;
        case 103: table = 18; break;
        case 104: table = 132; break;
        case 105: table = 158; break;
        case 106: table = 170; break;
        case 107: table = 164; break;
        case 108: table = 209; break;
        case 109: table = 27; break;
        case 110: table = 187; break;
        case 111: table = 48; break;
        case 112: table = 100; break;
        case 113: table = 191; break;
        case 114: table = 237; break;
        case 115: table = 206; break;
        case 116: table = 195; break;
        case 117: table = 238; break;
        case 118: table = 96; break;
        case 119: table = 239; break;
        case 120: table = 61; break;
        case 121: table = 43; break;
        case 122: table = 189; break;
        case 123: table = 228; break;
        case 124: table = 252; break;
        case 125: table = 144; break;
        case 126: table = 3; break;
        case 127: table = 104; break;
        case 128: table = 77; break;
        case 129: table = 117; break;
        case 130: table = 111; break;
        case 131: table = 66; break;
        case 132: table = 231; break;
        case 133: table = 15; break;
        case 134: table = 159; break;
        case 135: table = 126; break;
        case 136: table = 181; break;
        case 137: table = 177; break;
        case 138: table = 201; break;
        case 139: table = 105; break;
        case 140: table = 115; break;
        case 141: table = 71; break;
        case 142: table = 198; break;
        case 143: table = 108; break;
        case 144: table = 219; break;
        case 145: table = 51; break;
        case 146: table = 122; break;
        case 147: table = 41; break;
        case 148: table = 1; break;
        case 149: table = 211; break;
        case 150: table = 99; break;
        case 151: table = 70; break;
        case 152: table = 78; break;
        case 153: table = 241; break;
        case 154: table = 88; break;
        case 155: table = 125; break;
        case 156: table = 76; break;
        case 157: table = 81; break;
        case 158: table = 168; break;
        case 159: table = 74; break;
        case 160: table = 97; break;
        case 161: table = 6; break;
        case 162: table = 172; break;
        case 163: table = 230; break;
        case 164: table = 163; break;
        case 165: table = 236; break;
        case 166: table = 59; break;
        case 167: table = 47; break;
        case 168: table = 255; break;
        case 169: table = 34; break;
        case 170: table = 112; break;
        case 171: table = 133; break;
        case 172: table = 11; break;
        case 173: table = 217; break;
        case 174: table = 148; break;
        case 175: table = 56; break;
        case 176: table = 253; break;
        case 177: table = 162; break;
        case 178: table = 184; break;
        case 179: table = 233; break;
        case 180: table = 196; break;
        case 181: table = 161; break;
        case 182: table = 229; break;
        case 183: table = 129; break;
        case 184: table = 69; break;
        case 185: table = 9; break;
        case 186: table = 4; break;
        case 187: table = 35; break;
        case 188: table = 128; break;
        case 189: table = 178; break;
        case 190: table = 139; break;
        case 191: table = 113; break;
        case 192: table = 147; break;
        case 193: table = 124; break;
        case 194: table = 80; break;
        case 195: table = 98; break;
        case 196: table = 145; break;
        case 197: table = 127; break;
        case 198: table = 215; break;
        case 199: table = 192; break;
        case 200: table = 22; break;
        case 201: table = 28; break;
        case 202: table = 95; break;
        case 203: table = 171; break;
        case 204: table = 106; break;
        case 205: table = 200; break;
        case 206: table = 89; break;
        case 207: table = 63; break;
        case 208: table = 53; break;
        case 209: table = 180; break;
        case 210: table = 188; break;
        case 211: table = 247; break;
        case 212: table = 79; break;
        case 213: table = 208; break;
        case 214: table = 135; break;
        case 215: table = 67; break;
        case 216: table = 223; break;
        case 217: table = 151; break;
        case 218: table = 160; break;
        case 219: table = 251; break;
        case 220: table = 109; break;
        case 221: table = 141; break;
        case 222: table = 64; break;
        case 223: table = 42; break;
        case 224: table = 153; break;
        case 225: table = 85; break;
        case 226: table = 243; break;
        case 227: table = 123; break;
        case 228: table = 143; break;
        case 229: table = 244; break;
        case 230: table = 103; break;
        case 231: table = 68; break;
        case 232: table = 116; break;
        case 233: table = 234; break;
        case 234: table = 221; break;
        case 235: table = 82; break;
        case 236: table = 203; break;
        case 237: table = 40; break;
        case 238: table = 193; break;
        case 239: table = 249; break;
        case 240: table = 29; break;
        case 241: table = 179; break;
        case 242: table = 14; break;
        case 243: table = 44; break;
        case 244: table = 213; break;
        case 245: table = 205; break;
        case 246: table = 166; break;
        case 247: table = 182; break;
        case 248: table = 91; break;
        case 249: table = 45; break;
        case 250: table = 5; break;
        case 251: table = 8; break;
        case 252: table = 31; break;
        case 253: table = 10; break;
        case 254: table = 149; break;
        default: table = 50; break;
      }
      int shift = table;
      int mixed;
      int evenKey = ((mixed = salt ^ seed) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
