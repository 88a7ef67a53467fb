package com.intellij.ide.p.K;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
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

public class bO extends com.intellij.ide.p.E {
  public static final Key<String> j;
  private com.intellij.ide.p.P U;
  private com.intellij.ide.p.r F;
  private com.intellij.ide.p.s.c s;
  private final ConcurrentMap<String, bb> K;
  private static final String[] a;
  private static final String[] d;

  // Unpacks the encrypted string table and creates the key.
  static {
    long seed = 74166411699877L;
    String[] table = new String[16];
    int tableIndex = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0005';
    int position = -1;
    unpack:
    while (true) {
      int salt = 45;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int remaining = charCount;
        char[] buffer = chars;
        int saltValue = salt;
        int checkDone;
        if (charCount <= 1) {
          checkDone = 0;
        } else {
          checkDone = 1;
        }
        while (true) {
          if (checkDone != 0) {
            int limit = remaining;
            char[] bufferCopy = buffer;
            int saltCopy = saltValue;
            remaining = limit;
            if (limit <= charIndex) {
              String value = new String(buffer).intern();
              int remainingCopy = remaining;
              switch (currentStage) {
                case 0:
                  table[tableIndex++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  a = table;
                  d = new String[16];
                  j = Key.create(b(-916441440 - 846, -916441440 - -8007, (int) seed));
                  break unpack;
                default:
                  table[tableIndex++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue unpack;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u001c';
                  position = -1;
                  break;
              }
              salt = 6;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            checkDone = 0;
            continue;
          }
          int mask = saltValue;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] targetChars = target;
            int slot = targetIndex;
            int maskValue = mask;
            char original = target[targetIndex];
            int shift;
            switch (charIndex % 7) {
              case 0:
                shift = 120;
                break;
              case 1:
                shift = 126;
                break;
              case 2:
                shift = 74;
                break;
              case 3:
                shift = 109;
                break;
              case 4:
                shift = 91;
                break;
              case 5:
                shift = 71;
                break;
              default:
                shift = 2;
                break;
            }
            targetChars[slot] = (char) (original ^ (maskValue ^ shift));
            charIndex++;
            if (saltValue != 0) {
              checkDone = 1;
              break;
            }
            mask = saltValue;
            target = buffer;
            targetIndex = saltValue;
          }
        }
      }
    }
  }

  public bO() {
    long key = 62627929676628L;
    long productKey = key ^ 0x281804c40daL;
    long handlerKey = key ^ 0x6c882949614eL;
    long storeKey = key ^ 0x1f2c11bc5879L;
    int storeKeyHigh = (int) (storeKey >>> 56);
    long storeKeyLow = storeKey << 8 >>> 8;
    long nameKey = key ^ 0x96882735934L;
    int nameKeyHigh = (int) (nameKey >>> 56);
    long nameKeyLow = nameKey << 8 >>> 8;
    long sourceKey = key ^ 0x52557c6cacf4L;
    long serviceKey = key ^ 0x4cdd104ccb45L;
    int[] guard = bb.N_3();
    try {
      int[] guardCopy = guard;
      K = new ConcurrentHashMap<>();
      pk created = new pk();
      st.c(6556178816500823513L, key).set(null, created);
      Object[] lookupArgs = st.a(productKey, ApplicationNamesInfo.getInstance().getLowercaseProductName());
      Method lookupMethod = st.d(6414802721479628325L, key);
      com.intellij.ide.p.A resolved;
      try {
        resolved = (com.intellij.ide.p.A) lookupMethod.invoke(null, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      resolve: {
        try {
          if (guardCopy != null) {
            return;
          }
          if (resolved != null) {
            break resolve;
          }
        } catch (IllegalStateException e) {
          throw a(e);
        }
        resolved = (com.intellij.ide.p.A) st.c(6414820097591446250L, key).get(null);
      }
      F = new h(resolved, handlerKey);
      U = new com.intellij.ide.p.P((byte) storeKeyHigh, storeKeyLow, resolved);
      com.intellij.ide.p.A target = resolved;
      Object[] nameArgs = st.a((byte) nameKeyHigh, nameKeyLow);
      Method nameMethod = st.d(6544171947218491839L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(target, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.s = new com.intellij.ide.p.s.c(new com.intellij.ide.p.N.U(sourceKey, name), serviceKey);
      st.c(6545395319701146267L, key).setBoolean(this, true);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static synchronized bO p_12(long key) {
    try {
      long checkKey = key ^ 0x3ffe6cecb007L;
      long existingKey = key ^ 0x243d15f8b294L;
      long registerKey = key ^ 0x2909c7066decL;
      int registerKeyHigh = (int) (registerKey >>> 56);
      long registerKeyLow = registerKey << 8 >>> 8;
      int[] guard = bb.N_3();
      com.intellij.ide.p.E instance;
      obtain: {
        try {
          Object[] checkArgs = st.a(checkKey);
          Method checkMethod = st.d(-8831888810855176667L, key);
          boolean present;
          try {
            present = (Boolean) checkMethod.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (present) {
            Object[] existingArgs = st.a(existingKey);
            Method existingMethod = st.d(-8735251220490574215L, key);
            try {
              instance = (com.intellij.ide.p.E) existingMethod.invoke(null, existingArgs);
              break obtain;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw a(e);
        }
        Object[] registerArgs = st.a((byte) registerKeyHigh, new bO(), registerKeyLow);
        Method registerMethod = st.d(-8832067688623575712L, key);
        try {
          instance = (com.intellij.ide.p.E) registerMethod.invoke(null, registerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.p.E found = instance;
      com.intellij.ide.p.E result;
      check: {
        IllegalStateException failure;
        try {
          result = found;
          if (guard != null) {
            break check;
          }
          if (!(result instanceof bO)) {
            return null;
          }
        } catch (IllegalStateException e) {
          try {
            throw a(e);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw a(failure);
          }
        }
        try {
          result = found;
          break check;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw a(failure);
      }
      return (bO) result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public bb p(long key, String id, Function function) {
    try {
      Object map = st.c(774702005815645780L, key).get(this);
      Object[] args = st.a(id, function);
      Method method = st.d(775582081981334804L, key);
      Object result;
      try {
        result = method.invoke(map, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (bb) result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public bb p(long key, String id) {
    try {
      Object map = st.c(-634981503768892508L, key).get(this);
      Object[] args = st.a(id);
      Method method = st.d(-633950665485143924L, key);
      Object result;
      try {
        result = method.invoke(map, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (bb) result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public bb b(String id, long key) {
    try {
      long entryKey = key ^ 0x90ea6c67865L;
      int[] guard = bb.N_3();
      Object map = st.c(2550175837401497584L, key).get(this);
      Object[] getArgs = st.a(id);
      Method getMethod = st.d(2551159256343570734L, key);
      Object found;
      try {
        found = getMethod.invoke(map, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      bb entry = (bb) found;
      int[] guardCopy = guard;
      bb result;
      IllegalStateException failure;
      try {
        result = entry;
        if (guardCopy != null) {
          return result;
        }
        if (result == null) {
          result = entry;
          return result;
        }
      } catch (IllegalStateException e) {
        try {
          throw a(e);
        } catch (IllegalStateException rethrown) {
          failure = rethrown;
          throw a(failure);
        }
      }
      try {
        Object[] entryArgs = st.a(entryKey);
        Method entryMethod = st.d(2549131004666816752L, key);
        try {
          entryMethod.invoke(entry, entryArgs);
          result = entry;
          return result;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IllegalStateException e) {
        failure = e;
      }
      throw a(failure);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public Iterable p_5(long key) {
    try {
      try {
        Object[] listArgs = st.d();
        Method listMethod = st.d(7083427752642185991L, key);
        List list;
        try {
          list = (List) listMethod.invoke(null, listArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && list == null) {
          Object[] failArgs = st.a(0);
          Method failMethod = st.d(7043271479542341995L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return list;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public boolean s_3(long key) {
    try {
      int[] guard = bb.N_3();
      try {
        Object target = st.c(4213999147780318959L, key).get(this);
        Object[] args = st.d();
        Method method = st.d(4215119349132675859L, key);
        boolean value;
        try {
          value = (Boolean) method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (guard == null) {
          value = !value;
        }
        return value;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void p(@Nullable long key, @Nullable String name, @Nullable String value, com.intellij.ide.p.O callback) {}

  @Override
  public void p(@NotNull byte high, @NotNull com.intellij.ide.p.T target, long low) {
    try {
      long key = (long) high << 56 | low << 8 >>> 8;
      try {
        if (target == null) {
          Object[] failArgs = st.a(1);
          Method failMethod = st.d(-8330600252496540490L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public com.intellij.ide.p.V p_11(byte high, long low) {
    try {
      long key = (long) high << 56 | low << 8 >>> 8;
      Object[] args = st.a(st.c(-1116186340225236351L, key).get(this));
      Method method = st.d(-1116061112015608639L, key);
      try {
        return (com.intellij.ide.p.V) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private com.intellij.ide.p.V p(com.intellij.ide.p.s.c wrapped) {
    return new bK(this, wrapped);
  }

  @Override
  @NotNull
  public com.intellij.ide.p.P p_4(long key) {
    try {
      long entryKey = key ^ 0L;
      int[] guard = bb.N_3();
      Object map = st.c(2176943829229863586L, key).get(this);
      Object[] valuesArgs = st.d();
      Method valuesMethod = st.d(2177104664299137129L, key);
      Object values;
      try {
        values = valuesMethod.invoke(map, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = st.d();
      Method iteratorMethod = st.d(2153938890544496892L, key);
      Iterator iterator;
      int[] guardCopy;
      try {
        iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
        guardCopy = guard;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object current;
      found: {
        fallback: {
          IllegalStateException failure;
          try {
            current = iterator;
            InvocationTargetException invocationFailure;
            if (key > 0L) {
              if (guardCopy != null) {
                break found;
              }
              Object[] hasNextArgs = st.d();
              Method hasNextMethod = st.d(2093219863403513829L, key);
              Object receiver = current;
              try {
                current = hasNextMethod.invoke(receiver, hasNextArgs);
              } catch (InvocationTargetException e) {
                invocationFailure = e;
                throw invocationFailure.getTargetException();
              }
            }
            boolean hasNext;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              hasNext = (Boolean) current;
            } catch (InvocationTargetException e) {
              invocationFailure = e;
              throw invocationFailure.getTargetException();
            }
            if (!hasNext) {
              break fallback;
            }
          } catch (IllegalStateException e) {
            try {
              throw a(e);
            } catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw a(failure);
            }
          }
          try {
            Object[] nextArgs = st.d();
            Method nextMethod = st.d(2093422347071227107L, key);
            try {
              current = (Object) nextMethod.invoke(iterator, nextArgs);
              break found;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            failure = e;
          }
          throw a(failure);
        }
        try {
          com.intellij.ide.p.P store = (com.intellij.ide.p.P) st.c(2177296551307112826L, key).get(this);
          if (key > 0L && store == null) {
            Object[] failArgs = st.a(3);
            Method failMethod = st.d(2177155730024079075L, key);
            try {
              failMethod.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return store;
        } catch (IllegalStateException e) {
          throw a(e);
        }
      }
      bb entry = (bb) current;
      try {
        Object[] storeArgs = st.a(entryKey);
        Method storeMethod = st.d(2146438631571773705L, key);
        com.intellij.ide.p.P store;
        try {
          store = (com.intellij.ide.p.P) storeMethod.invoke(entry, storeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && store == null) {
          Object[] failArgs = st.a(2);
          Method failMethod = st.d(2177155730024079075L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return store;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public String p_6(long key) {
    try {
      long storeKey = key ^ 0x2e67db330af0L;
      long infoKey = key ^ 0x33f92c746675L;
      long nameKey = key ^ 0x34e0dd09a5e1L;
      int nameKeyHigh = (int) (nameKey >>> 56);
      long nameKeyLow = nameKey << 8 >>> 8;
      Object[] storeArgs = st.a(storeKey);
      Method storeMethod = st.d(-6498070957468052095L, key);
      Object store;
      try {
        store = storeMethod.invoke(this, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] infoArgs = st.a(infoKey);
      Method infoMethod = st.d(-6481553149742678755L, key);
      Object info;
      try {
        info = infoMethod.invoke(store, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nameArgs = st.a((byte) nameKeyHigh, nameKeyLow);
      Method nameMethod = st.d(-6483868177050491542L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(info, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return name + b(319155450 - (char) -17789, -319155450 - -(char) -26114, (int) key);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.p.r p_8(long key) {
    try {
      long entryKey = key ^ 0L;
      int[] guard = bb.N_3();
      Object map = st.c(-5827237291064478795L, key).get(this);
      Object[] valuesArgs = st.d();
      Method valuesMethod = st.d(-5827146342326216322L, key);
      Object values;
      try {
        values = valuesMethod.invoke(map, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = st.d();
      Method iteratorMethod = st.d(-5984399431426543125L, key);
      Iterator iterator;
      int[] guardCopy;
      try {
        iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
        guardCopy = guard;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object current;
      found: {
        fallback: {
          IllegalStateException failure;
          try {
            current = iterator;
            InvocationTargetException invocationFailure;
            if (key >= 0L) {
              if (guardCopy != null) {
                break found;
              }
              Object[] hasNextArgs = st.d();
              Method hasNextMethod = st.d(-6044978529337215246L, key);
              Object receiver = current;
              try {
                current = hasNextMethod.invoke(receiver, hasNextArgs);
              } catch (InvocationTargetException e) {
                invocationFailure = e;
                throw invocationFailure.getTargetException();
              }
            }
            boolean hasNext;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              hasNext = (Boolean) current;
            } catch (InvocationTargetException e) {
              invocationFailure = e;
              throw invocationFailure.getTargetException();
            }
            if (!hasNext) {
              break fallback;
            }
          } catch (IllegalStateException e) {
            try {
              throw a(e);
            } catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw a(failure);
            }
          }
          try {
            Object[] nextArgs = st.d();
            Method nextMethod = st.d(-6045478976392841740L, key);
            try {
              current = (Object) nextMethod.invoke(iterator, nextArgs);
              break found;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            failure = e;
          }
          throw a(failure);
        }
        try {
          com.intellij.ide.p.r handler = (com.intellij.ide.p.r) st.c(-5827584362149781853L, key).get(this);
          if (key > 0L && handler == null) {
            Object[] failArgs = st.a(5);
            Method failMethod = st.d(-5827165371810828300L, key);
            try {
              failMethod.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return handler;
        } catch (IllegalStateException e) {
          throw a(e);
        }
      }
      bb entry = (bb) current;
      try {
        Object[] handlerArgs = st.a(entryKey);
        Method handlerMethod = st.d(-6013673703787814404L, key);
        com.intellij.ide.p.r handler;
        try {
          handler = (com.intellij.ide.p.r) handlerMethod.invoke(entry, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && handler == null) {
          Object[] failArgs = st.a(4);
          Method failMethod = st.d(-5827165371810828300L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return handler;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public Deferred p_9(long key) {
    try {
      long asyncKey = key ^ 0x712516fd4659L;
      try {
        Object[] asyncArgs = st.a(GlobalScope.INSTANCE, (Supplier<List>) () -> {
          try {
            long seed = 89757777926944L;
            long driverKey = seed ^ 0x3767288beec9L;
            long awaitKey = seed ^ 0x7b3c18e634aeL;
            int[] guard = bb.N_3();
            SmartList results = new SmartList();
            int[] guardCopy = guard;
            Object map = st.c(1832969681124754916L, seed).get(this);
            Object[] valuesArgs = st.d();
            Method valuesMethod = st.d(1833154156166934319L, seed);
            Object values;
            try {
              values = valuesMethod.invoke(map, valuesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] iteratorArgs = st.d();
            Method iteratorMethod = st.d(1919200656182527930L, seed);
            Iterator iterator;
            try {
              iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            SmartList collected;
            while (true) {
              Object[] hasNextArgs = st.d();
              Method hasNextMethod = st.d(1894492302903885987L, seed);
              boolean hasNext;
              try {
                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!hasNext) {
                break;
              }
              Object[] nextArgs = st.d();
              Method nextMethod = st.d(1894711829560722341L, seed);
              Object next;
              try {
                next = nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              bb entry = (bb) next;
              Object[] driverArgs = st.a(driverKey);
              Method driverMethod = st.d(1914415549193968837L, seed);
              Deferred pending;
              try {
                pending = (Deferred) driverMethod.invoke(entry, driverArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              try {
                Object[] awaitArgs = st.a(awaitKey, pending);
                Method awaitMethod = st.d(1914322642937053470L, seed);
                try {
                  awaitMethod.invoke(null, awaitArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                collected = results;
                if (guardCopy != null) {
                  return collected;
                }
                Object[] addArgs = st.a(pending.getCompleted());
                Method addMethod = st.d(1913710982241050675L, seed);
                SmartList receiver = collected;
                try {
                  addMethod.invoke(receiver, addArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (guardCopy == null) {
                  continue;
                }
              } catch (IllegalStateException e) {
                throw a(e);
              }
              break;
            }
            collected = results;
            return collected;
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        }, asyncKey);
        Method asyncMethod = st.d(-595686566704116091L, key);
        Deferred deferred;
        try {
          deferred = (Deferred) asyncMethod.invoke(null, asyncArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && deferred == null) {
          Object[] failArgs = st.a(6);
          Method failMethod = st.d(-596179219638618260L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return deferred;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static void p(Future future, @NotNull com.intellij.ide.p.s.pP callback, long key) {
    try {
      try {
        if (key < 0L) {
          return;
        }
        if (callback == null) {
          Object[] failArgs = st.a(7);
          Method failMethod = st.d(-8421025177324680201L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      SwingUtilities.invokeLater(new pK(future, callback));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  static Iterator p(@NotNull byte high, @NotNull Collection plugins, long low) {
    try {
      long key = (long) high << 56 | low << 8 >>> 8;
      int[] guard = bb.N_3();
      Object current;
      loaded: {
        validated: {
          IllegalStateException failure;
          try {
            current = plugins;
            if (guard != null) {
              break loaded;
            }
            if (current != null) {
              break validated;
            }
          } catch (IllegalStateException e) {
            try {
              throw a(e);
            } catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw a(failure);
            }
          }
          try {
            Object[] failArgs = st.a(8);
            Method failMethod = st.d(7510824721999128814L, key);
            try {
              failMethod.invoke(null, failArgs);
              break validated;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            failure = e;
          }
          throw a(failure);
        }
        CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
        Object[] resultArgs = st.d();
        Method resultMethod = st.d(7768864486776398143L, key);
        try {
          current = (Object) resultMethod.invoke(enabledPluginRawList, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List enabled = (List) current;
      Object[] sourceArgs = st.d();
      Method sourceMethod = st.d(7505099106875835915L, key);
      Object source;
      try {
        source = sourceMethod.invoke(plugins, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = st.a((Function<com.intellij.ide.p.N.j, PluginId>) entry -> {
        try {
          long seed = 79126381999876L;
          Object[] idArgs = st.a(seed ^ 0x4d30d8a8b068L);
          Method idMethod = st.d(3939017304659928016L, seed);
          try {
            return (PluginId) idMethod.invoke(entry, idArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method mapMethod = st.d(7773007717361705954L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(source, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectorArgs = st.d();
      Method collectorMethod = st.d(7510582346374237275L, key);
      Object collector;
      try {
        collector = collectorMethod.invoke(null, collectorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectArgs = st.a(collector);
      Method collectMethod = st.d(7773192770826541001L, key);
      Object collected;
      try {
        collected = collectMethod.invoke(mapped, collectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Set knownIds = (Set) collected;
      ArrayList result = new ArrayList<>(plugins);
      Object[] enabledIteratorArgs = st.d();
      Method enabledIteratorMethod = st.d(7718048902627930561L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) enabledIteratorMethod.invoke(enabled, enabledIteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = st.d();
        Method hasNextMethod = st.d(7710616331976258024L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Iterator activeIterator = null;
        int exhausted;
        if (hasNext) {
          activeIterator = iterator;
          exhausted = 0;
        } else {
          exhausted = 1;
        }
        while (true) {
          if (exhausted != 0) {
            Object[] resultIteratorArgs = st.d();
            Method resultIteratorMethod = st.d(7718048902627930561L, key);
            try {
              activeIterator = (Iterator) resultIteratorMethod.invoke(result, resultIteratorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (high < 0) {
              exhausted = 0;
              continue;
            }
          } else if (high >= 0 && guard == null) {
            Object[] nextArgs = st.d();
            Method nextMethod = st.d(7710255312182964974L, key);
            Iterator receiver = activeIterator;
            Object next;
            try {
              next = nextMethod.invoke(receiver, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
            Object[] containsArgs = st.a(descriptor.getPluginId());
            Method containsMethod = st.d(7718796493865533380L, key);
            boolean known;
            try {
              known = (Boolean) containsMethod.invoke(knownIds, containsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!known) {
              String productCode = descriptor.getProductCode();
              try {
                if (productCode != null) {
                  Object[] wrapArgs = st.a(descriptor);
                  Method wrapMethod = st.d(7772418032476302125L, key);
                  Object wrapped;
                  try {
                    wrapped = wrapMethod.invoke(null, wrapArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] addArgs = st.a(wrapped);
                  Method addMethod = st.d(7765850601240695160L, key);
                  try {
                    addMethod.invoke(result, addArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              } catch (IllegalStateException e) {
                throw a(e);
              }
            }
            if (guard != null) {
              exhausted = 1;
              continue;
            }
            break;
          }
          try {
            if (low > 0L && activeIterator == null) {
              Object[] failArgs = st.a(9);
              Method failMethod = st.d(7510824721999128814L, key);
              try {
                failMethod.invoke(null, failArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return activeIterator;
          } catch (IllegalStateException e) {
            throw a(e);
          }
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Builds and throws the argument or state error for the given check code.
  private static void b(int code) {
    long seed = 8343616914323L;
    int[] guard = bb.N_3();
    String format;
    pickFormat: {
      try {
        switch (code) {
          case 1:
          case 7:
          case 8:
            break;
          default:
            format = b(1504552530 - (char) -28693, 1504552530 - 27589, (int) seed);
            break pickFormat;
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      format = b(1504552530 - (char) -28692, 1504552530 - (char) -23051, (int) seed);
    }
    int argCount;
    pickCount: {
      IllegalStateException failure;
      try {
        argCount = code;
        if (guard != null) {
          break pickCount;
        }
        switch (argCount) {
          case 1:
          case 7:
          case 8:
            argCount = 3;
            break pickCount;
          default:
            break;
        }
      } catch (IllegalStateException e) {
        try {
          throw a(e);
        } catch (IllegalStateException rethrown) {
          failure = rethrown;
          throw a(failure);
        }
      }
      try {
        argCount = 2;
        break pickCount;
      } catch (IllegalStateException e) {
        failure = e;
      }
      throw a(failure);
    }
    Object[] args;
    firstArgument: {
      IllegalStateException firstFailure;
      firstForCase8: {
        IllegalStateException secondFailure;
        firstFailed: {
          firstForCase1: {
            IllegalStateException thirdFailure;
            firstDefaultFailed: {
              try {
                args = new Object[argCount];
                if (guard != null) {
                  break firstArgument;
                }
                switch (code) {
                  case 1:
                  case 7:
                    break firstForCase1;
                  case 8:
                    break firstForCase8;
                  default:
                    break;
                }
              } catch (IllegalStateException e) {
                try {
                  throw a(e);
                } catch (IllegalStateException rethrown) {
                  thirdFailure = rethrown;
                  break firstDefaultFailed;
                }
              }
              try {
                try {
                  args[0] = b(1504552530 - (char) -28687, 1504552530 - 28430, (int) seed);
                  if (guard != null) {
                    break firstForCase1;
                  }
                  break firstArgument;
                } catch (IllegalStateException e) {
                  thirdFailure = e;
                }
              } catch (IllegalStateException e) {
                secondFailure = e;
                break firstFailed;
              }
            }
            try {
              throw a(thirdFailure);
            } catch (IllegalStateException e) {
              secondFailure = e;
              break firstFailed;
            }
          }
          try {
            try {
              args[0] = b(1504552530 - (char) -28686, -1504552530 - -32185, (int) seed);
              if (guard != null) {
                break firstForCase8;
              }
              break firstArgument;
            } catch (IllegalStateException e) {
              secondFailure = e;
            }
          } catch (IllegalStateException e) {
            firstFailure = e;
            throw a(firstFailure);
          }
        }
        try {
          throw a(secondFailure);
        } catch (IllegalStateException e) {
          firstFailure = e;
          throw a(firstFailure);
        }
      }
      try {
        args[0] = b(1504552530 - (char) -28689, 1504552530 - 26777, (int) seed);
        break firstArgument;
      } catch (IllegalStateException e) {
        firstFailure = e;
      }
      throw a(firstFailure);
    }
    secondArgument: {
      IllegalStateException firstFailure;
      secondForCase9: {
        IllegalStateException secondFailure;
        secondFailedAt6: {
          secondForCase6: {
            IllegalStateException thirdFailure;
            secondFailedAt4: {
              secondForCase4: {
                IllegalStateException fourthFailure;
                secondFailedAt2: {
                  secondForCase2: {
                    IllegalStateException fifthFailure;
                    secondFailedAt1: {
                      try {
                        switch (code) {
                          case 1:
                          case 7:
                          case 8:
                            break;
                          case 2:
                          case 3:
                            break secondForCase2;
                          case 4:
                          case 5:
                            break secondForCase4;
                          case 6:
                            break secondForCase6;
                          case 9:
                            break secondForCase9;
                          default:
                            args[1] = b(1504552530 - (char) -28688, -1504552530 - -16644,
                                (int) seed);
                            if (guard != null) {
                              break;
                            }
                            break secondArgument;
                        }
                      } catch (IllegalStateException e) {
                        try {
                          throw a(e);
                        } catch (IllegalStateException rethrown) {
                          fifthFailure = rethrown;
                          break secondFailedAt1;
                        }
                      }
                      try {
                        try {
                          args[1] = b(1504552530 - (char) -28699, -1504552530 - -21980, (int) seed);
                          if (guard != null) {
                            break secondForCase2;
                          }
                          break secondArgument;
                        } catch (IllegalStateException e) {
                          fifthFailure = e;
                        }
                      } catch (IllegalStateException e) {
                        fourthFailure = e;
                        break secondFailedAt2;
                      }
                    }
                    try {
                      throw a(fifthFailure);
                    } catch (IllegalStateException e) {
                      fourthFailure = e;
                      break secondFailedAt2;
                    }
                  }
                  try {
                    try {
                      args[1] = b(1504552530 - (char) -28698, 1504552530 - (char) -25258, (int) seed);
                      if (guard != null) {
                        break secondForCase4;
                      }
                      break secondArgument;
                    } catch (IllegalStateException e) {
                      fourthFailure = e;
                    }
                  } catch (IllegalStateException e) {
                    thirdFailure = e;
                    break secondFailedAt4;
                  }
                }
                try {
                  throw a(fourthFailure);
                } catch (IllegalStateException e) {
                  thirdFailure = e;
                  break secondFailedAt4;
                }
              }
              try {
                try {
                  args[1] = b(1504552530 - (char) -28701, -1504552530 - -13704, (int) seed);
                  if (guard != null) {
                    break secondForCase6;
                  }
                  break secondArgument;
                } catch (IllegalStateException e) {
                  thirdFailure = e;
                }
              } catch (IllegalStateException e) {
                secondFailure = e;
                break secondFailedAt6;
              }
            }
            try {
              throw a(thirdFailure);
            } catch (IllegalStateException e) {
              secondFailure = e;
              break secondFailedAt6;
            }
          }
          try {
            try {
              args[1] = b(1504552530 - (char) -28700, -1504552530 - -12667, (int) seed);
              if (guard != null) {
                break secondForCase9;
              }
              break secondArgument;
            } catch (IllegalStateException e) {
              secondFailure = e;
            }
          } catch (IllegalStateException e) {
            firstFailure = e;
            throw a(firstFailure);
          }
        }
        try {
          throw a(secondFailure);
        } catch (IllegalStateException e) {
          firstFailure = e;
          throw a(firstFailure);
        }
      }
      try {
        args[1] = b(1504552530 - (char) -28695, -1504552530 - -(char) -28328, (int) seed);
        break secondArgument;
      } catch (IllegalStateException e) {
        firstFailure = e;
      }
      throw a(firstFailure);
    }
    thirdArgument: {
      IllegalStateException firstFailure;
      thirdForCase8: {
        IllegalStateException secondFailure;
        thirdFailed: {
          thirdForCase7: {
            IllegalStateException thirdFailure;
            thirdFailedAt1: {
              try {
                switch (code) {
                  case 1:
                    break;
                  case 7:
                    break thirdForCase7;
                  case 8:
                    break thirdForCase8;
                  default:
                    if (guard != null) {
                      break;
                    }
                    break thirdArgument;
                }
              } catch (IllegalStateException e) {
                try {
                  throw a(e);
                } catch (IllegalStateException rethrown) {
                  thirdFailure = rethrown;
                  break thirdFailedAt1;
                }
              }
              try {
                try {
                  args[2] = b(1504552530 - (char) -28694, 1504552530 - (char) -30090, (int) seed);
                  if (guard != null) {
                    break thirdForCase7;
                  }
                  break thirdArgument;
                } catch (IllegalStateException e) {
                  thirdFailure = e;
                }
              } catch (IllegalStateException e) {
                secondFailure = e;
                break thirdFailed;
              }
            }
            try {
              throw a(thirdFailure);
            } catch (IllegalStateException e) {
              secondFailure = e;
              break thirdFailed;
            }
          }
          try {
            try {
              args[2] = b(1504552530 - (char) -28697, -1504552530 - -27944, (int) seed);
              if (guard != null) {
                break thirdForCase8;
              }
              break thirdArgument;
            } catch (IllegalStateException e) {
              secondFailure = e;
            }
          } catch (IllegalStateException e) {
            firstFailure = e;
            throw a(firstFailure);
          }
        }
        try {
          throw a(secondFailure);
        } catch (IllegalStateException e) {
          firstFailure = e;
          throw a(firstFailure);
        }
      }
      try {
        args[2] = b(1504552530 - (char) -28696, 1504552530 - 23211, (int) seed);
        break thirdArgument;
      } catch (IllegalStateException e) {
        firstFailure = e;
      }
      throw a(firstFailure);
    }
    RuntimeException error;
    build: {
      String message;
      try {
        message = String.format(format, args);
        switch (code) {
          case 1:
          case 7:
          case 8:
            break;
          default:
            error = new IllegalStateException(message);
            break build;
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      error = new IllegalArgumentException(message);
    }
    throw error;
  }

  // Returns the exception unchanged.
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decrypts an entry of the string table once and caches it.
  private static String b(int id, int mix, int seed) {
    int index = (id ^ seed ^ 0xffff95f6) & 0xffff;
    if (d[index] == null) {
      char[] chars = a[index].toCharArray();
      int key;
      switch (chars[0] & 0xff) {
        case 0: key = 51; break;
        case 1: key = 71; break;
        case 2: key = 67; break;
        case 3: key = 41; break;
        case 4: key = 202; break;
        case 5: key = 244; break;
        case 6: key = 147; break;
        case 7: key = 144; break;
        case 8: key = 24; break;
        case 9: key = 139; break;
        case 10: key = 27; break;
        case 11: key = 9; break;
        case 12: key = 93; break;
        case 13: key = 76; break;
        case 14: key = 165; break;
        case 15: key = 130; break;
        case 16: key = 159; break;
        case 17: key = 171; break;
        case 18: key = 64; break;
        case 19: key = 85; break;
        case 20: key = 239; break;
        case 21: key = 243; break;
        case 22: key = 5; break;
        case 23: key = 101; break;
        case 24: key = 87; break;
        case 25: key = 238; break;
        case 26: key = 11; break;
        case 27: key = 168; break;
        case 28: key = 166; break;
        case 29: key = 26; break;
        case 30: key = 123; break;
        case 31: key = 58; break;
        case 32: key = 217; break;
        case 33: key = 184; break;
        case 34: key = 128; break;
        case 35: key = 237; break;
        case 36: key = 56; break;
        case 37: key = 8; break;
        case 38: key = 72; break;
        case 39: key = 203; break;
        case 40: key = 94; break;
        case 41: key = 174; break;
        case 42: key = 135; break;
        case 43: key = 83; break;
        case 44: key = 125; break;
        case 45: key = 114; break;
        case 46: key = 177; break;
        case 47: key = 192; break;
        case 48: key = 220; break;
        case 49: key = 191; break;
        case 50: key = 68; break;
        case 51: key = 230; break;
        case 52: key = 15; break;
        case 53: key = 54; break;
        case 54: key = 201; break;
        case 55: key = 61; break;
        case 56: key = 240; break;
        case 57: key = 82; break;
        case 58: key = 189; break;
        case 59: key = 86; break;
        case 60: key = 247; break;
        case 61: key = 92; break;
        case 62: key = 167; break;
        case 63: key = 188; break;
        case 64: key = 250; break;
        case 65: key = 44; break;
        case 66: key = 78; break;
        case 67: key = 229; break;
        case 68: key = 59; break;
        case 69: key = 25; break;
        case 70: key = 175; break;
        case 71: key = 88; break;
        case 72: key = 158; break;
        case 73: key = 45; break;
        case 74: key = 142; break;
        case 75: key = 138; break;
        case 76: key = 69; break;
        case 77: key = 224; break;
        case 78: key = 6; break;
        case 79: key = 223; break;
        case 80: key = 34; break;
        case 81: key = 49; break;
        case 82: key = 53; break;
        case 83: key = 129; break;
        case 84: key = 173; break;
        case 85: key = 132; break;
        case 86: key = 81; break;
        case 87: key = 163; break;
        case 88: key = 181; break;
        case 89: key = 7; break;
        case 90: key = 2; break;
        case 91: key = 98; break;
        case 92: key = 22; break;
        case 93: key = 198; break;
        case 94: key = 46; break;
        case 95: key = 152; break;
        case 96: key = 100; break;
        case 97: key = 137; break;
        case 98: key = 47; break;
        case 99: key = 33; break;
        case 100: key = 48; break;
        case 101: key = 251; break;
        case 102: key = 99; break;
        case 103: key = 211; break;
        case 104: key = 110; break;
        case 105: key = 37; break;
        case 106: key = 226; break;
        case 107: key = 157; break;
        case 108: key = 154; break;
        case 109: key = 190; break;
        case 110: key = 31; break;
        case 111: key = 150; break;
        case 112: key = 214; break;
        case 113: key = 104; break;
        case 114: key = 84; break;
        case 115: key = 77; break;
        case 116: key = 248; break;
        case 117: key = 151; break;
        case 118: key = 148; break;
        case 119: key = 180; break;
        case 120: key = 112; break;
        case 121: key = 14; break;
        case 122: key = 106; break;
        case 123: key = 35; break;
        case 124: key = 213; break;
        case 125: key = 65; break;
        case 126: key = 133; break;
        case 127: key = 36; break;
        case 128: key = 43; break;
        case 129: key = 52; break;
        case 130: key = 1; break;
        case 131: key = 195; break;
        case 132: key = 80; break;
        case 133: key = 115; break;
        case 134: key = 73; break;
        case 135: key = 75; break;
        case 136: key = 235; break;
        case 137: key = 241; break;
        case 138: key = 215; break;
        case 139: key = 131; break;
        case 140: key = 12; break;
        case 141: key = 176; break;
        case 142: key = 253; break;
        case 143: key = 109; break;
        case 144: key = 60; break;
        case 145: key = 231; break;
        case 146: key = 179; break;
        case 147: key = 96; break;
        case 148: key = 119; break;
        case 149: key = 208; break;
        case 150: key = 40; break;
        case 151: key = 207; break;
        case 152: key = 91; break;
        case 153: key = 183; break;
        case 154: key = 227; break;
        case 155: key = 169; break;
        case 156: key = 228; break;
        case 157: key = 149; break;
        case 158: key = 193; break;
        case 159: key = 182; break;
        case 160: key = 74; break;
        case 161: key = 4; break;
        case 162: key = 249; break;
        case 163: key = 79; break;
        case 164: key = 13; break;
        case 165: key = 186; break;
        case 166: key = 17; break;
        case 167: key = 90; break;
        case 168: key = 113; break;
        case 169: key = 255; break;
        case 170: key = 89; break;
        case 171: key = 210; break;
        case 172: key = 246; break;
        case 173: key = 245; break;
        case 174: key = 20; break;
        case 175: key = 141; break;
        case 176: key = 70; break;
        case 177: key = 160; break;
        case 178: key = 120; break;
        case 179: key = 146; break;
        case 180: key = 126; break;
        case 181: key = 28; break;
        case 182: key = 116; break;
        case 183: key = 121; break;
        case 184: key = 232; break;
        case 185: key = 216; break;
        case 186: key = 38; break;
        case 187: key = 108; break;
        case 188: key = 55; break;
        case 189: key = 117; break;
        case 190: key = 57; break;
        case 191: key = 0; break;
        case 192: key = 32; break;
        case 193: key = 254; break;
        case 194: key = 225; break;
        case 195: key = 127; break;
        case 196: key = 219; break;
        case 197: key = 136; break;
        case 198: key = 205; break;
        case 199: key = 252; break;
        case 200: key = 197; break;
        case 201: key = 194; break;
        case 202: key = 140; break;
        case 203: key = 105; break;
        case 204: key = 170; break;
        case 205: key = 107; break;
        case 206: key = 221; break;
        case 207: key = 164; break;
        case 208: key = 66; break;
        case 209: key = 103; break;
        case 210: key = 16; break;
        case 211: key = 23; break;
        case 212: key = 145; break;
        case 213: key = 63; break;
        case 214: key = 18; break;
        case 215: key = 172; break;
        case 216: key = 122; break;
        case 217: key = 62; break;
        case 218: key = 162; break;
        case 219: key = 21; break;
        case 220: key = 155; break;
        case 221: key = 134; break;
        case 222: key = 97; break;
        case 223: key = 50; break;
        case 224: key = 187; break;
        case 225: key = 95; break;
        case 226: key = 42; break;
        case 227: key = 204; break;
        case 228: key = 111; break;
        case 229: key = 118; break;
        case 230: key = 153; break;
        case 231: key = 39; break;
        case 232: key = 212; break;
        case 233: key = 178; break;
        case 234: key = 30; break;
        case 235: key = 161; break;
        case 236: key = 10; break;
        case 237: key = 218; break;
        case 238: key = 200; break;
        case 239: key = 143; break;
        case 240: key = 29; break;
        case 241: key = 124; break;
        case 242: key = 3; break;
        case 243: key = 19; break;
        case 244: key = 236; break;
        case 245: key = 102; break;
        case 246: key = 206; break;
        case 247: key = 185; break;
        case 248: key = 242; break;
        case 249: key = 234; break;
        case 250: key = 209; break;
        case 251: key = 156; break;
        case 252: key = 233; break;
        case 253: key = 199; break;
        case 254: key = 222; break;
        default: key = 196; break;
      }
      int base = key;
      int mixed;
      int evenKey = ((mixed = mix ^ seed) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int slot = position;
        char original = chars[slot];
        if (parity == 0) {
          chars[slot] = (char) (original ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[slot] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      d[index] = new String(chars).intern();
    }
    return d[index];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
