package com.intellij.ide.e.R;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.e.N.C7;
import com.intellij.ide.e.N.CY;
import com.intellij.ide.e.N.n;
import com.intellij.ide.about.T;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class q extends v {
  @NotNull
  private final com.intellij.ide.e.N.L<T> D;
  private final boolean R;
  @Nullable
  private final String F;
  private boolean P;
  private Future<?> M;
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encrypted string table used by decode.
  static {
    String[] table = new String[15];
    int index = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char partLength = '$';
    int position = -1;
    outer:
    while (true) {
      int seed = 111;
      position++;
      String part = packed.substring(position, position + partLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = part.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = seed;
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
            int keyCopy = key;
            limit = limitCopy;
            if (limitCopy <= charIndex) {
              String decoded = new String(buffer).intern();
              int limitValue = limit;
              switch (currentStage) {
                case 0:
                  table[index++] = decoded;
                  if ((position += partLength) < packedLength) {
                    partLength = packed.charAt(position);
                    break;
                  }
                  encryptedStrings = table;
                  decodedStrings = new String[15];
                  break outer;
                default:
                  table[index++] = decoded;
                  if ((position += partLength) < packedLength) {
                    partLength = packed.charAt(position);
                    continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  partLength = '\u0006';
                  position = -1;
                  break;
              }
              seed = 93;
              position++;
              part = packed.substring(position, position + partLength);
              stage = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int keyValue = key;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] targetCopy = target;
            int targetIndexCopy = targetIndex;
            int keyValueCopy = keyValue;
            char current = target[targetIndex];
            int mask;
            switch (charIndex % 7) {
              case 0:
                mask = 36;
                break;
              case 1:
                mask = 110;
                break;
              case 2:
                mask = 92;
                break;
              case 3:
                mask = 24;
                break;
              case 4:
                mask = 7;
                break;
              case 5:
                mask = 37;
                break;
              default:
                mask = 101;
                break;
            }
            targetCopy[targetIndexCopy] = (char) (current ^ (keyValueCopy ^ mask));
            charIndex++;
            if (key != 0) {
              decoding = 1;
              break;
            }
            keyValue = key;
            target = buffer;
            targetIndex = key;
          }
        }
      }
    }
  }

  public q(p guard, @NotNull com.intellij.ide.e.N.L items, boolean enabled, @Nullable long key, @Nullable String description) {
    super(guard);
    if (items == null) {
      e(0);
    }
    D = items;
    R = enabled;
    F = description;
  }

  @Nullable
  public String C_3(long key) {
    try {
      long argKey = key ^ 0x26a531cb1e78L;
      Object target = com.jetbrains.codeWithMe.model.g.c(-3611040170572877825L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.g.a(argKey);
      Method method = com.jetbrains.codeWithMe.model.g.d(-3628007947613356556L, key);
      try {
        return (String) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected void e(long key, C7 holder) {
    try {
      Object[] args = com.jetbrains.codeWithMe.model.g.a(key ^ 0x6d7e193a5cabL, holder, false);
      Method method = com.jetbrains.codeWithMe.model.g.d(-2517735615251136158L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void C(long key, C7 holder, boolean flag) {
    try {
      long argKey = key ^ 0x4eaa011003c8L;
      int mode = m.C();
      Collection collection;
      Consumer consumer;
      notify: {
        markDone: {
          boolean booleanValue;
          checked: {
            forwarded: {
              IllegalArgumentException e;
              try {
                Object[] args = com.jetbrains.codeWithMe.model.g.a(argKey);
                Method method = com.jetbrains.codeWithMe.model.g.d(-9124703196808375778L, key);
                try {
                  booleanValue = (Boolean) method.invoke(holder, args);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (mode != 0) {
                  break checked;
                }
                if (booleanValue) {
                  break forwarded;
                }
              } catch (IllegalArgumentException ex) {
                try {
                  throw wrap(ex);
                } catch (IllegalArgumentException rethrown) {
                  e = rethrown;
                  throw wrap(e);
                }
              }
              try {
                ((Collection) com.jetbrains.codeWithMe.model.g.c(-9118716582774104967L, key).get(this))
                    .forEach((Consumer<P>) listener -> {
                  try {
                    long lambdaKey = 65752285871297L;
                    long innerKey = lambdaKey ^ 0x4d87f49c759eL;
                    Object source = com.jetbrains.codeWithMe.model.g.c(9093462068604268211L, lambdaKey)
                        .get(this);
                    Object[] getterArgs = com.jetbrains.codeWithMe.model.g.a(innerKey);
                    Method getter = com.jetbrains.codeWithMe.model.g.d(9029347037867167526L, lambdaKey);
                    Object value;
                    try {
                      value = getter.invoke(source, getterArgs);
                    } catch (InvocationTargetException failure) {
                      throw failure.getTargetException();
                    }
                    Object[] valueArgs = com.jetbrains.codeWithMe.model.g.a(value);
                    Method setter = com.jetbrains.codeWithMe.model.g.d(9142896420880063710L, lambdaKey);
                    try {
                      setter.invoke(listener, valueArgs);
                      return;
                    } catch (InvocationTargetException failure) {
                      throw failure.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                  }
                });
                break forwarded;
              } catch (IllegalArgumentException ex) {
                e = ex;
              }
              throw wrap(e);
            }
            try {
              collection = (Collection) com.jetbrains.codeWithMe.model.g.c(-9118934105958722818L, key)
                  .get(this);
              consumer = (Consumer<g>) listener -> {
                try {
                  long lambdaKey = 78376482587295L;
                  Object[] callArgs = com.jetbrains.codeWithMe.model.g.a(lambdaKey ^ 0x15ab06b3e36bL, holder);
                  Method call = com.jetbrains.codeWithMe.model.g.d(4640762384389112017L, lambdaKey);
                  try {
                    call.invoke(listener, callArgs);
                    return;
                  } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              };
              if (key <= 0L) {
                break notify;
              }
              collection.forEach(consumer);
              if (mode != 0) {
                break markDone;
              }
              Object[] args = com.jetbrains.codeWithMe.model.g.a(argKey);
              Method method = com.jetbrains.codeWithMe.model.g.d(-9124703196808375778L, key);
              try {
                booleanValue = (Boolean) method.invoke(holder, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (IllegalArgumentException ex) {
              throw wrap(ex);
            }
          }
          try {
            if (booleanValue) {
              return;
            }
            com.jetbrains.codeWithMe.model.g.c(-9105115992297054671L, key).setBoolean(this, true);
          } catch (IllegalArgumentException ex) {
            throw wrap(ex);
          }
        }
        collection = (Collection) com.jetbrains.codeWithMe.model.g.c(-9118934105958722818L, key).get(this);
        consumer = (Consumer<g>) listener -> {
          try {
            long lambdaKey = 48880367172001L;
            Object[] callArgs = com.jetbrains.codeWithMe.model.g.a(lambdaKey ^ 0x5cd815446572L, flag);
            Method call = com.jetbrains.codeWithMe.model.g.d(-335805667294498486L, lambdaKey);
            try {
              call.invoke(listener, callArgs);
              return;
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        };
      }
      collection.forEach(consumer);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  @Nls
  public String e_3(long key) {
    try {
      long argKey = key ^ 0x4342281f48f0L;
      long packedKey = key ^ 0x155ff01c166fL;
      int high = (int) (packedKey >>> 32);
      int middle = (int) (packedKey << 32 >>> 48);
      int low = (int) (packedKey << 48 >>> 48);
      int mode = m.e();
      Object[] args = com.jetbrains.codeWithMe.model.g.a(argKey);
      Method method = com.jetbrains.codeWithMe.model.g.d(-8858304128548168239L, key);
      String name;
      int modeValue;
      try {
        name = (String) method.invoke(this, args);
        modeValue = mode;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String title;
      built: {
        IllegalArgumentException failure;
        dialogTitle: {
          IllegalArgumentException pendingFailure;
          IllegalArgumentException innerFailure;
          failed: {
            String messageKey;
            int argCount;
            labelReady: {
              nameReady: {
                IllegalArgumentException caught;
                try {
                  messageKey = name;
                  argCount = modeValue;
                  if (key < 0L) {
                    break labelReady;
                  }
                  if (argCount == 0) {
                    break nameReady;
                  }
                  if (messageKey != null) {
                    break dialogTitle;
                  }
                } catch (IllegalArgumentException ex) {
                  try {
                    throw wrap(ex);
                  } catch (IllegalArgumentException rethrown) {
                    caught = rethrown;
                    throw wrap(caught);
                  }
                }
                try {
                  messageKey = (String) com.jetbrains.codeWithMe.model.g.c(-8858401793688183206L, key).get(this);
                  break nameReady;
                } catch (IllegalArgumentException ex) {
                  caught = ex;
                }
                throw wrap(caught);
              }
              try {
                argCount = modeValue;
              } catch (IllegalArgumentException ex) {
                pendingFailure = ex;
                break failed;
              }
            }
            String label;
            labelComputed: {
              withArgs: {
                noArgs: {
                  defaultKey: {
                    try {
                      if (key <= 0L) {
                        break withArgs;
                      }
                      if (argCount == 0) {
                        break noArgs;
                      }
                      if (messageKey == null) {
                        break defaultKey;
                      }
                    } catch (IllegalArgumentException ex) {
                      pendingFailure = ex;
                      break failed;
                    }
                    try {
                      label = (String) com.jetbrains.codeWithMe.model.g.c(-8858401793688183206L, key)
                          .get(this);
                      break labelComputed;
                    } catch (IllegalArgumentException ex) {
                      innerFailure = ex;
                      throw wrap(innerFailure);
                    }
                  }
                  messageKey = decode(-844615080 + -(char) -2272, -844615080 + -(char) -10658, (int) key);
                }
                argCount = 0;
              }
              label = IdeBundle.message(messageKey, new Object[argCount]);
            }
            String labelText = label;
            title = IdeBundle.message(decode(-844615080 + -(char) -2273, -844615080 + -(char) -18811, (int) key),
                new Object[]{labelText, decode(-844615080 + -(char) -2274, -844615080 + -(char) -12327, (int) key),
                decode(-844615080 + -(char) -2275, -844615080 + -(char) -19658, (int) key)});
            try {
              if (key >= 0L && modeValue == 0) {
                break dialogTitle;
              }
              break built;
            } catch (IllegalArgumentException ex) {
              failure = ex;
              throw wrap(failure);
            }
          }
          try {
            throw wrap(pendingFailure);
          } catch (IllegalArgumentException ex) {
            innerFailure = ex;
          }
          throw wrap(innerFailure);
        }
        plainTitle: {
          try {
            Object[] checkArgs = com.jetbrains.codeWithMe.model.g.a(high, (char) middle, (short) low);
            Method check = com.jetbrains.codeWithMe.model.g.d(-8858224780407945934L, key);
            boolean booleanValue;
            try {
              booleanValue = (Boolean) check.invoke(this, checkArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!booleanValue) {
              break plainTitle;
            }
          } catch (IllegalArgumentException ex) {
            failure = ex;
            throw wrap(failure);
          }
          title = IdeBundle.message(decode(-844615080 + -(char) -2276, 844615080 + (char) -16881, (int) key),
              new Object[]{name});
          if (key < 0L || modeValue != 0) {
            break built;
          }
        }
        title = IdeBundle.message(decode(-844615080 + -(char) -2277, -844615080 + -(char) -15448, (int) key),
            new Object[]{name});
      }
      try {
        String result = title;
        if (key >= 0L && result == null) {
          Object[] failArgs = com.jetbrains.codeWithMe.model.g.a(1);
          Method fail = com.jetbrains.codeWithMe.model.g.d(-8857730357851383826L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException ex) {
        throw wrap(ex);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public boolean e(int high, char middle, short low) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long argKey = key ^ 0x6ab4fffbe513L;
      Object target = com.jetbrains.codeWithMe.model.g.c(-922341369740570321L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.g.a(argKey);
      Method method = com.jetbrains.codeWithMe.model.g.d(-890403780411947059L, key);
      try {
        return (Boolean) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void C(@NotNull int high, char middle, @NotNull String title, short low) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long argKey = key ^ 0x4e0647663555L;
      long handlerKey = key ^ 0x297fee590b85L;
      long errorKey = key ^ 0x4f7de315cfccL;
      int mode = m.C();
      try {
        if (title == null) {
          Object[] failArgs = com.jetbrains.codeWithMe.model.g.a(2);
          Method fail = com.jetbrains.codeWithMe.model.g.d(1351099210470555709L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (CY ex) {
        throw wrap(ex);
      }
      CY failure;
      failed: {
        InvocationTargetException invocationFailure;
        invocationFailed: {
          Object current;
          received: {
            request: {
              CY caught;
              rethrowCaught: {
                CY pending;
                rethrowPending: {
                  CY first;
                  rethrowFirst: {
                    try {
                      current = this;
                      if (low >= 0) {
                        if (mode != 0) {
                          break request;
                        }
                        try {
                          if (false) {
                            throw (CY) null;
                          }
                          current = com.jetbrains.codeWithMe.model.g.c(1351320933301841780L, key)
                              .get(current);
                        } catch (CY ex) {
                          first = ex;
                          break rethrowFirst;
                        }
                      }
                      try {
                        if ((Future) current != null) {
                          try {
                            current = this;
                            if (middle <= '\0') {
                              break received;
                            }
                            if (mode != 0) {
                              break request;
                            }
                            try {
                              Object task = com.jetbrains.codeWithMe.model.g.c(1351320933301841780L,
                                  key).get(current);
                              Object[] noArgs = com.jetbrains.codeWithMe.model.g.c();
                              Method isDone = com.jetbrains.codeWithMe.model.g.d(1230987132222765035L,
                                  key);
                              boolean booleanValue;
                              try {
                                booleanValue = (Boolean) isDone.invoke(task, noArgs);
                              } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                              }
                              if (!booleanValue) {
                                Object running = com.jetbrains.codeWithMe.model.g.c(1351320933301841780L,
                                    key).get(this);
                                Object[] cancelArgs = com.jetbrains.codeWithMe.model.g.a(true);
                                Method cancel = com.jetbrains.codeWithMe.model.g.d(1271328107459324125L,
                                    key);
                                try {
                                  cancel.invoke(running, cancelArgs);
                                } catch (InvocationTargetException ex) {
                                  throw ex.getTargetException();
                                }
                              }
                            } catch (CY ex) {
                              caught = ex;
                              break rethrowCaught;
                            }
                          } catch (CY ex) {
                            pending = ex;
                            break rethrowPending;
                          }
                        }
                      } catch (CY ex) {
                        first = ex;
                        break rethrowFirst;
                      }
                    } catch (CY ex) {
                      try {
                        throw wrap(ex);
                      } catch (CY rethrown) {
                        first = rethrown;
                        break rethrowFirst;
                      }
                    }
                    try {
                      if (false) {
                        throw (CY) null;
                      }
                      current = this;
                      break request;
                    } catch (CY ex) {
                      failure = ex;
                      break failed;
                    }
                  }
                  try {
                    throw wrap(first);
                  } catch (CY ex) {
                    pending = ex;
                  }
                }
                try {
                  throw wrap(pending);
                } catch (CY ex) {
                  caught = ex;
                }
              }
              throw wrap(caught);
            }
            try {
              if (false) {
                throw (CY) null;
              }
              Object source = com.jetbrains.codeWithMe.model.g.c(1351174323052916956L, key).get(current);
              Object[] requestArgs = com.jetbrains.codeWithMe.model.g.a(argKey, title);
              Method requestMethod = com.jetbrains.codeWithMe.model.g.d(1327044124196248238L, key);
              try {
                current = requestMethod.invoke(source, requestArgs);
              } catch (InvocationTargetException ex) {
                invocationFailure = ex;
                break invocationFailed;
              }
            } catch (CY ex) {
              failure = ex;
              break failed;
            }
          }
          try {
            n response;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              response = (n) current;
            } catch (InvocationTargetException ex) {
              invocationFailure = ex;
              break invocationFailed;
            }
            Object[] handlerArgs = com.jetbrains.codeWithMe.model.g.a(handlerKey, response);
            Method handler = com.jetbrains.codeWithMe.model.g.d(1353211858127537814L, key);
            Object handled;
            try {
              handled = handler.invoke(this, handlerArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            com.jetbrains.codeWithMe.model.g.c(1351320933301841780L, key).set(this, handled);
            return;
          } catch (CY ex) {
            failure = ex;
            break failed;
          }
        }
        try {
          throw invocationFailure.getTargetException();
        } catch (CY ex) {
          failure = ex;
        }
      }
      Object[] convertArgs = com.jetbrains.codeWithMe.model.g.a(failure);
      Method convert = com.jetbrains.codeWithMe.model.g.d(1326372933034857755L, key);
      Object converted;
      try {
        converted = convert.invoke(null, convertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArgs = com.jetbrains.codeWithMe.model.g.a(errorKey, converted);
      Method report = com.jetbrains.codeWithMe.model.g.d(1351223361546485840L, key);
      try {
        report.invoke(this, reportArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public boolean N(int high, char middle, short low) {
    try {
      return com.jetbrains.codeWithMe.model.g.c(-7818799830259200024L,
          (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48).getBoolean(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean C(long key) {
    try {
      return com.jetbrains.codeWithMe.model.g.c(-3975423383394805951L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void e(long key) {
    try {
      long argKey = key ^ 0x92360657cc6L;
      int mode = m.e();
      q self;
      ready: {
        settled: {
          IllegalArgumentException failure;
          IllegalArgumentException lastFailure;
          checkFailed: {
            IllegalArgumentException firstFailure;
            lookupFailed: {
              try {
                self = this;
                if (mode == 0) {
                  break ready;
                }
                if ((Future) com.jetbrains.codeWithMe.model.g.c(-188605714018893611L, key).get(self) == null) {
                  break settled;
                }
              } catch (IllegalArgumentException ex) {
                try {
                  throw wrap(ex);
                } catch (IllegalArgumentException rethrown) {
                  firstFailure = rethrown;
                  break lookupFailed;
                }
              }
              try {
                try {
                  self = this;
                  if (mode == 0) {
                    break ready;
                  }
                } catch (IllegalArgumentException ex) {
                  firstFailure = ex;
                  break lookupFailed;
                }
                Object task = com.jetbrains.codeWithMe.model.g.c(-188605714018893611L, key).get(self);
                Object[] noArgs = com.jetbrains.codeWithMe.model.g.c();
                Method isDone = com.jetbrains.codeWithMe.model.g.d(-93322806963726262L, key);
                boolean booleanValue;
                try {
                  booleanValue = (Boolean) isDone.invoke(task, noArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (booleanValue) {
                  break settled;
                }
              } catch (IllegalArgumentException ex) {
                failure = ex;
                break checkFailed;
              }
              try {
                Object task = com.jetbrains.codeWithMe.model.g.c(-188605714018893611L, key).get(this);
                Object[] cancelArgs = com.jetbrains.codeWithMe.model.g.a(true);
                Method cancel = com.jetbrains.codeWithMe.model.g.d(-142565920015923332L, key);
                try {
                  cancel.invoke(task, cancelArgs);
                  break settled;
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (IllegalArgumentException ex) {
                lastFailure = ex;
                throw wrap(lastFailure);
              }
            }
            try {
              throw wrap(firstFailure);
            } catch (IllegalArgumentException ex) {
              failure = ex;
            }
          }
          try {
            throw wrap(failure);
          } catch (IllegalArgumentException ex) {
            lastFailure = ex;
          }
          throw wrap(lastFailure);
        }
        self = this;
      }
      Object[] noArgs = com.jetbrains.codeWithMe.model.g.c();
      Method create = com.jetbrains.codeWithMe.model.g.d(-144762139651313717L, key);
      Object created;
      try {
        created = create.invoke(null, noArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] startArgs = com.jetbrains.codeWithMe.model.g.a(argKey, created, true);
      Method start = com.jetbrains.codeWithMe.model.g.d(-188499649088954097L, key);
      q receiver = self;
      try {
        start.invoke(receiver, startArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  void N(long key) {
    try {
      ((Collection) com.jetbrains.codeWithMe.model.g.c(1124616832077683734L, key).get(this))
          .forEach((Consumer<g>) listener -> {
        try {
          long lambdaKey = 75066743035293L;
          long argKey = lambdaKey ^ 0x3ba6ee0effa5L;
          Object[] args = com.jetbrains.codeWithMe.model.g.a((int) (argKey >>> 32), (char) (int) (argKey << 32 >>> 48),
              (short) (int) (argKey << 48 >>> 48), this);
          Method method = com.jetbrains.codeWithMe.model.g.d(-7535953266242139164L, lambdaKey);
          try {
            method.invoke(listener, args);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws the argument-check failure for the given code.
  private static void e(int code) {
    try {
      long key = 8795810173037L;
      int mode = m.e();
      String format;
      formatChosen: {
        try {
          switch (code) {
            case 1:
              break;
            default:
              format = decode(282849060 - 17007, 282849060 - 14636, (int) key);
              break formatChosen;
          }
        } catch (IllegalArgumentException ex) {
          throw wrap(ex);
        }
        format = decode(282849060 - 17008, -282849060 - -18973, (int) key);
      }
      int argCount;
      sizeChosen: {
        IllegalArgumentException failure;
        try {
          argCount = code;
          if (mode == 0) {
            break sizeChosen;
          }
          switch (argCount) {
            case 1:
              argCount = 2;
              break sizeChosen;
            default:
              break;
          }
        } catch (IllegalArgumentException ex) {
          try {
            throw wrap(ex);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw wrap(failure);
          }
        }
        try {
          argCount = 3;
          break sizeChosen;
        } catch (IllegalArgumentException ex) {
          failure = ex;
        }
        throw wrap(failure);
      }
      Object[] args;
      firstArgSet: {
        IllegalArgumentException failure;
        firstArgForTwo: {
          IllegalArgumentException pending;
          firstArgFailed: {
            firstArgForOne: {
              IllegalArgumentException caught;
              switchFailed: {
                try {
                  args = new Object[argCount];
                  if (mode == 0) {
                    break firstArgSet;
                  }
                  switch (code) {
                    case 1:
                      break firstArgForOne;
                    case 2:
                      break firstArgForTwo;
                    default:
                      break;
                  }
                } catch (IllegalArgumentException ex) {
                  try {
                    throw wrap(ex);
                  } catch (IllegalArgumentException rethrown) {
                    caught = rethrown;
                    break switchFailed;
                  }
                }
                try {
                  try {
                    args[0] = decode(282849060 - 17001, 282849060 - 21614, (int) key);
                    if (mode == 0) {
                      break firstArgForOne;
                    }
                    break firstArgSet;
                  } catch (IllegalArgumentException ex) {
                    caught = ex;
                  }
                } catch (IllegalArgumentException ex) {
                  pending = ex;
                  break firstArgFailed;
                }
              }
              try {
                throw wrap(caught);
              } catch (IllegalArgumentException ex) {
                pending = ex;
                break firstArgFailed;
              }
            }
            try {
              try {
                args[0] = decode(282849060 - 17002, -282849060 - -7989, (int) key);
                if (mode == 0) {
                  break firstArgForTwo;
                }
                break firstArgSet;
              } catch (IllegalArgumentException ex) {
                pending = ex;
              }
            } catch (IllegalArgumentException ex) {
              failure = ex;
              throw wrap(failure);
            }
          }
          try {
            throw wrap(pending);
          } catch (IllegalArgumentException ex) {
            failure = ex;
            throw wrap(failure);
          }
        }
        try {
          args[0] = decode(282849060 - 17003, -282849060 - -1385, (int) key);
          break firstArgSet;
        } catch (IllegalArgumentException ex) {
          failure = ex;
        }
        throw wrap(failure);
      }
      secondArgSet: {
        IllegalArgumentException failure;
        try {
          switch (code) {
            case 1:
              break;
            default:
              args[1] = decode(282849060 - 17004, 282849060 - 24200, (int) key);
              if (mode == 0) {
                break;
              }
              break secondArgSet;
          }
        } catch (IllegalArgumentException ex) {
          try {
            throw wrap(ex);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw wrap(failure);
          }
        }
        try {
          args[1] = decode(282849060 - 16997, -282849060 - -22886, (int) key);
          break secondArgSet;
        } catch (IllegalArgumentException ex) {
          failure = ex;
        }
        throw wrap(failure);
      }
      thirdArgSet: {
        IllegalArgumentException failure;
        thirdArgForTwo: {
          IllegalArgumentException pending;
          thirdArgFailed: {
            try {
              switch (code) {
                case 1:
                  break;
                case 2:
                  break thirdArgForTwo;
                default:
                  args[2] = decode(282849060 - 16998, 282849060 - 12473, (int) key);
                  if (mode == 0) {
                    break;
                  }
                  break thirdArgSet;
              }
            } catch (IllegalArgumentException ex) {
              try {
                throw wrap(ex);
              } catch (IllegalArgumentException rethrown) {
                pending = rethrown;
                break thirdArgFailed;
              }
            }
            try {
              try {
                if (mode == 0) {
                  break thirdArgForTwo;
                }
                break thirdArgSet;
              } catch (IllegalArgumentException ex) {
                pending = ex;
              }
            } catch (IllegalArgumentException ex) {
              failure = ex;
              throw wrap(failure);
            }
          }
          try {
            throw wrap(pending);
          } catch (IllegalArgumentException ex) {
            failure = ex;
            throw wrap(failure);
          }
        }
        try {
          args[2] = decode(282849060 - 16999, -282849060 - -12071, (int) key);
          break thirdArgSet;
        } catch (IllegalArgumentException ex) {
          failure = ex;
        }
        throw wrap(failure);
      }
      RuntimeException exception;
      exceptionChosen: {
        String message;
        try {
          message = String.format(format, args);
          switch (code) {
            case 1:
              break;
            default:
              exception = new IllegalArgumentException(message);
              break exceptionChosen;
          }
        } catch (IllegalArgumentException ex) {
          throw wrap(ex);
        }
        exception = new IllegalStateException(message);
      }
      throw exception;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Exception wrap(Exception exception) {
    return exception;
  }

  // Lazily decrypts and caches the string at the slot derived from the keys.
  private static String decode(int first, int second, int seed) {
    int slot = (first ^ seed ^ 0xffffbcde) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0:
          offset = 10;
          break;
        case 1:
          offset = 51;
          break;
        case 2:
          offset = 195;
          break;
        case 3:
          offset = 238;
          break;
        case 4:
          offset = 52;
          break;
        case 5:
          offset = 165;
          break;
        case 6:
          offset = 240;
          break;
        case 7:
          offset = 115;
          break;
        case 8:
          offset = 122;
          break;
        case 9:
          offset = 172;
          break;
        case 10:
          offset = 180;
          break;
        case 11:
          offset = 243;
          break;
        case 12:
          offset = 81;
          break;
        case 13:
          offset = 228;
          break;
        case 14:
          offset = 233;
          break;
        case 15:
          offset = 209;
          break;
        case 16:
          offset = 203;
          break;
        case 17:
          offset = 74;
          break;
        case 18:
          offset = 124;
          break;
        case 19:
          offset = 13;
          break;
        case 20:
          offset = 58;
          break;
        case 21:
          offset = 106;
          break;
        case 22:
          offset = 46;
          break;
        case 23:
          offset = 244;
          break;
        case 24:
          offset = 12;
          break;
        case 25:
          offset = 78;
          break;
        case 26:
          offset = 155;
          break;
        case 27:
          offset = 246;
          break;
        case 28:
          offset = 69;
          break;
        case 29:
          offset = 84;
          break;
        case 30:
          offset = 55;
          break;
        case 31:
          offset = 182;
          break;
        case 32:
          offset = 4;
          break;
        case 33:
          offset = 114;
          break;
        case 34:
          offset = 170;
          break;
        case 35:
          offset = 36;
          break;
        case 36:
          offset = 241;
          break;
        case 37:
          offset = 61;
          break;
        case 38:
          offset = 196;
          break;
        case 39:
          offset = 194;
          break;
        case 40:
          offset = 158;
          break;
        case 41:
          offset = 96;
          break;
        case 42:
          offset = 168;
          break;
        case 43:
          offset = 136;
          break;
        case 44:
          offset = 1;
          break;
        case 45:
          offset = 66;
          break;
        case 46:
          offset = 227;
          break;
        case 47:
          offset = 164;
          break;
        case 48:
          offset = 232;
          break;
        case 49:
          offset = 111;
          break;
        case 50:
          offset = 19;
          break;
        case 51:
          offset = 145;
          break;
        case 52:
          offset = 89;
          break;
        case 53:
          offset = 25;
          break;
        case 54:
          offset = 50;
          break;
        case 55:
          offset = 128;
          break;
        case 56:
          offset = 73;
          break;
        case 57:
          offset = 190;
          break;
        case 58:
          offset = 75;
          break;
        case 59:
          offset = 18;
          break;
        case 60:
          offset = 79;
          break;
        case 61:
          offset = 219;
          break;
        case 62:
          offset = 112;
          break;
        case 63:
          offset = 200;
          break;
        case 64:
          offset = 247;
          break;
        case 65:
          offset = 9;
          break;
        case 66:
          offset = 80;
          break;
        case 67:
          offset = 185;
          break;
        case 68:
          offset = 157;
          break;
        case 69:
          offset = 208;
          break;
        case 70:
          offset = 48;
          break;
        case 71:
          offset = 169;
          break;
        case 72:
          offset = 248;
          break;
        case 73:
          offset = 250;
          break;
        case 74:
          offset = 153;
          break;
        case 75:
          offset = 237;
          break;
        case 76:
          offset = 30;
          break;
        case 77:
          offset = 143;
          break;
        case 78:
          offset = 60;
          break;
        case 79:
          offset = 57;
          break;
        case 80:
          offset = 127;
          break;
        case 81:
          offset = 7;
          break;
        case 82:
          offset = 62;
          break;
        case 83:
          offset = 63;
          break;
        case 84:
          offset = 31;
          break;
        case 85:
          offset = 37;
          break;
        case 86:
          offset = 223;
          break;
        case 87:
          offset = 72;
          break;
        case 88:
          offset = 151;
          break;
        case 89:
          offset = 120;
          break;
        case 90:
          offset = 188;
          break;
        case 91:
          offset = 207;
          break;
        case 92:
          offset = 156;
          break;
        case 93:
          offset = 132;
          break;
        case 94:
          offset = 150;
          break;
        case 95:
          offset = 42;
          break;
        case 96:
          offset = 176;
          break;
        case 97:
          offset = 131;
          break;
        case 98:
          offset = 230;
          break;
        case 99:
          offset = 70;
          break;
        case 100:
          offset = 179;
          break;
        case 101:
          offset = 192;
          break;
        case 102:
          offset = 204;
          break;
        case 103:
          offset = 5;
          break;
        case 104:
          offset = 161;
          break;
        case 105:
          offset = 138;
          break;
        case 106:
          offset = 85;
          break;
        case 107:
          offset = 175;
          break;
        case 108:
          offset = 191;
          break;
        case 109:
          offset = 26;
          break;
        case 110:
          offset = 144;
          break;
        case 111:
          offset = 205;
          break;
        case 112:
          offset = 105;
          break;
        case 113:
          offset = 56;
          break;
        case 114:
          offset = 34;
          break;
        case 115:
          offset = 22;
          break;
        case 116:
          offset = 8;
          break;
        case 117:
          offset = 148;
          break;
        case 118:
          offset = 102;
          break;
        case 119:
          offset = 141;
          break;
        case 120:
          offset = 47;
          break;
        case 121:
          offset = 171;
          break;
        case 122:
          offset = 242;
          break;
        case 123:
          offset = 0;
          break;
        case 124:
          offset = 88;
          break;
        case 125:
          offset = 123;
          break;
        case 126:
          offset = 214;
          break;
        case 127:
          offset = 217;
          break;
        case 128:
          offset = 163;
          break;
        case 129:
          offset = 43;
          break;
        case 130:
          offset = 135;
          break;
        case 131:
          offset = 183;
          break;
        case 132:
          offset = 162;
          break;
        case 133:
          offset = 212;
          break;
        case 134:
          offset = 20;
          break;
        case 135:
          offset = 40;
          break;
        case 136:
          offset = 86;
          break;
        case 137:
          offset = 6;
          break;
        case 138:
          offset = 28;
          break;
        case 139:
          offset = 121;
          break;
        case 140:
          offset = 92;
          break;
        case 141:
          offset = 32;
          break;
        case 142:
          offset = 119;
          break;
        case 143:
          offset = 95;
          break;
        case 144:
          offset = 251;
          break;
        case 145:
          offset = 173;
          break;
        case 146:
          offset = 254;
          break;
        case 147:
          offset = 45;
          break;
        case 148:
          offset = 94;
          break;
        case 149:
          offset = 199;
          break;
        case 150:
          offset = 23;
          break;
        case 151:
          offset = 53;
          break;
        case 152:
          offset = 252;
          break;
        case 153:
          offset = 147;
          break;
        case 154:
          offset = 234;
          break;
        case 155:
          offset = 198;
          break;
        case 156:
          offset = 206;
          break;
        case 157:
          offset = 152;
          break;
        case 158:
          offset = 160;
          break;
        case 159:
          offset = 117;
          break;
        case 160:
          offset = 125;
          break;
        case 161:
          offset = 229;
          break;
        case 162:
          offset = 154;
          break;
        case 163:
          offset = 99;
          break;
        case 164:
          offset = 193;
          break;
        case 165:
          offset = 210;
          break;
        case 166:
          offset = 216;
          break;
        case 167:
          offset = 109;
          break;
        case 168:
          offset = 181;
          break;
        case 169:
          offset = 146;
          break;
        case 170:
          offset = 11;
          break;
        case 171:
          offset = 14;
          break;
        case 172:
          offset = 133;
          break;
        case 173:
          offset = 54;
          break;
        case 174:
          offset = 137;
          break;
        case 175:
          offset = 174;
          break;
        case 176:
          offset = 107;
          break;
        case 177:
          offset = 59;
          break;
        case 178:
          offset = 139;
          break;
        case 179:
          offset = 101;
          break;
        case 180:
          offset = 21;
          break;
        case 181:
          offset = 253;
          break;
        case 182:
          offset = 104;
          break;
        case 183:
          offset = 41;
          break;
        case 184:
          offset = 213;
          break;
        case 185:
          offset = 215;
          break;
        case 186:
          offset = 231;
          break;
        case 187:
          offset = 129;
          break;
        case 188:
          offset = 218;
          break;
        case 189:
          offset = 178;
          break;
        case 190:
          offset = 142;
          break;
        case 191:
          offset = 35;
          break;
        case 192:
          offset = 91;
          break;
        case 193:
          offset = 83;
          break;
        case 194:
          offset = 166;
          break;
        case 195:
          offset = 44;
          break;
        case 196:
          offset = 140;
          break;
        case 197:
          offset = 2;
          break;
        case 198:
          offset = 126;
          break;
        case 199:
          offset = 249;
          break;
        case 200:
          offset = 93;
          break;
        case 201:
          offset = 90;
          break;
        case 202:
          offset = 221;
          break;
        case 203:
          offset = 149;
          break;
        case 204:
          offset = 38;
          break;
        case 205:
          offset = 255;
          break;
        case 206:
          offset = 68;
          break;
        case 207:
          offset = 202;
          break;
        case 208:
          offset = 239;
          break;
        case 209:
          offset = 134;
          break;
        case 210:
          offset = 225;
          break;
        case 211:
          offset = 97;
          break;
        case 212:
          offset = 76;
          break;
        case 213:
          offset = 87;
          break;
        case 214:
          offset = 67;
          break;
        case 215:
          offset = 98;
          break;
        case 216:
          offset = 15;
          break;
        case 217:
          offset = 177;
          break;
        case 218:
          offset = 226;
          break;
        case 219:
          offset = 159;
          break;
        case 220:
          offset = 110;
          break;
        case 221:
          offset = 65;
          break;
        case 222:
          offset = 187;
          break;
        case 223:
          offset = 220;
          break;
        case 224:
          offset = 197;
          break;
        case 225:
          offset = 16;
          break;
        case 226:
          offset = 245;
          break;
        case 227:
          offset = 108;
          break;
        case 228:
          offset = 201;
          break;
        case 229:
          offset = 71;
          break;
        case 230:
          offset = 77;
          break;
        case 231:
          offset = 118;
          break;
        case 232:
          offset = 186;
          break;
        case 233:
          offset = 116;
          break;
        case 234:
          offset = 236;
          break;
        case 235:
          offset = 130;
          break;
        case 236:
          offset = 167;
          break;
        case 237:
          offset = 100;
          break;
        case 238:
          offset = 39;
          break;
        case 239:
          offset = 224;
          break;
        case 240:
          offset = 29;
          break;
        case 241:
          offset = 64;
          break;
        case 242:
          offset = 113;
          break;
        case 243:
          offset = 3;
          break;
        case 244:
          offset = 103;
          break;
        case 245:
          offset = 211;
          break;
        case 246:
          offset = 82;
          break;
        case 247:
          offset = 235;
          break;
        case 248:
          offset = 222;
          break;
        case 249:
          offset = 184;
          break;
        case 250:
          offset = 189;
          break;
        case 251:
          offset = 33;
          break;
        case 252:
          offset = 27;
          break;
        case 253:
          offset = 24;
          break;
        case 254:
          offset = 17;
          break;
        default:
          offset = 49;
          break;
      }
      int base = offset;
      int mixed;
      int lowKey = ((mixed = second ^ seed) & 0xff) - base;
      if (lowKey < 0) {
        lowKey += 256;
      }
      int highKey = ((mixed & 0xffff) >>> 8) - base;
      if (highKey < 0) {
        highKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char current = chars[position];
        if (parity == 0) {
          chars[position] = (char) (current ^ lowKey);
          lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char) (current ^ highKey);
          highKey = ((highKey >>> 3 | highKey << 5) ^ chars[index]) & 0xff;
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
