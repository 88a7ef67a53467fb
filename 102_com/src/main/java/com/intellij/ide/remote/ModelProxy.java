package com.intellij.ide.remote;

import com.intellij.ide.client.BuildInfoSource;
import com.intellij.ide.client.CallContext;
import com.intellij.ide.client.ClientSession2;
import com.intellij.ide.client.ClientSettings;
import com.intellij.ide.client.EventSink;
import com.intellij.ide.client.RemoteContext;
import com.intellij.ide.client.SessionHandle;
import com.intellij.ide.bindings.AppCallback;
import com.intellij.ide.client.bindings.SessionBinding;
import com.intellij.ide.client.info.SessionInfo;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jetbrains.codeWithMe.model.ReflectionSupport;

public class ModelProxy extends ClientSettings {
  public static final Key<String> dataKey;
  private ClientSession2 provider;
  private BuildInfoSource buildInfoSource;
  private SessionBinding sessionBinding;
  private final ConcurrentMap<String, Guard> entries;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    long s = 17776783229322L;
    String[] strings = new String[13];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0005';
    int offset = -1;
    chunks:
    while (true) {
      int key = 54;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int limit = chars.length;
        int index = 0;
        int chunkKey = key;
        int pending;
        if (limit <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            if (limit <= index) {
              String decoded = new String(chars).intern();
              switch (currentMode) {
                case 0:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  break chunks;
                default:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue chunks;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0007';
                  offset = -1;
                  break;
              }
              key = 105;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int position = index;
          while (true) {
            int salt;
            switch (index % 7) {
              case 0:
                salt = 118;
                break;
              case 1:
                salt = 30;
                break;
              case 2:
                salt = 27;
                break;
              case 3:
                salt = 42;
                break;
              case 4:
                salt = 50;
                break;
              case 5:
                salt = 69;
                break;
              default:
                salt = 22;
                break;
            }
            chars[position] = (char) (chars[position] ^ (chunkKey ^ salt));
            index++;
            if (chunkKey != 0) {
              pending = 1;
              break;
            }
            position = chunkKey;
          }
        }
      }
    }
    encodedStrings = strings;
    decodedStrings = new String[13];
    dataKey = Key.create(
      decodeString(-86375130 - 13954, 86375130 + 20608, (int) s));
  }

  public ModelProxy() {
    long r = 44617972352628L;
    long productKey = r ^ 0x5bb193720ce7L;
    long sourceKey = r ^ 0x78a4fecc2f92L;
    long providerKey = r ^ 0x1a4614835c69L;
    long nameKey = r ^ 0x49bb22d9374bL;
    long infoKey = r ^ 0x27a956d7aca0L;
    int infoHigh = (int) (infoKey >>> 32);
    long infoLow = infoKey << 32 >>> 32;
    long bindingKey = r ^ 0x6ead1bdbbf87L;
    ClientSettings[] flags = Guard.flags();
    try {
      entries = new ConcurrentHashMap<>();
      ModelHook hook = new ModelHook();
      ReflectionSupport.field(-8670928457397923009L, r).set(null, hook);
      Object[] contextArgs = ReflectionSupport.args(productKey,
          ApplicationNamesInfo.getInstance().getLowercaseProductName());
      Method contextMethod = ReflectionSupport.method(-8906276456286563538L, r);
      CallContext context;
      try {
        context = (CallContext) contextMethod.invoke(null, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        if (flags == null) {
          return;
        }
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }
      // falls back to the shared context when none is registered for the product
      if (context == null) {
        context = (CallContext) ReflectionSupport.field(-8906180599759097355L, r).get(null);
      }
      buildInfoSource = new DefaultBuildInfoSource(sourceKey, context);
      provider = new ClientSession2(providerKey, context);
      Object[] nameArgs = ReflectionSupport.args(nameKey);
      Method nameMethod = ReflectionSupport.method(-8716677056566235130L, r);
      String name;
      try {
        name = (String) nameMethod.invoke(context, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionBinding = new SessionBinding(new SessionInfo(infoHigh, name, infoLow), bindingKey);
      ReflectionSupport.field(-8673922170398799122L, r).setBoolean(this, true);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static synchronized ModelProxy getInstance(long r) {
    try {
      long checkKey = r ^ 0x262044795067L;
      long existingKey = r ^ 0x6f7d8eda2a98L;
      long registerKey = r ^ 0x540ef8c99ec2L;
      int registerHigh = (int) (registerKey >>> 32);
      long registerLow = registerKey << 32 >>> 32;
      ClientSettings[] flags = Guard.flags();
      ClientSettings modelProxy;
      lookup:
      {
        try {
          Object[] checkArgs = ReflectionSupport.args(checkKey);
          Method checkMethod = ReflectionSupport.method(8860864565891051943L, r);
          boolean registered;
          try {
            registered = (Boolean) checkMethod.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (registered) {
            Object[] existingArgs = ReflectionSupport.args(existingKey);
            Method existingMethod = ReflectionSupport.method(8755291826055740044L, r);
            try {
              modelProxy = (ClientSettings) existingMethod.invoke(null, existingArgs);
              break lookup;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw wrapError(e);
        }
        Object[] registerArgs = ReflectionSupport.args(registerHigh, registerLow, new ModelProxy());
        Method registerMethod = ReflectionSupport.method(8860970065417492144L, r);
        try {
          modelProxy = (ClientSettings) registerMethod.invoke(null, registerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        // without flags the instance is cast unchecked
        if (flags != null && !(modelProxy instanceof ModelProxy)) {
          return null;
        }
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }
      return (ModelProxy) modelProxy;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public Guard computeEntry(String key, final long r, final Function function)
  {
    try {
      Object map = ReflectionSupport.field(5522864624001003837L, r).get(this);
      Object[] callArgs = ReflectionSupport.args(key, function);
      Method method = ReflectionSupport.method(5521485120256949732L, r);
      Object result;
      try {
        result = method.invoke(map, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Guard) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public Guard getEntry(final String s, final long r) {
    try {
      Object map = ReflectionSupport.field(-2270351507263119898L, r).get(this);
      Object[] callArgs = ReflectionSupport.args(s);
      Method method = ReflectionSupport.method(-2271156612747786263L, r);
      Object result;
      try {
        result = method.invoke(map, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Guard) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public Guard removeEntry(String s, long r) {
    try {
      long derivedKey = r ^ 0x7b1a8fee8c5dL;
      ClientSettings[] flags = Guard.flags();
      Object map = ReflectionSupport.field(-7694380068747843424L, r).get(this);
      Object[] callArgs = ReflectionSupport.args(s);
      Method method = ReflectionSupport.method(-7692743059525828008L, r);
      Object removed;
      try {
        removed = method.invoke(map, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Guard guard = (Guard) removed;
      try {
        if (flags == null) {
          return guard;
        }
        if (guard == null) {
          return guard;
        }
        // the removed entry is released before it is returned
        Object[] releaseArgs = ReflectionSupport.args(derivedKey);
        Method releaseMethod = ReflectionSupport.method(-7692836431868582915L, r);
        try {
          releaseMethod.invoke(guard, releaseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return guard;
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public Iterable listEntries(long r) {
    try {
      try {
        Object[] callArgs = ReflectionSupport.noArgs();
        Method method = ReflectionSupport.method(4766417402908697492L, r);
        List list;
        try {
          list = (List) method.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (r >= 0L && list == null) {
          Object[] failArgs = ReflectionSupport.args(0);
          Method failMethod = ReflectionSupport.method(4734848126789119965L, r);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return list;
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isActive(long r) {
    try {
      ClientSettings[] flags = Guard.flags();
      try {
        Object target = ReflectionSupport.field(1542505720582039792L, r).get(this);
        Object[] callArgs = ReflectionSupport.noArgs();
        Method method = ReflectionSupport.method(1543710957519871247L, r);
        boolean bl;
        try {
          bl = (Boolean) method.invoke(target, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          bl = !bl;
        }
        return bl;
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void poll(@Nullable String s, @Nullable String s1, EventSink sink, int i, long r) {}

  @Override
  public void register(@NotNull long r, @NotNull RemoteContext mainEntry) {
    try {
      try {
        if (r >= 0L && mainEntry == null) {
          Object[] failArgs = ReflectionSupport.args(1);
          Method failMethod = ReflectionSupport.method(152443277178121333L, r);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public SessionHandle getSession(int i, final long r) {
    try {
      long combined = (long) i << 32 | r << 32 >>> 32;
      Object[] callArgs = ReflectionSupport.args(ReflectionSupport.field(-517298173720731504L,
          combined).get(this));
      Method method = ReflectionSupport.method(-517116366775250844L, combined);
      try {
        return (SessionHandle) method.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private SessionHandle wrapSession(final SessionBinding binding) {
    return new ReflectiveProxy(this, binding);
  }

  @Override
  @NotNull
  public ClientSession2 getProvider(final int i, long r) {
    try {
      long combined = (long) i << 32 | r << 32 >>> 32;
      long providerKey = combined ^ 0L;
      int providerHigh = (int) (providerKey >>> 32);
      long providerLow = providerKey << 32 >>> 32;
      ClientSettings[] flags = Guard.flags();
      Object map = ReflectionSupport.field(4292048987387250184L, combined).get(this);
      Object[] valuesArgs = ReflectionSupport.noArgs();
      Method valuesMethod = ReflectionSupport.method(4292208122045061700L, combined);
      Object values;
      try {
        values = valuesMethod.invoke(map, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionSupport.noArgs();
      Method iteratorMethod = ReflectionSupport.method(4094842856166025129L, combined);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object next = iterator;
      found:
      {
        try {
          // with a negative key the flags are passed as the argument array
          Object[] hasNextArgs = flags;
          if (r >= 0L) {
            if (hasNextArgs == null) {
              break found;
            }
            hasNextArgs = ReflectionSupport.noArgs();
          }
          Method hasNextMethod = ReflectionSupport.method(4094682763185997132L, combined);
          boolean hasNext;
          try {
            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (hasNext) {
            Object[] nextArgs = ReflectionSupport.noArgs();
            Method nextMethod = ReflectionSupport.method(4094705797798581717L, combined);
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            break found;
          }
          ClientSession2 result = (ClientSession2) ReflectionSupport.field(4292804051590189842L,
              combined).get(this);
          if (r >= 0L && result == null) {
            Object[] failArgs = ReflectionSupport.args(3);
            Method failMethod = ReflectionSupport.method(4292139978747352568L, combined);
            try {
              failMethod.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return result;
        } catch (IllegalStateException e) {
          throw wrapError(e);
        }
      }
      Guard guard = (Guard) next;
      try {
        Object[] guardArgs = ReflectionSupport.args(providerHigh, providerLow);
        Method guardMethod = ReflectionSupport.method(4052128334925250235L, combined);
        ClientSession2 result;
        try {
          result = (ClientSession2) guardMethod.invoke(guard, guardArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (i >= 0 && result == null) {
          Object[] failArgs = ReflectionSupport.args(2);
          Method failMethod = ReflectionSupport.method(4292139978747352568L, combined);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String describe(long r) {
    try {
      long firstKey = r ^ 0x23c385aa1ab2L;
      long secondKey = r ^ 0x39923f8da2f7L;
      long thirdKey = r ^ 0x138ffa81db8dL;
      Object[] firstArgs = ReflectionSupport.args(firstKey);
      Method firstMethod = ReflectionSupport.method(7539495514947648969L, r);
      Object first;
      try {
        first = firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionSupport.args(secondKey);
      Method secondMethod = ReflectionSupport.method(7713070728044981855L, r);
      Object second;
      try {
        second = secondMethod.invoke(first, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionSupport.args(thirdKey);
      Method thirdMethod = ReflectionSupport.method(7768285301097274560L, r);
      String s;
      try {
        s = (String) thirdMethod.invoke(second, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return s + decodeString(-1237562940 - 9255, 1237562940 - 5641, (int) r);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  @Override
  public BuildInfoSource findHandler(long r) {
    try {
      long handlerKey = r ^ 0L;
      ClientSettings[] flags = Guard.flags();
      Object map = ReflectionSupport.field(8219368830659825545L, r).get(this);
      Object[] valuesArgs = ReflectionSupport.noArgs();
      Method valuesMethod = ReflectionSupport.method(8219499490288440261L, r);
      Object values;
      try {
        values = valuesMethod.invoke(map, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionSupport.noArgs();
      Method iteratorMethod = ReflectionSupport.method(8165789558256774696L, r);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object next = iterator;
      found:
      {
        try {
          // with a non-positive key the flags are passed as the argument array
          Object[] hasNextArgs = flags;
          if (r > 0L) {
            if (hasNextArgs == null) {
              break found;
            }
            hasNextArgs = ReflectionSupport.noArgs();
          }
          Method hasNextMethod = ReflectionSupport.method(8165668171990338765L, r);
          boolean hasNext;
          try {
            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (hasNext) {
            Object[] nextArgs = ReflectionSupport.noArgs();
            Method nextMethod = ReflectionSupport.method(8165635861319982164L, r);
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            break found;
          }
          BuildInfoSource handler = (BuildInfoSource) ReflectionSupport.field(8219676826999666476L,
              r).get(this);
          if (r >= 0L && handler == null) {
            Object[] failArgs = ReflectionSupport.args(5);
            Method failMethod = ReflectionSupport.method(8219567565984390265L, r);
            try {
              failMethod.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return handler;
        } catch (IllegalStateException e) {
          throw wrapError(e);
        }
      }
      Guard guard = (Guard) next;
      try {
        Object[] guardArgs = ReflectionSupport.args(handlerKey);
        Method guardMethod = ReflectionSupport.method(8194182971981235180L, r);
        BuildInfoSource handler;
        try {
          handler = (BuildInfoSource) guardMethod.invoke(guard, guardArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (r > 0L && handler == null) {
          Object[] failArgs = ReflectionSupport.args(4);
          Method failMethod = ReflectionSupport.method(8219567565984390265L, r);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return handler;
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  @Override
  public Deferred collectAsync(final long r) {
    try {
      long asyncKey = r ^ 0x638c54bb42e1L;
      int asyncHigh = (int) (asyncKey >>> 32);
      long asyncLow = asyncKey << 32 >>> 32;
      try {
        Object[] asyncArgs = ReflectionSupport.args(GlobalScope.INSTANCE, asyncHigh, asyncLow, (Supplier<List>) () -> {
          try {
            long innerKey = 111036298630486L;
            long resultKey = innerKey ^ 0x6a1f0e24cad3L;
            long awaitKey = innerKey ^ 0x3142bd30e6b3L;
            int awaitHigh = (int) (awaitKey >>> 32);
            long awaitLow = awaitKey << 32 >>> 32;
            SmartList list = new SmartList();
            ClientSettings[] flags = Guard.flags();
            Object map = ReflectionSupport.field(1677351136821045983L, innerKey).get(this);
            Object[] valuesArgs = ReflectionSupport.noArgs();
            Method valuesMethod = ReflectionSupport.method(1677505800485009043L, innerKey);
            Object values;
            try {
              values = valuesMethod.invoke(map, valuesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] iteratorArgs = ReflectionSupport.noArgs();
            Method iteratorMethod = ReflectionSupport.method(1442422681567251326L, innerKey);
            Iterator iterator;
            try {
              iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            while (true) {
              Object[] hasNextArgs = ReflectionSupport.noArgs();
              Method hasNextMethod = ReflectionSupport.method(1442403605180574107L, innerKey);
              boolean hasNext;
              try {
                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!hasNext) {
                break;
              }
              Object[] nextArgs = ReflectionSupport.noArgs();
              Method nextMethod = ReflectionSupport.method(1442311947056740610L, innerKey);
              Object next;
              try {
                next = nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Guard guard = (Guard) next;
              Object[] guardArgs = ReflectionSupport.args(resultKey);
              Method guardMethod = ReflectionSupport.method(1492787694708596237L, innerKey);
              Deferred entryDeferred;
              try {
                entryDeferred = (Deferred) guardMethod.invoke(guard, guardArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              try {
                // waits for the entry's result before it is collected
                Object[] awaitArgs = ReflectionSupport.args(entryDeferred, awaitHigh, awaitLow);
                Method awaitMethod = ReflectionSupport.method(1490078181076965842L, innerKey);
                try {
                  awaitMethod.invoke(null, awaitArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flags == null) {
                  return list;
                }
                Object[] addArgs = ReflectionSupport.args(entryDeferred.getCompleted());
                Method addMethod = ReflectionSupport.method(1455313240180529775L, innerKey);
                try {
                  addMethod.invoke(list, addArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalStateException e) {
                throw wrapError(e);
              }
            }
            return list;
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
        Method asyncMethod = ReflectionSupport.method(-2479639744707524952L, r);
        Deferred deferred;
        try {
          deferred = (Deferred) asyncMethod.invoke(null, asyncArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (r >= 0L && deferred == null) {
          Object[] failArgs = ReflectionSupport.args(6);
          Method failMethod = ReflectionSupport.method(-2480187455219436548L, r);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return deferred;
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void runOnEdt(final Future future, @NotNull final AppCallback callback, final int n, final long r) {
    try {
      long combined = (long) n << 32 | r << 32 >>> 32;
      try {
        if (callback == null) {
          Object[] failArgs = ReflectionSupport.args(7);
          Method failMethod = ReflectionSupport.method(6542238831811654818L, combined);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapError(e);
      }
      SwingUtilities.invokeLater(new FutureRunnable(future, callback));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void fail(final int n) {
    final long s = 73231570330537L;
    final ClientSettings[] flags = Guard.flags();
    final String value;
    switch (n) {
      case 1:
      case 7: {
        value = decodeString(-1917029820 - 17855, 1917029820 + 4206, (int) s);
        break;
      }
      default: {
        value = decodeString(-1917029820 - 17856, 1917029820 + 27790, (int) s);
        break;
      }
    }
    final int size;
    if (flags == null) {
      size = n;
    } else {
      switch (n) {
        case 1:
        case 7: {
          size = 3;
          break;
        }
        default: {
          size = 2;
          break;
        }
      }
    }
    final Object[] array = new Object[size];
    if (flags != null) {
      switch (n) {
        case 1:
        case 7: {
          array[0] = decodeString(-1917029820 - 17857, -1917029820 - 12759, (int) s);
          break;
        }
        default: {
          array[0] = decodeString(-1917029820 - 17858, -1917029820 - 17306, (int) s);
          break;
        }
      }
    }
    // without flags each case falls through to the following ones
    switch (n) {
      default:
        array[1] = decodeString(-1917029820 - 17860, -1917029820 - 25942, (int) s);
        if (flags != null) {
          break;
        }
      case 1:
      case 7:
        array[1] = decodeString(-1917029820 - 17859, -1917029820 - -299, (int) s);
        if (flags != null) {
          break;
        }
      case 2:
      case 3:
        array[1] = decodeString(-1917029820 - 17846, 1917029820 + 13468, (int) s);
        if (flags != null) {
          break;
        }
      case 4:
      case 5:
        array[1] = decodeString(-1917029820 - 17845, 1917029820 + 6306, (int) s);
        if (flags != null) {
          break;
        }
      case 6:
        array[1] = decodeString(-1917029820 - 17848, -1917029820 - 8042, (int) s);
        break;
    }
    switch (n) {
      default:
        if (flags != null) {
          break;
        }
      case 1:
        array[2] = decodeString(-1917029820 - 17847, -1917029820 - -92, (int) s);
        if (flags != null) {
          break;
        }
      case 7:
        array[2] = decodeString(-1917029820 - 17850, 1917029820 + 16107, (int) s);
        break;
    }
    final String format = String.format(value, array);
    switch (n) {
      case 1:
      case 7: {
        throw new IllegalArgumentException(format);
      }
      default: {
        throw new IllegalStateException(format);
      }
    }
  }

  private static IllegalStateException wrapError(final IllegalStateException exception) {
    return exception;
  }

  private static String decodeString(final int id, final int mask, final int seed) {
    final int index = (id ^ seed ^ 0x4F2F) & 0xFFFF;
    if (ModelProxy.decodedStrings[index] == null) {
      final char[] charArray = ModelProxy.encodedStrings[index].toCharArray();
      final int shift;
      switch (charArray[0] & 0xFF) {
        case 0: {
          shift = 12;
          break;
        }
        case 1: {
          shift = 6;
          break;
        }
        case 2: {
          shift = 51;
          break;
        }
        case 3: {
          shift = 83;
          break;
        }
        case 4: {
          shift = 95;
          break;
        }
        case 5: {
          shift = 124;
          break;
        }
        case 6: {
          shift = 74;
          break;
        }
        case 7: {
          shift = 29;
          break;
        }
        case 8: {
          shift = 86;
          break;
        }
        case 9: {
          shift = 10;
          break;
        }
        case 10: {
          shift = 105;
          break;
        }
        case 11: {
          shift = 229;
          break;
        }
        case 12: {
          shift = 85;
          break;
        }
        case 13: {
          shift = 235;
          break;
        }
        case 14: {
          shift = 39;
          break;
        }
        case 15: {
          shift = 203;
          break;
        }
        case 16: {
          shift = 27;
          break;
        }
        case 17: {
          shift = 89;
          break;
        }
        case 18: {
          shift = 184;
          break;
        }
        case 19: {
          shift = 148;
          break;
        }
        case 20: {
          shift = 213;
          break;
        }
        case 21: {
          shift = 230;
          break;
        }
        case 22: {
          shift = 67;
          break;
        }
        case 23: {
          shift = 138;
          break;
        }
        case 24: {
          shift = 102;
          break;
        }
        case 25: {
          shift = 190;
          break;
        }
        case 26: {
          shift = 188;
          break;
        }
        case 27: {
          shift = 137;
          break;
        }
        case 28: {
          shift = 62;
          break;
        }
        case 29: {
          shift = 73;
          break;
        }
        case 30: {
          shift = 70;
          break;
        }
        case 31: {
          shift = 195;
          break;
        }
        case 32: {
          shift = 28;
          break;
        }
        case 33: {
          shift = 122;
          break;
        }
        case 34: {
          shift = 151;
          break;
        }
        case 35: {
          shift = 206;
          break;
        }
        case 36: {
          shift = 21;
          break;
        }
        case 37: {
          shift = 177;
          break;
        }
        case 38: {
          shift = 165;
          break;
        }
        case 39: {
          shift = 8;
          break;
        }
        case 40: {
          shift = 154;
          break;
        }
        case 41: {
          shift = 130;
          break;
        }
        case 42: {
          shift = 191;
          break;
        }
        case 43: {
          shift = 80;
          break;
        }
        case 44: {
          shift = 9;
          break;
        }
        case 45: {
          shift = 152;
          break;
        }
        case 46: {
          shift = 244;
          break;
        }
        case 47: {
          shift = 7;
          break;
        }
        case 48: {
          shift = 88;
          break;
        }
        case 49: {
          shift = 45;
          break;
        }
        case 50: {
          shift = 135;
          break;
        }
        case 51: {
          shift = 32;
          break;
        }
        case 52: {
          shift = 31;
          break;
        }
        case 53: {
          shift = 112;
          break;
        }
        case 54: {
          shift = 233;
          break;
        }
        case 55: {
          shift = 128;
          break;
        }
        case 56: {
          shift = 174;
          break;
        }
        case 57: {
          shift = 92;
          break;
        }
        case 58: {
          shift = 110;
          break;
        }
        case 59: {
          shift = 98;
          break;
        }
        case 60: {
          shift = 219;
          break;
        }
        case 61: {
          shift = 66;
          break;
        }
        case 62: {
          shift = 58;
          break;
        }
        case 63: {
          shift = 119;
          break;
        }
        case 64: {
          shift = 30;
          break;
        }
        case 65: {
          shift = 63;
          break;
        }
        case 66: {
          shift = 133;
          break;
        }
        case 67: {
          shift = 170;
          break;
        }
        case 68: {
          shift = 224;
          break;
        }
        case 69: {
          shift = 163;
          break;
        }
        case 70: {
          shift = 215;
          break;
        }
        case 71: {
          shift = 132;
          break;
        }
        case 72: {
          shift = 214;
          break;
        }
        case 73: {
          shift = 5;
          break;
        }
        case 74: {
          shift = 186;
          break;
        }
        case 75: {
          shift = 55;
          break;
        }
        case 76: {
          shift = 202;
          break;
        }
        case 77: {
          shift = 178;
          break;
        }
        case 78: {
          shift = 175;
          break;
        }
        case 79: {
          shift = 129;
          break;
        }
        case 80: {
          shift = 200;
          break;
        }
        case 81: {
          shift = 48;
          break;
        }
        case 82: {
          shift = 41;
          break;
        }
        case 83: {
          shift = 108;
          break;
        }
        case 84: {
          shift = 196;
          break;
        }
        case 85: {
          shift = 238;
          break;
        }
        case 86: {
          shift = 40;
          break;
        }
        case 87: {
          shift = 96;
          break;
        }
        case 88: {
          shift = 144;
          break;
        }
        case 89: {
          shift = 78;
          break;
        }
        case 90: {
          shift = 56;
          break;
        }
        case 91: {
          shift = 111;
          break;
        }
        case 92: {
          shift = 221;
          break;
        }
        case 93: {
          shift = 245;
          break;
        }
        case 94: {
          shift = 81;
          break;
        }
        case 95: {
          shift = 156;
          break;
        }
        case 96: {
          shift = 36;
          break;
        }
        case 97: {
          shift = 18;
          break;
        }
        case 98: {
          shift = 134;
          break;
        }
        case 99: {
          shift = 194;
          break;
        }
        case 100: {
          shift = 204;
          break;
        }
        case 101: {
          shift = 126;
          break;
        }
        case 102: {
          shift = 94;
          break;
        }
        case 103: {
          shift = 53;
          break;
        }
        case 104: {
          shift = 142;
          break;
        }
        case 105: {
          shift = 187;
          break;
        }
        case 106: {
          shift = 145;
          break;
        }
        case 107: {
          shift = 239;
          break;
        }
        case 108: {
          shift = 249;
          break;
        }
        case 109: {
          shift = 93;
          break;
        }
        case 110: {
          shift = 226;
          break;
        }
        case 111: {
          shift = 106;
          break;
        }
        case 112: {
          shift = 234;
          break;
        }
        case 113: {
          shift = 101;
          break;
        }
        case 114: {
          shift = 218;
          break;
        }
        case 115: {
          shift = 19;
          break;
        }
        case 116: {
          shift = 99;
          break;
        }
        case 117: {
          shift = 217;
          break;
        }
        case 118: {
          shift = 205;
          break;
        }
        case 119: {
          shift = 176;
          break;
        }
        case 120: {
          shift = 114;
          break;
        }
        case 121: {
          shift = 246;
          break;
        }
        case 122: {
          shift = 252;
          break;
        }
        case 123: {
          shift = 1;
          break;
        }
        case 124: {
          shift = 139;
          break;
        }
        case 125: {
          shift = 180;
          break;
        }
        case 126: {
          shift = 166;
          break;
        }
        case 127: {
          shift = 201;
          break;
        }
        case 128: {
          shift = 212;
          break;
        }
        case 129: {
          shift = 50;
          break;
        }
        case 130: {
          shift = 120;
          break;
        }
        case 131: {
          shift = 43;
          break;
        }
        case 132: {
          shift = 52;
          break;
        }
        case 133: {
          shift = 47;
          break;
        }
        case 134: {
          shift = 3;
          break;
        }
        case 135: {
          shift = 208;
          break;
        }
        case 136: {
          shift = 146;
          break;
        }
        case 137: {
          shift = 179;
          break;
        }
        case 138: {
          shift = 26;
          break;
        }
        case 139: {
          shift = 15;
          break;
        }
        case 140: {
          shift = 20;
          break;
        }
        case 141: {
          shift = 150;
          break;
        }
        case 142: {
          shift = 171;
          break;
        }
        case 143: {
          shift = 199;
          break;
        }
        case 144: {
          shift = 155;
          break;
        }
        case 145: {
          shift = 17;
          break;
        }
        case 146: {
          shift = 64;
          break;
        }
        case 147: {
          shift = 241;
          break;
        }
        case 148: {
          shift = 115;
          break;
        }
        case 149: {
          shift = 140;
          break;
        }
        case 150: {
          shift = 172;
          break;
        }
        case 151: {
          shift = 22;
          break;
        }
        case 152: {
          shift = 77;
          break;
        }
        case 153: {
          shift = 183;
          break;
        }
        case 154: {
          shift = 2;
          break;
        }
        case 155: {
          shift = 223;
          break;
        }
        case 156: {
          shift = 164;
          break;
        }
        case 157: {
          shift = 253;
          break;
        }
        case 158: {
          shift = 84;
          break;
        }
        case 159: {
          shift = 211;
          break;
        }
        case 160: {
          shift = 167;
          break;
        }
        case 161: {
          shift = 220;
          break;
        }
        case 162: {
          shift = 198;
          break;
        }
        case 163: {
          shift = 54;
          break;
        }
        case 164: {
          shift = 161;
          break;
        }
        case 165: {
          shift = 227;
          break;
        }
        case 166: {
          shift = 46;
          break;
        }
        case 167: {
          shift = 149;
          break;
        }
        case 168: {
          shift = 91;
          break;
        }
        case 169: {
          shift = 210;
          break;
        }
        case 170: {
          shift = 38;
          break;
        }
        case 171: {
          shift = 173;
          break;
        }
        case 172: {
          shift = 123;
          break;
        }
        case 173: {
          shift = 121;
          break;
        }
        case 174: {
          shift = 14;
          break;
        }
        case 175: {
          shift = 44;
          break;
        }
        case 176: {
          shift = 189;
          break;
        }
        case 177: {
          shift = 117;
          break;
        }
        case 178: {
          shift = 109;
          break;
        }
        case 179: {
          shift = 11;
          break;
        }
        case 180: {
          shift = 222;
          break;
        }
        case 181: {
          shift = 237;
          break;
        }
        case 182: {
          shift = 153;
          break;
        }
        case 183: {
          shift = 141;
          break;
        }
        case 184: {
          shift = 82;
          break;
        }
        case 185: {
          shift = 207;
          break;
        }
        case 186: {
          shift = 37;
          break;
        }
        case 187: {
          shift = 160;
          break;
        }
        case 188: {
          shift = 192;
          break;
        }
        case 189: {
          shift = 49;
          break;
        }
        case 190: {
          shift = 158;
          break;
        }
        case 191: {
          shift = 0;
          break;
        }
        case 192: {
          shift = 100;
          break;
        }
        case 193: {
          shift = 16;
          break;
        }
        case 194: {
          shift = 104;
          break;
        }
        case 195: {
          shift = 125;
          break;
        }
        case 196: {
          shift = 69;
          break;
        }
        case 197: {
          shift = 71;
          break;
        }
        case 198: {
          shift = 131;
          break;
        }
        case 199: {
          shift = 181;
          break;
        }
        case 200: {
          shift = 228;
          break;
        }
        case 201: {
          shift = 79;
          break;
        }
        case 202: {
          shift = 118;
          break;
        }
        case 203: {
          shift = 68;
          break;
        }
        case 204: {
          shift = 4;
          break;
        }
        case 205: {
          shift = 248;
          break;
        }
        case 206: {
          shift = 75;
          break;
        }
        case 207: {
          shift = 159;
          break;
        }
        case 208: {
          shift = 103;
          break;
        }
        case 209: {
          shift = 24;
          break;
        }
        case 210: {
          shift = 60;
          break;
        }
        case 211: {
          shift = 247;
          break;
        }
        case 212: {
          shift = 65;
          break;
        }
        case 213: {
          shift = 76;
          break;
        }
        case 214: {
          shift = 136;
          break;
        }
        case 215: {
          shift = 147;
          break;
        }
        case 216: {
          shift = 231;
          break;
        }
        case 217: {
          shift = 90;
          break;
        }
        case 218: {
          shift = 35;
          break;
        }
        case 219: {
          shift = 72;
          break;
        }
        case 220: {
          shift = 23;
          break;
        }
        case 221: {
          shift = 107;
          break;
        }
        case 222: {
          shift = 242;
          break;
        }
        case 223: {
          shift = 185;
          break;
        }
        case 224: {
          shift = 209;
          break;
        }
        case 225: {
          shift = 250;
          break;
        }
        case 226: {
          shift = 42;
          break;
        }
        case 227: {
          shift = 232;
          break;
        }
        case 228: {
          shift = 97;
          break;
        }
        case 229: {
          shift = 168;
          break;
        }
        case 230: {
          shift = 254;
          break;
        }
        case 231: {
          shift = 251;
          break;
        }
        case 232: {
          shift = 59;
          break;
        }
        case 233: {
          shift = 236;
          break;
        }
        case 234: {
          shift = 87;
          break;
        }
        case 235: {
          shift = 143;
          break;
        }
        case 236: {
          shift = 127;
          break;
        }
        case 237: {
          shift = 25;
          break;
        }
        case 238: {
          shift = 240;
          break;
        }
        case 239: {
          shift = 61;
          break;
        }
        case 240: {
          shift = 182;
          break;
        }
        case 241: {
          shift = 13;
          break;
        }
        case 242: {
          shift = 225;
          break;
        }
        case 243: {
          shift = 216;
          break;
        }
        case 244: {
          shift = 243;
          break;
        }
        case 245: {
          shift = 157;
          break;
        }
        case 246: {
          shift = 255;
          break;
        }
        case 247: {
          shift = 116;
          break;
        }
        case 248: {
          shift = 193;
          break;
        }
        case 249: {
          shift = 169;
          break;
        }
        case 250: {
          shift = 57;
          break;
        }
        case 251: {
          shift = 33;
          break;
        }
        case 252: {
          shift = 162;
          break;
        }
        case 253: {
          shift = 197;
          break;
        }
        case 254: {
          shift = 34;
          break;
        }
        default: {
          shift = 113;
          break;
        }
      }
      final int mixed = mask ^ seed;
      int evenKey = (mixed & 0xFF) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions use separate keys, each rolled with the decoded character
      for (int position = 0; position < charArray.length; position++) {
        if (position % 2 == 0) {
          charArray[position] = (char) (charArray[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[position]) & 0xFF;
        } else {
          charArray[position] = (char) (charArray[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[position]) & 0xFF;
        }
      }
      ModelProxy.decodedStrings[index] = new String(charArray).intern();
    }
    return ModelProxy.decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
