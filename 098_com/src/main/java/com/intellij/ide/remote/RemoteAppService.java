package com.intellij.ide.remote;

import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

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

public class RemoteAppService extends com.intellij.ide.remote.AbstractRemoteService {
  public static final Key<String> SESSION_KEY;

  private com.intellij.ide.remote.ComponentModel nodeFactory;
  private com.intellij.ide.remote.BuildInfoSource settingsHolder;
  private com.intellij.ide.dialogs.ErrorReporter statusHolder;
  private final ConcurrentMap<String, AgreementHolder> serviceCache;
  private PageCache lifecycle;

  private static final String[] encryptedStrings;
  private static final String[] decryptCache;

  // Unpacks the string table that decryptString reads from.
  static {
    long key = 75638316630910L;
    String[] table = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0005';
    int index = -1;
    int salt = 83;
    boolean secondPass = false;
    while (true) {
      index++;
      char[] chars = packed.substring(index, index + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
          case 0:
            mask = 17;
            break;
          case 1:
            mask = 15;
            break;
          case 2:
            mask = 31;
            break;
          case 3:
            mask = 111;
            break;
          case 4:
            mask = 26;
            break;
          case 5:
            mask = 119;
            break;
          default:
            mask = 68;
            break;
        }
        chars[position] = (char) (chars[position] ^ (salt ^ mask));
        position++;
      } while (position < chars.length);
      table[count++] = new String(chars).intern();
      if ((index += chunkLength) < packedLength) {
        chunkLength = packed.charAt(index);
        continue;
      }
      if (secondPass) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0007';
      index = -1;
      salt = 3;
      secondPass = true;
    }
    encryptedStrings = table;
    decryptCache = new String[13];
    SESSION_KEY = Key.create(decryptString(-352447230 - -(char) -14619, -352447230 - -28474, (int) key));
  }

  public RemoteAppService() {
    long seed = 46357909486491L;
    long key1 = seed ^ 0x216270a8f634L;
    int keyHigh = (int) (key1 >>> 48);
    int keyMiddle = (int) (key1 << 16 >>> 32);
    int keyLow = (int) (key1 << 48 >>> 48);
    long key2 = seed ^ 0x649ce421625L;
    long key3 = seed ^ 0x79d66ce8431cL;
    long key4 = seed ^ 0x66dd9d90f2a9L;
    long key5 = seed ^ 0x664daac46505L;
    long key6 = seed ^ 0x759854758fb6L;
    long key7 = seed ^ 0x2b245458e8d0L;
    int[] flags = AgreementHolder.flags();
    try {
      serviceCache = new ConcurrentHashMap<>();
      RemoteBridge bridge = new RemoteBridge();
      ReflectionAccess.field(4181987026863816748L, seed).set(null, bridge);
      Object[] args = ReflectionAccess.args((char) keyHigh, keyMiddle, keyLow,
                                            ApplicationNamesInfo.getInstance().getLowercaseProductName());
      Method method = ReflectionAccess.method(4205973267574993747L, seed);
      com.intellij.ide.remote.RemoteAdapter adapter;
      try {
        adapter = (com.intellij.ide.remote.RemoteAdapter) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        if (flags == null) {
          return;
        }
        if (adapter == null) {
          adapter = (com.intellij.ide.remote.RemoteAdapter) ReflectionAccess.field(4206033488625551897L, seed).get(null);
        }
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }

      settingsHolder = new ProjectSettings(adapter, key2);
      nodeFactory = new com.intellij.ide.remote.ComponentModel(adapter, key3);
      Object[] args1 = ReflectionAccess.args(key4);
      Method method1 = ReflectionAccess.method(4246941409883785352L, seed);
      String clientText;
      try {
        clientText = (String) method1.invoke(adapter, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      statusHolder = new com.intellij.ide.dialogs.ErrorReporter(
        new com.intellij.ide.remote.client.ClientInfo(key5, clientText), key6);
      lifecycle = new PageCache(key7, new CacheOwner());

      ReflectionAccess.field(4251045421850332720L, seed).setBoolean(this, true);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public PageCache getPageCache(long key) {
    try {
      return (PageCache) ReflectionAccess.field(6957857275007669762L, key).get(this);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static synchronized RemoteAppService getInstance(long key) {
    try {
      long key1 = key ^ 0x1ab9789fcc32L;
      long key2 = key ^ 0x5b1a1401440bL;
      long key3 = key ^ 0x5911ed6a2f37L;
      int[] flags = AgreementHolder.flags();
      com.intellij.ide.remote.AbstractRemoteService service;
      try {
        Object[] args = ReflectionAccess.args(key1);
        Method method = ReflectionAccess.method(7208367225486319910L, key);
        boolean exists;
        try {
          exists = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (exists) {
          Object[] args1 = ReflectionAccess.args(key2);
          Method method1 = ReflectionAccess.method(7255036838311788145L, key);
          try {
            service = (com.intellij.ide.remote.AbstractRemoteService) method1.invoke(null, args1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object[] args1 = ReflectionAccess.args(key3, new RemoteAppService());
          Method method1 = ReflectionAccess.method(7208319305812465075L, key);
          try {
            service = (com.intellij.ide.remote.AbstractRemoteService) method1.invoke(null, args1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (flags != null && !(service instanceof RemoteAppService)) {
          return null;
        }
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
      return (RemoteAppService) service;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public AgreementHolder getOrCreateHolder(String name, Function factory, long key) {
    try {
      Object cache = ReflectionAccess.field(-5522797676789564612L, key).get(this);
      Object[] args = ReflectionAccess.args(name, factory);
      Method method = ReflectionAccess.method(-5523601817698288778L, key);
      Object result;
      try {
        result = method.invoke(cache, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (AgreementHolder) result;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public AgreementHolder findHolder(long key, String name) {
    try {
      Object cache = ReflectionAccess.field(-5223820969703768090L, key).get(this);
      Object[] args = ReflectionAccess.args(name);
      Method method = ReflectionAccess.method(-5223444856592156818L, key);
      Object result;
      try {
        result = method.invoke(cache, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (AgreementHolder) result;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public AgreementHolder removeHolder(long key, String name) {
    try {
      long key1 = key ^ 0x1bd85cab5183L;
      int[] flags = AgreementHolder.flags();
      Object cache = ReflectionAccess.field(2243645196395632452L, key).get(this);
      Object[] args = ReflectionAccess.args(name);
      Method method = ReflectionAccess.method(2242968797204933474L, key);
      Object result;
      try {
        result = method.invoke(cache, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AgreementHolder holder = (AgreementHolder) result;
      try {
        if (flags == null || holder == null) {
          return holder;
        }
        Object[] args1 = ReflectionAccess.args(key1);
        Method method1 = ReflectionAccess.method(2247088863669518157L, key);
        try {
          method1.invoke(holder, args1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return holder;
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  @NotNull
  public Iterable getEntries(long key) {
    try {
      try {
        Object[] args = ReflectionAccess.noArgs();
        Method method = ReflectionAccess.method(2317075711772440602L, key);
        List list;
        try {
          list = (List) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && list == null) {
          Object[] args1 = ReflectionAccess.args(0);
          Method method1 = ReflectionAccess.method(2343745891542697021L, key);
          try {
            method1.invoke(null, args1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return list;
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  public boolean isInactive(long key) {
    try {
      int[] flags = AgreementHolder.flags();
      try {
        Object state = ReflectionAccess.field(4377275456354219224L, key).get(this);
        Object[] args = ReflectionAccess.noArgs();
        Method method = ReflectionAccess.method(4373867388276613884L, key);
        boolean value;
        try {
          value = (Boolean) method.invoke(state, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          value = !value;
        }
        return value;
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  public void report(@Nullable long key, @Nullable String message, @Nullable String details, boolean flag) {

  }

  @Override
  public void register(@NotNull com.intellij.ide.remote.FeedbackTaskSink sink, long key) {
    try {
      try {
        if (key > 0L && sink == null) {
          Object[] args = ReflectionAccess.args(1);
          Method method = ReflectionAccess.method(7589908768306777583L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  public com.intellij.ide.remote.FeedbackTaskGroup createTaskGroup(long key) {
    try {
      Object[] args = ReflectionAccess.args(ReflectionAccess.field(8733037198469863935L, key).get(this));
      Method method = ReflectionAccess.method(8732954251848685442L, key);
      try {
        return (com.intellij.ide.remote.FeedbackTaskGroup) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private com.intellij.ide.remote.FeedbackTaskGroup newTaskGroup(com.intellij.ide.dialogs.ErrorReporter reporter) {
    return new RemoteHandler(this, reporter);
  }

  @Override
  @NotNull
  public com.intellij.ide.remote.ComponentModel getComponentModel(long key) {
    try {
      long key1 = key ^ 0L;
      int[] flags = AgreementHolder.flags();
      Object cache = ReflectionAccess.field(8365553821676747903L, key).get(this);
      Object[] args = ReflectionAccess.noArgs();
      Method method = ReflectionAccess.method(8365667660980172213L, key);
      Object values;
      try {
        values = method.invoke(cache, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = ReflectionAccess.noArgs();
      Method method1 = ReflectionAccess.method(8402795626145245918L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method1.invoke(values, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object current = iterator;
      try {
        boolean found = true;
        if (key < 0L || flags != null) {
          if (key >= 0L) {
            Object[] args2 = ReflectionAccess.noArgs();
            Method method2 = ReflectionAccess.method(8402660614762626321L, key);
            try {
              current = method2.invoke(current, args2);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if ((Boolean) current) {
            Object[] args2 = ReflectionAccess.noArgs();
            Method method2 = ReflectionAccess.method(8402674590470832191L, key);
            try {
              current = method2.invoke(iterator, args2);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            found = false;
          }
        }
        if (!found) {
          com.intellij.ide.remote.ComponentModel model =
            (com.intellij.ide.remote.ComponentModel) ReflectionAccess.field(8365758857538664786L, key).get(this);
          if (key >= 0L && model == null) {
            Object[] args2 = ReflectionAccess.args(3);
            Method method2 = ReflectionAccess.method(8365638558661693603L, key);
            try {
              method2.invoke(null, args2);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return model;
        }
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
      AgreementHolder holder = (AgreementHolder) current;
      try {
        Object[] args2 = ReflectionAccess.args(key1);
        Method method2 = ReflectionAccess.method(8409084489045398635L, key);
        com.intellij.ide.remote.ComponentModel model;
        try {
          model = (com.intellij.ide.remote.ComponentModel) method2.invoke(holder, args2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && model == null) {
          Object[] args3 = ReflectionAccess.args(2);
          Method method3 = ReflectionAccess.method(8365638558661693603L, key);
          try {
            method3.invoke(null, args3);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return model;
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  public String getDisplayText(long key) {
    try {
      long key1 = key ^ 0x797885446c25L;
      long key2 = key ^ 0x7e6470e0bb2eL;
      int keyHigh = (int) (key2 >>> 48);
      int keyMiddle = (int) (key2 << 16 >>> 32);
      int keyLow = (int) (key2 << 48 >>> 48);
      long key3 = key ^ 0x7987138f7dc7L;
      Object[] args = ReflectionAccess.args(key1);
      Method method = ReflectionAccess.method(-5389692117946705165L, key);
      Object model;
      try {
        model = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = ReflectionAccess.args((char) keyHigh, keyMiddle, keyLow);
      Method method1 = ReflectionAccess.method(-5362251065588562637L, key);
      Object info;
      try {
        info = method1.invoke(model, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args2 = ReflectionAccess.args(key3);
      Method method2 = ReflectionAccess.method(-5359787216512317466L, key);
      String text;
      try {
        text = (String) method2.invoke(info, args2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return text + decryptString(77986650 - 3821, 77986650 - 20049, (int) key);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.remote.BuildInfoSource getBuildInfoSource(long key) {
    try {
      long key1 = key ^ 0L;
      int[] flags = AgreementHolder.flags();
      Object cache = ReflectionAccess.field(-2804613891779751565L, key).get(this);
      Object[] args = ReflectionAccess.noArgs();
      Method method = ReflectionAccess.method(-2804412104364156743L, key);
      Object values;
      try {
        values = method.invoke(cache, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = ReflectionAccess.noArgs();
      Method method1 = ReflectionAccess.method(-2769482338353788974L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method1.invoke(values, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object current = iterator;
      try {
        boolean found = true;
        if (key <= 0L || flags != null) {
          if (key > 0L) {
            Object[] args2 = ReflectionAccess.noArgs();
            Method method2 = ReflectionAccess.method(-2769617933382135779L, key);
            try {
              current = method2.invoke(current, args2);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if ((Boolean) current) {
            Object[] args2 = ReflectionAccess.noArgs();
            Method method2 = ReflectionAccess.method(-2769673759419486925L, key);
            try {
              current = method2.invoke(iterator, args2);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            found = false;
          }
        }
        if (!found) {
          com.intellij.ide.remote.BuildInfoSource source =
            (com.intellij.ide.remote.BuildInfoSource) ReflectionAccess.field(-2804279408603505013L, key).get(this);
          if (key >= 0L && source == null) {
            Object[] args2 = ReflectionAccess.args(5);
            Method method2 = ReflectionAccess.method(-2804370839008117329L, key);
            try {
              method2.invoke(null, args2);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return source;
        }
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
      AgreementHolder holder = (AgreementHolder) current;
      try {
        Object[] args2 = ReflectionAccess.args(key1);
        Method method2 = ReflectionAccess.method(-2769790270753621573L, key);
        com.intellij.ide.remote.BuildInfoSource source;
        try {
          source = (com.intellij.ide.remote.BuildInfoSource) method2.invoke(holder, args2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && source == null) {
          Object[] args3 = ReflectionAccess.args(4);
          Method method3 = ReflectionAccess.method(-2804370839008117329L, key);
          try {
            method3.invoke(null, args3);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return source;
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  @NotNull
  public Deferred collectAsync(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long key1 = key ^ 0xfa6e0a76350L;
      try {
        Object[] args = ReflectionAccess.args(GlobalScope.INSTANCE, key1, (Supplier<List>) () -> {
          try {
            long seed = 124336386740393L;
            long partsKey = seed ^ 0x7e4e6abdb86cL;
            int part1 = (int) (partsKey >>> 48);
            int part2 = (int) (partsKey << 16 >>> 32);
            int part3 = (int) (partsKey << 48 >>> 48);
            long awaitKey = seed ^ 0x3685f18d724L;
            SmartList list = new SmartList();
            int[] flags = AgreementHolder.flags();
            Object cache = ReflectionAccess.field(1255729796187183370L, seed).get(this);
            Object[] valuesArgs = ReflectionAccess.noArgs();
            Method valuesMethod = ReflectionAccess.method(1255808384504582336L, seed);
            Object values;
            try {
              values = valuesMethod.invoke(cache, valuesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] iteratorArgs = ReflectionAccess.noArgs();
            Method iteratorMethod = ReflectionAccess.method(1290825973503070123L, seed);
            Iterator iterator;
            try {
              iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            while (true) {
              Object[] hasNextArgs = ReflectionAccess.noArgs();
              Method hasNextMethod = ReflectionAccess.method(1290679553596790884L, seed);
              boolean hasNext;
              try {
                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!hasNext) {
                break;
              }
              Object[] nextArgs = ReflectionAccess.noArgs();
              Method nextMethod = ReflectionAccess.method(1290590793716688202L, seed);
              Object next;
              try {
                next = nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              AgreementHolder holder = (AgreementHolder) next;
              Object[] deferredArgs = ReflectionAccess.args((char) part1, part2, part3);
              Method deferredMethod = ReflectionAccess.method(1241937135898204356L, seed);
              Deferred deferred;
              try {
                deferred = (Deferred) deferredMethod.invoke(holder, deferredArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              try {
                Object[] awaitArgs = ReflectionAccess.args(deferred, awaitKey);
                Method awaitMethod = ReflectionAccess.method(1232405393955142777L, seed);
                try {
                  awaitMethod.invoke(null, awaitArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flags == null) {
                  return list;
                }
                Object[] addArgs = ReflectionAccess.args(deferred.getCompleted());
                Method addMethod = ReflectionAccess.method(1282535990766667834L, seed);
                try {
                  addMethod.invoke(list, addArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flags != null) {
                  continue;
                }
              } catch (IllegalStateException e) {
                throw wrapState(e);
              }
              break;
            }
            return list;
          } catch (Throwable t) {
            throw rethrowUnchecked(t);
          }
        });
        Method method = ReflectionAccess.method(-6268012961016839003L, key);
        Deferred result;
        try {
          result = (Deferred) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keyLow > 0 && result == null) {
          Object[] args1 = ReflectionAccess.args(6);
          Method method1 = ReflectionAccess.method(-6268556839705473606L, key);
          try {
            method1.invoke(null, args1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static void invokeWhenDone(Future future, @NotNull long key,
                                    @NotNull com.intellij.ide.dialogs.ApplicationCallback callback) {
    try {
      try {
        if (key <= 0L) {
          return;
        }
        if (callback == null) {
          Object[] args = ReflectionAccess.args(7);
          Method method = ReflectionAccess.method(-1950152940320800684L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapState(e);
      }
      SwingUtilities.invokeLater(new EdtRunnable(future, callback));
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  // Reports a null parameter (codes 1 and 7) or a null result (other codes).
  private static void throwError(int code) {
    long key = 100743522614044L;
    int[] flags = AgreementHolder.flags();
    RuntimeException e;
    try {
      String format;
      switch (code) {
        case 1:
        case 7:
          format = decryptString(769643040 + (char) -11929, 769643040 + (char) -14244, (int) key);
          break;
        default:
          format = decryptString(769643040 + (char) -11930, 769643040 + (char) -5875, (int) key);
          break;
      }
      int size;
      if (flags == null) {
        size = code;
      } else {
        switch (code) {
          case 1:
          case 7:
            size = 3;
            break;
          default:
            size = 2;
            break;
        }
      }
      Object[] args = new Object[size];
      if (flags != null) {
        switch (code) {
          case 1:
          case 7:
            args[0] = decryptString(769643040 + (char) -11935, 769643040 + (char) -9317, (int) key);
            break;
          default:
            args[0] = decryptString(769643040 + (char) -11936, -769643040 + -(char) -9278, (int) key);
            break;
        }
      }
      switch (code) {
        default:
          args[1] = decryptString(769643040 + (char) -11934, -769643040 + -(char) -3173, (int) key);
          if (flags != null) {
            break;
          }
        case 1:
        case 7:
          args[1] = decryptString(769643040 + (char) -11933, -769643040 + -(char) -15627, (int) key);
          if (flags != null) {
            break;
          }
        case 2:
        case 3:
          args[1] = decryptString(769643040 + (char) -11924, -769774110 - -(char) -2251, (int) key);
          if (flags != null) {
            break;
          }
        case 4:
        case 5:
          args[1] = decryptString(769643040 + (char) -11923, 769643040 + (char) -17904, (int) key);
          if (flags != null) {
            break;
          }
        case 6:
          args[1] = decryptString(769643040 + (char) -11922, -769774110 - -(char) -8223, (int) key);
      }
      switch (code) {
        default:
          if (flags != null) {
            break;
          }
        case 1:
          args[2] = decryptString(769643040 + (char) -11921, 769643040 + (char) -13948, (int) key);
          if (flags != null) {
            break;
          }
        case 7:
          args[2] = decryptString(769643040 + (char) -11928, -769774110 - -(char) -9119, (int) key);
      }
      String message = String.format(format, args);
      switch (code) {
        case 1:
        case 7:
          e = new IllegalArgumentException(message);
          break;
        default:
          e = new IllegalStateException(message);
          break;
      }
    } catch (IllegalStateException ex) {
      throw wrapState(ex);
    }
    throw e;
  }

  private static IllegalStateException wrapState(IllegalStateException e) {
    return e;
  }

  private static String decryptString(final int stringId, final int key2, final int masterKey) {
    int key = stringId ^ masterKey ^ 0x5898;
    key = key & 0xffff;

    if(decryptCache[key] == null) {
      final char[] chars = encryptedStrings[key].toCharArray();
      int transformKey;

      switch (chars[0] & 0xff) {
        case 0: transformKey = 224; break;
        case 1: transformKey = 85; break;
        case 2: transformKey = 239; break;
        case 3: transformKey = 220; break;
        case 4: transformKey = 142; break;
        case 5: transformKey = 25; break;
        case 6: transformKey = 92; break;
        case 7: transformKey = 59; break;
        case 8: transformKey = 49; break;
        case 9: transformKey = 98; break;
        case 10: transformKey = 129; break;
        case 11: transformKey = 53; break;
        case 12: transformKey = 158; break;
        case 13: transformKey = 101; break;
        case 14: transformKey = 155; break;
        case 15: transformKey = 82; break;
        case 16: transformKey = 18; break;
        case 17: transformKey = 119; break;
        case 18: transformKey = 248; break;
        case 19: transformKey = 55; break;
        case 20: transformKey = 113; break;
        case 21: transformKey = 199; break;
        case 22: transformKey = 63; break;
        case 23: transformKey = 215; break;
        case 24: transformKey = 13; break;
        case 25: transformKey = 124; break;
        case 26: transformKey = 64; break;
        case 27: transformKey = 223; break;
        case 28: transformKey = 48; break;
        case 29: transformKey = 213; break;
        case 30: transformKey = 169; break;
        case 31: transformKey = 132; break;
        case 32: transformKey = 148; break;
        case 33: transformKey = 60; break;
        case 34: transformKey = 242; break;
        case 35: transformKey = 191; break;
        case 36: transformKey = 163; break;
        case 37: transformKey = 84; break;
        case 38: transformKey = 99; break;
        case 39: transformKey = 29; break;
        case 40: transformKey = 50; break;
        case 41: transformKey = 118; break;
        case 42: transformKey = 91; break;
        case 43: transformKey = 9; break;
        case 44: transformKey = 188; break;
        case 45: transformKey = 20; break;
        case 46: transformKey = 160; break;
        case 47: transformKey = 152; break;
        case 48: transformKey = 206; break;
        case 49: transformKey = 153; break;
        case 50: transformKey = 57; break;
        case 51: transformKey = 175; break;
        case 52: transformKey = 46; break;
        case 53: transformKey = 70; break;
        case 54: transformKey = 112; break;
        case 55: transformKey = 218; break;
        case 56: transformKey = 241; break;
        case 57: transformKey = 237; break;
        case 58: transformKey = 222; break;
        case 59: transformKey = 240; break;
        case 60: transformKey = 116; break;
        case 61: transformKey = 88; break;
        case 62: transformKey = 130; break;
        case 63: transformKey = 65; break;
        case 64: transformKey = 217; break;
        case 65: transformKey = 66; break;
        case 66: transformKey = 194; break;
        case 67: transformKey = 34; break;
        case 68: transformKey = 114; break;
        case 69: transformKey = 131; break;
        case 70: transformKey = 104; break;
        case 71: transformKey = 11; break;
        case 72: transformKey = 62; break;
        case 73: transformKey = 87; break;
        case 74: transformKey = 68; break;
        case 75: transformKey = 167; break;
        case 76: transformKey = 235; break;
        case 77: transformKey = 86; break;
        case 78: transformKey = 90; break;
        case 79: transformKey = 73; break;
        case 80: transformKey = 39; break;
        case 81: transformKey = 147; break;
        case 82: transformKey = 22; break;
        case 83: transformKey = 180; break;
        case 84: transformKey = 4; break;
        case 85: transformKey = 12; break;
        case 86: transformKey = 146; break;
        case 87: transformKey = 203; break;
        case 88: transformKey = 77; break;
        case 89: transformKey = 5; break;
        case 90: transformKey = 219; break;
        case 91: transformKey = 2; break;
        case 92: transformKey = 173; break;
        case 93: transformKey = 138; break;
        case 94: transformKey = 81; break;
        case 95: transformKey = 21; break;
        case 96: transformKey = 83; break;
        case 97: transformKey = 251; break;
        case 98: transformKey = 89; break;
        case 99: transformKey = 170; break;
        case 100: transformKey = 41; break;
        case 101: transformKey = 127; break;
        case 102: transformKey = 186; break;
        case 103: transformKey = 254; break;
        case 104: transformKey = 211; break;
        case 105: transformKey = 45; break;
        case 106: transformKey = 109; break;
        case 107: transformKey = 231; break;
        case 108: transformKey = 139; break;
        case 109: transformKey = 26; break;
        case 110: transformKey = 71; break;
        case 111: transformKey = 1; break;
        case 112: transformKey = 253; break;
        case 113: transformKey = 174; break;
        case 114: transformKey = 255; break;
        case 115: transformKey = 128; break;
        case 116: transformKey = 247; break;
        case 117: transformKey = 178; break;
        case 118: transformKey = 243; break;
        case 119: transformKey = 47; break;
        case 120: transformKey = 172; break;
        case 121: transformKey = 252; break;
        case 122: transformKey = 23; break;
        case 123: transformKey = 56; break;
        case 124: transformKey = 74; break;
        case 125: transformKey = 207; break;
        case 126: transformKey = 103; break;
        case 127: transformKey = 245; break;
        case 128: transformKey = 72; break;
        case 129: transformKey = 43; break;
        case 130: transformKey = 75; break;
        case 131: transformKey = 93; break;
        case 132: transformKey = 156; break;
        case 133: transformKey = 76; break;
        case 134: transformKey = 185; break;
        case 135: transformKey = 179; break;
        case 136: transformKey = 196; break;
        case 137: transformKey = 121; break;
        case 138: transformKey = 208; break;
        case 139: transformKey = 171; break;
        case 140: transformKey = 32; break;
        case 141: transformKey = 162; break;
        case 142: transformKey = 228; break;
        case 143: transformKey = 0; break;
        case 144: transformKey = 234; break;
        case 145: transformKey = 176; break;
        case 146: transformKey = 225; break;
        case 147: transformKey = 133; break;
        case 148: transformKey = 19; break;
        case 149: transformKey = 126; break;
        case 150: transformKey = 216; break;
        case 151: transformKey = 202; break;
        case 152: transformKey = 159; break;
        case 153: transformKey = 44; break;
        case 154: transformKey = 200; break;
        case 155: transformKey = 197; break;
        case 156: transformKey = 143; break;
        case 157: transformKey = 249; break;
        case 158: transformKey = 244; break;
        case 159: transformKey = 28; break;
        case 160: transformKey = 164; break;
        case 161: transformKey = 95; break;
        case 162: transformKey = 122; break;
        case 163: transformKey = 140; break;
        case 164: transformKey = 229; break;
        case 165: transformKey = 33; break;
        case 166: transformKey = 79; break;
        case 167: transformKey = 230; break;
        case 168: transformKey = 10; break;
        case 169: transformKey = 184; break;
        case 170: transformKey = 205; break;
        case 171: transformKey = 67; break;
        case 172: transformKey = 227; break;
        case 173: transformKey = 144; break;
        case 174: transformKey = 181; break;
        case 175: transformKey = 3; break;
        case 176: transformKey = 108; break;
        case 177: transformKey = 106; break;
        case 178: transformKey = 150; break;
        case 179: transformKey = 17; break;
        case 180: transformKey = 38; break;
        case 181: transformKey = 137; break;
        case 182: transformKey = 190; break;
        case 183: transformKey = 238; break;
        case 184: transformKey = 97; break;
        case 185: transformKey = 14; break;
        case 186: transformKey = 27; break;
        case 187: transformKey = 8; break;
        case 188: transformKey = 195; break;
        case 189: transformKey = 149; break;
        case 190: transformKey = 182; break;
        case 191: transformKey = 226; break;
        case 192: transformKey = 246; break;
        case 193: transformKey = 115; break;
        case 194: transformKey = 40; break;
        case 195: transformKey = 120; break;
        case 196: transformKey = 187; break;
        case 197: transformKey = 209; break;
        case 198: transformKey = 107; break;
        case 199: transformKey = 145; break;
        case 200: transformKey = 35; break;
        case 201: transformKey = 15; break;
        case 202: transformKey = 61; break;
        case 203: transformKey = 80; break;
        case 204: transformKey = 250; break;
        case 205: transformKey = 110; break;
        case 206: transformKey = 193; break;
        case 207: transformKey = 102; break;
        case 208: transformKey = 117; break;
        case 209: transformKey = 31; break;
        case 210: transformKey = 214; break;
        case 211: transformKey = 136; break;
        case 212: transformKey = 198; break;
        case 213: transformKey = 204; break;
        case 214: transformKey = 161; break;
        case 215: transformKey = 157; break;
        case 216: transformKey = 210; break;
        case 217: transformKey = 42; break;
        case 218: transformKey = 51; break;
        case 219: transformKey = 123; break;
        case 220: transformKey = 100; break;
        case 221: transformKey = 134; break;
        case 222: transformKey = 96; break;
        case 223: transformKey = 168; break;
        case 224: transformKey = 189; break;
        case 225: transformKey = 221; break;
        case 226: transformKey = 212; break;
        case 227: transformKey = 165; break;
        case 228: transformKey = 201; break;
        case 229: transformKey = 151; break;
        case 230: transformKey = 233; break;
        case 231: transformKey = 30; break;
        case 232: transformKey = 232; break;
        case 233: transformKey = 105; break;
        case 234: transformKey = 141; break;
        case 235: transformKey = 37; break;
        case 236: transformKey = 16; break;
        case 237: transformKey = 236; break;
        case 238: transformKey = 94; break;
        case 239: transformKey = 52; break;
        case 240: transformKey = 7; break;
        case 241: transformKey = 24; break;
        case 242: transformKey = 135; break;
        case 243: transformKey = 183; break;
        case 244: transformKey = 111; break;
        case 245: transformKey = 6; break;
        case 246: transformKey = 125; break;
        case 247: transformKey = 166; break;
        case 248: transformKey = 36; break;
        case 249: transformKey = 78; break;
        case 250: transformKey = 58; break;
        case 251: transformKey = 69; break;
        case 252: transformKey = 54; break;
        case 253: transformKey = 154; break;
        case 254: transformKey = 192; break;
        default: transformKey = 177; break;
      }
      final int keyCopy2 = key2;

      int i = ((keyCopy2 ^ masterKey) & 0xff) - transformKey;
      if (i < 0) i += 256;
      int j = (((keyCopy2 ^ masterKey) & 0xffff) >>> 8) - transformKey;
      if (j < 0) j += 256;

      for (int k = 0; k < chars.length; k++) {
        if ((k % 2) == 0) {
          chars[k] = (char) (chars[k] ^ i);
          i = ((i >>> 3) | (i << 5)) ^ chars[k];
          i &= 0xff;
        }
        else {
          chars[k] = (char) (chars[k] ^ j);
          j = ((j >>> 3) | (j << 5)) ^ chars[k];
          j &= 0xff;
        }
      }

      decryptCache[key] = new String(chars).intern();
    }
    return decryptCache[key];
  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
