package com.intellij.ide.licensing;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

public class V1 extends Vv {
  private final com.intellij.ide.V.l B;
  private final com.intellij.ide.V.z y;
  private final com.intellij.ide.V.y C;
  private final BiConsumer<? super Project, Boolean> E;
  private final BiConsumer<? super Project, ? super LicensingFacade> H;
  private final Future<? extends Project> z;
  private final com.intellij.ide.V.Q X;
  private final String L;
  private final File c_2;
  private final Collection<com.intellij.ide.V.V.h> l;
  private final String K;
  private volatile boolean U;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table used by decryptString.
  static {
    String[] table = new String[12];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0015';
    int offset = -1;
    outer:
    while (true) {
      int seed = 80;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        int passCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int pos = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int ready;
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            limit = limitCopy;
            if (limitCopy <= pos) {
              String entry = new String(buffer).intern();
              int limitSnapshot = limit;
              switch (currentPass) {
                case 0:
                  table[count++] = entry;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encodedStrings = table;
                  decodedStrings = new String[12];
                  break outer;
                default:
                  table[count++] = entry;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              seed = 69;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int maskValue = mask;
          char[] source = buffer;
          int sourcePos = pos;
          while (true) {
            char[] target = source;
            int targetPos = sourcePos;
            int xorValue = maskValue;
            char ch = source[sourcePos];
            int salt;
            switch (pos % 7) {
              case 0:
                salt = 89;
                break;
              case 1:
                salt = 35;
                break;
              case 2:
                salt = 70;
                break;
              case 3:
                salt = 75;
                break;
              case 4:
                salt = 27;
                break;
              case 5:
                salt = 53;
                break;
              default:
                salt = 30;
                break;
            }
            target[targetPos] = (char) (ch ^ (xorValue ^ salt));
            pos++;
            if (mask != 0) {
              ready = 1;
              break;
            }
            maskValue = mask;
            source = buffer;
            sourcePos = mask;
          }
        }
      }
    }
  }

  public V1(com.intellij.ide.V.Q owner, int mode, String source, Collection collection, Vz feedback, String name,
      Future future, BiConsumer projectCallback, long keyHigh, @NotNull BiConsumer consumer1, char keyLow,
      @NotNull File configFile) {
    long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
    long superKey = key ^ 0x3ac347628e3dL;
    long superKeyHigh = superKey >>> 16;
    int superKeyLow = (int) (superKey << 48 >>> 48);
    long settingsKey = key ^ 0x58663472ccc1L;
    long storeKey = key ^ 0x1a103a501e00L;
    long ownerKey = key ^ 0x75ebfc9035d2L;
    long infoKey = key ^ 0x4348e26c727aL;
    long infoKeyHigh = infoKey >>> 16;
    int infoKeyLow = (int) (infoKey << 48 >>> 48);
    long configKey = key ^ 0xb14c2a69964L;
    if (configFile == null) {
      h(0);
    }
    super(superKeyHigh, new VG(() -> null), (char) superKeyLow, feedback);
    try {
      com.jetbrains.codeWithMe.model.c.c(8333315828838441154L, key).setBoolean(this, true);
      X = owner;
      K = name;
      Object[] entriesArgs = com.jetbrains.codeWithMe.model.c.a(collection);
      Method entriesMethod = com.jetbrains.codeWithMe.model.c.d(8333697405314773172L, key);
      Collection entries;
      try {
        entries = (Collection) entriesMethod.invoke(null, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      l = entries;
      z = future;
      L = source;
      this.c_2 = configFile;
      y = new m(owner, settingsKey, source, mode);
      B = new com.intellij.ide.V.l(owner, storeKey);
      Object[] ownerArgs = com.jetbrains.codeWithMe.model.c.a(ownerKey);
      Method ownerMethod = com.jetbrains.codeWithMe.model.c.d(8335173337647938596L, key);
      String ownerCode;
      try {
        ownerCode = (String) ownerMethod.invoke(owner, ownerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      C = new com.intellij.ide.V.h.a(new com.intellij.ide.V.V.Y(ownerCode, infoKeyHigh, (char) infoKeyLow), configKey);
      E = projectCallback;
      H = consumer1;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  protected boolean n(long keyHigh, char keyLow) {
    try {
      return com.jetbrains.codeWithMe.model.c.c(5510096467173777168L, keyHigh << 16 | (long) keyLow << 48 >>> 48)
          .getBoolean(this);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public com.intellij.ide.V.y V_4(long key) {
    try {
      return (com.intellij.ide.V.y) com.jetbrains.codeWithMe.model.c.c(-7954830949465752010L, key).get(this);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.V.l V_3(long key) {
    try {
      try {
        com.intellij.ide.V.l store = (com.intellij.ide.V.l) com.jetbrains.codeWithMe.model.c.c(6373143915235669281L,
            key).get(this);
        if (key >= 0L && store == null) {
          Object[] errorArgs = com.jetbrains.codeWithMe.model.c.a(1);
          Method errorMethod = com.jetbrains.codeWithMe.model.c.d(6361712940383142755L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return store;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public String V_6(long key) {
    try {
      long messageKey = key ^ 0x4f169ec31645L;
      Object[] messageArgs = com.jetbrains.codeWithMe.model.c.a(messageKey >>> 16,
          (char) (int) (messageKey << 48 >>> 48),
          decryptString(1484236680 - 10514, 1484236680 - (char) -28039, (int) key),
          new Object[]{});
      Method messageMethod = com.jetbrains.codeWithMe.model.c.d(-4624462962769336297L, key);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public com.intellij.ide.V.z V_8(long key) {
    try {
      return (com.intellij.ide.V.z) com.jetbrains.codeWithMe.model.c.c(2095612515701101679L, key).get(this);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public void V(@NotNull com.intellij.ide.V.L owner, long key) {
    try {
      long taskKey = key ^ 0xce0c87d2276L;
      long taskKeyHigh = taskKey >>> 16;
      int taskKeyLow = (int) (taskKey << 48 >>> 48);
      long startKey = key ^ 0x330cd5b56453L;
      long collectKey = key ^ 0x765147eadcd8L;
      long fallbackKey = key ^ 0x4fa1202fea5aL;
      long delayKey = key ^ 0x235c7b1ed381L;
      long scheduleKey = key ^ 0x1c65624c6c90L;
      long resolveKey = key ^ 0x624cd3129bf4L;
      long dispatchKey = key ^ 0x4bc5ae9d61efL;
      boolean silentMode = w.g();
      try {
        if (owner == null) {
          Object[] errorArgs = com.jetbrains.codeWithMe.model.c.a(2);
          Method errorMethod = com.jetbrains.codeWithMe.model.c.d(4982966410571881997L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object entries = com.jetbrains.codeWithMe.model.c.c(4983174480819823934L, key).get(this);
      Object[] iteratorArgs = com.jetbrains.codeWithMe.model.c.c();
      Method iteratorMethod = com.jetbrains.codeWithMe.model.c.d(4983081558664609875L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = com.jetbrains.codeWithMe.model.c.c();
        Method hasNextMethod = com.jetbrains.codeWithMe.model.c.d(4983365027687208340L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        afterLoop:
        {
          afterStop:
          {
            if (hasNext) {
              Object[] nextArgs = com.jetbrains.codeWithMe.model.c.c();
              Method nextMethod = com.jetbrains.codeWithMe.model.c.d(4983288302556407282L, key);
              Object next;
              try {
                next = nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              com.intellij.ide.V.V.h entry = (com.intellij.ide.V.V.h) next;
              try {
                Object executor = com.jetbrains.codeWithMe.model.c.c(4983095021615554604L, key).get(this);
                Object[] taskArgs = com.jetbrains.codeWithMe.model.c.a(new g8(this, entry, taskKeyHigh,
                    (String) com.jetbrains.codeWithMe.model.c.c(4982759204448454124L, key).get(this),
                    (File) com.jetbrains.codeWithMe.model.c.c(4982700173279855230L, key).get(this),
                    (char) taskKeyLow));
                Method submitMethod = com.jetbrains.codeWithMe.model.c.d(4986124692523581267L, key);
                try {
                  submitMethod.invoke(executor, taskArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                boolean stop = silentMode;
                if (key > 0L) {
                  if (stop) {
                    break afterLoop;
                  }
                  stop = silentMode;
                }
                if (!stop) {
                  continue;
                }
              } catch (IllegalArgumentException e) {
                throw passThrough(e);
              }
              if (key < 0L) {
                break afterStop;
              }
            }
            try {
              Object[] finishArgs = com.jetbrains.codeWithMe.model.c.c();
              Method finishMethod = com.jetbrains.codeWithMe.model.c.d(4982941731668202384L, key);
              try {
                finishMethod.invoke(owner, finishArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable e) {
              Object[] currentArgs = com.jetbrains.codeWithMe.model.c.c();
              Method currentMethod = com.jetbrains.codeWithMe.model.c.d(4983382163418209451L, key);
              Object current;
              try {
                current = currentMethod.invoke(null, currentArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] startArgs = com.jetbrains.codeWithMe.model.c.a(current, startKey);
              Method startMethod = com.jetbrains.codeWithMe.model.c.d(4982845221436433563L, key);
              try {
                startMethod.invoke(this, startArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] collectArgs = com.jetbrains.codeWithMe.model.c.a(collectKey, true, null);
              Method collectMethod = com.jetbrains.codeWithMe.model.c.d(4982462233531659582L, key);
              Collection tasks;
              try {
                tasks = (Collection) collectMethod.invoke(this, collectArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              scheduled:
              {
                Object result;
                InvocationTargetException pendingError;
                resolved:
                {
                  picked:
                  {
                    IllegalArgumentException argumentError;
                    failure:
                    {
                      IllegalArgumentException checkError;
                      check:
                      {
                        try {
                          com.jetbrains.codeWithMe.model.c.c(4983448408305525623L, key)
                              .setBoolean(this, true);
                          result = tasks;
                          if (key < 0L) {
                            break resolved;
                          }
                          if (silentMode) {
                            break picked;
                          }
                          Object[] emptyArgs = com.jetbrains.codeWithMe.model.c.c();
                          Method emptyMethod = com.jetbrains.codeWithMe.model.c.d(4982423415046499313L,
                              key);
                          Object candidates = result;
                          boolean empty;
                          try {
                            empty = (Boolean) emptyMethod.invoke(candidates, emptyArgs);
                          } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                          }
                          if (!empty) {
                            break failure;
                          }
                        } catch (IllegalArgumentException caught) {
                          try {
                            throw passThrough(caught);
                          } catch (IllegalArgumentException rethrown) {
                            checkError = rethrown;
                            break check;
                          }
                        }
                        try {
                          try {
                            Object[] fallbackArgs = com.jetbrains.codeWithMe.model.c.a(
                                com.jetbrains.codeWithMe.model.c.c(4982646168141678614L, key).get(null),
                                fallbackKey);
                            Method fallbackMethod = com.jetbrains.codeWithMe.model.c.d(4982532306913319029L,
                                key);
                            try {
                              fallbackMethod.invoke(this, fallbackArgs);
                            } catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                            }
                            if (silentMode) {
                              break failure;
                            }
                            break scheduled;
                          } catch (IllegalArgumentException caught) {
                            checkError = caught;
                          }
                        } catch (IllegalArgumentException caught) {
                          argumentError = caught;
                          throw passThrough(argumentError);
                        }
                      }
                      try {
                        throw passThrough(checkError);
                      } catch (IllegalArgumentException caught) {
                        argumentError = caught;
                        throw passThrough(argumentError);
                      }
                    }
                    try {
                      Object scheduler = com.jetbrains.codeWithMe.model.c.c(4982206966602409329L, key)
                          .get(this);
                      Object[] delayArgs = com.jetbrains.codeWithMe.model.c.a(delayKey);
                      Method delayMethod = com.jetbrains.codeWithMe.model.c.d(4982139166060044242L,
                          key);
                      long delay;
                      try {
                        delay = (Long) delayMethod.invoke(null, delayArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] scheduleArgs = com.jetbrains.codeWithMe.model.c.a(Math.min(Math.max(5000L,
                          delay), 900000L), scheduleKey, this);
                      Method scheduleMethod = com.jetbrains.codeWithMe.model.c.d(4982359648416964066L,
                          key);
                      try {
                        scheduleMethod.invoke(scheduler, scheduleArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] firstIteratorArgs = com.jetbrains.codeWithMe.model.c.c();
                      Method firstIteratorMethod = com.jetbrains.codeWithMe.model.c.d(4983081558664609875L,
                          key);
                      Object firstIterator;
                      try {
                        firstIterator = firstIteratorMethod.invoke(tasks, firstIteratorArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] firstArgs = com.jetbrains.codeWithMe.model.c.c();
                      Method firstMethod = com.jetbrains.codeWithMe.model.c.d(4983288302556407282L,
                          key);
                      try {
                        result = (Object) firstMethod.invoke(firstIterator, firstArgs);
                        break picked;
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                    } catch (IllegalArgumentException caught) {
                      argumentError = caught;
                    }
                    throw passThrough(argumentError);
                  }
                  g8 task = (g8) result;
                  Object[] resolveArgs = com.jetbrains.codeWithMe.model.c.a(resolveKey);
                  Method resolveMethod = com.jetbrains.codeWithMe.model.c.d(4982279423793982341L, key);
                  try {
                    result = resolveMethod.invoke(task, resolveArgs);
                  } catch (InvocationTargetException invocation) {
                    pendingError = invocation;
                    throw pendingError.getTargetException();
                  }
                }
                com.intellij.ide.V.Q outcome;
                try {
                  if (false) {
                    throw (InvocationTargetException) null;
                  }
                  outcome = (com.intellij.ide.V.Q) result;
                } catch (InvocationTargetException invocation) {
                  pendingError = invocation;
                  throw pendingError.getTargetException();
                }
                Object[] dispatchArgs = com.jetbrains.codeWithMe.model.c.a(com.jetbrains.codeWithMe.model.c.c(4981898208952987934L,
                    key).get(this), (com.intellij.ide.V.h.Vl) application -> {
                  try {
                    long lambdaKey = 118481247049670L;
                    Object[] applyArgs = com.jetbrains.codeWithMe.model.c.a(lambdaKey ^ 0x2ce58b58df3L,
                        application, outcome, null);
                    Method applyMethod = com.jetbrains.codeWithMe.model.c.d(-7572812152073516494L, lambdaKey);
                    try {
                      applyMethod.invoke(this, applyArgs);
                      return;
                    } catch (InvocationTargetException applyError) {
                      throw applyError.getTargetException();
                    }
                  } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                  }
                }, dispatchKey);
                Method dispatchMethod = com.jetbrains.codeWithMe.model.c.d(4981827411306101479L, key);
                try {
                  dispatchMethod.invoke(null, dispatchArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              }
              throw e;
            }
          }
          Object[] currentArgs = com.jetbrains.codeWithMe.model.c.c();
          Method currentMethod = com.jetbrains.codeWithMe.model.c.d(4983382163418209451L, key);
          Object current;
          try {
            current = currentMethod.invoke(null, currentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] startArgs = com.jetbrains.codeWithMe.model.c.a(current, startKey);
          Method startMethod = com.jetbrains.codeWithMe.model.c.d(4982845221436433563L, key);
          try {
            startMethod.invoke(this, startArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] collectArgs = com.jetbrains.codeWithMe.model.c.a(collectKey, true, null);
        Method collectMethod = com.jetbrains.codeWithMe.model.c.d(4982462233531659582L, key);
        Collection tasks;
        try {
          tasks = (Collection) collectMethod.invoke(this, collectArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object result;
        InvocationTargetException pendingError;
        resolved:
        {
          picked:
          {
            IllegalArgumentException argumentError;
            failure:
            {
              check:
              {
                IllegalArgumentException checkError;
                try {
                  com.jetbrains.codeWithMe.model.c.c(4983448408305525623L, key).setBoolean(this, true);
                  result = tasks;
                  if (key <= 0L) {
                    break resolved;
                  }
                  if (silentMode) {
                    break picked;
                  }
                  try {
                    Object[] emptyArgs = com.jetbrains.codeWithMe.model.c.c();
                    Method emptyMethod = com.jetbrains.codeWithMe.model.c.d(4982423415046499313L, key);
                    Object candidates = result;
                    boolean empty;
                    try {
                      empty = (Boolean) emptyMethod.invoke(candidates, emptyArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    if (empty) {
                      try {
                        Object[] fallbackArgs = com.jetbrains.codeWithMe.model.c.a(
                            com.jetbrains.codeWithMe.model.c.c(4982646168141678614L, key).get(null),
                            fallbackKey);
                        Method fallbackMethod = com.jetbrains.codeWithMe.model.c.d(4982532306913319029L,
                            key);
                        try {
                          fallbackMethod.invoke(this, fallbackArgs);
                        } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                        }
                        if (!silentMode) {
                          return;
                        }
                      } catch (IllegalArgumentException caught) {
                        argumentError = caught;
                        break failure;
                      }
                    }
                    break check;
                  } catch (IllegalArgumentException caught) {
                    checkError = caught;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw passThrough(caught);
                  } catch (IllegalArgumentException rethrown) {
                    checkError = rethrown;
                  }
                }
                try {
                  throw passThrough(checkError);
                } catch (IllegalArgumentException caught) {
                  argumentError = caught;
                  break failure;
                }
              }
              try {
                Object scheduler = com.jetbrains.codeWithMe.model.c.c(4982206966602409329L, key).get(this);
                Object[] delayArgs = com.jetbrains.codeWithMe.model.c.a(delayKey);
                Method delayMethod = com.jetbrains.codeWithMe.model.c.d(4982139166060044242L, key);
                long delay;
                try {
                  delay = (Long) delayMethod.invoke(null, delayArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] scheduleArgs = com.jetbrains.codeWithMe.model.c.a(Math.min(Math.max(5000L, delay),
                    900000L), scheduleKey, this);
                Method scheduleMethod = com.jetbrains.codeWithMe.model.c.d(4982359648416964066L, key);
                try {
                  scheduleMethod.invoke(scheduler, scheduleArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] firstIteratorArgs = com.jetbrains.codeWithMe.model.c.c();
                Method firstIteratorMethod = com.jetbrains.codeWithMe.model.c.d(4983081558664609875L, key);
                Object firstIterator;
                try {
                  firstIterator = firstIteratorMethod.invoke(tasks, firstIteratorArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] firstArgs = com.jetbrains.codeWithMe.model.c.c();
                Method firstMethod = com.jetbrains.codeWithMe.model.c.d(4983288302556407282L, key);
                try {
                  result = (Object) firstMethod.invoke(firstIterator, firstArgs);
                  break picked;
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              } catch (IllegalArgumentException caught) {
                argumentError = caught;
              }
            }
            throw passThrough(argumentError);
          }
          g8 task = (g8) result;
          Object[] resolveArgs = com.jetbrains.codeWithMe.model.c.a(resolveKey);
          Method resolveMethod = com.jetbrains.codeWithMe.model.c.d(4982279423793982341L, key);
          try {
            result = resolveMethod.invoke(task, resolveArgs);
          } catch (InvocationTargetException invocation) {
            pendingError = invocation;
            throw pendingError.getTargetException();
          }
        }
        com.intellij.ide.V.Q outcome;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          outcome = (com.intellij.ide.V.Q) result;
        } catch (InvocationTargetException invocation) {
          pendingError = invocation;
          throw pendingError.getTargetException();
        }
        Object[] dispatchArgs = com.jetbrains.codeWithMe.model.c.a(com.jetbrains.codeWithMe.model.c.c(4981898208952987934L,
            key).get(this), (com.intellij.ide.V.h.Vl) application -> {
          try {
            long lambdaKey = 118481247049670L;
            Object[] applyArgs = com.jetbrains.codeWithMe.model.c.a(lambdaKey ^ 0x2ce58b58df3L, application,
                outcome, null);
            Method applyMethod = com.jetbrains.codeWithMe.model.c.d(-7572812152073516494L, lambdaKey);
            try {
              applyMethod.invoke(this, applyArgs);
              return;
            } catch (InvocationTargetException applyError) {
              throw applyError.getTargetException();
            }
          } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        }, dispatchKey);
        Method dispatchMethod = com.jetbrains.codeWithMe.model.c.d(4981827411306101479L, key);
        try {
          dispatchMethod.invoke(null, dispatchArgs);
          return;
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  protected final void g_3(long key) {
    try {
      long notifyKey = key ^ 0x41c3f8c44f0fL;
      Object[] notifyArgs = com.jetbrains.codeWithMe.model.c.a(notifyKey >>> 16,
          (char) (int) (notifyKey << 48 >>> 48), false);
      Method notifyMethod = com.jetbrains.codeWithMe.model.c.d(-6947871911011720338L, key);
      try {
        notifyMethod.invoke(this, notifyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  protected final void h(long key) {
    try {
      long notifyKey = key ^ 0x2d0b620446a3L;
      Object[] notifyArgs = com.jetbrains.codeWithMe.model.c.a(notifyKey >>> 16,
          (char) (int) (notifyKey << 48 >>> 48), true);
      Method notifyMethod = com.jetbrains.codeWithMe.model.c.d(-7622237338214896958L, key);
      try {
        notifyMethod.invoke(this, notifyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private void V(long keyHigh, char keyLow, boolean success) {
    long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
    boolean silentMode = w.g();
    try {
      Object future = com.jetbrains.codeWithMe.model.c.c(-3411990454936820581L, key).get(this);
      Object[] getArgs = com.jetbrains.codeWithMe.model.c.a(10L, TimeUnit.MILLISECONDS);
      Method getMethod = com.jetbrains.codeWithMe.model.c.d(-3412439403125781077L, key);
      Object value;
      try {
        value = getMethod.invoke(future, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Project project = (Project) value;
      Project checkedProject;
      try {
        checkedProject = project;
        if (!silentMode) {
          if (checkedProject == null) {
            return;
          }
          checkedProject = project;
        }
      } catch (Throwable e) {
        throw passThrough(e);
      }
      if (!checkedProject.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        Application checkedApplication;
        try {
          checkedApplication = application;
          if (keyHigh <= 0L) {
            return;
          }
          if (!silentMode) {
            if (checkedApplication == null) {
              return;
            }
            checkedApplication = application;
          }
        } catch (Throwable e) {
          throw passThrough(e);
        }
        Object[] invokeArgs = com.jetbrains.codeWithMe.model.c.a((Runnable) () -> {
          try {
            long lambdaKey = 111466921813835L;
            try {
              if (!project.isDisposed()) {
                Object callback = com.jetbrains.codeWithMe.model.c.c(7373749691651077877L, lambdaKey).get(this);
                Object[] acceptArgs = com.jetbrains.codeWithMe.model.c.a(project, Boolean.valueOf(success));
                Method acceptMethod = com.jetbrains.codeWithMe.model.c.d(7373641528001487682L, lambdaKey);
                try {
                  acceptMethod.invoke(callback, acceptArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              }
              return;
            } catch (IllegalArgumentException argumentError) {
              throw passThrough(argumentError);
            }
          } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        }, ModalityState.nonModal());
        Method invokeMethod = com.jetbrains.codeWithMe.model.c.d(-3412480865476562463L, key);
        Application target = checkedApplication;
        try {
          invokeMethod.invoke(target, invokeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable e) {}
  }

  @Override
  @NotNull
  public Deferred V_9(long key) {
    try {
      long superKey = key ^ 0L;
      long launchKey = key ^ 0x60bbbe607eabL;
      long launchKeyHigh = launchKey >>> 16;
      int launchKeyLow = (int) (launchKey << 48 >>> 48);
      boolean silentMode = w.g();
      Deferred deferred = super.V_9(superKey);
      boolean skipCheck = silentMode;
      IllegalArgumentException firstError;
      IllegalArgumentException secondError;
      failed:
      {
        useDeferred:
        {
          boolean active;
          checked:
          {
            IllegalArgumentException checkError;
            try {
              Object state = com.jetbrains.codeWithMe.model.c.c(-3872135508911276418L, key).get(this);
              Object[] activeArgs = com.jetbrains.codeWithMe.model.c.c();
              Method activeMethod = com.jetbrains.codeWithMe.model.c.d(-3872914717705038468L, key);
              try {
                active = (Boolean) activeMethod.invoke(state, activeArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              if (skipCheck) {
                break checked;
              }
              if (!active) {
                break useDeferred;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw passThrough(caught);
              } catch (IllegalArgumentException rethrown) {
                checkError = rethrown;
                throw passThrough(checkError);
              }
            }
            try {
              Object state = com.jetbrains.codeWithMe.model.c.c(-3872135508911276418L, key).get(this);
              Object[] activeArgs = com.jetbrains.codeWithMe.model.c.c();
              Method activeMethod = com.jetbrains.codeWithMe.model.c.d(-3855284459294281776L, key);
              try {
                active = (Boolean) activeMethod.invoke(state, activeArgs);
                break checked;
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            } catch (IllegalArgumentException caught) {
              checkError = caught;
            }
            throw passThrough(checkError);
          }
          try {
            if (active) {
              break useDeferred;
            }
          } catch (IllegalArgumentException caught) {
            firstError = caught;
            break failed;
          }
          try {
            Object[] launchArgs = com.jetbrains.codeWithMe.model.c.a(GlobalScope.INSTANCE, deferred, launchKeyHigh,
                (Function<Object, Object>) value -> {
              try {
                long lambdaKey = 97984739950504L;
                boolean lambdaSilent = w.g();
                Object passed;
                forward:
                {
                  try {
                    passed = value;
                    if (lambdaSilent) {
                      return passed;
                    }
                    if (!(passed instanceof LicensingFacade)) {
                      break forward;
                    }
                  } catch (Throwable failure) {
                    throw passThrough(failure);
                  }
                  try {
                    Object projectSource = com.jetbrains.codeWithMe.model.c.c(4518321730189413001L, lambdaKey)
                        .get(this);
                    Object[] projectArgs = com.jetbrains.codeWithMe.model.c.c();
                    Method projectMethod = com.jetbrains.codeWithMe.model.c.d(4518967223806889131L, lambdaKey);
                    Object resolvedProject;
                    try {
                      resolvedProject = projectMethod.invoke(projectSource, projectArgs);
                    } catch (InvocationTargetException failure) {
                      throw failure.getTargetException();
                    }
                    Project project = (Project) resolvedProject;
                    Application application = ApplicationManager.getApplication();
                    Object[] invokeArgs = com.jetbrains.codeWithMe.model.c.a((Runnable) () -> {
                      try {
                        long innerKey = 57303696339129L;
                        Object callback = com.jetbrains.codeWithMe.model.c.c(-1034065632619046333L,
                            innerKey).get(this);
                        Object[] acceptArgs = com.jetbrains.codeWithMe.model.c.a(project,
                            (LicensingFacade) value);
                        Method acceptMethod = com.jetbrains.codeWithMe.model.c.d(-1034070233596726096L,
                            innerKey);
                        try {
                          acceptMethod.invoke(callback, acceptArgs);
                          return;
                        } catch (InvocationTargetException acceptError) {
                          throw acceptError.getTargetException();
                        }
                      } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                      }
                    }, ModalityState.any());
                    Method invokeMethod = com.jetbrains.codeWithMe.model.c.d(4518816684468494323L, lambdaKey);
                    try {
                      invokeMethod.invoke(application, invokeArgs);
                    } catch (InvocationTargetException failure) {
                      throw failure.getTargetException();
                    }
                  } catch (Throwable failure) {}
                }
                passed = value;
                return passed;
              } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
              }
            }, (char) launchKeyLow);
            Method launchMethod = com.jetbrains.codeWithMe.model.c.d(-3855333067685118108L, key);
            Deferred launched;
            try {
              launched = (Deferred) launchMethod.invoke(null, launchArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            if (key >= 0L && launched == null) {
              Object[] errorArgs = com.jetbrains.codeWithMe.model.c.a(4);
              Method errorMethod = com.jetbrains.codeWithMe.model.c.d(-3871082683879550611L, key);
              try {
                errorMethod.invoke(null, errorArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            }
            return launched;
          } catch (IllegalArgumentException caught) {
            throw passThrough(caught);
          }
        }
        try {
          try {
            if (deferred != null) {
              return deferred;
            }
          } catch (IllegalArgumentException caught) {
            firstError = caught;
            break failed;
          }
          Object[] errorArgs = com.jetbrains.codeWithMe.model.c.a(3);
          Method errorMethod = com.jetbrains.codeWithMe.model.c.d(-3871082683879550611L, key);
          try {
            errorMethod.invoke(null, errorArgs);
            return deferred;
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        } catch (IllegalArgumentException caught) {
          secondError = caught;
          throw passThrough(secondError);
        }
      }
      try {
        throw passThrough(firstError);
      } catch (IllegalArgumentException caught) {
        secondError = caught;
      }
      throw passThrough(secondError);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  protected void T_3(long keyHigh, char keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long sessionsKey = key ^ 0x2bdc5f21342aL;
      long updateKey = key ^ 0x3777e95bb273L;
      int updateKeyHigh = (int) (updateKey >>> 32);
      int updateKeyLow = (int) (updateKey << 32 >>> 32);
      long superKey = key ^ 0L;
      long superKeyHigh = superKey >>> 16;
      int superKeyLow = (int) (superKey << 48 >>> 48);
      boolean silentMode = w.g();
      finish:
      {
        try {
          com.jetbrains.codeWithMe.model.c.c(-5750041908600446124L, key).setBoolean(this, false);
          Object entries = com.jetbrains.codeWithMe.model.c.c(-5748941584617024196L, key).get(this);
          Object[] iteratorArgs = com.jetbrains.codeWithMe.model.c.c();
          Method iteratorMethod = com.jetbrains.codeWithMe.model.c.d(-5750040161053301584L, key);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          entriesLoop:
          while (true) {
            Object[] hasNextArgs = com.jetbrains.codeWithMe.model.c.c();
            Method hasNextMethod = com.jetbrains.codeWithMe.model.c.d(-5748754192241958780L, key);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            entryLoop:
            while (hasNext) {
              Object[] nextArgs = com.jetbrains.codeWithMe.model.c.c();
              Method nextMethod = com.jetbrains.codeWithMe.model.c.d(-5748817585861029662L, key);
              Object next;
              try {
                next = nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              gA entry = (gA) next;
              boolean stop = silentMode;
              while (!stop) {
                Object[] sessionsArgs = com.jetbrains.codeWithMe.model.c.a(sessionsKey);
                Method sessionsMethod = com.jetbrains.codeWithMe.model.c.d(-5750453642814424580L, key);
                Object sessions;
                try {
                  sessions = sessionsMethod.invoke(entry, sessionsArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] sessionIteratorArgs = com.jetbrains.codeWithMe.model.c.c();
                Method sessionIteratorMethod = com.jetbrains.codeWithMe.model.c.d(-5749024327604964029L, key);
                Iterator sessionIterator;
                try {
                  sessionIterator = (Iterator) sessionIteratorMethod.invoke(sessions, sessionIteratorArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                while (true) {
                  Object[] sessionHasNextArgs = com.jetbrains.codeWithMe.model.c.c();
                  Method sessionHasNextMethod = com.jetbrains.codeWithMe.model.c.d(-5748754192241958780L, key);
                  boolean sessionHasNext;
                  try {
                    sessionHasNext = (Boolean) sessionHasNextMethod.invoke(sessionIterator, sessionHasNextArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (sessionHasNext) {
                    Object[] sessionNextArgs = com.jetbrains.codeWithMe.model.c.c();
                    Method sessionNextMethod = com.jetbrains.codeWithMe.model.c.d(-5748817585861029662L, key);
                    Object sessionNext;
                    try {
                      sessionNext = sessionNextMethod.invoke(sessionIterator, sessionNextArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    com.intellij.ide.V.m session = (com.intellij.ide.V.m) sessionNext;
                    Object[] updateArgs = com.jetbrains.codeWithMe.model.c.a(updateKeyHigh, updateKeyLow);
                    Method updateMethod = com.jetbrains.codeWithMe.model.c.d(-5750496035162249212L, key);
                    try {
                      updateMethod.invoke(session, updateArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (silentMode) {
                      continue entriesLoop;
                    }
                    stop = silentMode;
                    if (keyLow < '\0') {
                      break;
                    }
                    if (!stop) {
                      continue;
                    }
                  }
                  hasNext = silentMode;
                  if (keyLow > '\0') {
                    if (hasNext) {
                      break entryLoop;
                    }
                    continue entriesLoop;
                  }
                  continue entryLoop;
                }
              }
              return;
            }
            break finish;
          }
        } catch (Throwable e) {
          super.T_3(superKeyHigh, (char) superKeyLow);
          throw e;
        }
      }
      super.T_3(superKeyHigh, (char) superKeyLow);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Throws for a null argument (IllegalArgumentException) or a null result (IllegalStateException).
  private static void h(int kind) {
    try {
      long key = 87752570734578L;
      boolean variant = w.V();
      String format;
      pickFormat:
      {
        try {
          switch (kind) {
            case 1:
            case 3:
            case 4:
              break;
            default:
              format = decryptString(-2093974320 - -(char) -13703, -2093974320 - -(char) -27632, (int) key);
              break pickFormat;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        format = decryptString(-2093974320 - -(char) -13704, 2093974320 - (char) -15225, (int) key);
      }
      int argCount;
      pickCount:
      {
        IllegalArgumentException error;
        try {
          argCount = kind;
          if (!variant) {
            break pickCount;
          }
          switch (argCount) {
            case 1:
            case 3:
            case 4:
              argCount = 2;
              break pickCount;
            default:
              break;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw passThrough(caught);
          } catch (IllegalArgumentException rethrown) {
            error = rethrown;
            throw passThrough(error);
          }
        }
        try {
          argCount = 3;
          break pickCount;
        } catch (IllegalArgumentException caught) {
          error = caught;
        }
        throw passThrough(error);
      }
      Object[] formatArgs;
      firstArg:
      {
        IllegalArgumentException outerError;
        nullArg:
        {
          IllegalArgumentException middleError;
          firstFailure:
          {
            stateFirst:
            {
              IllegalArgumentException innerError;
              firstCheck:
              {
                try {
                  formatArgs = new Object[argCount];
                  if (!variant) {
                    break firstArg;
                  }
                  switch (kind) {
                    case 1:
                    case 3:
                    case 4:
                      break stateFirst;
                    case 2:
                      break nullArg;
                    default:
                      break;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw passThrough(caught);
                  } catch (IllegalArgumentException rethrown) {
                    innerError = rethrown;
                    break firstCheck;
                  }
                }
                try {
                  try {
                    formatArgs[0] = decryptString(-2093974320 - -(char) -13697, 2093974320 - (char) -8533, (int) key);
                    if (!variant) {
                      break stateFirst;
                    }
                    break firstArg;
                  } catch (IllegalArgumentException caught) {
                    innerError = caught;
                  }
                } catch (IllegalArgumentException caught) {
                  middleError = caught;
                  break firstFailure;
                }
              }
              try {
                throw passThrough(innerError);
              } catch (IllegalArgumentException caught) {
                middleError = caught;
                break firstFailure;
              }
            }
            try {
              try {
                formatArgs[0] = decryptString(-2093974320 - -(char) -13698, -2093974320 - -(char) -2047, (int) key);
                if (!variant) {
                  break nullArg;
                }
                break firstArg;
              } catch (IllegalArgumentException caught) {
                middleError = caught;
              }
            } catch (IllegalArgumentException caught) {
              outerError = caught;
              throw passThrough(outerError);
            }
          }
          try {
            throw passThrough(middleError);
          } catch (IllegalArgumentException caught) {
            outerError = caught;
            throw passThrough(outerError);
          }
        }
        try {
          formatArgs[0] = decryptString(-2093974320 - -(char) -13699, 2093974320 - (char) -17623, (int) key);
          break firstArg;
        } catch (IllegalArgumentException caught) {
          outerError = caught;
        }
        throw passThrough(outerError);
      }
      secondArg:
      {
        IllegalArgumentException outerError;
        stateSecond:
        {
          IllegalArgumentException middleError;
          secondCheck:
          {
            try {
              switch (kind) {
                case 1:
                  break;
                case 3:
                case 4:
                  break stateSecond;
                default:
                  formatArgs[1] = decryptString(-2093974320 - -(char) -13700, -2093974320 - -(char) -31333, (int) key);
                  if (!variant) {
                    break;
                  }
                  break secondArg;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw passThrough(caught);
              } catch (IllegalArgumentException rethrown) {
                middleError = rethrown;
                break secondCheck;
              }
            }
            try {
              try {
                formatArgs[1] = decryptString(-2093974320 - -(char) -13709, 2093974320 - (char) -25546, (int) key);
                if (!variant) {
                  break stateSecond;
                }
                break secondArg;
              } catch (IllegalArgumentException caught) {
                middleError = caught;
              }
            } catch (IllegalArgumentException caught) {
              outerError = caught;
              throw passThrough(outerError);
            }
          }
          try {
            throw passThrough(middleError);
          } catch (IllegalArgumentException caught) {
            outerError = caught;
            throw passThrough(outerError);
          }
        }
        try {
          formatArgs[1] = decryptString(-2093974320 - -(char) -13710, -2093974320 - -(char) -2824, (int) key);
          break secondArg;
        } catch (IllegalArgumentException caught) {
          outerError = caught;
        }
        throw passThrough(outerError);
      }
      thirdArg:
      {
        IllegalArgumentException outerError;
        stateThird:
        {
          IllegalArgumentException middleError;
          thirdCheck:
          {
            try {
              switch (kind) {
                case 1:
                case 3:
                case 4:
                  break;
                case 2:
                  break stateThird;
                default:
                  formatArgs[2] = decryptString(-2093974320 - -(char) -13711, -2093974320 - -(char) -31405, (int) key);
                  if (!variant) {
                    break;
                  }
                  break thirdArg;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw passThrough(caught);
              } catch (IllegalArgumentException rethrown) {
                middleError = rethrown;
                break thirdCheck;
              }
            }
            try {
              try {
                if (!variant) {
                  break stateThird;
                }
                break thirdArg;
              } catch (IllegalArgumentException caught) {
                middleError = caught;
              }
            } catch (IllegalArgumentException caught) {
              outerError = caught;
              throw passThrough(outerError);
            }
          }
          try {
            throw passThrough(middleError);
          } catch (IllegalArgumentException caught) {
            outerError = caught;
            throw passThrough(outerError);
          }
        }
        try {
          formatArgs[2] = decryptString(-2093974320 - -(char) -13712, -2093974320 - -(char) -8995, (int) key);
          break thirdArg;
        } catch (IllegalArgumentException caught) {
          outerError = caught;
        }
        throw passThrough(outerError);
      }
      RuntimeException error;
      pickError:
      {
        String message;
        try {
          message = String.format(format, formatArgs);
          switch (kind) {
            case 1:
            case 3:
            case 4:
              break;
            default:
              error = new IllegalArgumentException(message);
              break pickError;
          }
        } catch (IllegalArgumentException caught) {
          throw passThrough(caught);
        }
        error = new IllegalStateException(message);
      }
      throw error;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static Throwable passThrough(Throwable e) {
    return e;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decryptString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffc0b9) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int b;
      switch (chars[0] & 0xff) {
        case 0:
          b = 250;
          break;
        case 1:
          b = 29;
          break;
        case 2:
          b = 163;
          break;
        case 3:
          b = 54;
          break;
        case 4:
          b = 33;
          break;
        case 5:
          b = 155;
          break;
        case 6:
          b = 206;
          break;
        case 7:
          b = 0;
          break;
        case 8:
          b = 65;
          break;
        case 9:
          b = 237;
          break;
        case 10:
          b = 126;
          break;
        case 11:
          b = 117;
          break;
        case 12:
          b = 41;
          break;
        case 13:
          b = 114;
          break;
        case 14:
          b = 198;
          break;
        case 15:
          b = 73;
          break;
        case 16:
          b = 115;
          break;
        case 17:
          b = 132;
          break;
        case 18:
          b = 169;
          break;
        case 19:
          b = 7;
          break;
        case 20:
          b = 232;
          break;
        case 21:
          b = 187;
          break;
        case 22:
          b = 127;
          break;
        case 23:
          b = 217;
          break;
        case 24:
          b = 245;
          break;
        case 25:
          b = 138;
          break;
        case 26:
          b = 151;
          break;
        case 27:
          b = 109;
          break;
        case 28:
          b = 39;
          break;
        case 29:
          b = 59;
          break;
        case 30:
          b = 18;
          break;
        case 31:
          b = 128;
          break;
        case 32:
          b = 221;
          break;
        case 33:
          b = 131;
          break;
        case 34:
          b = 175;
          break;
        case 35:
          b = 165;
          break;
        case 36:
          b = 176;
          break;
        case 37:
          b = 35;
          break;
        case 38:
          b = 136;
          break;
        case 39:
          b = 171;
          break;
        case 40:
          b = 10;
          break;
        case 41:
          b = 75;
          break;
        case 42:
          b = 4;
          break;
        case 43:
          b = 51;
          break;
        case 44:
          b = 139;
          break;
        case 45:
          b = 142;
          break;
        case 46:
          b = 214;
          break;
        case 47:
          b = 150;
          break;
        case 48:
          b = 121;
          break;
        case 49:
          b = 27;
          break;
        case 50:
          b = 69;
          break;
        case 51:
          b = 85;
          break;
        case 52:
          b = 95;
          break;
        case 53:
          b = 53;
          break;
        case 54:
          b = 186;
          break;
        case 55:
          b = 137;
          break;
        case 56:
          b = 204;
          break;
        case 57:
          b = 45;
          break;
        case 58:
          b = 181;
          break;
        case 59:
          b = 248;
          break;
        case 60:
          b = 36;
          break;
        case 61:
          b = 133;
          break;
        case 62:
          b = 212;
          break;
        case 63:
          b = 226;
          break;
        case 64:
          b = 197;
          break;
        case 65:
          b = 61;
          break;
        case 66:
          b = 68;
          break;
        case 67:
          b = 236;
          break;
        case 68:
          b = 146;
          break;
        case 69:
          b = 94;
          break;
        case 70:
          b = 216;
          break;
        case 71:
          b = 63;
          break;
        case 72:
          b = 162;
          break;
        case 73:
          b = 119;
          break;
        case 74:
          b = 83;
          break;
        case 75:
          b = 153;
          break;
        case 76:
          b = 231;
          break;
        case 77:
          b = 194;
          break;
        case 78:
          b = 28;
          break;
        case 79:
          b = 179;
          break;
        case 80:
          b = 100;
          break;
        case 81:
          b = 215;
          break;
        case 82:
          b = 118;
          break;
        case 83:
          b = 14;
          break;
        case 84:
          b = 50;
          break;
        case 85:
          b = 135;
          break;
        case 86:
          b = 161;
          break;
        case 87:
          b = 147;
          break;
        case 88:
          b = 152;
          break;
        case 89:
          b = 199;
          break;
        case 90:
          b = 87;
          break;
        case 91:
          b = 24;
          break;
        case 92:
          b = 254;
          break;
        case 93:
          b = 101;
          break;
        case 94:
          b = 81;
          break;
        case 95:
          b = 210;
          break;
        case 96:
          b = 38;
          break;
        case 97:
          b = 122;
          break;
        case 98:
          b = 207;
          break;
        case 99:
          b = 134;
          break;
        case 100:
          b = 40;
          break;
        case 101:
          b = 246;
          break;
        case 102:
          b = 201;
          break;
        case 103:
          b = 97;
          break;
        case 104:
          b = 173;
          break;
        case 105:
          b = 99;
          break;
        case 106:
          b = 47;
          break;
        case 107:
          b = 46;
          break;
        case 108:
          b = 185;
          break;
        case 109:
          b = 60;
          break;
        case 110:
          b = 62;
          break;
        case 111:
          b = 67;
          break;
        case 112:
          b = 195;
          break;
        case 113:
          b = 88;
          break;
        case 114:
          b = 205;
          break;
        case 115:
          b = 49;
          break;
        case 116:
          b = 44;
          break;
        case 117:
          b = 167;
          break;
        case 118:
          b = 203;
          break;
        case 119:
          b = 166;
          break;
        case 120:
          b = 21;
          break;
        case 121:
          b = 30;
          break;
        case 122:
          b = 149;
          break;
        case 123:
          b = 80;
          break;
        case 124:
          b = 93;
          break;
        case 125:
          b = 130;
          break;
        case 126:
          b = 168;
          break;
        case 127:
          b = 55;
          break;
        case 128:
          b = 3;
          break;
        case 129:
          b = 229;
          break;
        case 130:
          b = 106;
          break;
        case 131:
          b = 96;
          break;
        case 132:
          b = 141;
          break;
        case 133:
          b = 241;
          break;
        case 134:
          b = 180;
          break;
        case 135:
          b = 52;
          break;
        case 136:
          b = 172;
          break;
        case 137:
          b = 19;
          break;
        case 138:
          b = 26;
          break;
        case 139:
          b = 189;
          break;
        case 140:
          b = 111;
          break;
        case 141:
          b = 228;
          break;
        case 142:
          b = 213;
          break;
        case 143:
          b = 43;
          break;
        case 144:
          b = 120;
          break;
        case 145:
          b = 1;
          break;
        case 146:
          b = 76;
          break;
        case 147:
          b = 242;
          break;
        case 148:
          b = 238;
          break;
        case 149:
          b = 11;
          break;
        case 150:
          b = 113;
          break;
        case 151:
          b = 255;
          break;
        case 152:
          b = 74;
          break;
        case 153:
          b = 56;
          break;
        case 154:
          b = 16;
          break;
        case 155:
          b = 234;
          break;
        case 156:
          b = 57;
          break;
        case 157:
          b = 98;
          break;
        case 158:
          b = 157;
          break;
        case 159:
          b = 124;
          break;
        case 160:
          b = 48;
          break;
        case 161:
          b = 70;
          break;
        case 162:
          b = 251;
          break;
        case 163:
          b = 235;
          break;
        case 164:
          b = 112;
          break;
        case 165:
          b = 71;
          break;
        case 166:
          b = 66;
          break;
        case 167:
          b = 224;
          break;
        case 168:
          b = 148;
          break;
        case 169:
          b = 240;
          break;
        case 170:
          b = 31;
          break;
        case 171:
          b = 249;
          break;
        case 172:
          b = 12;
          break;
        case 173:
          b = 92;
          break;
        case 174:
          b = 17;
          break;
        case 175:
          b = 140;
          break;
        case 176:
          b = 193;
          break;
        case 177:
          b = 160;
          break;
        case 178:
          b = 110;
          break;
        case 179:
          b = 8;
          break;
        case 180:
          b = 244;
          break;
        case 181:
          b = 22;
          break;
        case 182:
          b = 192;
          break;
        case 183:
          b = 72;
          break;
        case 184:
          b = 78;
          break;
        case 185:
          b = 222;
          break;
        case 186:
          b = 107;
          break;
        case 187:
          b = 184;
          break;
        case 188:
          b = 42;
          break;
        case 189:
          b = 170;
          break;
        case 190:
          b = 225;
          break;
        case 191:
          b = 125;
          break;
        case 192:
          b = 178;
          break;
        case 193:
          b = 183;
          break;
        case 194:
          b = 129;
          break;
        case 195:
          b = 223;
          break;
        case 196:
          b = 123;
          break;
        case 197:
          b = 211;
          break;
        case 198:
          b = 154;
          break;
        case 199:
          b = 104;
          break;
        case 200:
          b = 233;
          break;
        case 201:
          b = 34;
          break;
        case 202:
          b = 37;
          break;
        case 203:
          b = 159;
          break;
        case 204:
          b = 200;
          break;
        case 205:
          b = 15;
          break;
        case 206:
          b = 103;
          break;
        case 207:
          b = 145;
          break;
        case 208:
          b = 182;
          break;
        case 209:
          b = 208;
          break;
        case 210:
          b = 243;
          break;
        case 211:
          b = 158;
          break;
        case 212:
          b = 89;
          break;
        case 213:
          b = 143;
          break;
        case 214:
          b = 227;
          break;
        case 215:
          b = 144;
          break;
        case 216:
          b = 2;
          break;
        case 217:
          b = 91;
          break;
        case 218:
          b = 77;
          break;
        case 219:
          b = 191;
          break;
        case 220:
          b = 25;
          break;
        case 221:
          b = 58;
          break;
        case 222:
          b = 253;
          break;
        case 223:
          b = 105;
          break;
        case 224:
          b = 5;
          break;
        case 225:
          b = 196;
          break;
        case 226:
          b = 164;
          break;
        case 227:
          b = 84;
          break;
        case 228:
          b = 247;
          break;
        case 229:
          b = 219;
          break;
        case 230:
          b = 188;
          break;
        case 231:
          b = 209;
          break;
        case 232:
          b = 202;
          break;
        case 233:
          b = 64;
          break;
        case 234:
          b = 174;
          break;
        case 235:
          b = 6;
          break;
        case 236:
          b = 82;
          break;
        case 237:
          b = 20;
          break;
        case 238:
          b = 108;
          break;
        case 239:
          b = 23;
          break;
        case 240:
          b = 220;
          break;
        case 241:
          b = 90;
          break;
        case 242:
          b = 218;
          break;
        case 243:
          b = 9;
          break;
        case 244:
          b = 102;
          break;
        case 245:
          b = 177;
          break;
        case 246:
          b = 252;
          break;
        case 247:
          b = 156;
          break;
        case 248:
          b = 13;
          break;
        case 249:
          b = 190;
          break;
        case 250:
          b = 230;
          break;
        case 251:
          b = 116;
          break;
        case 252:
          b = 32;
          break;
        case 253:
          b = 86;
          break;
        case 254:
          b = 79;
          break;
        default:
          b = 239;
          break;
      }
      int shift = b;
      int mixed;
      int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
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
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
