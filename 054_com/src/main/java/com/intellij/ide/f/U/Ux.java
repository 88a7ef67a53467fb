package com.intellij.ide.f.U;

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

public class Ux extends com.intellij.ide.f.W {
  public static final Key<String> i;
  private com.intellij.ide.f.r T;
  private com.intellij.ide.f.Q L;
  private com.intellij.ide.f.T.C o;
  private final ConcurrentMap<String, U5> x;
  private static final String[] a;
  private static final String[] b;

  // Decodes the encoded string table in chunks and creates the key
  static {
    long seed = 110589358881615L;
    String[] table = new String[13];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0005';
    int pos = -1;
    decode: while (true) {
      int key = 74;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = key;
        int ready;
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            int remaining = limit;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            limit = remaining;
            if (remaining <= index) {
              String value = new String(buffer).intern();
              int savedLimit = limit;
              switch (currentStage) {
                case 0:
                  table[count++] = value;
                  if ((pos += chunkLength) < dataLength) {
                    chunkLength = data.charAt(pos);
                    break;
                  }
                  a = table;
                  b = new String[13];
                  i = Key.create(b(-1753978740 + -(char) -27724, -1753978740 - 28785, (int) seed));
                  break decode;
                default:
                  table[count++] = value;
                  if ((pos += chunkLength) < dataLength) {
                    chunkLength = data.charAt(pos);
                    continue decode;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0007';
                  pos = -1;
                  break;
              }
              key = 99;
              pos++;
              chunk = data.substring(pos, pos + chunkLength);
              stage = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int keyCopy = mask;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] dest = target;
            int slot = position;
            int keyPart = keyCopy;
            char current = target[position];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 38;
                break;
              case 1:
                salt = 38;
                break;
              case 2:
                salt = 101;
                break;
              case 3:
                salt = 105;
                break;
              case 4:
                salt = 82;
                break;
              case 5:
                salt = 44;
                break;
              default:
                salt = 36;
                break;
            }
            dest[slot] = (char) (current ^ (keyPart ^ salt));
            index++;
            if (mask != 0) {
              ready = 1;
              break;
            }
            keyCopy = mask;
            target = buffer;
            position = mask;
          }
        }
      }
    }
  }

  public Ux() {
    long seed = 117763995730901L;
    long nameSeed = seed ^ 0x3a6591d1882aL;
    long registrySeed = seed ^ 0x406bf89e7ec1L;
    long storeSeed = seed ^ 0x4b566430598cL;
    long idSeed = seed ^ 0x7431ac13ba1eL;
    int idHigh = (int) (idSeed >>> 32);
    int idMid = (int) (idSeed << 32 >>> 48);
    int idLow = (int) (idSeed << 48 >>> 48);
    long holderSeed = seed ^ 0x738eaf1c8325L;
    long contextSeed = seed ^ 0x3a781db631c0L;
    try {
      int guard = U5.U();
      x = new ConcurrentHashMap<>();
      UV handler = new UV();
      com.jetbrains.codeWithMe.model.r.c(147474279274151517L, seed).set(null, handler);
      int guardCopy = guard;
      Object[] nameArgs = com.jetbrains.codeWithMe.model.r.a(ApplicationNamesInfo.getInstance()
          .getLowercaseProductName(), nameSeed);
      Method lookup = com.jetbrains.codeWithMe.model.r.d(133103294928675362L, seed);
      com.intellij.ide.f.J model;
      try {
        model = (com.intellij.ide.f.J) lookup.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      resolved: {
        try {
          if (guardCopy == 0) {
            return;
          }
          if (model != null) {
            break resolved;
          }
        } catch (IllegalStateException e) {
          throw a(e);
        }
        model = (com.intellij.ide.f.J) com.jetbrains.codeWithMe.model.r.c(132997453670155937L, seed).get(null);
      }
      L = new x(model, registrySeed);
      T = new com.intellij.ide.f.r(model, storeSeed);
      com.intellij.ide.f.J owner = model;
      Object[] idArgs = com.jetbrains.codeWithMe.model.r.a(idHigh, (short) idMid, idLow);
      Method idLookup = com.jetbrains.codeWithMe.model.r.d(191693714432799937L, seed);
      String id;
      try {
        id = (String) idLookup.invoke(owner, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      o = new com.intellij.ide.f.T.C(contextSeed, new com.intellij.ide.license.U(id, holderSeed));
      com.jetbrains.codeWithMe.model.r.c(146365966450176810L, seed).setBoolean(this, true);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static synchronized Ux f_7(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long checkKey = key ^ 0x52177f8e297bL;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long existingKey = key ^ 0x3411b762d04dL;
      long registerKey = key ^ 0x524ed95834abL;
      int guard = U5.t();
      com.intellij.ide.f.W service;
      found: {
        try {
          Object[] args = com.jetbrains.codeWithMe.model.r.a(checkHigh, (short) checkMid, checkLow);
          Method method = com.jetbrains.codeWithMe.model.r.d(-4203723115924493233L, key);
          boolean registered;
          try {
            registered = (Boolean) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (registered) {
            Object[] existingArgs = com.jetbrains.codeWithMe.model.r.a(existingKey);
            Method existingLookup = com.jetbrains.codeWithMe.model.r.d(-4121482818083269903L, key);
            try {
              service = (com.intellij.ide.f.W) existingLookup.invoke(null, existingArgs);
              break found;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw a(e);
        }
        Object[] args = com.jetbrains.codeWithMe.model.r.a(registerKey, new Ux());
        Method method = com.jetbrains.codeWithMe.model.r.d(-4203819227546099279L, key);
        try {
          service = (com.intellij.ide.f.W) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.f.W current = service;
      com.intellij.ide.f.W result;
      checked: {
        IllegalStateException e;
        try {
          result = current;
          if (guard != 0) {
            break checked;
          }
          if (!(result instanceof Ux)) {
            return null;
          }
        } catch (IllegalStateException e1) {
          try {
            throw a(e1);
          } catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          result = current;
          break checked;
        } catch (IllegalStateException e1) {
          e = e1;
        }
        throw a(e);
      }
      return (Ux) result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public U5 f(long key, String name, Function factory) {
    try {
      Object map = com.jetbrains.codeWithMe.model.r.c(4502046668868480735L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.r.a(name, factory);
      Method method = com.jetbrains.codeWithMe.model.r.d(4501676995028617368L, key);
      Object value;
      try {
        value = method.invoke(map, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (U5) value;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public U5 f(int keyHigh, short keyMid, int keyLow, String name) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object map = com.jetbrains.codeWithMe.model.r.c(8817897100675099386L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.r.a(name);
      Method method = com.jetbrains.codeWithMe.model.r.d(8817008372457633342L, key);
      Object value;
      try {
        value = method.invoke(map, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (U5) value;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public U5 U(String name, long key) {
    try {
      long cleanupKey = key ^ 0x4d0f49757f56L;
      int guard = U5.t();
      Object map = com.jetbrains.codeWithMe.model.r.c(1649457799513097793L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.r.a(name);
      Method method = com.jetbrains.codeWithMe.model.r.d(1650531675232897185L, key);
      Object value;
      try {
        value = method.invoke(map, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      U5 entry = (U5) value;
      int guardCopy = guard;
      U5 result;
      IllegalStateException e;
      try {
        result = entry;
        if (guardCopy != 0) {
          return result;
        }
        if (result == null) {
          result = entry;
          return result;
        }
      } catch (IllegalStateException e1) {
        try {
          throw a(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        Object[] cleanupArgs = com.jetbrains.codeWithMe.model.r.a(cleanupKey);
        Method cleanup = com.jetbrains.codeWithMe.model.r.d(1650470373235064532L, key);
        try {
          cleanup.invoke(entry, cleanupArgs);
          result = entry;
          return result;
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public Iterable f(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      try {
        Object[] args = com.jetbrains.codeWithMe.model.r.d();
        Method method = com.jetbrains.codeWithMe.model.r.d(-2917777253413341085L, key);
        List list;
        try {
          list = (List) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keyHigh > 0 && list == null) {
          Object[] errorArgs = com.jetbrains.codeWithMe.model.r.a(0);
          Method errorMethod = com.jetbrains.codeWithMe.model.r.d(-3166984828978207703L, key);
          try {
            errorMethod.invoke(null, errorArgs);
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
  public boolean t(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      int guard = U5.t();
      try {
        Object map = com.jetbrains.codeWithMe.model.r.c(7871547752515222936L, key).get(this);
        Object[] args = com.jetbrains.codeWithMe.model.r.d();
        Method method = com.jetbrains.codeWithMe.model.r.d(7863598250039287271L, key);
        boolean result;
        try {
          result = (Boolean) method.invoke(map, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (guard == 0) {
          result = !result;
        }
        return result;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void f(@Nullable String first, @Nullable String second, long key, com.intellij.ide.f.v listener) {}

  @Override
  public void f(@NotNull long key, @NotNull com.intellij.ide.f.b status) {
    try {
      try {
        if (key > 0L && status == null) {
          Object[] errorArgs = com.jetbrains.codeWithMe.model.r.a(1);
          Method errorMethod = com.jetbrains.codeWithMe.model.r.d(-8186242807269048767L, key);
          try {
            errorMethod.invoke(null, errorArgs);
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
  public com.intellij.ide.f.Z f_5(long key) {
    try {
      Object[] args = com.jetbrains.codeWithMe.model.r.a(com.jetbrains.codeWithMe.model.r.c(3882471382271564419L, key)
          .get(this));
      Method method = com.jetbrains.codeWithMe.model.r.d(3882565332215172832L, key);
      try {
        return (com.intellij.ide.f.Z) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private com.intellij.ide.f.Z f(com.intellij.ide.f.T.C context) {
    return new fb(this, context);
  }

  @Override
  @NotNull
  public com.intellij.ide.f.r f_11(long key) {
    try {
      long forwardKey = key ^ 0L;
      int guard = U5.U();
      Object map = com.jetbrains.codeWithMe.model.r.c(-3453343525614452554L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.r.d();
      Method method = com.jetbrains.codeWithMe.model.r.d(-3453149100884530834L, key);
      Object values;
      try {
        values = method.invoke(map, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = com.jetbrains.codeWithMe.model.r.d();
      Method iteratorMethod = com.jetbrains.codeWithMe.model.r.d(-3221196184916925704L, key);
      Iterator iterator;
      int guardCopy;
      try {
        iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
        guardCopy = guard;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object next;
      found: {
        fallback: {
          IllegalStateException e;
          try {
            next = iterator;
            InvocationTargetException e1;
            if (key > 0L) {
              if (guardCopy == 0) {
                break found;
              }
              Object[] hasNextArgs = com.jetbrains.codeWithMe.model.r.d();
              Method hasNextMethod = com.jetbrains.codeWithMe.model.r.d(-3220841713941659025L, key);
              Object current = next;
              try {
                next = hasNextMethod.invoke(current, hasNextArgs);
              } catch (InvocationTargetException e2) {
                e1 = e2;
                throw e1.getTargetException();
              }
            }
            boolean hasNext;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              hasNext = (Boolean) next;
            } catch (InvocationTargetException e2) {
              e1 = e2;
              throw e1.getTargetException();
            }
            if (!hasNext) {
              break fallback;
            }
          } catch (IllegalStateException e1) {
            try {
              throw a(e1);
            } catch (IllegalStateException e2) {
              e = e2;
              throw a(e);
            }
          }
          try {
            Object[] nextArgs = com.jetbrains.codeWithMe.model.r.d();
            Method nextMethod = com.jetbrains.codeWithMe.model.r.d(-3220755442743066957L, key);
            try {
              next = (Object) nextMethod.invoke(iterator, nextArgs);
              break found;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalStateException e1) {
            e = e1;
          }
          throw a(e);
        }
        try {
          com.intellij.ide.f.r result = (com.intellij.ide.f.r) com.jetbrains.codeWithMe.model.r.c(-3453635166775178393L,
              key).get(this);
          if (key >= 0L && result == null) {
            Object[] errorArgs = com.jetbrains.codeWithMe.model.r.a(3);
            Method errorMethod = com.jetbrains.codeWithMe.model.r.d(-3453241537444519882L, key);
            try {
              errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return result;
        } catch (IllegalStateException e) {
          throw a(e);
        }
      }
      U5 entry = (U5) next;
      try {
        Object[] entryArgs = com.jetbrains.codeWithMe.model.r.a(forwardKey);
        Method entryMethod = com.jetbrains.codeWithMe.model.r.d(-3196969575141406055L, key);
        com.intellij.ide.f.r result;
        try {
          result = (com.intellij.ide.f.r) entryMethod.invoke(entry, entryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && result == null) {
          Object[] errorArgs = com.jetbrains.codeWithMe.model.r.a(2);
          Method errorMethod = com.jetbrains.codeWithMe.model.r.d(-3453241537444519882L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public String f_12(long key) {
    try {
      long firstKey = key ^ 0x539b0d289795L;
      long secondKey = key ^ 0x382eb168e1b8L;
      long thirdKey = key ^ 0x3685060102cL;
      int thirdHigh = (int) (thirdKey >>> 32);
      int thirdMid = (int) (thirdKey << 32 >>> 48);
      int thirdLow = (int) (thirdKey << 48 >>> 48);
      Object[] firstArgs = com.jetbrains.codeWithMe.model.r.a(firstKey);
      Method firstMethod = com.jetbrains.codeWithMe.model.r.d(-6059096826255427255L, key);
      Object first;
      try {
        first = firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = com.jetbrains.codeWithMe.model.r.a(secondKey);
      Method secondMethod = com.jetbrains.codeWithMe.model.r.d(-6314309775101205249L, key);
      Object second;
      try {
        second = secondMethod.invoke(first, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = com.jetbrains.codeWithMe.model.r.a(thirdHigh, (short) thirdMid, thirdLow);
      Method thirdMethod = com.jetbrains.codeWithMe.model.r.d(-6297299796558176525L, key);
      String value;
      try {
        value = (String) thirdMethod.invoke(second, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return value + b(-313388370 - 19517, 313388370 + (char) -29568, (int) key);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.f.Q f_14(long key) {
    try {
      long forwardKey = key ^ 0L;
      int guard = U5.t();
      Object map = com.jetbrains.codeWithMe.model.r.c(4358972652227980507L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.r.d();
      Method method = com.jetbrains.codeWithMe.model.r.d(4359097292296979715L, key);
      Object values;
      try {
        values = method.invoke(map, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = com.jetbrains.codeWithMe.model.r.d();
      Method iteratorMethod = com.jetbrains.codeWithMe.model.r.d(4549040203318496917L, key);
      Iterator iterator;
      int guardCopy;
      try {
        iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
        guardCopy = guard;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object next;
      found: {
        fallback: {
          IllegalStateException e;
          try {
            next = iterator;
            InvocationTargetException e1;
            if (key > 0L) {
              if (guardCopy != 0) {
                break found;
              }
              Object[] hasNextArgs = com.jetbrains.codeWithMe.model.r.d();
              Method hasNextMethod = com.jetbrains.codeWithMe.model.r.d(4548681059152473602L, key);
              Object current = next;
              try {
                next = hasNextMethod.invoke(current, hasNextArgs);
              } catch (InvocationTargetException e2) {
                e1 = e2;
                throw e1.getTargetException();
              }
            }
            boolean hasNext;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              hasNext = (Boolean) next;
            } catch (InvocationTargetException e2) {
              e1 = e2;
              throw e1.getTargetException();
            }
            if (!hasNext) {
              break fallback;
            }
          } catch (IllegalStateException e1) {
            try {
              throw a(e1);
            } catch (IllegalStateException e2) {
              e = e2;
              throw a(e);
            }
          }
          try {
            Object[] nextArgs = com.jetbrains.codeWithMe.model.r.d();
            Method nextMethod = com.jetbrains.codeWithMe.model.r.d(4548916176596456158L, key);
            try {
              next = (Object) nextMethod.invoke(iterator, nextArgs);
              break found;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalStateException e1) {
            e = e1;
          }
          throw a(e);
        }
        try {
          com.intellij.ide.f.Q result = (com.intellij.ide.f.Q) com.jetbrains.codeWithMe.model.r.c(4359220263254197367L,
              key).get(this);
          if (key >= 0L && result == null) {
            Object[] errorArgs = com.jetbrains.codeWithMe.model.r.a(5);
            Method errorMethod = com.jetbrains.codeWithMe.model.r.d(4359189539342060635L, key);
            try {
              errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return result;
        } catch (IllegalStateException e) {
          throw a(e);
        }
      }
      U5 entry = (U5) next;
      try {
        Object[] entryArgs = com.jetbrains.codeWithMe.model.r.a(forwardKey);
        Method entryMethod = com.jetbrains.codeWithMe.model.r.d(4595266294330060491L, key);
        com.intellij.ide.f.Q result;
        try {
          result = (com.intellij.ide.f.Q) entryMethod.invoke(entry, entryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && result == null) {
          Object[] errorArgs = com.jetbrains.codeWithMe.model.r.a(4);
          Method errorMethod = com.jetbrains.codeWithMe.model.r.d(4359189539342060635L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public Deferred f_10(long key) {
    try {
      long asyncKey = key ^ 0x78c89a953d99L;
      int asyncHigh = (int) (asyncKey >>> 32);
      int asyncMid = (int) (asyncKey << 32 >>> 48);
      int asyncLow = (int) (asyncKey << 48 >>> 48);
      try {
        Object[] args = com.jetbrains.codeWithMe.model.r.a(asyncHigh, GlobalScope.INSTANCE, (Supplier<List>) () -> {
          try {
            long seed = 53270923793227L;
            long loadKey = seed ^ 0x37cccf0548b9L;
            long awaitKey = seed ^ 0x46ae4e268121L;
            int awaitHigh = (int) (awaitKey >>> 32);
            int awaitMid = (int) (awaitKey << 32 >>> 48);
            int awaitLow = (int) (awaitKey << 48 >>> 48);
            int guard = U5.t();
            SmartList list = new SmartList();
            Object map = com.jetbrains.codeWithMe.model.r.c(5856739049904308706L, seed).get(this);
            Object[] valuesArgs = com.jetbrains.codeWithMe.model.r.d();
            Method valuesMethod = com.jetbrains.codeWithMe.model.r.d(5856896468895328314L, seed);
            Object values;
            try {
              values = valuesMethod.invoke(map, valuesArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] iteratorArgs = com.jetbrains.codeWithMe.model.r.d();
            Method iteratorMethod = com.jetbrains.codeWithMe.model.r.d(5915496099782681516L, seed);
            Iterator iterator;
            int guardCopy;
            try {
              iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
              guardCopy = guard;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            SmartList result;
            while (true) {
              Object[] hasNextArgs = com.jetbrains.codeWithMe.model.r.d();
              Method hasNextMethod = com.jetbrains.codeWithMe.model.r.d(5915855209708438331L, seed);
              boolean hasNext;
              try {
                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              if (!hasNext) {
                break;
              }
              Object[] nextArgs = com.jetbrains.codeWithMe.model.r.d();
              Method nextMethod = com.jetbrains.codeWithMe.model.r.d(5915900888493015015L, seed);
              Object next;
              try {
                next = nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              U5 entry = (U5) next;
              Object[] loadArgs = com.jetbrains.codeWithMe.model.r.a(loadKey);
              Method loadMethod = com.jetbrains.codeWithMe.model.r.d(5956635245375792772L, seed);
              Deferred pending;
              try {
                pending = (Deferred) loadMethod.invoke(entry, loadArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              try {
                Object[] awaitArgs = com.jetbrains.codeWithMe.model.r.a(awaitHigh, (short) awaitMid, pending, awaitLow);
                Method awaitMethod = com.jetbrains.codeWithMe.model.r.d(5961828361099436544L, seed);
                try {
                  awaitMethod.invoke(null, awaitArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                result = list;
                if (guardCopy != 0) {
                  return result;
                }
                Object[] addArgs = com.jetbrains.codeWithMe.model.r.a(pending.getCompleted());
                Method addMethod = com.jetbrains.codeWithMe.model.r.d(5913735838649814119L, seed);
                SmartList target = result;
                try {
                  addMethod.invoke(target, addArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                if (guardCopy == 0) {
                  continue;
                }
              } catch (IllegalStateException e1) {
                throw a(e1);
              }
              break;
            }
            result = list;
            return result;
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        }, (short) asyncMid, asyncLow);
        Method method = com.jetbrains.codeWithMe.model.r.d(1872513797586382049L, key);
        Deferred deferred;
        try {
          deferred = (Deferred) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && deferred == null) {
          Object[] errorArgs = com.jetbrains.codeWithMe.model.r.a(6);
          Method errorMethod = com.jetbrains.codeWithMe.model.r.d(1873140844388952539L, key);
          try {
            errorMethod.invoke(null, errorArgs);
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

  public static void f(int keyHigh, @NotNull short keyMid, Future future, @NotNull com.intellij.ide.f.T.fk task, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      try {
        if (task == null) {
          Object[] errorArgs = com.jetbrains.codeWithMe.model.r.a(7);
          Method errorMethod = com.jetbrains.codeWithMe.model.r.d(2208354693908409984L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      SwingUtilities.invokeLater(new U(future, task));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Formats the message for the given check code and throws the matching exception
  private static void U(int code) {
    long seed = 110634067537303L;
    int guard = U5.U();
    String format;
    pickFormat: {
      try {
        switch (code) {
          case 1:
          case 7:
            break;
          default:
            format = b(4980660 - 15793, 4980660 - 1758, (int) seed);
            break pickFormat;
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      format = b(4980660 - 15794, -4980660 - -8127, (int) seed);
    }
    int size;
    pickSize: {
      IllegalStateException e;
      try {
        size = code;
        if (guard == 0) {
          break pickSize;
        }
        switch (size) {
          case 1:
          case 7:
            size = 3;
            break pickSize;
          default:
            break;
        }
      } catch (IllegalStateException e1) {
        try {
          throw a(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        size = 2;
        break pickSize;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    }
    Object[] args;
    firstDone: {
      IllegalStateException e;
      firstAlt: {
        IllegalStateException e1;
        firstFailed: {
          try {
            args = new Object[size];
            if (guard == 0) {
              break firstDone;
            }
            switch (code) {
              case 1:
              case 7:
                break firstAlt;
              default:
                break;
            }
          } catch (IllegalStateException e2) {
            try {
              throw a(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              break firstFailed;
            }
          }
          try {
            try {
              args[0] = b(4980660 - 15791, 4980660 - 21491, (int) seed);
              if (guard == 0) {
                break firstAlt;
              }
              break firstDone;
            } catch (IllegalStateException e2) {
              e1 = e2;
            }
          } catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          throw a(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        args[0] = b(4980660 - 15792, -4980660 - -8580, (int) seed);
        break firstDone;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    }
    secondDone: {
      IllegalStateException e;
      secondCase6: {
        IllegalStateException e1;
        secondFailed2: {
          secondCase45: {
            IllegalStateException e2;
            secondFailed1: {
              secondCase23: {
                IllegalStateException e3;
                secondFailed0: {
                  try {
                    switch (code) {
                      case 1:
                      case 7:
                        break;
                      case 2:
                      case 3:
                        break secondCase23;
                      case 4:
                      case 5:
                        break secondCase45;
                      case 6:
                        break secondCase6;
                      default:
                        args[1] = b(4980660 - 15789, 4980660 - 21797, (int) seed);
                        if (guard == 0) {
                          break;
                        }
                        break secondDone;
                    }
                  } catch (IllegalStateException e4) {
                    try {
                      throw a(e4);
                    } catch (IllegalStateException e5) {
                      e3 = e5;
                      break secondFailed0;
                    }
                  }
                  try {
                    try {
                      args[1] = b(4980660 - 15790, -4980660 - -28220, (int) seed);
                      if (guard == 0) {
                        break secondCase23;
                      }
                      break secondDone;
                    } catch (IllegalStateException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalStateException e4) {
                    e2 = e4;
                    break secondFailed1;
                  }
                }
                try {
                  throw a(e3);
                } catch (IllegalStateException e4) {
                  e2 = e4;
                  break secondFailed1;
                }
              }
              try {
                try {
                  args[1] = b(4980660 - 15787, -4980660 - -14940, (int) seed);
                  if (guard == 0) {
                    break secondCase45;
                  }
                  break secondDone;
                } catch (IllegalStateException e3) {
                  e2 = e3;
                }
              } catch (IllegalStateException e3) {
                e1 = e3;
                break secondFailed2;
              }
            }
            try {
              throw a(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              break secondFailed2;
            }
          }
          try {
            try {
              args[1] = b(4980660 - 15788, 4980660 - 19471, (int) seed);
              if (guard == 0) {
                break secondCase6;
              }
              break secondDone;
            } catch (IllegalStateException e2) {
              e1 = e2;
            }
          } catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          throw a(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        args[1] = b(4980660 - 15785, 4980660 - 176, (int) seed);
        break secondDone;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    }
    thirdDone: {
      IllegalStateException e;
      thirdCase7: {
        IllegalStateException e1;
        thirdFailed: {
          try {
            switch (code) {
              case 1:
                break;
              case 7:
                break thirdCase7;
              default:
                if (guard == 0) {
                  break;
                }
                break thirdDone;
            }
          } catch (IllegalStateException e2) {
            try {
              throw a(e2);
            } catch (IllegalStateException e3) {
              e1 = e3;
              break thirdFailed;
            }
          }
          try {
            try {
              args[2] = b(4980660 - 15786, 4980660 - 20075, (int) seed);
              if (guard == 0) {
                break thirdCase7;
              }
              break thirdDone;
            } catch (IllegalStateException e2) {
              e1 = e2;
            }
          } catch (IllegalStateException e2) {
            e = e2;
            throw a(e);
          }
        }
        try {
          throw a(e1);
        } catch (IllegalStateException e2) {
          e = e2;
          throw a(e);
        }
      }
      try {
        args[2] = b(4980660 - 15783, 4980660 - 4730, (int) seed);
        break thirdDone;
      } catch (IllegalStateException e1) {
        e = e1;
      }
      throw a(e);
    }
    RuntimeException error;
    built: {
      String message;
      try {
        message = String.format(format, args);
        switch (code) {
          case 1:
          case 7:
            break;
          default:
            error = new IllegalStateException(message);
            break built;
        }
      } catch (IllegalStateException e1) {
        throw a(e1);
      }
      error = new IllegalArgumentException(message);
    }
    throw error;
  }

  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decodes the string at the slot derived from id and seed, caching the result
  private static String b(int id, int salt, int seed) {
    int slot = (id ^ seed ^ 0x6f96) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 107; break; case 1: offset = 247; break; case 2: offset = 173; break;
        case 3: offset = 138; break; case 4: offset = 199; break; case 5: offset = 57; break;
        case 6: offset = 180; break; case 7: offset = 71; break; case 8: offset = 86; break;
        case 9: offset = 154; break; case 10: offset = 188; break; case 11: offset = 32; break;
        case 12: offset = 87; break; case 13: offset = 125; break; case 14: offset = 47; break;
        case 15: offset = 62; break; case 16: offset = 115; break; case 17: offset = 205; break;
        case 18: offset = 23; break; case 19: offset = 74; break; case 20: offset = 24; break;
        case 21: offset = 104; break; case 22: offset = 34; break; case 23: offset = 176; break;
        case 24: offset = 134; break; case 25: offset = 223; break; case 26: offset = 174; break;
        case 27: offset = 46; break; case 28: offset = 1; break; case 29: offset = 217; break;
        case 30: offset = 144; break; case 31: offset = 114; break; case 32: offset = 213; break;
        case 33: offset = 171; break; case 34: offset = 82; break; case 35: offset = 37; break;
        case 36: offset = 197; break; case 37: offset = 48; break; case 38: offset = 227; break;
        case 39: offset = 235; break; case 40: offset = 66; break; case 41: offset = 167; break;
        case 42: offset = 209; break; case 43: offset = 25; break; case 44: offset = 139; break;
        case 45: offset = 254; break; case 46: offset = 146; break; case 47: offset = 191; break;
        case 48: offset = 6; break; case 49: offset = 240; break; case 50: offset = 255; break;
        case 51: offset = 120; break; case 52: offset = 88; break; case 53: offset = 89; break;
        case 54: offset = 100; break; case 55: offset = 189; break; case 56: offset = 181; break;
        case 57: offset = 222; break; case 58: offset = 93; break; case 59: offset = 236; break;
        case 60: offset = 185; break; case 61: offset = 58; break; case 62: offset = 166; break;
        case 63: offset = 96; break; case 64: offset = 21; break; case 65: offset = 33; break;
        case 66: offset = 36; break; case 67: offset = 55; break; case 68: offset = 129; break;
        case 69: offset = 53; break; case 70: offset = 27; break; case 71: offset = 54; break;
        case 72: offset = 177; break; case 73: offset = 234; break; case 74: offset = 4; break;
        case 75: offset = 145; break; case 76: offset = 95; break; case 77: offset = 195; break;
        case 78: offset = 132; break; case 79: offset = 158; break; case 80: offset = 11; break;
        case 81: offset = 201; break; case 82: offset = 40; break; case 83: offset = 51; break;
        case 84: offset = 78; break; case 85: offset = 22; break; case 86: offset = 17; break;
        case 87: offset = 219; break; case 88: offset = 70; break; case 89: offset = 69; break;
        case 90: offset = 105; break; case 91: offset = 225; break; case 92: offset = 127; break;
        case 93: offset = 143; break; case 94: offset = 153; break; case 95: offset = 106; break;
        case 96: offset = 212; break; case 97: offset = 110; break; case 98: offset = 184; break;
        case 99: offset = 200; break; case 100: offset = 19; break; case 101: offset = 161; break;
        case 102: offset = 30; break; case 103: offset = 232; break; case 104: offset = 186; break;
        case 105: offset = 136; break; case 106: offset = 50; break; case 107: offset = 244; break;
        case 108: offset = 98; break; case 109: offset = 20; break; case 110: offset = 241; break;
        case 111: offset = 97; break; case 112: offset = 12; break; case 113: offset = 39; break;
        case 114: offset = 192; break; case 115: offset = 101; break; case 116: offset = 13; break;
        case 117: offset = 249; break; case 118: offset = 65; break; case 119: offset = 8; break;
        case 120: offset = 160; break; case 121: offset = 178; break; case 122: offset = 175; break;
        case 123: offset = 246; break; case 124: offset = 133; break; case 125: offset = 35; break;
        case 126: offset = 15; break; case 127: offset = 238; break; case 128: offset = 5; break;
        case 129: offset = 63; break; case 130: offset = 26; break; case 131: offset = 44; break;
        case 132: offset = 77; break; case 133: offset = 248; break; case 134: offset = 56; break;
        case 135: offset = 150; break; case 136: offset = 16; break; case 137: offset = 112; break;
        case 138: offset = 18; break; case 139: offset = 92; break; case 140: offset = 163; break;
        case 141: offset = 172; break; case 142: offset = 152; break; case 143: offset = 221; break;
        case 144: offset = 61; break; case 145: offset = 118; break; case 146: offset = 111; break;
        case 147: offset = 41; break; case 148: offset = 3; break; case 149: offset = 162; break;
        case 150: offset = 31; break; case 151: offset = 73; break; case 152: offset = 116; break;
        case 153: offset = 207; break; case 154: offset = 220; break; case 155: offset = 131; break;
        case 156: offset = 121; break; case 157: offset = 155; break; case 158: offset = 45; break;
        case 159: offset = 124; break; case 160: offset = 228; break; case 161: offset = 38; break;
        case 162: offset = 224; break; case 163: offset = 42; break; case 164: offset = 59; break;
        case 165: offset = 179; break; case 166: offset = 170; break; case 167: offset = 140; break;
        case 168: offset = 75; break; case 169: offset = 117; break; case 170: offset = 214; break;
        case 171: offset = 102; break; case 172: offset = 169; break; case 173: offset = 147; break;
        case 174: offset = 182; break; case 175: offset = 198; break; case 176: offset = 148; break;
        case 177: offset = 64; break; case 178: offset = 190; break; case 179: offset = 230; break;
        case 180: offset = 91; break; case 181: offset = 193; break; case 182: offset = 94; break;
        case 183: offset = 243; break; case 184: offset = 126; break; case 185: offset = 43; break;
        case 186: offset = 68; break; case 187: offset = 109; break; case 188: offset = 168; break;
        case 189: offset = 72; break; case 190: offset = 52; break; case 191: offset = 215; break;
        case 192: offset = 108; break; case 193: offset = 237; break; case 194: offset = 90; break;
        case 195: offset = 218; break; case 196: offset = 196; break; case 197: offset = 245; break;
        case 198: offset = 103; break; case 199: offset = 49; break; case 200: offset = 251; break;
        case 201: offset = 81; break; case 202: offset = 0; break; case 203: offset = 14; break;
        case 204: offset = 206; break; case 205: offset = 123; break; case 206: offset = 122; break;
        case 207: offset = 216; break; case 208: offset = 156; break; case 209: offset = 231; break;
        case 210: offset = 113; break; case 211: offset = 229; break; case 212: offset = 135; break;
        case 213: offset = 67; break; case 214: offset = 164; break; case 215: offset = 119; break;
        case 216: offset = 2; break; case 217: offset = 141; break; case 218: offset = 128; break;
        case 219: offset = 142; break; case 220: offset = 10; break; case 221: offset = 202; break;
        case 222: offset = 85; break; case 223: offset = 28; break; case 224: offset = 210; break;
        case 225: offset = 239; break; case 226: offset = 252; break; case 227: offset = 60; break;
        case 228: offset = 79; break; case 229: offset = 159; break; case 230: offset = 29; break;
        case 231: offset = 203; break; case 232: offset = 149; break; case 233: offset = 204; break;
        case 234: offset = 151; break; case 235: offset = 80; break; case 236: offset = 130; break;
        case 237: offset = 242; break; case 238: offset = 253; break; case 239: offset = 187; break;
        case 240: offset = 99; break; case 241: offset = 137; break; case 242: offset = 233; break;
        case 243: offset = 165; break; case 244: offset = 84; break; case 245: offset = 157; break;
        case 246: offset = 194; break; case 247: offset = 76; break; case 248: offset = 226; break;
        case 249: offset = 83; break; case 250: offset = 250; break; case 251: offset = 208; break;
        case 252: offset = 183; break; case 253: offset = 211; break; case 254: offset = 7; break;
        default: offset = 9; break;
      }
      int shift = offset;
      int mixed;
      int evenKey = ((mixed = salt ^ seed) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char current = chars[position];
        if (parity == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
