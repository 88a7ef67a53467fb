package com.intellij.ide.licensing;

import com.intellij.ide.Prefs;
import com.intellij.ide.licensing.ProjectContext;
import com.intellij.ide.browser.AccountInfoSource;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.account.client.AccountClient;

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

/**
 * Holds the account service and the current account state and keeps them in sync
 * with the stored preferences. Fields and methods are reached through
 * {@link MemberLookup}, where a numeric key selects the member.
 */
public final class AccountSettingsSync {

  private static final Charset CHARSET;

  /**
   * Key bytes used by {@link #xorWithKey(long, byte[])}.
   */
  private static final byte[] KEY_BYTES;

  @NotNull
  private final AccountService service;

  @NotNull
  private final Map<@NotNull String, @NotNull String> properties;

  @NotNull
  private volatile AccountInfoSource state;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    try {
      long seed = 39466447522085L;
      String[] strings = new String[25];
      int count = 0;
      String packed = "";
      int packedLength = ""
          .length();
      char chunkLength = '\u0007';
      int offset = -1;
      unpack: while (true) {
        int mask = 49;
        offset++;
        String chunk = packed.substring(offset, offset + chunkLength);
        int pass = -1;
        while (true) {
          int passSwitch = pass;
          int passCopy = pass;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int index = 0;
          int limit = charCount;
          char[] buffer = chars;
          int maskCopy = mask;
          int decoding;
          if (charCount <= 1) {
            decoding = 0;
          } else {
            decoding = 1;
          }
          while (true) {
            if (decoding != 0) {
              int limitCopy = limit;
              char[] bufferCopy = buffer;
              int maskValue = maskCopy;
              limit = limitCopy;
              if (limitCopy <= index) {
                String decoded = new String(buffer).intern();
                int limitValue = limit;
                switch (passSwitch) {
                  case 0:
                    strings[count++] = decoded;
                    if ((offset += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(offset);
                      break;
                    }
                    encodedStrings = strings;
                    decodedStrings = new String[25];
                    CHARSET = StandardCharsets.UTF_8;
                    KEY_BYTES = decodeString(-6946710 - 16307, -6946710 - 5357, (int) seed)
                        .getBytes((Charset) MemberLookup.field(-3889181751946181721L, seed).get(null));
                    break unpack;
                  default:
                    strings[count++] = decoded;
                    if ((offset += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(offset);
                      continue unpack;
                    }
                    packed = "";
                    packedLength = ""
                        .length();
                    chunkLength = '\u0019';
                    offset = -1;
                    break;
                }
                mask = 104;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                pass = 0;
                break;
              }
              decoding = 0;
              continue;
            }
            int currentMask = maskCopy;
            char[] target = buffer;
            int position = index;
            while (true) {
              char[] targetCopy = target;
              int positionCopy = position;
              int maskValue = currentMask;
              char original = target[position];
              int salt;
              switch (index % 7) {
                case 0:
                  salt = 42;
                  break;
                case 1:
                  salt = 84;
                  break;
                case 2:
                  salt = 28;
                  break;
                case 3:
                  salt = 78;
                  break;
                case 4:
                  salt = 83;
                  break;
                case 5:
                  salt = 58;
                  break;
                default:
                  salt = 19;
                  break;
              }
              targetCopy[positionCopy] = (char) (original ^ (maskValue ^ salt));
              index++;
              if (maskCopy != 0) {
                decoding = 1;
                break;
              }
              currentMask = maskCopy;
              target = buffer;
              position = maskCopy;
            }
          }
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public AccountSettingsSync(@NotNull long key, @NotNull AccountService service) {
    try {
      long stateKey = key ^ 0x6634d0ae9f41L;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMid = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      if (service == null) {
        failWithMessage(0);
      }
      Object initialState = MemberLookup.field(8369847211702951927L, key).get(null);
      MemberLookup.field(8371112228990187434L, key).set(this, initialState);
      this.service = service;
      BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
      Object[] propertyArgs = MemberLookup.args(decodeString(-1970244240 - -2344, 1970244240 - 1756, (int) key), build.getProductCode(),
          decodeString(-1970244240 - -2345, 1970244240 + 12238, (int) key), build.asStringWithoutProductCodeAndSnapshot());
      Method createProperties = MemberLookup.method(8369486632707507080L, key);
      Map map;
      try {
        map = (Map) createProperties.invoke(null, propertyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      properties = map;
      Object[] restoreArgs = MemberLookup.args(stateHigh, (short) stateMid, stateLow);
      Method restore = MemberLookup.method(8369389989661658182L, key);
      Object restored;
      try {
        restored = restore.invoke(null, restoreArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      MemberLookup.field(8371112228990187434L, key).set(this, restored);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Restores the account state from the stored value, falling back to a newly created one.
   */
  @NotNull
  private static AccountInfoSource restoreState(int high, short mid, int low) {
    try {
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      long readKey = key ^ 0x17c196de2b97L;
      long parseKey = key ^ 0x6f30fbaee172L;
      long wrapKey = key ^ 0x738ba4e8b641L;
      long defaultKey = key ^ 0x333356469355L;
      long sourceKey = key ^ 0x2daea73c3db7L;
      long createKey = key ^ 0x66af512f1925L;
      Object[] readArgs = MemberLookup.args(readKey);
      Method read = MemberLookup.method(-1484738595520011116L, key);
      String value;
      try {
        value = (String) read.invoke(null, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String serialized = value;
      Object current = serialized;
      IllegalArgumentException failure;
      fallback: {
        if (high > 0) {
          if (current != null) {
            Object[] parseArgs = MemberLookup.args(parseKey, serialized);
            Method parse = MemberLookup.method(-1484667719020450508L, key);
            AccountInfoSource parsed;
            try {
              parsed = (AccountInfoSource) parse.invoke(null, parseArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            try {
              current = parsed;
              if (high <= 0) {
                break fallback;
              }
              if (current != null) {
                return new StateWrapper(wrapKey, parsed);
              }
            } catch (IllegalArgumentException e1) {
              throw passThrough(e1);
            }
          }
          try {
            Object[] defaultArgs = MemberLookup.args(defaultKey);
            Method getDefault = MemberLookup.method(-1484606358752628958L, key);
            try {
              current = getDefault.invoke(null, defaultArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalArgumentException e1) {
            failure = e1;
            throw passThrough(failure);
          }
        }
      }
      try {
        Object[] sourceArgs = MemberLookup.args(sourceKey);
        Method getSource = MemberLookup.method(-1484501739505787490L, key);
        Object source;
        try {
          source = getSource.invoke(null, sourceArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        Object[] createArgs = MemberLookup.args(current, source, createKey);
        Method create = MemberLookup.method(-1485617877382127246L, key);
        AccountInfoSource created;
        try {
          created = (AccountInfoSource) create.invoke(null, createArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        if (mid > 0 && created == null) {
          Object[] failArgs = MemberLookup.args(1);
          Method fail = MemberLookup.method(-1482489120885979874L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        return created;
      } catch (IllegalArgumentException e1) {
        failure = e1;
      }
      throw passThrough(failure);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @NotNull
  public AccountService getService(int high, short mid, int low) {
    try {
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      try {
        AccountService current = (AccountService) MemberLookup.field(8801970279305082429L, key).get(this);
        if (current == null) {
          Object[] failArgs = MemberLookup.args(2);
          Method fail = MemberLookup.method(8800387542758741074L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return current;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public boolean hasAccountData(long key) {
    try {
      try {
        Object owner = MemberLookup.field(355229135509718888L, key).get(this);
        Object[] readArgs = MemberLookup.noArgs();
        Method read = MemberLookup.method(459193245158521165L, key);
        try {
          return (String) read.invoke(owner, readArgs) != null;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @NotNull
  public AccountInfoSource getState(int high, short mid, int low) {
    try {
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      try {
        AccountInfoSource current = (AccountInfoSource) MemberLookup.field(-6718795187972562620L, key).get(this);
        if (current == null) {
          Object[] failArgs = MemberLookup.args(3);
          Method fail = MemberLookup.method(-6718697001917969231L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return current;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Replaces the current account state and stores its account data.
   */
  private void updateState(@NotNull long key, @NotNull AccountInfoSource newState) {
    try {
      long dataKey = key ^ 0x22087387667bL;
      long storeKey = key ^ 0x438e1ec0c27aL;
      String[] flags = Keys.current();
      AccountInfoSource current;
      assigned: {
        checked: {
          IllegalArgumentException failure;
          try {
            current = newState;
            if (flags != null) {
              break assigned;
            }
            if (current != null) {
              break checked;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw passThrough(e1);
            } catch (IllegalArgumentException e2) {
              failure = e2;
              throw passThrough(failure);
            }
          }
          try {
            Object[] failArgs = MemberLookup.args(4);
            Method fail = MemberLookup.method(2815389054919510369L, key);
            try {
              fail.invoke(null, failArgs);
              break checked;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalArgumentException e1) {
            failure = e1;
          }
          throw passThrough(failure);
        }
        MemberLookup.field(2815359577342092436L, key).set(this, newState);
        current = newState;
      }
      Object[] dataArgs = MemberLookup.args(current, dataKey);
      Method toData = MemberLookup.method(2818061925544982750L, key);
      JBAccountInfoService.JBAData data;
      try {
        data = (JBAccountInfoService.JBAData) toData.invoke(null, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = MemberLookup.args(storeKey, data);
      Method store = MemberLookup.method(2818041554278591603L, key);
      try {
        store.invoke(null, storeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Starts loading a list on the application executor; falls back to another list on failure.
   */
  @NotNull
  public CompletableFuture fetchItemsAsync(int high, short mid, int low) {
    try {
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      try {
        Object[] supplyArgs = MemberLookup.args((Supplier<List>) () -> {
          try {
            long seed = 33915622908821L;
            long sourceKey = seed ^ 0xcf513a4c16aL;
            long listKey = seed ^ 0x7f2c71c7cf60L;
            try {
              Object[] sourceArgs = MemberLookup.args(sourceKey);
              Method getSource = MemberLookup.method(-2197635816404498200L, seed);
              Object source;
              try {
                source = getSource.invoke(null, sourceArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              Object[] listArgs = MemberLookup.args(listKey);
              Method getList = MemberLookup.method(-2268901166217251605L, seed);
              try {
                return (List) getList.invoke(source, listArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            } catch (Throwable t) {
              Object[] emptyArgs = MemberLookup.noArgs();
              Method empty = MemberLookup.method(-2146364776402814892L, seed);
              try {
                return (List) empty.invoke(null, emptyArgs);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
            }
          } catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        }, AppExecutorUtil.getAppExecutorService());
        Method supply = MemberLookup.method(-3055250276606909632L, key);
        CompletableFuture future;
        try {
          future = (CompletableFuture) supply.invoke(null, supplyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (low > 0 && future == null) {
          Object[] failArgs = MemberLookup.args(5);
          Method fail = MemberLookup.method(-2900185658098189901L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return future;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @NotNull
  public ConsentFuture resolveAsync(long key) {
    try {
      long readKey = key ^ 0x2b6c746ed6e8L;
      int readHigh = (int) (readKey >>> 32);
      int readMid = (int) (readKey << 32 >>> 48);
      int readLow = (int) (readKey << 48 >>> 48);
      long awaitKey = key ^ 0x36fcdc114df7L;
      Object owner = MemberLookup.field(-9032963822852931294L, key).get(this);
      Object[] readArgs = MemberLookup.args(readHigh, (short) readMid, readLow);
      Method read = MemberLookup.method(-8966061574720833462L, key);
      String storedValue;
      try {
        storedValue = (String) read.invoke(owner, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object pending;
      InvocationTargetException invocationFailure;
      started: {
        scheduled: {
          ConsentFuture result;
          IllegalArgumentException failure;
          try {
            pending = storedValue;
            if (key <= 0L) {
              break started;
            }
            if (pending != null) {
              break scheduled;
            }
            Object[] emptyArgs = MemberLookup.args(null);
            Method empty = MemberLookup.method(-9190501241391053999L, key);
            try {
              result = (ConsentFuture) empty.invoke(null, emptyArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            if (result != null) {
              return result;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw passThrough(e2);
            } catch (IllegalArgumentException e3) {
              failure = e3;
              throw passThrough(failure);
            }
          }
          try {
            Object[] failArgs = MemberLookup.args(6);
            Method fail = MemberLookup.method(-9033067807119659817L, key);
            try {
              fail.invoke(null, failArgs);
              return result;
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          } catch (IllegalArgumentException e2) {
            failure = e2;
          }
          throw passThrough(failure);
        }
        Object[] supplyArgs = MemberLookup.args((Supplier<ConsentFuture>) () -> {
          try {
            long seed = 49099599121305L;
            long clientKey = seed ^ 0x2097606047c8L;
            long requestKey = seed ^ 0x5b12bde9f470L;
            int requestHigh = (int) (requestKey >>> 32);
            int requestMid = (int) (requestKey << 32 >>> 48);
            int requestLow = (int) (requestKey << 48 >>> 48);
            try {
              Object builder = MemberLookup.field(629843356332000422L, seed).get(this);
              Object[] clientArgs = MemberLookup.args(clientKey);
              Method getClient = MemberLookup.method(629894346883587739L, seed);
              Object client;
              try {
                client = getClient.invoke(null, clientArgs);
              } catch (InvocationTargetException e4) {
                throw e4.getTargetException();
              }
              Object[] requestArgs = MemberLookup.args(requestHigh, (short) requestMid, client, storedValue, requestLow);
              Method request = MemberLookup.method(626326654424117113L, seed);
              try {
                return (ConsentFuture) request.invoke(builder, requestArgs);
              } catch (InvocationTargetException e4) {
                throw e4.getTargetException();
              }
            } catch (Throwable t) {
              Object[] fallbackArgs = MemberLookup.args(null);
              Method fallback = MemberLookup.method(750650676910295375L, seed);
              try {
                return (ConsentFuture) fallback.invoke(null, fallbackArgs);
              } catch (InvocationTargetException e5) {
                throw e5.getTargetException();
              }
            }
          } catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        }, AppExecutorUtil.getAppExecutorService());
        Method supply = MemberLookup.method(-9151892522393651676L, key);
        try {
          pending = supply.invoke(null, supplyArgs);
        } catch (InvocationTargetException e1) {
          invocationFailure = e1;
          throw invocationFailure.getTargetException();
        }
      }
      CompletableFuture future;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        future = (CompletableFuture) pending;
      } catch (InvocationTargetException e1) {
        invocationFailure = e1;
        throw invocationFailure.getTargetException();
      }
      try {
        Object[] awaitArgs = MemberLookup.args(future, (Supplier<String>) () -> null, awaitKey);
        Method await = MemberLookup.method(-9032925123437517586L, key);
        ConsentFuture consentFuture;
        try {
          consentFuture = (ConsentFuture) await.invoke(null, awaitArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        if (key >= 0L && consentFuture == null) {
          Object[] failArgs = MemberLookup.args(7);
          Method fail = MemberLookup.method(-9033067807119659817L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        return consentFuture;
      } catch (IllegalArgumentException e1) {
        throw passThrough(e1);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @NotNull
  public ConsentFuture buildRequest(@Nullable String text, @NotNull int high, short mid, @NotNull ConsentSettings settings, Map options, int low) {
    try {
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      long resultKey = key ^ 0x6a62a330f716L;
      try {
        if (settings == null) {
          Object[] failArgs = MemberLookup.args(8);
          Method fail = MemberLookup.method(4054722004744148534L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] supplyArgs = MemberLookup.args((Supplier<SyncRequest>) () -> {
        try {
          long seed = 13477293457774L;
          long clientKey = seed ^ 0x1e6c66492391L;
          long sourceKey = seed ^ 0x7169004d3fL;
          long firstKey = seed ^ 0x536ea5105797L;
          int firstHigh = (int) (firstKey >>> 32);
          int firstMid = (int) (firstKey << 32 >>> 48);
          int firstLow = (int) (firstKey << 48 >>> 48);
          long secondKey = seed ^ 0x3bfecb3ae749L;
          long thirdKey = seed ^ 0x10edf167fc7cL;
          long fourthKey = seed ^ 0x192c8ea51339L;
          int fourthHigh = (int) (fourthKey >>> 32);
          int fourthMid = (int) (fourthKey << 32 >>> 48);
          int fourthLow = (int) (fourthKey << 48 >>> 48);
          long optionsKey = seed ^ 0x59b5f556b7ffL;
          int optionsHigh = (int) (optionsKey >>> 32);
          int optionsMid = (int) (optionsKey << 32 >>> 48);
          int optionsLow = (int) (optionsKey << 48 >>> 48);
          long requestKey = seed ^ 0x5e4c25e108bdL;
          long reconnectKey = seed ^ 0x5049dc523f81L;
          int reconnectHigh = (int) (reconnectKey >>> 32);
          int reconnectMid = (int) (reconnectKey << 32 >>> 48);
          int reconnectLow = (int) (reconnectKey << 48 >>> 48);
          long errorKey = seed ^ 0x41c128feb036L;
          long fallbackKey = seed ^ 0x1f6a63c8a140L;
          try {
            Object[] clientArgs = MemberLookup.args(clientKey);
            Method getClient = MemberLookup.method(250934147913427475L, seed);
            AccountClient client;
            try {
              client = (AccountClient) getClient.invoke(null, clientArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            AccountClient accountClient = client;
            Object builder = MemberLookup.field(165093681075785297L, seed).get(this);
            Object[] sourceArgs = MemberLookup.args(sourceKey);
            Method getSource = MemberLookup.method(165214215746212972L, seed);
            Object source;
            try {
              source = getSource.invoke(null, sourceArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] firstArgs = MemberLookup.args(firstHigh, (short) firstMid, firstLow);
            Method getFirst = MemberLookup.method(165274791947114811L, seed);
            Object first;
            try {
              first = getFirst.invoke(accountClient, firstArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] secondArgs = MemberLookup.args(secondKey);
            Method getSecond = MemberLookup.method(250996057292453650L, seed);
            Object second;
            try {
              second = getSecond.invoke(accountClient, secondArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] thirdArgs = MemberLookup.args(thirdKey);
            Method getThird = MemberLookup.method(165330009362806152L, seed);
            Object third;
            try {
              third = getThird.invoke(accountClient, thirdArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] fourthArgs = MemberLookup.args(fourthHigh, (short) fourthMid, fourthLow);
            Method getFourth = MemberLookup.method(165413526642375338L, seed);
            Object fourth;
            try {
              fourth = getFourth.invoke(accountClient, fourthArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Consumer consumer = (Consumer<BrowseTarget>) this::applyProfile;
            Object[] optionsArgs = MemberLookup.args(options, optionsHigh, (short) optionsMid, optionsLow);
            Method merge = MemberLookup.method(165499059829241498L, seed);
            Object merged;
            try {
              merged = merge.invoke(this, optionsArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] requestArgs = MemberLookup.args(requestKey, source, first, second, third, true, fourth, text, consumer, settings, merged);
            Method createRequest = MemberLookup.method(164440940870054741L, seed);
            SyncRequest request;
            try {
              request = (SyncRequest) createRequest.invoke(builder, requestArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            SyncRequest createdRequest = request;
            Object[] reconnectArgs = MemberLookup.args(reconnectHigh, (short) reconnectMid, reconnectLow);
            Method reconnect = MemberLookup.method(164573627558213497L, seed);
            try {
              reconnect.invoke(createdRequest, reconnectArgs);
              return createdRequest;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable e1) {
            Object[] errorArgs = MemberLookup.args(e1, errorKey);
            Method toState = MemberLookup.method(165024804344857704L, seed);
            ConsentState failedState;
            try {
              failedState = (ConsentState) toState.invoke(null, errorArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            return new SyncRequest<>(failedState, null, fallbackKey);
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supply = MemberLookup.method(4187413769238711493L, key);
      CompletableFuture future;
      try {
        future = (CompletableFuture) supply.invoke(null, supplyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] resolveArgs = MemberLookup.args(future, (Supplier<ConsentState>) ConsentState::empty, resultKey);
        Method resolve = MemberLookup.method(4054865752437530127L, key);
        Object resolved;
        try {
          resolved = resolve.invoke(null, resolveArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] syncArgs = MemberLookup.args(resolved, (Function<ConsentState, ConsentState>) consent -> {
          try {
            long seed = 119071154747954L;
            Object[] stateArgs = MemberLookup.args(seed ^ 0x1ce832333cd9L, (Function<BrowseTarget, AccountInfoSource>) target -> {
              try {
                long innerSeed = 6700908364240L;
                long dataKey = innerSeed ^ 0x4bad7fc22aadL;
                String[] flags = Keys.current();
                BrowseTarget current;
                try {
                  current = target;
                  if (flags == null) {
                    if (current == null) {
                      return null;
                    }
                    current = target;
                  }
                } catch (IllegalArgumentException e2) {
                  throw passThrough(e2);
                }
                Object[] dataArgs = MemberLookup.args(dataKey);
                Method getData = MemberLookup.method(4826834907771967010L, innerSeed);
                BrowseTarget receiver = current;
                try {
                  return (AccountInfoSource) getData.invoke(receiver, dataArgs);
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
              } catch (Throwable undeclared) {
                throw rethrow(undeclared);
              }
            });
            Method apply = MemberLookup.method(-4921655549901024838L, seed);
            try {
              return (ConsentState) apply.invoke(consent, stateArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        });
        Method sync = MemberLookup.method(4186627288675521542L, key);
        ConsentFuture consentFuture;
        try {
          consentFuture = (ConsentFuture) sync.invoke(null, syncArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (mid < 0 && consentFuture == null) {
          Object[] failArgs = MemberLookup.args(9);
          Method fail = MemberLookup.method(4054722004744148534L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return consentFuture;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @NotNull
  public ConsentFuture buildFallbackRequest(@Nullable String text, @NotNull long key, @NotNull ConsentSettings settings, Map options) {
    try {
      long resultKey = key ^ 0x3b2fd8399967L;
      try {
        if (settings == null) {
          Object[] failArgs = MemberLookup.args(10);
          Method fail = MemberLookup.method(7601932693460109068L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] supplyArgs = MemberLookup.args((Supplier<SyncRequest>) () -> {
        try {
          long seed = 100177971948221L;
          long clientKey = seed ^ 0x49310b6d8842L;
          long sourceKey = seed ^ 0x572c0424e6ecL;
          long firstKey = seed ^ 0x433c834fc44L;
          int firstHigh = (int) (firstKey >>> 32);
          int firstMid = (int) (firstKey << 32 >>> 48);
          int firstLow = (int) (firstKey << 48 >>> 48);
          long secondKey = seed ^ 0x6ca3a61e4c9aL;
          long thirdKey = seed ^ 0x47b09c4357afL;
          long fourthKey = seed ^ 0x4e71e381b8eaL;
          int fourthHigh = (int) (fourthKey >>> 32);
          int fourthMid = (int) (fourthKey << 32 >>> 48);
          int fourthLow = (int) (fourthKey << 48 >>> 48);
          long optionsKey = seed ^ 0xee898721c2cL;
          int optionsHigh = (int) (optionsKey >>> 32);
          int optionsMid = (int) (optionsKey << 32 >>> 48);
          int optionsLow = (int) (optionsKey << 48 >>> 48);
          long requestKey = seed ^ 0x91148c5a36eL;
          long dataKey = seed ^ 0x31a51941d8aL;
          long errorKey = seed ^ 0x169c45da1be5L;
          long fallbackKey = seed ^ 0x48370eec0a93L;
          try {
            Object[] clientArgs = MemberLookup.args(clientKey);
            Method getClient = MemberLookup.method(-6293736386021195328L, seed);
            AccountClient client;
            try {
              client = (AccountClient) getClient.invoke(null, clientArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            AccountClient accountClient = client;
            Object builder = MemberLookup.field(-6225715721254754942L, seed).get(this);
            Object[] sourceArgs = MemberLookup.args(sourceKey);
            Method getSource = MemberLookup.method(-6225766711337844801L, seed);
            Object source;
            try {
              source = getSource.invoke(null, sourceArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] firstArgs = MemberLookup.args(firstHigh, (short) firstMid, firstLow);
            Method getFirst = MemberLookup.method(-6226090345693629720L, seed);
            Object first;
            try {
              first = getFirst.invoke(accountClient, firstArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] secondArgs = MemberLookup.args(secondKey);
            Method getSecond = MemberLookup.method(-6293533325360096063L, seed);
            Object second;
            try {
              second = getSecond.invoke(accountClient, secondArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] thirdArgs = MemberLookup.args(thirdKey);
            Method getThird = MemberLookup.method(-6226215931770790309L, seed);
            Object third;
            try {
              third = getThird.invoke(accountClient, thirdArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] fourthArgs = MemberLookup.args(fourthHigh, (short) fourthMid, fourthLow);
            Method getFourth = MemberLookup.method(-6225947326767918727L, seed);
            Object fourth;
            try {
              fourth = getFourth.invoke(accountClient, fourthArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Consumer consumer = (Consumer<BrowseTarget>) this::applyProfile;
            Object[] optionsArgs = MemberLookup.args(options, optionsHigh, (short) optionsMid, optionsLow);
            Method merge = MemberLookup.method(-6226033134221337271L, seed);
            Object merged;
            try {
              merged = merge.invoke(this, optionsArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] requestArgs = MemberLookup.args(requestKey, source, first, second, third, false, fourth, text, consumer, settings, merged);
            Method createRequest = MemberLookup.method(-6225274894197483386L, seed);
            Object pendingRequest;
            try {
              pendingRequest = createRequest.invoke(builder, requestArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] dataArgs = MemberLookup.args(dataKey, (Function<BrowseTarget, AccountInfoSource>) target -> {
              try {
                long innerSeed = 95158311336459L;
                long accountDataKey = innerSeed ^ 0x1b3e97d95176L;
                String[] flags = Keys.current();
                BrowseTarget current;
                try {
                  current = target;
                  if (flags == null) {
                    if (current == null) {
                      return null;
                    }
                    current = target;
                  }
                } catch (IllegalArgumentException e3) {
                  throw passThrough(e3);
                }
                Object[] accountDataArgs = MemberLookup.args(accountDataKey);
                Method getAccountData = MemberLookup.method(4118273945800502777L, innerSeed);
                BrowseTarget receiver = current;
                try {
                  return (AccountInfoSource) getAccountData.invoke(receiver, accountDataArgs);
                } catch (InvocationTargetException e3) {
                  throw e3.getTargetException();
                }
              } catch (Throwable undeclared) {
                throw rethrow(undeclared);
              }
            });
            Method withData = MemberLookup.method(-6225360098993473290L, seed);
            try {
              return (SyncRequest) withData.invoke(pendingRequest, dataArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable e1) {
            Object[] errorArgs = MemberLookup.args(e1, errorKey);
            Method toState = MemberLookup.method(-6225911534766379077L, seed);
            ConsentState failedState;
            try {
              failedState = (ConsentState) toState.invoke(null, errorArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            return new SyncRequest<>(failedState, null, fallbackKey);
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supply = MemberLookup.method(7721024702267776511L, key);
      CompletableFuture future;
      try {
        future = (CompletableFuture) supply.invoke(null, supplyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] resolveArgs = MemberLookup.args(future, resultKey, (Supplier<SyncRequest>) () -> {
          try {
            long seed = 47792624600012L;
            long fallbackKey = seed ^ 0x385c18eb23e2L;
            Object[] emptyArgs = MemberLookup.noArgs();
            Method empty = MemberLookup.method(-9159898529804508099L, seed);
            ConsentState defaultState;
            try {
              defaultState = (ConsentState) empty.invoke(null, emptyArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            return new SyncRequest<>(defaultState, null, fallbackKey);
          } catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        });
        Method resolve = MemberLookup.method(7719627966545368351L, key);
        ConsentFuture consentFuture;
        try {
          consentFuture = (ConsentFuture) resolve.invoke(null, resolveArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && consentFuture == null) {
          Object[] failArgs = MemberLookup.args(11);
          Method fail = MemberLookup.method(7601932693460109068L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return consentFuture;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private void applyProfile(BrowseTarget target) {
    try {
      long seed = 15707597223405L;
      long dataKey = seed ^ 0x43fc6741de90L;
      long updateKey = seed ^ 0x1447b6ce5577L;
      try {
        if (target != null) {
          Object[] dataArgs = MemberLookup.args(dataKey);
          Method getData = MemberLookup.method(-5277844278709067233L, seed);
          Object data;
          try {
            data = getData.invoke(target, dataArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] updateArgs = MemberLookup.args(data, updateKey);
          Method update = MemberLookup.method(-5277741666107149579L, seed);
          try {
            update.invoke(this, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public void save(AccountInfoSource newState, long key) {
    try {
      long updateKey = key ^ 0x7474d405c4abL;
      long firstKey = key ^ 0x694c5608f593L;
      int firstHigh = (int) (firstKey >>> 32);
      int firstMid = (int) (firstKey << 32 >>> 48);
      int firstLow = (int) (firstKey << 48 >>> 48);
      long secondKey = key ^ 0x2c527f6b7f5L;
      int secondHigh = (int) (secondKey >>> 32);
      int secondMid = (int) (secondKey << 32 >>> 48);
      int secondLow = (int) (secondKey << 48 >>> 48);
      long storeKey = key ^ 0x5211de1b1174L;
      long enabledKey = key ^ 0x100ae83258ceL;
      long contextKey = key ^ 0x429aed716305L;
      long showKey = key ^ 0x21163a214f2eL;
      String[] flags = Keys.current();
      AccountInfoSource current;
      updated: {
        IllegalArgumentException failure;
        try {
          current = newState;
          if (flags != null) {
            break updated;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalArgumentException e1) {
          try {
            throw passThrough(e1);
          } catch (IllegalArgumentException e2) {
            failure = e2;
            throw passThrough(failure);
          }
        }
        try {
          Object[] updateArgs = MemberLookup.args(updateKey, newState);
          Method update = MemberLookup.method(-2036377088259487575L, key);
          try {
            update.invoke(this, updateArgs);
            current = newState;
            break updated;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (IllegalArgumentException e1) {
          failure = e1;
        }
        throw passThrough(failure);
      }
      Object[] idArgs = MemberLookup.noArgs();
      Method getId = MemberLookup.method(-2231471781766603238L, key);
      AccountInfoSource idOwner = current;
      Object id;
      try {
        id = getId.invoke(idOwner, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = MemberLookup.args(firstHigh, (short) firstMid, firstLow);
      Method getFirst = MemberLookup.method(-2122206662612196112L, key);
      Object first;
      try {
        first = getFirst.invoke(newState, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = MemberLookup.args(secondHigh, (short) secondMid, secondLow);
      Method getSecond = MemberLookup.method(-2121460227078071977L, key);
      Object second;
      try {
        second = getSecond.invoke(newState, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = MemberLookup.args(id, storeKey, first, second);
      Method store = MemberLookup.method(-2036321347773409846L, key);
      try {
        store.invoke(null, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] enabledArgs = MemberLookup.args(enabledKey);
      Method isEnabled = MemberLookup.method(-2036230825570134385L, key);
      boolean enabled;
      try {
        enabled = (Boolean) isEnabled.invoke(null, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (enabled) {
        Object[] contextArgs = MemberLookup.args(contextKey);
        Method getContext = MemberLookup.method(-2206592382064107807L, key);
        ProjectContext context;
        try {
          context = (ProjectContext) getContext.invoke(null, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ProjectContext target;
        Object[] showArgs;
        prepared: {
          try {
            target = context;
            showArgs = flags;
            if (key < 0L) {
              break prepared;
            }
            if (showArgs == null) {
              if (target == null) {
                return;
              }
              target = context;
            }
          } catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          showArgs = MemberLookup.args(showKey);
        }
        Method show = MemberLookup.method(-2221551329684755255L, key);
        ProjectContext showTarget = target;
        Object[] invokeArgs = showArgs;
        try {
          show.invoke(showTarget, invokeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public void clearPreferences(long key) {
    try {
      long readKey = key ^ 0x1707b8fceb48L;
      int readHigh = (int) (readKey >>> 32);
      int readMid = (int) (readKey << 32 >>> 48);
      int readLow = (int) (readKey << 48 >>> 48);
      long resetKey = key ^ 0x61b64b0f9816L;
      long firstNameKey = key ^ 0x605d98a2aed4L;
      long secondNameKey = key ^ 0x3743aa2e92ffL;
      int secondHigh = (int) (secondNameKey >>> 32);
      int secondMid = (int) (secondNameKey << 32 >>> 48);
      int secondLow = (int) (secondNameKey << 48 >>> 48);
      long thirdNameKey = key ^ 0x1d586e7deccbL;
      long removeKey = key ^ 0x462796c70417L;
      Object owner = MemberLookup.field(-4682535074007630718L, key).get(this);
      Object[] readArgs = MemberLookup.args(readHigh, (short) readMid, readLow);
      Method read = MemberLookup.method(-4741697859824515606L, key);
      String value;
      try {
        value = (String) read.invoke(owner, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String storedValue = value;
      Object[] resetArgs = MemberLookup.args(resetKey, MemberLookup.field(-4679298694920678177L, key).get(null));
      Method reset = MemberLookup.method(-4683673169389235180L, key);
      try {
        reset.invoke(this, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = MemberLookup.args(firstNameKey);
      Method getFirstName = MemberLookup.method(-4679634754079528974L, key);
      String firstName;
      try {
        firstName = (String) getFirstName.invoke(null, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(firstName);
      Object[] secondArgs = MemberLookup.args(secondHigh, (short) secondMid, secondLow);
      Method getSecondName = MemberLookup.method(-4679575468539577077L, key);
      String secondName;
      try {
        secondName = (String) getSecondName.invoke(null, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(secondName);
      Object[] thirdArgs = MemberLookup.args(thirdNameKey);
      Method getThirdName = MemberLookup.method(-4680055367534788810L, key);
      String thirdName;
      try {
        thirdName = (String) getThirdName.invoke(null, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(thirdName);
      Object storage = MemberLookup.field(-4682753665614630120L, key).get(this);
      Object[] removeArgs = MemberLookup.args(storedValue, removeKey);
      Method remove = MemberLookup.method(-4679948517776917750L, key);
      try {
        remove.invoke(storage, removeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Nullable
  private static String readPreference(long key) {
    try {
      long nameKey = key ^ 0x354ba5255c3L;
      int nameHigh = (int) (nameKey >>> 32);
      int nameMid = (int) (nameKey << 32 >>> 48);
      int nameLow = (int) (nameKey << 48 >>> 48);
      long decodeKey = key ^ 0x5823f3586fbfL;
      Object[] nameArgs = MemberLookup.args(nameHigh, (short) nameMid, nameLow);
      Method getName = MemberLookup.method(8661260945079417399L, key);
      String name;
      try {
        name = (String) getName.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = MemberLookup.args(decodeKey, Prefs.get(name, null));
      Method decode = MemberLookup.method(8662657964828845359L, key);
      try {
        return (String) decode.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Nullable
  private static String readStoredValue(long key) {
    try {
      long nameKey = key ^ 0x4ad779a4c70aL;
      long decodeKey = key ^ 0x46be0222c15dL;
      Object[] nameArgs = MemberLookup.args(nameKey);
      Method getName = MemberLookup.method(-2967675931247636948L, key);
      String name;
      try {
        name = (String) getName.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = MemberLookup.args(decodeKey, Prefs.get(name, null));
      Method decode = MemberLookup.method(-2966201892034688051L, key);
      try {
        return (String) decode.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Nullable
  private static String readCachedValue(long key) {
    try {
      long nameKey = key ^ 0xdbdbe999335L;
      long decodeKey = key ^ 0x7cd133c0d77dL;
      Object[] nameArgs = MemberLookup.args(nameKey);
      Method getName = MemberLookup.method(-4543275961335299896L, key);
      String name;
      try {
        name = (String) getName.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = MemberLookup.args(decodeKey, Prefs.get(name, null));
      Method decode = MemberLookup.method(-4542489940095902227L, key);
      try {
        return (String) decode.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Stores the encoded values in the preferences; a missing third value removes its entry.
   */
  private static void storePreference(String value, long key, String secondValue, String thirdValue) {
    try {
      long nameKey = key ^ 0x278ed9b3e31dL;
      long encodeKey = key ^ 0x1a11235498f3L;
      long secondNameKey = key ^ 0x7090eb3fdf36L;
      int secondHigh = (int) (secondNameKey >>> 32);
      int secondMid = (int) (secondNameKey << 32 >>> 48);
      int secondLow = (int) (secondNameKey << 48 >>> 48);
      long thirdNameKey = key ^ 0x5a8b2f6ca102L;
      String[] flags = Keys.current();
      Object[] nameArgs = MemberLookup.args(nameKey);
      Method getName = MemberLookup.method(-952547401504839109L, key);
      String name;
      try {
        name = (String) getName.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] encodeArgs = MemberLookup.args(value, encodeKey);
      Method encode = MemberLookup.method(-953813477504800973L, key);
      String encoded;
      try {
        encoded = (String) encode.invoke(null, encodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.put(name, encoded);
      String[] flagsCopy = flags;
      IllegalArgumentException failure;
      IllegalArgumentException finalFailure;
      failed: {
        IllegalArgumentException earlyFailure;
        failedEarly: {
          String current;
          String[] flagsCheck;
          skipSecond: {
            afterSecond: {
              secondStored: {
                IllegalArgumentException secondFailure;
                try {
                  current = secondValue;
                  flagsCheck = flagsCopy;
                  if (key <= 0L) {
                    break skipSecond;
                  }
                  if (flagsCheck != null) {
                    break afterSecond;
                  }
                  if (current == null) {
                    break secondStored;
                  }
                } catch (IllegalArgumentException ex) {
                  try {
                    throw passThrough(ex);
                  } catch (IllegalArgumentException ex2) {
                    secondFailure = ex2;
                    throw passThrough(secondFailure);
                  }
                }
                try {
                  Object[] entryNameArgs = MemberLookup.args(secondHigh, (short) secondMid, secondLow);
                  Method getEntryName = MemberLookup.method(-952641935925727038L, key);
                  String entryName;
                  try {
                    entryName = (String) getEntryName.invoke(null, entryNameArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object[] entryValueArgs = MemberLookup.args(secondValue, encodeKey);
                  Method encodeEntry = MemberLookup.method(-953813477504800973L, key);
                  String entryValue;
                  try {
                    entryValue = (String) encodeEntry.invoke(null, entryValueArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Prefs.put(entryName, entryValue);
                  break secondStored;
                } catch (IllegalArgumentException ex) {
                  secondFailure = ex;
                }
                throw passThrough(secondFailure);
              }
              current = thirdValue;
            }
            try {
              flagsCheck = flagsCopy;
            } catch (IllegalArgumentException ex) {
              earlyFailure = ex;
              break failedEarly;
            }
          }
          removeName: {
            resolveName: {
              try {
                if (flagsCheck != null) {
                  break removeName;
                }
                if (current == null) {
                  break resolveName;
                }
              } catch (IllegalArgumentException ex) {
                earlyFailure = ex;
                break failedEarly;
              }
              try {
                try {
                  Object[] entryNameArgs = MemberLookup.args(thirdNameKey);
                  Method getEntryName = MemberLookup.method(-953534265595989249L, key);
                  String entryName;
                  try {
                    entryName = (String) getEntryName.invoke(null, entryNameArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object[] entryValueArgs = MemberLookup.args(thirdValue, encodeKey);
                  Method encodeEntry = MemberLookup.method(-953813477504800973L, key);
                  String entryValue;
                  try {
                    entryValue = (String) encodeEntry.invoke(null, entryValueArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Prefs.put(entryName, entryValue);
                  if (flagsCopy == null) {
                    return;
                  }
                } catch (IllegalArgumentException ex) {
                  failure = ex;
                  break failed;
                }
              } catch (IllegalArgumentException ex) {
                finalFailure = ex;
                throw passThrough(finalFailure);
              }
            }
            try {
              Object[] entryNameArgs = MemberLookup.args(thirdNameKey);
              Method getEntryName = MemberLookup.method(-953534265595989249L, key);
              try {
                current = (String) getEntryName.invoke(null, entryNameArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (IllegalArgumentException ex) {
              finalFailure = ex;
              throw passThrough(finalFailure);
            }
          }
          Prefs.remove(current);
          return;
        }
        try {
          throw passThrough(earlyFailure);
        } catch (IllegalArgumentException ex) {
          failure = ex;
        }
      }
      try {
        throw passThrough(failure);
      } catch (IllegalArgumentException ex) {
        finalFailure = ex;
      }
      throw passThrough(finalFailure);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static String getPrefixKey(long key) {
    return decodeString(-2069464230 - 24564, 2069464230 + 7689, (int) key);
  }

  private static String getSuffixKey(int high, short mid, int low) {
    return decodeString(-1238742570 - 8842, -1238742570 - -5751,
        (int) ((long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48));
  }

  private static String getSeparatorKey(long key) {
    return decodeString(1920568710 - 13319, 1920568710 - (char) -32134, (int) key);
  }

  /**
   * Reverses {@link #getCipherText(long, String)}: XORs the bytes with the key and decodes them.
   */
  private static String applyCipher(String s, long key) {
    try {
      long xorKey = key ^ 0x1f14674623a8L;
      String[] flags = Keys.current();
      IllegalArgumentException failure;
      try {
        String result = s;
        if (flags != null) {
          return result;
        }
        if (result == null) {
          result = null;
          return result;
        }
      } catch (IllegalArgumentException e1) {
        try {
          throw passThrough(e1);
        } catch (IllegalArgumentException e2) {
          failure = e2;
          throw passThrough(failure);
        }
      }
      try {
        Object[] codecArgs = MemberLookup.noArgs();
        Method getCodec = MemberLookup.method(7653281868853071189L, key);
        Object codec;
        try {
          codec = getCodec.invoke(null, codecArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        Object[] xorArgs = MemberLookup.args(xorKey, s.getBytes((Charset) MemberLookup.field(7655741305951462303L, key).get(null)));
        Method xor = MemberLookup.method(7654268208009874068L, key);
        byte[] masked;
        try {
          masked = (byte[]) xor.invoke(null, xorArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        Object[] decodeArgs = MemberLookup.args(masked);
        Method decode = MemberLookup.method(7653045118441094416L, key);
        byte[] plain;
        try {
          plain = (byte[]) decode.invoke(codec, decodeArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        return new String(plain, (Charset) MemberLookup.field(7655741305951462303L, key).get(null));
      } catch (IllegalArgumentException e1) {
        failure = e1;
      }
      throw passThrough(failure);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Encodes the text and XORs the result with the key; returns null for null input.
   */
  static String getCipherText(long key, String s) {
    try {
      long xorKey = key ^ 0x2ee2e6275e11L;
      try {
        if (s != null) {
          Object[] codecArgs = MemberLookup.noArgs();
          Method getCodec = MemberLookup.method(1570061640055479129L, key);
          Object codec;
          try {
            codec = getCodec.invoke(null, codecArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] encodeArgs = MemberLookup.args(s.getBytes((Charset) MemberLookup.field(1695492909415325222L, key).get(null)));
          Method encode = MemberLookup.method(1570195762325677825L, key);
          byte[] encoded;
          try {
            encoded = (byte[]) encode.invoke(codec, encodeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] xorArgs = MemberLookup.args(xorKey, encoded);
          Method xor = MemberLookup.method(1693456363291670317L, key);
          byte[] masked;
          try {
            masked = (byte[]) xor.invoke(null, xorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new String(masked, (Charset) MemberLookup.field(1695492909415325222L, key).get(null));
        }
        return null;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * XORs the data in place with the key bytes.
   */
  private static byte[] xorWithKey(long key, byte[] data) {
    try {
      byte[] keyBytes = (byte[]) MemberLookup.field(5303049485569850262L, key).get(null);
      int i = 0;
      byte[] result;
      try {
        for (; i < data.length; i++) {
          result = data;
          if (key <= 0L) {
            return result;
          }
          result[i] ^= keyBytes[i % keyBytes.length];
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      result = data;
      return result;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns the stored properties for empty options, otherwise the options merged with them.
   */
  @NotNull
  private Map mergeOptions(Map options, int high, short mid, int low) {
    try {
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      String[] flags = Keys.current();
      Map result;
      done: {
        merge: {
          IllegalArgumentException failure;
          try {
            result = options;
            if (flags != null) {
              break done;
            }
            Object[] emptyArgs = MemberLookup.noArgs();
            Method isEmpty = MemberLookup.method(-5228057370437598797L, key);
            Map target = result;
            boolean empty;
            try {
              empty = (Boolean) isEmpty.invoke(target, emptyArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            if (!empty) {
              break merge;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw passThrough(e1);
            } catch (IllegalArgumentException e2) {
              failure = e2;
              throw passThrough(failure);
            }
          }
          try {
            result = (Map) MemberLookup.field(-5352640410473584167L, key).get(this);
            break done;
          } catch (IllegalArgumentException e1) {
            failure = e1;
          }
          throw passThrough(failure);
        }
        HashMap merged = new HashMap<>(options);
        try {
          Object[] putAllArgs = MemberLookup.args(MemberLookup.field(-5352640410473584167L, key).get(this));
          Method putAll = MemberLookup.method(-5352959611191623235L, key);
          try {
            putAll.invoke(merged, putAllArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] wrapArgs = MemberLookup.args(merged);
          Method wrap = MemberLookup.method(-5419828769482435003L, key);
          Map wrapped;
          try {
            wrapped = (Map) wrap.invoke(null, wrapArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (mid > 0 && wrapped == null) {
            Object[] failArgs = MemberLookup.args(13);
            Method fail = MemberLookup.method(-5354077491351282751L, key);
            try {
              fail.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return wrapped;
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
      }
      try {
        if (high >= 0 && result == null) {
          Object[] failArgs = MemberLookup.args(12);
          Method fail = MemberLookup.method(-5354077491351282751L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Throws the exception for the given check: an IllegalStateException for the listed
   * result checks, an IllegalArgumentException otherwise.
   */
  private static void failWithMessage(int code) {
    long seed = 78802809220126L;
    String template;
    templateChosen: {
      try {
        switch (code) {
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
            template = decodeString(-1250669940 + -(char) -6915, -1250669940 + -(char) -10902, (int) seed);
            break templateChosen;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      template = decodeString(-1250669940 + -(char) -6914, 1250801010 - (char) -18994, (int) seed);
    }
    int size;
    try {
      switch (code) {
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
      throw passThrough(e);
    }
    Object[] formatArgs;
    firstDone: {
      stateCodes: {
        code4: {
          try {
            formatArgs = new Object[size];
            switch (code) {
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
                break stateCodes;
              case 4:
                break code4;
              case 8:
              case 10:
                break;
              default:
                formatArgs[0] = decodeString(-1250669940 + -(char) -6901, -1250669940 + -(char) -1043, (int) seed);
                break firstDone;
            }
          } catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          formatArgs[0] = decodeString(-1250669940 + -(char) -6902, -1250801010 - -(char) -2732, (int) seed);
          break firstDone;
        }
        formatArgs[0] = decodeString(-1250669940 + -(char) -6903, -1250801010 - -(char) -9305, (int) seed);
        break firstDone;
      }
      formatArgs[0] = decodeString(-1250669940 + -(char) -6900, 1250801010 - (char) -7792, (int) seed);
    }
    secondDone: {
      code1: {
        code2: {
          code3: {
            code5: {
              code6or7: {
                code9: {
                  code11: {
                    try {
                      switch (code) {
                        case 1:
                          break code1;
                        case 2:
                          break code2;
                        case 3:
                          break code3;
                        case 5:
                          break code5;
                        case 6:
                        case 7:
                          break code6or7;
                        case 9:
                          break code9;
                        case 11:
                          break code11;
                        case 12:
                        case 13:
                          break;
                        default:
                          formatArgs[1] = decodeString(-1250669940 + -(char) -6905, 1250801010 - (char) -3606,
                              (int) seed);
                          break secondDone;
                      }
                    } catch (IllegalArgumentException e) {
                      throw passThrough(e);
                    }
                    formatArgs[1] = decodeString(-1250669940 + -(char) -6929, -1250801010 - -(char) -5539, (int) seed);
                    break secondDone;
                  }
                  formatArgs[1] = decodeString(-1250669940 + -(char) -6926, -1250801010 - -(char) -6540, (int) seed);
                  break secondDone;
                }
                formatArgs[1] = decodeString(-1250669940 + -(char) -6927, -1250669940 + -(char) -9431, (int) seed);
                break secondDone;
              }
              formatArgs[1] = decodeString(-1250669940 + -(char) -6924, 1250801010 - (char) -17983, (int) seed);
              break secondDone;
            }
            formatArgs[1] = decodeString(-1250669940 + -(char) -6925, -1250669940 + -(char) -5246, (int) seed);
            break secondDone;
          }
          formatArgs[1] = decodeString(-1250669940 + -(char) -6906, -1250801010 - -(char) -17627, (int) seed);
          break secondDone;
        }
        formatArgs[1] = decodeString(-1250669940 + -(char) -6907, 1250801010 - (char) -722, (int) seed);
        break secondDone;
      }
      formatArgs[1] = decodeString(-1250669940 + -(char) -6904, -1250801010 - -(char) -2454, (int) seed);
    }
    thirdDone: {
      thirdCode4: {
        thirdCode8: {
          try {
            switch (code) {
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
                break thirdDone;
              case 4:
                break thirdCode4;
              case 8:
                break thirdCode8;
              case 10:
                break;
              default:
                formatArgs[2] = decodeString(-1250669940 + -(char) -6928, -1250669940 + -(char) -8703, (int) seed);
                break thirdDone;
            }
          } catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          formatArgs[2] = decodeString(-1250669940 + -(char) -6917, -1250669940 + -(char) -7321, (int) seed);
          break thirdDone;
        }
        formatArgs[2] = decodeString(-1250669940 + -(char) -6930, 1250669940 + (char) -5651, (int) seed);
        break thirdDone;
      }
      formatArgs[2] = decodeString(-1250669940 + -(char) -6931, -1250669940 + -(char) -12498, (int) seed);
    }
    RuntimeException error;
    built: {
      String message;
      try {
        message = String.format(template, formatArgs);
        switch (code) {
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
            error = new IllegalArgumentException(message);
            break built;
        }
      } catch (IllegalArgumentException e1) {
        throw passThrough(e1);
      }
      error = new IllegalStateException(message);
    }
    throw error;
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  /**
   * Decodes an entry of the encoded string table and caches the result.
   */
  private static String decodeString(int id, int mix, int key) {
    int index = (id ^ key ^ 0x997) & 0xffff;
    if (AccountSettingsSync.decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 4; break;
        case 1: shift = 228; break;
        case 2: shift = 16; break;
        case 3: shift = 215; break;
        case 4: shift = 90; break;
        case 5: shift = 223; break;
        case 6: shift = 229; break;
        case 7: shift = 6; break;
        case 8: shift = 219; break;
        case 9: shift = 246; break;
        case 10: shift = 109; break;
        case 11: shift = 180; break;
        case 12: shift = 104; break;
        case 13: shift = 32; break;
        case 14: shift = 68; break;
        case 15: shift = 7; break;
        case 16: shift = 178; break;
        case 17: shift = 83; break;
        case 18: shift = 60; break;
        case 19: shift = 230; break;
        case 20: shift = 138; break;
        case 21: shift = 66; break;
        case 22: shift = 162; break;
        case 23: shift = 167; break;
        case 24: shift = 227; break;
        case 25: shift = 190; break;
        case 26: shift = 127; break;
        case 27: shift = 40; break;
        case 28: shift = 49; break;
        case 29: shift = 97; break;
        case 30: shift = 123; break;
        case 31: shift = 30; break;
        case 32: shift = 156; break;
        case 33: shift = 174; break;
        case 34: shift = 31; break;
        case 35: shift = 197; break;
        case 36: shift = 96; break;
        case 37: shift = 51; break;
        case 38: shift = 117; break;
        case 39: shift = 43; break;
        case 40: shift = 236; break;
        case 41: shift = 85; break;
        case 42: shift = 153; break;
        case 43: shift = 201; break;
        case 44: shift = 125; break;
        case 45: shift = 48; break;
        case 46: shift = 112; break;
        case 47: shift = 62; break;
        case 48: shift = 41; break;
        case 49: shift = 209; break;
        case 50: shift = 212; break;
        case 51: shift = 185; break;
        case 52: shift = 132; break;
        case 53: shift = 99; break;
        case 54: shift = 10; break;
        case 55: shift = 244; break;
        case 56: shift = 144; break;
        case 57: shift = 249; break;
        case 58: shift = 26; break;
        case 59: shift = 37; break;
        case 60: shift = 24; break;
        case 61: shift = 67; break;
        case 62: shift = 172; break;
        case 63: shift = 175; break;
        case 64: shift = 168; break;
        case 65: shift = 135; break;
        case 66: shift = 173; break;
        case 67: shift = 21; break;
        case 68: shift = 13; break;
        case 69: shift = 111; break;
        case 70: shift = 87; break;
        case 71: shift = 247; break;
        case 72: shift = 157; break;
        case 73: shift = 29; break;
        case 74: shift = 252; break;
        case 75: shift = 145; break;
        case 76: shift = 195; break;
        case 77: shift = 241; break;
        case 78: shift = 170; break;
        case 79: shift = 193; break;
        case 80: shift = 166; break;
        case 81: shift = 179; break;
        case 82: shift = 15; break;
        case 83: shift = 159; break;
        case 84: shift = 101; break;
        case 85: shift = 245; break;
        case 86: shift = 28; break;
        case 87: shift = 216; break;
        case 88: shift = 198; break;
        case 89: shift = 17; break;
        case 90: shift = 129; break;
        case 91: shift = 54; break;
        case 92: shift = 22; break;
        case 93: shift = 73; break;
        case 94: shift = 225; break;
        case 95: shift = 181; break;
        case 96: shift = 91; break;
        case 97: shift = 208; break;
        case 98: shift = 110; break;
        case 99: shift = 214; break;
        case 100: shift = 187; break;
        case 101: shift = 202; break;
        case 102: shift = 128; break;
        case 103: shift = 250; break;
        case 104: shift = 115; break;
        case 105: shift = 248; break;
        case 106: shift = 139; break;
        case 107: shift = 194; break;
        case 108: shift = 77; break;
        case 109: shift = 81; break;
        case 110: shift = 188; break;
        case 111: shift = 192; break;
        case 112: shift = 113; break;
        case 113: shift = 142; break;
        case 114: shift = 210; break;
        case 115: shift = 14; break;
        case 116: shift = 59; break;
        case 117: shift = 149; break;
        case 118: shift = 53; break;
        case 119: shift = 2; break;
        case 120: shift = 171; break;
        case 121: shift = 124; break;
        case 122: shift = 232; break;
        case 123: shift = 0; break;
        case 124: shift = 63; break;
        case 125: shift = 50; break;
        case 126: shift = 140; break;
        case 127: shift = 233; break;
        case 128: shift = 82; break;
        case 129: shift = 147; break;
        case 130: shift = 126; break;
        case 131: shift = 130; break;
        case 132: shift = 57; break;
        case 133: shift = 220; break;
        case 134: shift = 161; break;
        case 135: shift = 183; break;
        case 136: shift = 152; break;
        case 137: shift = 34; break;
        case 138: shift = 108; break;
        case 139: shift = 133; break;
        case 140: shift = 160; break;
        case 141: shift = 36; break;
        case 142: shift = 213; break;
        case 143: shift = 151; break;
        case 144: shift = 69; break;
        case 145: shift = 136; break;
        case 146: shift = 76; break;
        case 147: shift = 56; break;
        case 148: shift = 242; break;
        case 149: shift = 79; break;
        case 150: shift = 122; break;
        case 151: shift = 55; break;
        case 152: shift = 238; break;
        case 153: shift = 189; break;
        case 154: shift = 221; break;
        case 155: shift = 20; break;
        case 156: shift = 5; break;
        case 157: shift = 93; break;
        case 158: shift = 177; break;
        case 159: shift = 11; break;
        case 160: shift = 3; break;
        case 161: shift = 19; break;
        case 162: shift = 186; break;
        case 163: shift = 94; break;
        case 164: shift = 182; break;
        case 165: shift = 38; break;
        case 166: shift = 44; break;
        case 167: shift = 47; break;
        case 168: shift = 165; break;
        case 169: shift = 74; break;
        case 170: shift = 154; break;
        case 171: shift = 92; break;
        case 172: shift = 42; break;
        case 173: shift = 200; break;
        case 174: shift = 18; break;
        case 175: shift = 120; break;
        case 176: shift = 39; break;
        case 177: shift = 107; break;
        case 178: shift = 8; break;
        case 179: shift = 217; break;
        case 180: shift = 65; break;
        case 181: shift = 255; break;
        case 182: shift = 80; break;
        case 183: shift = 121; break;
        case 184: shift = 118; break;
        case 185: shift = 176; break;
        case 186: shift = 148; break;
        case 187: shift = 222; break;
        case 188: shift = 155; break;
        case 189: shift = 33; break;
        case 190: shift = 116; break;
        case 191: shift = 218; break;
        case 192: shift = 143; break;
        case 193: shift = 12; break;
        case 194: shift = 9; break;
        case 195: shift = 134; break;
        case 196: shift = 224; break;
        case 197: shift = 131; break;
        case 198: shift = 100; break;
        case 199: shift = 235; break;
        case 200: shift = 234; break;
        case 201: shift = 196; break;
        case 202: shift = 254; break;
        case 203: shift = 84; break;
        case 204: shift = 86; break;
        case 205: shift = 207; break;
        case 206: shift = 35; break;
        case 207: shift = 71; break;
        case 208: shift = 199; break;
        case 209: shift = 164; break;
        case 210: shift = 72; break;
        case 211: shift = 163; break;
        case 212: shift = 98; break;
        case 213: shift = 243; break;
        case 214: shift = 240; break;
        case 215: shift = 114; break;
        case 216: shift = 141; break;
        case 217: shift = 64; break;
        case 218: shift = 137; break;
        case 219: shift = 58; break;
        case 220: shift = 237; break;
        case 221: shift = 204; break;
        case 222: shift = 146; break;
        case 223: shift = 27; break;
        case 224: shift = 70; break;
        case 225: shift = 89; break;
        case 226: shift = 95; break;
        case 227: shift = 239; break;
        case 228: shift = 106; break;
        case 229: shift = 150; break;
        case 230: shift = 184; break;
        case 231: shift = 61; break;
        case 232: shift = 46; break;
        case 233: shift = 211; break;
        case 234: shift = 253; break;
        case 235: shift = 103; break;
        case 236: shift = 158; break;
        case 237: shift = 203; break;
        case 238: shift = 1; break;
        case 239: shift = 191; break;
        case 240: shift = 105; break;
        case 241: shift = 206; break;
        case 242: shift = 231; break;
        case 243: shift = 169; break;
        case 244: shift = 205; break;
        case 245: shift = 102; break;
        case 246: shift = 52; break;
        case 247: shift = 88; break;
        case 248: shift = 75; break;
        case 249: shift = 78; break;
        case 250: shift = 25; break;
        case 251: shift = 119; break;
        case 252: shift = 226; break;
        case 253: shift = 45; break;
        case 254: shift = 251; break;
        default: shift = 23; break;
      }
      int offset = shift;
      int combined;
      int evenKey = ((combined = mix ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int slot = pos;
        char ch = chars[slot];
        if (parity == 0) {
          chars[slot] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[slot] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      AccountSettingsSync.decodedStrings[index] = new String(chars).intern();
    }
    return AccountSettingsSync.decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
