package com.intellij.ide.session;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import com.intellij.ide.services.ApplicationServices;
import com.intellij.ide.services.ClientId2;
import com.intellij.ide.services.ClientSession;
import com.intellij.ide.services.events.ActionTarget;
import com.intellij.ide.proxy.ActionHost;
import com.intellij.ide.proxy.Callback;
import com.intellij.remote.model.SessionInfo;
import com.jetbrains.codeWithMe.model.CallHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RemoteProxyBase extends ReflectiveModelBridge {
  @NotNull
  protected final ClientSession session;
  protected final Callback callback;
  private boolean ready;

  protected RemoteProxyBase(@NotNull final ClientSession session, @NotNull final int typeId, @NotNull final ClientId2 sessionId,
                            @NotNull final short facadePort, final int handle, @NotNull final Callback callback, @NotNull final ActionHost host) {
    // the three key parts are packed into one long
    long key = (long) typeId << 32 | (long) facadePort << 48 >>> 32 | (long) handle << 48 >>> 48;
    long superKey = key ^ 0x227a04e9d89dL;
    long resetKey = key ^ 0x20229d0a1915L;
    long assignKey = key ^ 0x1710ca912153L;
    long combineKey = key ^ 0x265fa0f0d6ceL;
    long listenKey = key ^ 0x7964254f164aL;
    long mapKey = key ^ 0x6867bc0b9aa1L;
    if (session == null) {
      raiseArgumentError(0);
    }
    if (sessionId == null) {
      raiseArgumentError(1);
    }
    if (callback == null) {
      raiseArgumentError(2);
    }
    if (host == null) {
      raiseArgumentError(3);
    }
    super(host, superKey);
    try {
      this.session = session;
      this.callback = callback;
      // members are reached reflectively through numeric ids
      Object[] args = CallHelper.args(resetKey, CallHelper.field(5338545598111349558L, key).get(null), null);
      Method method = CallHelper.method(5339659324412792574L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallHelper.args(resetKey, CallHelper.field(5399047624964024193L, key).get(null), null);
      method = CallHelper.method(5339659324412792574L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallHelper.args(CallHelper.field(5337289897131415374L, key).get(null), null, assignKey);
      method = CallHelper.method(5355277568474353530L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallHelper.args(CallHelper.field(5340872095188257528L, key).get(null), combineKey,
          CallHelper.field(5399047624964024193L, key).get(null),
          CallHelper.field(5338545598111349558L, key).get(null),
          (BiFunction<ModelValue, ModelValue, ModelValue>) (previous, next) -> {
            try {
              long innerKey = 27081601760785L;
              String[] flags = ConnectionStatus.controlFlags();
              if (flags == null) {
                return next;
              }
              if (next != null) {
                CallHelper.field(-5034203479803356759L, innerKey).setBoolean(this, true);
                return next;
              }
              CallHelper.field(-5034203479803356759L, innerKey).setBoolean(this, false);
              return previous;
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
      method = CallHelper.method(5401137544780489476L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallHelper.args(listenKey, CallHelper.field(5340872095188257528L, key).get(null), (Consumer<ModelValue>) value -> {
        try {
          long innerKey = 72326643768958L;
          long statusKey = innerKey ^ 0x1a909bcc8f0aL;
          if (value != null) {
            return;
          }
          ConnectionStatus status;
          if (CallHelper.field(-2716317100122474042L, innerKey).getBoolean(this)) {
            status = (ConnectionStatus) CallHelper.field(-2591425358471336663L, innerKey).get(null);
          }
          else {
            status = (ConnectionStatus) CallHelper.field(-2525816220425178722L, innerKey).get(null);
          }
          Object[] statusArgs = CallHelper.args(statusKey, status, null);
          Method statusMethod = CallHelper.method(-2592528093109511967L, innerKey);
          try {
            statusMethod.invoke(this, statusArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      method = CallHelper.method(5343979045482398476L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallHelper.args(mapKey, CallHelper.field(5336397156938748286L, key).get(null),
          CallHelper.field(5339979646923374965L, key).get(null),
          (Function<ClientId2, Candidate>) this::createWrapper);
      method = CallHelper.method(5400565387898195560L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallHelper.args(CallHelper.field(5339897231606043848L, key).get(null), null, assignKey);
      method = CallHelper.method(5355277568474353530L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallHelper.args(listenKey, CallHelper.field(5336397156938748286L, key).get(null), (Consumer<Candidate>) candidate -> {
        try {
          long innerKey = 121351986886254L;
          long packedKey = innerKey ^ 0x20b064eadd90L;
          int high = (int) (packedKey >>> 32);
          int middle = (int) (packedKey << 32 >>> 48);
          int low = (int) (packedKey << 48 >>> 48);
          long targetKey = innerKey ^ 0xb4093c4b917L;
          long clearKey = innerKey ^ 0x23b61ad5f5cL;
          String[] flags = ConnectionStatus.controlFlags();
          Object target = candidate;
          if (flags != null) {
            Object[] checkArgs = CallHelper.args(high, (short) middle, low);
            Method checkMethod = CallHelper.method(3755873526780516007L, innerKey);
            boolean matched;
            try {
              matched = (Boolean) checkMethod.invoke(target, checkArgs);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            if (matched) {
              return;
            }
            Object[] targetArgs = CallHelper.args(targetKey);
            Method targetMethod = CallHelper.method(3755558873337043357L, innerKey);
            try {
              target = targetMethod.invoke(candidate, targetArgs);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          }
          if (target != null) {
            Object[] clearArgs = CallHelper.args(CallHelper.field(3752682761631312583L, innerKey).get(null), null, clearKey);
            Method clearMethod = CallHelper.method(3773684128633090421L, innerKey);
            try {
              clearMethod.invoke(this, clearArgs);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      method = CallHelper.method(5343979045482398476L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallHelper.args(mapKey, CallHelper.field(5446279783902976896L, key).get(null),
          CallHelper.field(5339897231606043848L, key).get(null),
          (Function<SessionInfo, Runnable>) info -> {
            long lambdaKey = 140211607216597L;
            try {
              return info != null ? (() -> {
                try {
                  long runKey = 57304315612245L;
                  Object[] runArgs = CallHelper.args(runKey ^ 0x3b0a9114a5b5L);
                  Method runMethod = CallHelper.method(5215568112218338688L, runKey);
                  try {
                    runMethod.invoke(this, runArgs);
                  } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              }) : null;
            } catch (IllegalArgumentException failure) {
              throw unwrapError(failure);
            }
          });
      method = CallHelper.method(5400565387898195560L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallHelper.args(CallHelper.field(5339979646923374965L, key).get(null), sessionId, assignKey);
      method = CallHelper.method(5355277568474353530L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallHelper.args(mapKey, CallHelper.field(5402252978072575141L, key).get(null),
          CallHelper.field(5339979646923374965L, key).get(null),
          (Function<ClientId2, String>) id -> {
            try {
              long nameKey = 103391725831352L;
              Object[] nameArgs = CallHelper.args(id, nameKey ^ 0x21536c5e34f1L, callback);
              Method nameMethod = CallHelper.method(4651195526950756498L, nameKey);
              try {
                return (String) nameMethod.invoke(null, nameArgs);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
      method = CallHelper.method(5400565387898195560L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  protected final Candidate<SessionInfo> createWrapper(@NotNull final ClientId2 sessionId) {
    try {
      long key = 41378200994314L;
      long packedKey = key ^ 0x7af428911e8fL;
      int high = (int) (packedKey >>> 32);
      int middle = (int) (packedKey << 32 >>> 48);
      int low = (int) (packedKey << 48 >>> 48);
      String[] flags = ConnectionStatus.controlFlags();
      try {
        if (flags != null) {
          if (sessionId == null) {
            Object[] args = CallHelper.args(4);
            Method method = CallHelper.method(-4163136642161578936L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapError(e);
      }
      Object[] args = CallHelper.args(sessionId, high, (short) middle,
          CallHelper.field(-4577070506446202750L, key).get(this), low);
      Method method = CallHelper.method(-4482697497621284944L, key);
      Object target;
      try {
        target = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallHelper.args(target);
      method = CallHelper.method(-4577006111283599054L, key);
      try {
        return (Candidate) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  public static SessionInfo resolveTarget(@NotNull final ClientId2 sessionId, @NotNull final int typeId, final short facadePort,
                                          @NotNull final Callback callback, final int handle) {
    try {
      long key = (long) typeId << 32 | (long) facadePort << 48 >>> 32 | (long) handle << 48 >>> 48;
      long lookupKey = key ^ 0x2875f0b6a9a7L;
      String[] flags = ConnectionStatus.controlFlags();
      try {
        if (sessionId == null) {
          Object[] args = CallHelper.args(5);
          Method method = CallHelper.method(-2830816158165568825L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapError(e);
      }
      Object result = callback;
      if (flags != null) {
        try {
          if (result == null) {
            Object[] args = CallHelper.args(6);
            Method method = CallHelper.method(-2830816158165568825L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw unwrapError(e);
        }
        Object[] args = CallHelper.args(sessionId, lookupKey);
        Method method = CallHelper.method(-2405150220094486017L, key);
        Object resolved;
        try {
          resolved = method.invoke(callback, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = CallHelper.args(resolved);
        method = CallHelper.method(-2390819391321658498L, key);
        Object optional;
        try {
          optional = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = CallHelper.args((Function<ApplicationServices, SessionInfo>) services -> {
          try {
            long stateKey = 16085085351394L;
            long packedKey = stateKey ^ 0x6b5e6c37ea8dL;
            Object[] stateArgs = CallHelper.args((int) (packedKey >>> 32),
                (short) (int) (packedKey << 32 >>> 48), (int) (packedKey << 48 >>> 48));
            Method stateMethod = CallHelper.method(7825021543844604918L, stateKey);
            try {
              return (SessionInfo) stateMethod.invoke(services, stateArgs);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
        method = CallHelper.method(-2390622413295693095L, key);
        Object mapped;
        try {
          mapped = method.invoke(optional, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = CallHelper.args(null);
        method = CallHelper.method(-2336948833454475196L, key);
        try {
          result = method.invoke(mapped, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (SessionInfo) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  protected static String describeNode(final ClientId2 sessionId, @NotNull final long typeId, @NotNull final Callback callback) {
    try {
      String[] flags = ConnectionStatus.controlFlags();
      Callback target = callback;
      Object[] args = flags;
      if (typeId >= 0L) {
        if (flags != null) {
          try {
            if (target == null) {
              Object[] checkArgs = CallHelper.args(7);
              Method checkMethod = CallHelper.method(8393244873791790603L, typeId);
              try {
                checkMethod.invoke(null, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (IllegalArgumentException e) {
            throw unwrapError(e);
          }
          target = callback;
        }
        args = CallHelper.args(sessionId);
      }
      Method method = CallHelper.method(8249231093554689223L, typeId);
      try {
        return (String) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void refreshState(final long requestId) {
    try {
      long stateKey = requestId ^ 0x20c0ba79975cL;
      long assignKey = requestId ^ 0x6371b5cb80d2L;
      Object target = CallHelper.field(-1472742423243804417L, requestId).get(null);
      Object[] args = CallHelper.args(CallHelper.field(-1469769574174755511L, requestId).get(null), stateKey);
      Method method = CallHelper.method(-1463827508292962971L, requestId);
      Object info;
      try {
        info = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallHelper.args((SessionInfo) info);
      method = CallHelper.method(-1472360935729790248L, requestId);
      Object wrapped;
      try {
        wrapped = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallHelper.args(target, wrapped, assignKey);
      method = CallHelper.method(-1454468124973551877L, requestId);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = CallHelper.args(CallHelper.field(-1469769574174755511L, requestId).get(null), null, assignKey);
      method = CallHelper.method(-1454468124973551877L, requestId);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  boolean matchesCurrent(final long key) {
    try {
      long readKey = key ^ 0x54412262b41fL;
      long idKey = key ^ 0xd4c0fc77220L;
      Object[] args = CallHelper.args(CallHelper.field(-3974026643572358217L, key).get(null), readKey);
      Method method = CallHelper.method(-3968792625064208858L, key);
      Object value;
      try {
        value = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ClientId2 stored = (ClientId2) value;
      Object app = CallHelper.field(-3975653001190944725L, key).get(this);
      args = CallHelper.args(idKey);
      method = CallHelper.method(-3982730684929646589L, key);
      ClientId2 runtime;
      try {
        runtime = (ClientId2) method.invoke(app, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return stored.equals(runtime);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean isReady(final long key) {
    try {
      long readKey = key ^ 0x333ec74081f5L;
      String[] flags = ConnectionStatus.controlFlags();
      boolean result;
      try {
        Object[] args = CallHelper.args(readKey);
        Method method = CallHelper.method(5271200606334230498L, key);
        try {
          result = (Boolean) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && flags != null) {
          if (!result) {
            return false;
          }
          Object source = CallHelper.field(5271407430641115360L, key).get(this);
          args = CallHelper.noArgs();
          method = CallHelper.method(5274868730759980915L, key);
          try {
            result = (Boolean) method.invoke(source, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapError(e);
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  void dispatchEvent(@NotNull final long typeId, @NotNull final ActionTarget evt) {
    try {
      long readyKey = typeId ^ 0x33c2ad4a7a90L;
      long sendKey = typeId ^ 0x2432809ad901L;
      String[] flags = ConnectionStatus.controlFlags();
      try {
        if (evt == null) {
          Object[] args = CallHelper.args(8);
          Method method = CallHelper.method(-5476099303445979535L, typeId);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrapError(e);
      }
      RemoteProxyBase target = this;
      Object[] args = flags;
      if (typeId >= 0L) {
        if (flags != null) {
          Object[] readyArgs = CallHelper.args(readyKey);
          Method readyMethod = CallHelper.method(-5601895219270589305L, typeId);
          boolean available;
          try {
            available = (Boolean) readyMethod.invoke(target, readyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!available) {
            return;
          }
          target = this;
        }
        args = CallHelper.args(CallHelper.field(-5596011667067765285L, typeId).get(null), evt, sendKey);
      }
      Method method = CallHelper.method(-5619375568357951704L, typeId);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static final String[] decodedStrings2;
  private static final String[] internedStrings;

  static {
    String[] decoded = new String[14];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '>';
    int pos = -1;
    // the first block is decoded with key 84, the second one with key 117
    int key = 84;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 18; break;
          case 1: mask = 15; break;
          case 2: mask = 42; break;
          case 3: mask = 33; break;
          case 4: mask = 33; break;
          case 5: mask = 98; break;
          default: mask = 59; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += partLength) < packedLength) {
        partLength = packed.charAt(pos);
        continue;
      }
      if (key != 84) {
        break;
      }
      packed = "";
      packedLength = "".length();
      partLength = '\u0007';
      pos = -1;
      key = 117;
    }
    decodedStrings2 = decoded;
    internedStrings = new String[14];
  }

  private static void raiseArgumentError(final int illegalArgument) {
    long seed = 26346949045167L;
    String[] flags = ConnectionStatus.controlFlags();
    String message = decodeString2(-1619631990 - 16427, -1619631990 - 18940, (int) seed);
    Object[] arguments = new Object[3];
    if (flags != null) {
      switch (illegalArgument) {
        case 1: arguments[0] = decodeString2(-1619631990 - 16429, -1619631990 - 5370, (int) seed); break;
        case 2: arguments[0] = decodeString2(-1619631990 - 16430, -1619631990 - 15579, (int) seed); break;
        case 3: arguments[0] = decodeString2(-1619631990 - 16431, -1619631990 - -361, (int) seed); break;
        case 4:
        case 5: arguments[0] = decodeString2(-1619631990 - 16432, -1619631990 - -7926, (int) seed); break;
        case 6:
        case 7: arguments[0] = decodeString2(-1619631990 - 16433, -1619631990 - 17095, (int) seed); break;
        case 8: arguments[0] = decodeString2(-1619631990 - 16434, -1619631990 - 1570, (int) seed); break;
        default: arguments[0] = decodeString2(-1619631990 - 16428, -1619631990 - -1971, (int) seed); break;
      }
    }
    arguments[1] = decodeString2(-1619631990 - 16435, -1619631990 - 5577, (int) seed);
    if (flags != null) {
      switch (illegalArgument) {
        case 4: arguments[2] = decodeString2(-1619631990 - 16437, 1619631990 + 23945, (int) seed); break;
        case 5:
        case 6: arguments[2] = decodeString2(-1619631990 - 16438, 1619631990 - 1787, (int) seed); break;
        case 7: arguments[2] = decodeString2(-1619631990 - 16439, 1619631990 + 2010, (int) seed); break;
        case 8: arguments[2] = decodeString2(-1619631990 - 16440, -1619631990 - 11773, (int) seed); break;
        default: arguments[2] = decodeString2(-1619631990 - 16436, -1619631990 - 19053, (int) seed); break;
      }
    }
    String formatted = String.format(message, arguments);
    throw new IllegalArgumentException(formatted);
  }

  private static IllegalArgumentException unwrapError(IllegalArgumentException e) {
    return e;
  }

  private static String decodeString2(int obfuscator1, int obfuscator2, int obfuscator3) {
    int index = ((obfuscator1 ^ obfuscator3) ^ -13328) & 0xFFFF;
    if (internedStrings[index] == null) {
      char[] chars = decodedStrings2[index].toCharArray();

      // string-specific xor key
      int c;
      switch (chars[0] & 0xFF) {
        case 0: c = 198; break;
        case 1: c = 190; break;
        case 2: c = 218; break;
        case 3: c = 220; break;
        case 4: c = 133; break;
        case 5: c = 107; break;
        case 6: c = 7; break;
        case 7: c = 194; break;
        case 8: c = 117; break;
        case 9: c = 47; break;
        case 10: c = 79; break;
        case 11: c = 83; break;
        case 12: c = 101; break;
        case 13: c = 120; break;
        case 14: c = 161; break;
        case 15: c = 129; break;
        case 16: c = 100; break;
        case 17: c = 2; break;
        case 18: c = 38; break;
        case 19: c = 186; break;
        case 20: c = 173; break;
        case 21: c = 28; break;
        case 22: c = 76; break;
        case 23: c = 196; break;
        case 24: c = 191; break;
        case 25: c = 247; break;
        case 26: c = 45; break;
        case 27: c = 144; break;
        case 28: c = 34; break;
        case 29: c = 51; break;
        case 30: c = 204; break;
        case 31: c = 159; break;
        case 32: c = 238; break;
        case 33: c = 176; break;
        case 34: c = 178; break;
        case 35: c = 232; break;
        case 36: c = 184; break;
        case 37: c = 57; break;
        case 38: c = 46; break;
        case 39: c = 109; break;
        case 40: c = 42; break;
        case 41: c = 229; break;
        case 42: c = 122; break;
        case 43: c = 155; break;
        case 44: c = 105; break;
        case 45: c = 59; break;
        case 46: c = 242; break;
        case 47: c = 222; break;
        case 48: c = 146; break;
        case 49: c = 199; break;
        case 50: c = 153; break;
        case 51: c = 61; break;
        case 52: c = 114; break;
        case 53: c = 11; break;
        case 54: c = 25; break;
        case 55: c = 112; break;
        case 56: c = 16; break;
        case 57: c = 219; break;
        case 58: c = 203; break;
        case 59: c = 124; break;
        case 60: c = 88; break;
        case 61: c = 151; break;
        case 62: c = 4; break;
        case 63: c = 102; break;
        case 64: c = 254; break;
        case 65: c = 182; break;
        case 66: c = 108; break;
        case 67: c = 50; break;
        case 68: c = 3; break;
        case 69: c = 78; break;
        case 70: c = 93; break;
        case 71: c = 96; break;
        case 72: c = 225; break;
        case 73: c = 165; break;
        case 74: c = 80; break;
        case 75: c = 43; break;
        case 76: c = 168; break;
        case 77: c = 115; break;
        case 78: c = 212; break;
        case 79: c = 110; break;
        case 80: c = 252; break;
        case 81: c = 251; break;
        case 82: c = 205; break;
        case 83: c = 89; break;
        case 84: c = 29; break;
        case 85: c = 243; break;
        case 86: c = 189; break;
        case 87: c = 130; break;
        case 88: c = 245; break;
        case 89: c = 70; break;
        case 90: c = 85; break;
        case 91: c = 15; break;
        case 92: c = 71; break;
        case 93: c = 123; break;
        case 94: c = 98; break;
        case 95: c = 58; break;
        case 96: c = 193; break;
        case 97: c = 128; break;
        case 98: c = 44; break;
        case 99: c = 179; break;
        case 100: c = 69; break;
        case 101: c = 12; break;
        case 102: c = 248; break;
        case 103: c = 202; break;
        case 104: c = 26; break;
        case 105: c = 183; break;
        case 106: c = 158; break;
        case 107: c = 132; break;
        case 108: c = 152; break;
        case 109: c = 20; break;
        case 110: c = 111; break;
        case 111: c = 13; break;
        case 112: c = 237; break;
        case 113: c = 66; break;
        case 114: c = 160; break;
        case 115: c = 134; break;
        case 116: c = 37; break;
        case 117: c = 140; break;
        case 118: c = 201; break;
        case 119: c = 170; break;
        case 120: c = 121; break;
        case 121: c = 187; break;
        case 122: c = 94; break;
        case 123: c = 36; break;
        case 124: c = 231; break;
        case 125: c = 181; break;
        case 126: c = 19; break;
        case 127: c = 141; break;
        case 128: c = 213; break;
        case 129: c = 86; break;
        case 130: c = 0; break;
        case 131: c = 10; break;
        case 132: c = 228; break;
        case 133: c = 250; break;
        case 134: c = 92; break;
        case 135: c = 14; break;
        case 136: c = 234; break;
        case 137: c = 240; break;
        case 138: c = 157; break;
        case 139: c = 227; break;
        case 140: c = 82; break;
        case 141: c = 185; break;
        case 142: c = 103; break;
        case 143: c = 75; break;
        case 144: c = 230; break;
        case 145: c = 48; break;
        case 146: c = 138; break;
        case 147: c = 139; break;
        case 148: c = 52; break;
        case 149: c = 163; break;
        case 150: c = 119; break;
        case 151: c = 244; break;
        case 152: c = 147; break;
        case 153: c = 224; break;
        case 154: c = 1; break;
        case 155: c = 32; break;
        case 156: c = 104; break;
        case 157: c = 72; break;
        case 158: c = 249; break;
        case 159: c = 235; break;
        case 160: c = 39; break;
        case 161: c = 31; break;
        case 162: c = 209; break;
        case 163: c = 91; break;
        case 164: c = 192; break;
        case 165: c = 166; break;
        case 166: c = 217; break;
        case 167: c = 200; break;
        case 168: c = 246; break;
        case 169: c = 97; break;
        case 170: c = 84; break;
        case 171: c = 67; break;
        case 172: c = 65; break;
        case 173: c = 56; break;
        case 174: c = 55; break;
        case 175: c = 197; break;
        case 176: c = 77; break;
        case 177: c = 177; break;
        case 178: c = 255; break;
        case 179: c = 131; break;
        case 180: c = 253; break;
        case 181: c = 208; break;
        case 182: c = 207; break;
        case 183: c = 62; break;
        case 184: c = 125; break;
        case 185: c = 54; break;
        case 186: c = 33; break;
        case 187: c = 164; break;
        case 188: c = 174; break;
        case 189: c = 22; break;
        case 190: c = 233; break;
        case 191: c = 5; break;
        case 192: c = 223; break;
        case 193: c = 210; break;
        case 194: c = 60; break;
        case 195: c = 172; break;
        case 196: c = 195; break;
        case 197: c = 148; break;
        case 198: c = 211; break;
        case 199: c = 206; break;
        case 200: c = 221; break;
        case 201: c = 143; break;
        case 202: c = 118; break;
        case 203: c = 154; break;
        case 204: c = 145; break;
        case 205: c = 135; break;
        case 206: c = 49; break;
        case 207: c = 149; break;
        case 208: c = 99; break;
        case 209: c = 68; break;
        case 210: c = 81; break;
        case 211: c = 167; break;
        case 212: c = 215; break;
        case 213: c = 18; break;
        case 214: c = 74; break;
        case 215: c = 156; break;
        case 216: c = 150; break;
        case 217: c = 63; break;
        case 218: c = 24; break;
        case 219: c = 241; break;
        case 220: c = 216; break;
        case 221: c = 137; break;
        case 222: c = 95; break;
        case 223: c = 126; break;
        case 224: c = 162; break;
        case 225: c = 87; break;
        case 226: c = 171; break;
        case 227: c = 127; break;
        case 228: c = 40; break;
        case 229: c = 136; break;
        case 230: c = 6; break;
        case 231: c = 73; break;
        case 232: c = 175; break;
        case 233: c = 236; break;
        case 234: c = 113; break;
        case 235: c = 239; break;
        case 236: c = 116; break;
        case 237: c = 27; break;
        case 238: c = 17; break;
        case 239: c = 9; break;
        case 240: c = 30; break;
        case 241: c = 23; break;
        case 242: c = 64; break;
        case 243: c = 188; break;
        case 244: c = 214; break;
        case 245: c = 169; break;
        case 246: c = 90; break;
        case 247: c = 41; break;
        case 248: c = 35; break;
        case 249: c = 180; break;
        case 250: c = 21; break;
        case 251: c = 226; break;
        case 252: c = 8; break;
        case 253: c = 142; break;
        case 254: c = 53; break;
        default: c = 106;
      }

      int mixed = obfuscator2 ^ obfuscator3;
      int key1 = (mixed & 0xFF) - c;
      if (key1 < 0) {
        key1 += 256;
      }
      int key2 = ((mixed & 0xFFFF) >>> 8) - c;
      if (key2 < 0) {
        key2 += 256;
      }

      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= key1;
          key1 = ((key1 >>> 3 | key1 << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] ^= key2;
          key2 = ((key2 >>> 3 | key2 << 5) ^ chars[i]) & 0xFF;
        }
      }
      internedStrings[index] = new String(chars).intern();
    }
    return internedStrings[index];
  }

  // throws any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
