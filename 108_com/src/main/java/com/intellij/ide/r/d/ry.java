package com.intellij.ide.r.d;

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

public class ry extends M {
  private final com.intellij.ide.r.b s;
  private final com.intellij.ide.r.v B;
  private final com.intellij.ide.r.e R;
  private final BiConsumer<? super Project, Boolean> V;
  private final BiConsumer<? super Project, ? super LicensingFacade> u;
  private final Future<? extends Project> Y;
  private final com.intellij.ide.r.o v;
  private final String m;
  private final File b;
  private final Collection<com.intellij.ide.r.g.d> f;
  private final String O;
  private volatile boolean e;
  private static final String[] j;
  private static final String[] o;

  // decodes the encrypted string table
  static {
    String[] table = new String[13];
    int index = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0015';
    int position = -1;
    outer: while (true) {
      int seed = 123;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        int previousPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int offset = 0;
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
            if (limitCopy <= offset) {
              String decoded = new String(buffer).intern();
              int limitAlias = limit;
              switch (currentPass) {
                case 0:
                  table[index++] = decoded;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  j = table;
                  o = new String[13];
                  break outer;
                default:
                  table[index++] = decoded;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue outer;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
              }
              seed = 46;
              position++;
              chunk = data.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorKey = mask;
          char[] target = buffer;
          int at = offset;
          while (true) {
            char[] targetCopy = target;
            int atCopy = at;
            int xorKeyCopy = xorKey;
            char current = target[at];
            int salt;
            switch (offset % 7) {
              case 0:
                salt = 84;
                break;
              case 1:
                salt = 82;
                break;
              case 2:
                salt = 59;
                break;
              case 3:
                salt = 25;
                break;
              case 4:
                salt = 39;
                break;
              case 5:
                salt = 46;
                break;
              default:
                salt = 2;
                break;
            }
            targetCopy[atCopy] = (char) (current ^ (xorKeyCopy ^ salt));
            offset++;
            if (mask != 0) {
              pending = 1;
              break;
            }
            xorKey = mask;
            target = buffer;
            at = mask;
          }
        }
      }
    }
  }

  public ry(long key, com.intellij.ide.r.o context, int index, String id, Collection descriptors, String name, Future future,
      BiConsumer projectConsumer, @NotNull BiConsumer licenseConsumer, @NotNull File directory) {
    long superKey = key ^ 0x216523d0715cL;
    long handleKey = key ^ 0x7eb0ba1e1730L;
    int handleHigh = (int) (handleKey >>> 48);
    int handleMiddle = (int) (handleKey << 16 >>> 32);
    int handleLow = (int) (handleKey << 48 >>> 48);
    long sessionKey = key ^ 0x31adb369082eL;
    long textKey = key ^ 0x31f0a215b037L;
    int textHigh = (int) (textKey >>> 48);
    int textMiddle = (int) (textKey << 16 >>> 32);
    int textLow = (int) (textKey << 48 >>> 48);
    long descriptorKey = key ^ 0x1fa9abe818a7L;
    long checkerKey = key ^ 0x7c72a7bef030L;
    int checkerHigh = (int) (checkerKey >>> 48);
    int checkerMiddle = (int) (checkerKey << 16 >>> 32);
    int checkerLow = (int) (checkerKey << 48 >>> 48);
    if (directory == null) {
      g(0);
    }
    super(superKey, new v(() -> null));
    try {
      h3.c(4537983803226757179L, key).setBoolean(this, true);
      v = context;
      O = name;
      Object[] args = h3.a(descriptors);
      Method method = h3.d(4538069927717091697L, key);
      Collection copied;
      try {
        copied = (Collection) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      f = copied;
      Y = future;
      this.m = id;
      b = directory;
      B = new I((char) handleHigh, context, id, handleMiddle, (short) handleLow, index);
      this.s = new com.intellij.ide.r.b(context, sessionKey);
      Object[] textArgs = h3.a((char) textHigh, textMiddle, (short) textLow);
      Method textMethod = h3.d(4537914037812545022L, key);
      String text;
      try {
        text = (String) textMethod.invoke(context, textArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      R = new com.intellij.ide.r.J.ri((char) checkerHigh, checkerMiddle, new com.intellij.ide.r.g.k(descriptorKey, text), (short) checkerLow);
      V = projectConsumer;
      this.u = licenseConsumer;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  protected boolean D(char high, int middle, short low) {
    try {
      return h3.c(-7253001950166237799L, (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48)
          .getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public com.intellij.ide.r.e r_5(long key) {
    try {
      return (com.intellij.ide.r.e) h3.c(7643339770446371499L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.r.b r_11(char high, int middle, short low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      try {
        com.intellij.ide.r.b state = (com.intellij.ide.r.b) h3.c(2985753325658435370L, key).get(this);
        if (state == null) {
          Object[] args = h3.a(1);
          Method method = h3.d(2983070533577340784L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return state;
      } catch (IllegalArgumentException ex) {
        throw b(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public String r_6(long key) {
    try {
      Object[] args = h3.a(key ^ 0x4b269b7fbca3L, c(1371909690 - (char) -882, -1371778620 + -(char) -11153, (int) key),
          new Object[]{(String) h3.c(500166419057683472L, key).get(this)
          + c(1371909690 - (char) -883, 1371909690 - (char) -11723, (int) key)});
      Method method = h3.d(499949405815379977L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.r.v r_8(long key) {
    try {
      try {
        com.intellij.ide.r.v handle = (com.intellij.ide.r.v) h3.c(6112080529354825064L, key).get(this);
        if (key > 0L && handle == null) {
          Object[] args = h3.a(2);
          Method method = h3.d(6114164031501667020L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return handle;
      } catch (IllegalArgumentException ex) {
        throw b(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  protected final boolean x(long key) {
    return false;
  }

  @Override
  public void r(@NotNull long key, @NotNull com.intellij.ide.r.V listener) {
    try {
      long startKey = key ^ 0x5c4e81cc929cL;
      long itemsKey = key ^ 0x7b5a119d7451L;
      long collectKey = key ^ 0x70220191db0fL;
      long emptyKey = key ^ 0x474443cb2787L;
      long delayKey = key ^ 0x2c1ce845bc23L;
      int delayHigh = (int) (delayKey >>> 48);
      int delayMiddle = (int) (delayKey << 16 >>> 32);
      int delayLow = (int) (delayKey << 48 >>> 48);
      long scheduleKey = key ^ 0x4aabae670123L;
      long resolveKey = key ^ 0x181a0e687b37L;
      long dispatchKey = key ^ 0x3c5cfe33e36aL;
      String[] table = M.J();
      Throwable failure;
      recovered: {
        com.intellij.ide.r.V target;
        invoke: {
          checked: {
            IllegalArgumentException error;
            try {
              target = listener;
              if (table == null) {
                break invoke;
              }
              try {
                if (target == null) {
                  Object[] args = h3.a(3);
                  Method method = h3.d(2858625754884274622L, key);
                  try {
                    method.invoke(null, args);
                  } catch (InvocationTargetException cause) {
                    throw cause.getTargetException();
                  }
                }
                break checked;
              } catch (IllegalArgumentException cause) {
                error = cause;
              }
            } catch (IllegalArgumentException cause) {
              try {
                throw b(cause);
              } catch (IllegalArgumentException problem) {
                error = problem;
              }
            }
            throw b(error);
          }
          try {
            target = listener;
          } catch (Throwable error) {
            failure = error;
            break recovered;
          }
        }
        try {
          Object[] args = h3.a(startKey);
          Method method = h3.d(2858533517001250837L, key);
          com.intellij.ide.r.V receiver = target;
          try {
            method.invoke(receiver, args);
          } catch (InvocationTargetException error) {
            throw error.getTargetException();
          }
        } catch (Throwable error) {
          failure = error;
          break recovered;
        }
        Object[] args = h3.a((Iterable<Object>) () -> {
          try {
            long innerKey = 57801733895844L;
            Object[] innerArgs = h3.a(h3.c(-635600191866222423L, innerKey).get(this), innerKey ^ 0x67c31dc24a31L);
            Method innerMethod = h3.d(-635513965189716869L, innerKey);
            Object source;
            try {
              source = innerMethod.invoke(null, innerArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object[] mapArgs = h3.a(source, (Function<com.intellij.ide.r.g.d, y>) descriptor -> {
              try {
                long entryKey = 126390608441398L;
                long fileKey = entryKey ^ 0x185ba317b635L;
                long entryBits = entryKey ^ 0x567d512057b3L;
                return new y((char) (int) (entryBits >>> 48), (int) (entryBits << 16 >>> 32),
                    (short) (int) (entryBits << 48 >>> 48), this, descriptor,
                    new com.intellij.ide.r.g.x(descriptor,
                    (String) h3.c(-5639402855867221491L, entryKey).get(this), fileKey,
                    (File) h3.c(-5639457749221364229L, entryKey).get(this)));
              } catch (Throwable thrown) {
                throw rethrow$(thrown);
              }
            });
            Method mapMethod = h3.d(-635443323509532362L, innerKey);
            try {
              return (Iterator) mapMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        }, itemsKey);
        Method method = h3.d(2858236762982576311L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
        Object[] collectArgs = h3.a(true, collectKey, null);
        Method collectMethod = h3.d(2858116137319491923L, key);
        Collection collected;
        try {
          collected = (Collection) collectMethod.invoke(this, collectArgs);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
        Object result;
        InvocationTargetException error;
        resolved: {
          selected: {
            IllegalArgumentException cause;
            failedCheck: {
              scheduled: {
                IllegalArgumentException problem;
                try {
                  h3.c(2858459928229890757L, key).setBoolean(this, true);
                  result = collected;
                  if (key <= 0L) {
                    break resolved;
                  }
                  if (table == null) {
                    break selected;
                  }
                  try {
                    Object[] stepArgs = h3.d();
                    Method stepMethod = h3.d(2857691910408773241L, key);
                    Object current = result;
                    boolean matched;
                    try {
                      matched = (Boolean) stepMethod.invoke(current, stepArgs);
                    } catch (InvocationTargetException fault) {
                      throw fault.getTargetException();
                    }
                    if (matched) {
                      try {
                        Object[] nextArgs = h3.a(h3.c(2858346998784956374L, key).get(null), emptyKey);
                        Method nextMethod = h3.d(2858279826280633996L, key);
                        try {
                          nextMethod.invoke(this, nextArgs);
                        } catch (InvocationTargetException fault) {
                          throw fault.getTargetException();
                        }
                        if (table != null) {
                          return;
                        }
                      } catch (IllegalArgumentException fault) {
                        cause = fault;
                        break failedCheck;
                      }
                    }
                    break scheduled;
                  } catch (IllegalArgumentException fault) {
                    problem = fault;
                  }
                } catch (IllegalArgumentException fault) {
                  try {
                    throw b(fault);
                  } catch (IllegalArgumentException rethrown) {
                    problem = rethrown;
                  }
                }
                try {
                  throw b(problem);
                } catch (IllegalArgumentException fault) {
                  cause = fault;
                  break failedCheck;
                }
              }
              try {
                Object current = h3.c(2859042145852550427L, key).get(this);
                Object[] stepArgs = h3.a((char) delayHigh, delayMiddle, (short) delayLow);
                Method stepMethod = h3.d(2858946962403889420L, key);
                long delay;
                try {
                  delay = (Long) stepMethod.invoke(null, stepArgs);
                } catch (InvocationTargetException problem) {
                  throw problem.getTargetException();
                }
                Object[] nextArgs = h3.a(Math.min(Math.max(5000L, delay), 900000L), scheduleKey, this);
                Method nextMethod = h3.d(2859216119016178555L, key);
                try {
                  nextMethod.invoke(current, nextArgs);
                } catch (InvocationTargetException problem) {
                  throw problem.getTargetException();
                }
                Object[] iteratorArgs = h3.d();
                Method iteratorMethod = h3.d(2858421083235252054L, key);
                Object iterator;
                try {
                  iterator = iteratorMethod.invoke(collected, iteratorArgs);
                } catch (InvocationTargetException problem) {
                  throw problem.getTargetException();
                }
                Object[] firstArgs = h3.d();
                Method firstMethod = h3.d(2828838302333708209L, key);
                try {
                  result = (Object) firstMethod.invoke(iterator, firstArgs);
                  break selected;
                } catch (InvocationTargetException problem) {
                  throw problem.getTargetException();
                }
              } catch (IllegalArgumentException problem) {
                cause = problem;
              }
            }
            throw b(cause);
          }
          y entry = (y) result;
          Object[] stepArgs = h3.a(resolveKey);
          Method stepMethod = h3.d(2859128140152240853L, key);
          try {
            result = stepMethod.invoke(entry, stepArgs);
          } catch (InvocationTargetException cause) {
            error = cause;
            throw error.getTargetException();
          }
        }
        com.intellij.ide.r.o current;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          current = (com.intellij.ide.r.o) result;
        } catch (InvocationTargetException cause) {
          error = cause;
          throw error.getTargetException();
        }
        Object[] stepArgs = h3.a(h3.c(2857617838669187173L, key).get(this), dispatchKey,
            (com.intellij.ide.r.J.O) application -> {
          try {
            long innerKey = 56017630391248L;
            Object[] innerArgs = h3.a(application, current, null, innerKey ^ 0xf88ff29cbb0L);
            Method innerMethod = h3.d(-1560059152170201306L, innerKey);
            try {
              innerMethod.invoke(this, innerArgs);
              return;
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
        Method stepMethod = h3.d(2858776999938538570L, key);
        try {
          stepMethod.invoke(null, stepArgs);
          return;
        } catch (InvocationTargetException cause) {
          throw cause.getTargetException();
        }
      }
      Object[] args = h3.a((Iterable<Object>) () -> {
        try {
          long innerKey = 57801733895844L;
          Object[] innerArgs = h3.a(h3.c(-635600191866222423L, innerKey).get(this), innerKey ^ 0x67c31dc24a31L);
          Method innerMethod = h3.d(-635513965189716869L, innerKey);
          Object source;
          try {
            source = innerMethod.invoke(null, innerArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object[] mapArgs = h3.a(source, (Function<com.intellij.ide.r.g.d, y>) descriptor -> {
            try {
              long entryKey = 126390608441398L;
              long fileKey = entryKey ^ 0x185ba317b635L;
              long entryBits = entryKey ^ 0x567d512057b3L;
              return new y((char) (int) (entryBits >>> 48), (int) (entryBits << 16 >>> 32),
                  (short) (int) (entryBits << 48 >>> 48), this, descriptor,
                  new com.intellij.ide.r.g.x(descriptor, (String) h3.c(-5639402855867221491L, entryKey).get(this),
                  fileKey, (File) h3.c(-5639457749221364229L, entryKey).get(this)));
            } catch (Throwable thrown) {
              throw rethrow$(thrown);
            }
          });
          Method mapMethod = h3.d(-635443323509532362L, innerKey);
          try {
            return (Iterator) mapMethod.invoke(null, mapArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, itemsKey);
      Method method = h3.d(2858236762982576311L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
      Object[] collectArgs = h3.a(true, collectKey, null);
      Method collectMethod = h3.d(2858116137319491923L, key);
      Collection collected;
      try {
        collected = (Collection) collectMethod.invoke(this, collectArgs);
      } catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
      finished: {
        Object result;
        InvocationTargetException error;
        resolvedLater: {
          selectedLater: {
            IllegalArgumentException cause;
            scheduledLater: {
              IllegalArgumentException problem;
              failedLater: {
                try {
                  h3.c(2858459928229890757L, key).setBoolean(this, true);
                  result = collected;
                  if (key <= 0L) {
                    break resolvedLater;
                  }
                  if (table == null) {
                    break selectedLater;
                  }
                  Object[] stepArgs = h3.d();
                  Method stepMethod = h3.d(2857691910408773241L, key);
                  Object current = result;
                  boolean matched;
                  try {
                    matched = (Boolean) stepMethod.invoke(current, stepArgs);
                  } catch (InvocationTargetException fault) {
                    throw fault.getTargetException();
                  }
                  if (!matched) {
                    break scheduledLater;
                  }
                } catch (IllegalArgumentException fault) {
                  try {
                    throw b(fault);
                  } catch (IllegalArgumentException rethrown) {
                    problem = rethrown;
                    break failedLater;
                  }
                }
                try {
                  try {
                    Object[] stepArgs = h3.a(h3.c(2858346998784956374L, key).get(null), emptyKey);
                    Method stepMethod = h3.d(2858279826280633996L, key);
                    try {
                      stepMethod.invoke(this, stepArgs);
                    } catch (InvocationTargetException fault) {
                      throw fault.getTargetException();
                    }
                    if (table == null) {
                      break scheduledLater;
                    }
                    break finished;
                  } catch (IllegalArgumentException fault) {
                    problem = fault;
                  }
                } catch (IllegalArgumentException fault) {
                  cause = fault;
                  throw b(cause);
                }
              }
              try {
                throw b(problem);
              } catch (IllegalArgumentException fault) {
                cause = fault;
                throw b(cause);
              }
            }
            try {
              Object current = h3.c(2859042145852550427L, key).get(this);
              Object[] stepArgs = h3.a((char) delayHigh, delayMiddle, (short) delayLow);
              Method stepMethod = h3.d(2858946962403889420L, key);
              long delay;
              try {
                delay = (Long) stepMethod.invoke(null, stepArgs);
              } catch (InvocationTargetException problem) {
                throw problem.getTargetException();
              }
              Object[] nextArgs = h3.a(Math.min(Math.max(5000L, delay), 900000L), scheduleKey, this);
              Method nextMethod = h3.d(2859216119016178555L, key);
              try {
                nextMethod.invoke(current, nextArgs);
              } catch (InvocationTargetException problem) {
                throw problem.getTargetException();
              }
              Object[] iteratorArgs = h3.d();
              Method iteratorMethod = h3.d(2858421083235252054L, key);
              Object iterator;
              try {
                iterator = iteratorMethod.invoke(collected, iteratorArgs);
              } catch (InvocationTargetException problem) {
                throw problem.getTargetException();
              }
              Object[] firstArgs = h3.d();
              Method firstMethod = h3.d(2828838302333708209L, key);
              try {
                result = (Object) firstMethod.invoke(iterator, firstArgs);
                break selectedLater;
              } catch (InvocationTargetException problem) {
                throw problem.getTargetException();
              }
            } catch (IllegalArgumentException problem) {
              cause = problem;
            }
            throw b(cause);
          }
          y entry = (y) result;
          Object[] stepArgs = h3.a(resolveKey);
          Method stepMethod = h3.d(2859128140152240853L, key);
          try {
            result = stepMethod.invoke(entry, stepArgs);
          } catch (InvocationTargetException cause) {
            error = cause;
            throw error.getTargetException();
          }
        }
        com.intellij.ide.r.o current;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          current = (com.intellij.ide.r.o) result;
        } catch (InvocationTargetException cause) {
          error = cause;
          throw error.getTargetException();
        }
        Object[] stepArgs = h3.a(h3.c(2857617838669187173L, key).get(this), dispatchKey,
            (com.intellij.ide.r.J.O) application -> {
          try {
            long innerKey = 56017630391248L;
            Object[] innerArgs = h3.a(application, current, null, innerKey ^ 0xf88ff29cbb0L);
            Method innerMethod = h3.d(-1560059152170201306L, innerKey);
            try {
              innerMethod.invoke(this, innerArgs);
              return;
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
        Method stepMethod = h3.d(2858776999938538570L, key);
        try {
          stepMethod.invoke(null, stepArgs);
        } catch (InvocationTargetException cause) {
          throw cause.getTargetException();
        }
      }
      throw failure;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  protected final void n_3(long key) {
    try {
      long stateKey = key ^ 0x6c1106b415bbL;
      Object[] args = h3.a((char) (int) (stateKey >>> 48), false, (int) (stateKey << 16 >>> 32),
          (short) (int) (stateKey << 48 >>> 48));
      Method method = h3.d(8887636006483753604L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  protected final void g(long key) {
    try {
      long stateKey = key ^ 0x58ae2adfad5eL;
      Object[] args = h3.a((char) (int) (stateKey >>> 48), true, (int) (stateKey << 16 >>> 32), (short) (int) (stateKey << 48 >>> 48));
      Method method = h3.d(-4345395963569585567L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void r(char high, boolean state, int middle, short low) {
    long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
    String[] table = M.J();
    try {
      Object future = h3.c(7990543873624375593L, key).get(this);
      Object[] args = h3.a(10L, TimeUnit.MILLISECONDS);
      Method method = h3.d(7990643435009035027L, key);
      Object value;
      try {
        value = method.invoke(future, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Project project = (Project) value;
      Project checked;
      try {
        checked = project;
        if (table != null) {
          if (checked == null) {
            return;
          }
          checked = project;
        }
      } catch (Throwable ex) {
        throw b(ex);
      }
      if (!checked.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        Application receiver;
        Object[] invokeArgs;
        prepared: {
          try {
            receiver = application;
            invokeArgs = table;
            if (high < '\0') {
              break prepared;
            }
            if (invokeArgs != null) {
              if (receiver == null) {
                return;
              }
              receiver = application;
            }
          } catch (Throwable ex) {
            throw b(ex);
          }
          invokeArgs = h3.a((Runnable) () -> {
            try {
              long innerKey = 33662843305156L;
              try {
                if (!project.isDisposed()) {
                  Object consumer = h3.c(4414434888489564147L, innerKey).get(this);
                  Object[] consumerArgs = h3.a(project, Boolean.valueOf(state));
                  Method consumerMethod = h3.d(4414293214585301619L, innerKey);
                  try {
                    consumerMethod.invoke(consumer, consumerArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                }
                return;
              } catch (IllegalArgumentException invocationError) {
                throw b(invocationError);
              }
            } catch (Throwable thrown) {
              throw rethrow$(thrown);
            }
          }, ModalityState.nonModal());
        }
        Method invokeMethod = h3.d(7929978574965586143L, key);
        Application target = receiver;
        Object[] passedArgs = invokeArgs;
        try {
          invokeMethod.invoke(target, passedArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
    } catch (Throwable ex) {
      // failures while notifying are ignored
    }
  }

  @Override
  @NotNull
  public Deferred r_9(char high, int middle, short low) {
    try {
      long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      long superKey = key ^ 0L;
      int superHigh = (int) (superKey >>> 48);
      int superMiddle = (int) (superKey << 16 >>> 32);
      int superLow = (int) (superKey << 48 >>> 48);
      long mapKey = key ^ 0x265ef2ac3269L;
      String[] table = M.J();
      Deferred deferred = super.r_9((char) superHigh, superMiddle, (short) superLow);
      String[] checkTable = table;
      IllegalArgumentException failure;
      IllegalArgumentException error;
      failed: {
        unchanged: {
          boolean ready;
          decided: {
            IllegalArgumentException cause;
            try {
              Object holder = h3.c(-9157209725718499546L, key).get(this);
              Object[] args = h3.d();
              Method method = h3.d(-9156566784719126562L, key);
              try {
                ready = (Boolean) method.invoke(holder, args);
              } catch (InvocationTargetException problem) {
                throw problem.getTargetException();
              }
              if (checkTable == null) {
                break decided;
              }
              if (!ready) {
                break unchanged;
              }
            } catch (IllegalArgumentException problem) {
              try {
                throw b(problem);
              } catch (IllegalArgumentException rethrown) {
                cause = rethrown;
                throw b(cause);
              }
            }
            try {
              Object holder = h3.c(-9157209725718499546L, key).get(this);
              Object[] args = h3.d();
              Method method = h3.d(-9156452834858409742L, key);
              try {
                ready = (Boolean) method.invoke(holder, args);
                break decided;
              } catch (InvocationTargetException problem) {
                throw problem.getTargetException();
              }
            } catch (IllegalArgumentException problem) {
              cause = problem;
            }
            throw b(cause);
          }
          try {
            if (ready) {
              break unchanged;
            }
          } catch (IllegalArgumentException cause) {
            failure = cause;
            break failed;
          }
          try {
            Object[] args = h3.a(GlobalScope.INSTANCE, deferred, (Function<Object, Object>) value -> {
              try {
                long innerKey = 106093161480857L;
                String[] innerTable = M.J();
                Object outcome;
                handled: {
                  try {
                    outcome = value;
                    if (innerTable == null) {
                      return outcome;
                    }
                    if (!(outcome instanceof LicensingFacade)) {
                      break handled;
                    }
                  } catch (Throwable invocationError) {
                    throw b(invocationError);
                  }
                  try {
                    Object source = h3.c(223038424144833749L, innerKey).get(this);
                    Object[] sourceArgs = h3.d();
                    Method sourceMethod = h3.d(223204717142266040L, innerKey);
                    Object sourceValue;
                    try {
                      sourceValue = sourceMethod.invoke(source, sourceArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    Project project = (Project) sourceValue;
                    Application application = ApplicationManager.getApplication();
                    Object[] runArgs = h3.a((Runnable) () -> {
                      try {
                        long consumerKey = 98218989568500L;
                        Object consumer = h3.c(-4579396409684669302L, consumerKey).get(this);
                        Object[] consumerArgs = h3.a(project, (LicensingFacade) value);
                        Method consumerMethod = h3.d(-4579316929957931197L, consumerKey);
                        try {
                          consumerMethod.invoke(consumer, consumerArgs);
                          return;
                        } catch (InvocationTargetException consumerError) {
                          throw consumerError.getTargetException();
                        }
                      } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                      }
                    }, ModalityState.any());
                    Method runMethod = h3.d(283876778838873379L, innerKey);
                    try {
                      runMethod.invoke(application, runArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                  } catch (Throwable ignored) {
                    // failures while notifying are ignored
                  }
                }
                outcome = value;
                return outcome;
              } catch (Throwable thrown) {
                throw rethrow$(thrown);
              }
            }, mapKey);
            Method method = h3.d(-9156401736547364581L, key);
            Deferred result;
            try {
              result = (Deferred) method.invoke(null, args);
            } catch (InvocationTargetException cause) {
              throw cause.getTargetException();
            }
            if (middle >= 0 && result == null) {
              Object[] reportArgs = h3.a(5);
              Method reportMethod = h3.d(-9157890657483661571L, key);
              try {
                reportMethod.invoke(null, reportArgs);
              } catch (InvocationTargetException cause) {
                throw cause.getTargetException();
              }
            }
            return result;
          } catch (IllegalArgumentException cause) {
            throw b(cause);
          }
        }
        try {
          try {
            if (deferred != null) {
              return deferred;
            }
          } catch (IllegalArgumentException cause) {
            failure = cause;
            break failed;
          }
          Object[] args = h3.a(4);
          Method method = h3.d(-9157890657483661571L, key);
          try {
            method.invoke(null, args);
            return deferred;
          } catch (InvocationTargetException cause) {
            throw cause.getTargetException();
          }
        } catch (IllegalArgumentException cause) {
          error = cause;
          throw b(error);
        }
      }
      try {
        throw b(failure);
      } catch (IllegalArgumentException cause) {
        error = cause;
      }
      throw b(error);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  protected void J(long key) {
    try {
      long releaseKey = key ^ 0x20bf48278b9fL;
      long superKey = key ^ 0L;
      try {
        h3.c(1608722608786944146L, key).setBoolean(this, false);
        Object[] args = h3.a(releaseKey, h3.c(1611580588299948349L, key).get(this));
        Method method = h3.d(1611445387811586709L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } finally {
        super.J(superKey);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // reports a null argument or return value
  private static void g(int code) {
    try {
      long key = 59810068344980L;
      String[] table = M.J();
      String format;
      formatChosen: {
        try {
          switch (code) {
            case 1:
            case 2:
            case 4:
            case 5:
              break;
            default:
              format = c(1646239200 - (char) -26735, 1646239200 - 21023, (int) key);
              break formatChosen;
          }
        } catch (IllegalArgumentException cause) {
          throw b(cause);
        }
        format = c(1646239200 - (char) -26734, 1646239200 - (char) -32354, (int) key);
      }
      int count;
      sized: {
        IllegalArgumentException cause;
        try {
          count = code;
          if (table == null) {
            break sized;
          }
          switch (count) {
            case 1:
            case 2:
            case 4:
            case 5:
              count = 2;
              break sized;
            default:
              break;
          }
        } catch (IllegalArgumentException problem) {
          try {
            throw b(problem);
          } catch (IllegalArgumentException fault) {
            cause = fault;
            throw b(cause);
          }
        }
        try {
          count = 3;
          break sized;
        } catch (IllegalArgumentException problem) {
          cause = problem;
        }
        throw b(cause);
      }
      Object[] args;
      firstSet: {
        IllegalArgumentException cause;
        thirdCase: {
          IllegalArgumentException problem;
          firstFailed: {
            sharedCase: {
              IllegalArgumentException fault;
              firstRethrow: {
                try {
                  args = new Object[count];
                  if (table == null) {
                    break firstSet;
                  }
                  switch (code) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                      break sharedCase;
                    case 3:
                      break thirdCase;
                    default:
                      break;
                  }
                } catch (IllegalArgumentException error) {
                  try {
                    throw b(error);
                  } catch (IllegalArgumentException rethrown) {
                    fault = rethrown;
                    break firstRethrow;
                  }
                }
                try {
                  try {
                    args[0] = c(1646239200 - (char) -26729, 1646239200 - 7947, (int) key);
                    if (table == null) {
                      break sharedCase;
                    }
                    break firstSet;
                  } catch (IllegalArgumentException error) {
                    fault = error;
                  }
                } catch (IllegalArgumentException error) {
                  problem = error;
                  break firstFailed;
                }
              }
              try {
                throw b(fault);
              } catch (IllegalArgumentException error) {
                problem = error;
                break firstFailed;
              }
            }
            try {
              try {
                args[0] = c(1646239200 - (char) -26728, -1646239200 - -31647, (int) key);
                if (table == null) {
                  break thirdCase;
                }
                break firstSet;
              } catch (IllegalArgumentException fault) {
                problem = fault;
              }
            } catch (IllegalArgumentException fault) {
              cause = fault;
              throw b(cause);
            }
          }
          try {
            throw b(problem);
          } catch (IllegalArgumentException fault) {
            cause = fault;
            throw b(cause);
          }
        }
        try {
          args[0] = c(1646239200 - (char) -26731, -1646239200 - -15139, (int) key);
          break firstSet;
        } catch (IllegalArgumentException problem) {
          cause = problem;
        }
        throw b(cause);
      }
      secondSet: {
        IllegalArgumentException cause;
        lateCase: {
          IllegalArgumentException problem;
          secondFailed: {
            secondCase: {
              IllegalArgumentException fault;
              secondRethrow: {
                try {
                  switch (code) {
                    case 1:
                      break;
                    case 2:
                      break secondCase;
                    case 4:
                    case 5:
                      break lateCase;
                    default:
                      args[1] = c(1646239200 - (char) -26730, 1646239200 - 29130, (int) key);
                      if (table == null) {
                        break;
                      }
                      break secondSet;
                  }
                } catch (IllegalArgumentException error) {
                  try {
                    throw b(error);
                  } catch (IllegalArgumentException rethrown) {
                    fault = rethrown;
                    break secondRethrow;
                  }
                }
                try {
                  try {
                    args[1] = c(1646239200 - (char) -26725, 1646239200 - (char) -27807, (int) key);
                    if (table == null) {
                      break secondCase;
                    }
                    break secondSet;
                  } catch (IllegalArgumentException error) {
                    fault = error;
                  }
                } catch (IllegalArgumentException error) {
                  problem = error;
                  break secondFailed;
                }
              }
              try {
                throw b(fault);
              } catch (IllegalArgumentException error) {
                problem = error;
                break secondFailed;
              }
            }
            try {
              try {
                args[1] = c(1646239200 - (char) -26724, -1646239200 - -(char) -27259, (int) key);
                if (table == null) {
                  break lateCase;
                }
                break secondSet;
              } catch (IllegalArgumentException fault) {
                problem = fault;
              }
            } catch (IllegalArgumentException fault) {
              cause = fault;
              throw b(cause);
            }
          }
          try {
            throw b(problem);
          } catch (IllegalArgumentException fault) {
            cause = fault;
            throw b(cause);
          }
        }
        try {
          args[1] = c(1646239200 - (char) -26727, -1646239200 - -10040, (int) key);
          break secondSet;
        } catch (IllegalArgumentException problem) {
          cause = problem;
        }
        throw b(cause);
      }
      thirdSet: {
        IllegalArgumentException cause;
        thirdValue: {
          IllegalArgumentException problem;
          thirdFailed: {
            try {
              switch (code) {
                case 1:
                case 2:
                case 4:
                case 5:
                  break;
                case 3:
                  break thirdValue;
                default:
                  args[2] = c(1646239200 - (char) -26726, 1646239200 - 19718, (int) key);
                  if (table == null) {
                    break;
                  }
                  break thirdSet;
              }
            } catch (IllegalArgumentException fault) {
              try {
                throw b(fault);
              } catch (IllegalArgumentException error) {
                problem = error;
                break thirdFailed;
              }
            }
            try {
              try {
                if (table == null) {
                  break thirdValue;
                }
                break thirdSet;
              } catch (IllegalArgumentException fault) {
                problem = fault;
              }
            } catch (IllegalArgumentException fault) {
              cause = fault;
              throw b(cause);
            }
          }
          try {
            throw b(problem);
          } catch (IllegalArgumentException fault) {
            cause = fault;
            throw b(cause);
          }
        }
        try {
          args[2] = c(1646239200 - (char) -26721, 1646239200 - 9025, (int) key);
          break thirdSet;
        } catch (IllegalArgumentException problem) {
          cause = problem;
        }
        throw b(cause);
      }
      RuntimeException exception;
      created: {
        String message;
        try {
          message = String.format(format, args);
          switch (code) {
            case 1:
            case 2:
            case 4:
            case 5:
              break;
            default:
              exception = new IllegalArgumentException(message);
              break created;
          }
        } catch (IllegalArgumentException problem) {
          throw b(problem);
        }
        exception = new IllegalStateException(message);
      }
      throw exception;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static Throwable b(Throwable error) {
    return error;
  }

  // decrypts one entry of the string table on first use and caches it
  private static String c(int selector, int mixer, int key) {
    int stringIndex = (selector ^ key ^ 0xffffb6d9) & 0xffff;
    if (o[stringIndex] == null) {
      char[] chars = j[stringIndex].toCharArray();
      int actualKey;
      switch (chars[0] & 0xff) {
        case 0: actualKey = 207; break;
        case 1: actualKey = 220; break;
        case 2: actualKey = 64; break;
        case 3: actualKey = 91; break;
        case 4: actualKey = 230; break;
        case 5: actualKey = 106; break;
        case 6: actualKey = 54; break;
        case 7: actualKey = 99; break;
        case 8: actualKey = 219; break;
        case 9: actualKey = 151; break;
        case 10: actualKey = 47; break;
        case 11: actualKey = 78; break;
        case 12: actualKey = 198; break;
        case 13: actualKey = 211; break;
        case 14: actualKey = 94; break;
        case 15: actualKey = 87; break;
        case 16: actualKey = 221; break;
        case 17: actualKey = 29; break;
        case 18: actualKey = 90; break;
        case 19: actualKey = 69; break;
        case 20: actualKey = 73; break;
        case 21: actualKey = 205; break;
        case 22: actualKey = 141; break;
        case 23: actualKey = 86; break;
        case 24: actualKey = 215; break;
        case 25: actualKey = 226; break;
        case 26: actualKey = 75; break;
        case 27: actualKey = 255; break;
        case 28: actualKey = 202; break;
        case 29: actualKey = 101; break;
        case 30: actualKey = 208; break;
        case 31: actualKey = 55; break;
        case 32: actualKey = 17; break;
        case 33: actualKey = 108; break;
        case 34: actualKey = 23; break;
        case 35: actualKey = 115; break;
        case 36: actualKey = 201; break;
        case 37: actualKey = 5; break;
        case 38: actualKey = 0; break;
        case 39: actualKey = 192; break;
        case 40: actualKey = 34; break;
        case 41: actualKey = 129; break;
        case 42: actualKey = 102; break;
        case 43: actualKey = 222; break;
        case 44: actualKey = 254; break;
        case 45: actualKey = 38; break;
        case 46: actualKey = 193; break;
        case 47: actualKey = 147; break;
        case 48: actualKey = 251; break;
        case 49: actualKey = 209; break;
        case 50: actualKey = 235; break;
        case 51: actualKey = 37; break;
        case 52: actualKey = 182; break;
        case 53: actualKey = 224; break;
        case 54: actualKey = 214; break;
        case 55: actualKey = 131; break;
        case 56: actualKey = 240; break;
        case 57: actualKey = 104; break;
        case 58: actualKey = 142; break;
        case 59: actualKey = 179; break;
        case 60: actualKey = 212; break;
        case 61: actualKey = 138; break;
        case 62: actualKey = 20; break;
        case 63: actualKey = 233; break;
        case 64: actualKey = 61; break;
        case 65: actualKey = 243; break;
        case 66: actualKey = 253; break;
        case 67: actualKey = 48; break;
        case 68: actualKey = 125; break;
        case 69: actualKey = 191; break;
        case 70: actualKey = 107; break;
        case 71: actualKey = 159; break;
        case 72: actualKey = 126; break;
        case 73: actualKey = 166; break;
        case 74: actualKey = 33; break;
        case 75: actualKey = 146; break;
        case 76: actualKey = 14; break;
        case 77: actualKey = 119; break;
        case 78: actualKey = 59; break;
        case 79: actualKey = 44; break;
        case 80: actualKey = 150; break;
        case 81: actualKey = 113; break;
        case 82: actualKey = 24; break;
        case 83: actualKey = 152; break;
        case 84: actualKey = 89; break;
        case 85: actualKey = 165; break;
        case 86: actualKey = 10; break;
        case 87: actualKey = 189; break;
        case 88: actualKey = 77; break;
        case 89: actualKey = 216; break;
        case 90: actualKey = 186; break;
        case 91: actualKey = 213; break;
        case 92: actualKey = 41; break;
        case 93: actualKey = 153; break;
        case 94: actualKey = 11; break;
        case 95: actualKey = 30; break;
        case 96: actualKey = 156; break;
        case 97: actualKey = 229; break;
        case 98: actualKey = 36; break;
        case 99: actualKey = 120; break;
        case 100: actualKey = 246; break;
        case 101: actualKey = 124; break;
        case 102: actualKey = 82; break;
        case 103: actualKey = 117; break;
        case 104: actualKey = 6; break;
        case 105: actualKey = 135; break;
        case 106: actualKey = 18; break;
        case 107: actualKey = 2; break;
        case 108: actualKey = 51; break;
        case 109: actualKey = 70; break;
        case 110: actualKey = 103; break;
        case 111: actualKey = 109; break;
        case 112: actualKey = 203; break;
        case 113: actualKey = 232; break;
        case 114: actualKey = 121; break;
        case 115: actualKey = 237; break;
        case 116: actualKey = 245; break;
        case 117: actualKey = 39; break;
        case 118: actualKey = 32; break;
        case 119: actualKey = 49; break;
        case 120: actualKey = 65; break;
        case 121: actualKey = 13; break;
        case 122: actualKey = 190; break;
        case 123: actualKey = 244; break;
        case 124: actualKey = 66; break;
        case 125: actualKey = 68; break;
        case 126: actualKey = 231; break;
        case 127: actualKey = 175; break;
        case 128: actualKey = 188; break;
        case 129: actualKey = 21; break;
        case 130: actualKey = 43; break;
        case 131: actualKey = 204; break;
        case 132: actualKey = 25; break;
        case 133: actualKey = 84; break;
        case 134: actualKey = 76; break;
        case 135: actualKey = 4; break;
        case 136: actualKey = 140; break;
        case 137: actualKey = 60; break;
        case 138: actualKey = 12; break;
        case 139: actualKey = 247; break;
        case 140: actualKey = 145; break;
        case 141: actualKey = 100; break;
        case 142: actualKey = 172; break;
        case 143: actualKey = 238; break;
        case 144: actualKey = 26; break;
        case 145: actualKey = 15; break;
        case 146: actualKey = 16; break;
        case 147: actualKey = 183; break;
        case 148: actualKey = 239; break;
        case 149: actualKey = 98; break;
        case 150: actualKey = 241; break;
        case 151: actualKey = 187; break;
        case 152: actualKey = 236; break;
        case 153: actualKey = 173; break;
        case 154: actualKey = 170; break;
        case 155: actualKey = 79; break;
        case 156: actualKey = 252; break;
        case 157: actualKey = 206; break;
        case 158: actualKey = 67; break;
        case 159: actualKey = 217; break;
        case 160: actualKey = 112; break;
        case 161: actualKey = 161; break;
        case 162: actualKey = 134; break;
        case 163: actualKey = 105; break;
        case 164: actualKey = 234; break;
        case 165: actualKey = 19; break;
        case 166: actualKey = 63; break;
        case 167: actualKey = 116; break;
        case 168: actualKey = 154; break;
        case 169: actualKey = 160; break;
        case 170: actualKey = 58; break;
        case 171: actualKey = 74; break;
        case 172: actualKey = 250; break;
        case 173: actualKey = 167; break;
        case 174: actualKey = 42; break;
        case 175: actualKey = 27; break;
        case 176: actualKey = 171; break;
        case 177: actualKey = 210; break;
        case 178: actualKey = 228; break;
        case 179: actualKey = 111; break;
        case 180: actualKey = 168; break;
        case 181: actualKey = 35; break;
        case 182: actualKey = 46; break;
        case 183: actualKey = 132; break;
        case 184: actualKey = 50; break;
        case 185: actualKey = 149; break;
        case 186: actualKey = 139; break;
        case 187: actualKey = 22; break;
        case 188: actualKey = 144; break;
        case 189: actualKey = 92; break;
        case 190: actualKey = 197; break;
        case 191: actualKey = 62; break;
        case 192: actualKey = 174; break;
        case 193: actualKey = 130; break;
        case 194: actualKey = 118; break;
        case 195: actualKey = 52; break;
        case 196: actualKey = 218; break;
        case 197: actualKey = 56; break;
        case 198: actualKey = 178; break;
        case 199: actualKey = 164; break;
        case 200: actualKey = 169; break;
        case 201: actualKey = 196; break;
        case 202: actualKey = 199; break;
        case 203: actualKey = 95; break;
        case 204: actualKey = 249; break;
        case 205: actualKey = 158; break;
        case 206: actualKey = 9; break;
        case 207: actualKey = 127; break;
        case 208: actualKey = 248; break;
        case 209: actualKey = 227; break;
        case 210: actualKey = 85; break;
        case 211: actualKey = 93; break;
        case 212: actualKey = 3; break;
        case 213: actualKey = 157; break;
        case 214: actualKey = 96; break;
        case 215: actualKey = 40; break;
        case 216: actualKey = 8; break;
        case 217: actualKey = 225; break;
        case 218: actualKey = 88; break;
        case 219: actualKey = 148; break;
        case 220: actualKey = 185; break;
        case 221: actualKey = 195; break;
        case 222: actualKey = 200; break;
        case 223: actualKey = 180; break;
        case 224: actualKey = 155; break;
        case 225: actualKey = 242; break;
        case 226: actualKey = 31; break;
        case 227: actualKey = 97; break;
        case 228: actualKey = 57; break;
        case 229: actualKey = 45; break;
        case 230: actualKey = 28; break;
        case 231: actualKey = 143; break;
        case 232: actualKey = 83; break;
        case 233: actualKey = 162; break;
        case 234: actualKey = 181; break;
        case 235: actualKey = 81; break;
        case 236: actualKey = 71; break;
        case 237: actualKey = 176; break;
        case 238: actualKey = 137; break;
        case 239: actualKey = 114; break;
        case 240: actualKey = 53; break;
        case 241: actualKey = 184; break;
        case 242: actualKey = 128; break;
        case 243: actualKey = 123; break;
        case 244: actualKey = 122; break;
        case 245: actualKey = 133; break;
        case 246: actualKey = 163; break;
        case 247: actualKey = 110; break;
        case 248: actualKey = 7; break;
        case 249: actualKey = 72; break;
        case 250: actualKey = 223; break;
        case 251: actualKey = 1; break;
        case 252: actualKey = 80; break;
        case 253: actualKey = 177; break;
        case 254: actualKey = 194; break;
        default: actualKey = 136; break;
      }
      int shift = actualKey;
      int mixed;
      int decrementedValue = ((mixed = mixer ^ key) & 0xff) - shift;
      if (decrementedValue < 0) {
        decrementedValue += 256;
      }
      int rotatedBits = ((mixed & 0xffff) >>> 8) - shift;
      if (rotatedBits < 0) {
        rotatedBits += 256;
      }
      for (int idx = 0; idx < chars.length; idx++) {
        int parity = idx % 2;
        int at = idx;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ decrementedValue);
          decrementedValue = ((decrementedValue >>> 3 | decrementedValue << 5) ^ chars[idx]) & 0xff;
        } else {
          chars[at] = (char) (current ^ rotatedBits);
          rotatedBits = ((rotatedBits >>> 3 | rotatedBits << 5) ^ chars[idx]) & 0xff;
        }
      }
      o[stringIndex] = new String(chars).intern();
    }
    return o[stringIndex];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
