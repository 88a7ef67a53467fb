package com.intellij.ide.licensing;

import com.intellij.ide.licensing.Application2;
import com.intellij.ide.licensing.ConfirmationService;
import com.intellij.ide.licensing.Element2;
import com.intellij.ide.licensing.Host;
import com.intellij.ide.licensing.NodeDescriptor;
import com.intellij.ide.licensing.ProductInfo;
import com.intellij.ide.licensing.model.LicenseItem;
import com.intellij.ide.licensing.model.LicenseItemContext;
import com.intellij.ide.licensing.model.ProductReference;
import com.intellij.ide.licensing.support.ApplicationAction;
import com.intellij.ide.app.support.ErrorReportHandler;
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

public class LicenseRefresher extends ConfigHolder {
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;
  private final String key;
  private final Collection<LicenseItem> items;
  private final Host settings;
  private final ProductInfo owner;
  private final String name;
  private final File file;
  private final Element2 stateHolder;
  private final ConfirmationService licenseInfo;
  private final Future<? extends Project> projectFuture;
  private final BiConsumer<? super @NotNull Project, Boolean> projectListener;
  private final BiConsumer<? super @NotNull Project, ? super @NotNull LicensingFacade> facadeListener;
  private volatile boolean scheduled;

  public LicenseRefresher(ProductInfo productInfo, int version, String name, long instanceId, Collection<? extends LicenseItem> items, String key, Future<? extends Project> projectFuture, BiConsumer<? super @NotNull Project, Boolean> projectConsumer, @NotNull BiConsumer<? super @NotNull Project, ? super @NotNull LicensingFacade> facadeListener, @NotNull File file) {
    long superKey = instanceId ^ 0x272dd4ba0768L;
    long hostKey = instanceId ^ 0x24fa0404bae6L;
    int hostKeyHigh = (int) (hostKey >>> 56);
    int hostKeyMid = (int) (hostKey << 8 >>> 32);
    int hostKeyLow = (int) (hostKey << 40 >>> 40);
    long stateKey = instanceId ^ 0x466a84281b4fL;
    long codeKey = instanceId ^ 0x1121395d28cL;
    int codeKeyHigh = (int) (codeKey >>> 56);
    int codeKeyMid = (int) (codeKey << 8 >>> 32);
    int codeKeyLow = (int) (codeKey << 40 >>> 40);
    long sourceKey = instanceId ^ 0x7328d33cab72L;
    long handlerKey = instanceId ^ 0x78f14e238be4L;
    int handlerKeyHigh = (int) (handlerKey >>> 56);
    int handlerKeyMid = (int) (handlerKey << 8 >>> 32);
    int handlerKeyLow = (int) (handlerKey << 40 >>> 40);
    if (file == null) {
      throwFormatted(0);
    }
    super(new LazySupplier(() -> null), superKey);
    try {
      ReflectionAccess.field(-4402402956266526360L, instanceId).setBoolean(this, true);
      this.owner = productInfo;
      this.key = key;
      Object[] copyArgs = ReflectionAccess.args(items);
      Method copyMethod = ReflectionAccess.method(-4403291885690646700L, instanceId);
      Collection itemsCopy;
      try {
        itemsCopy = (Collection) copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException invokeError) {
        throw invokeError.getTargetException();
      }
      this.items = itemsCopy;
      this.projectFuture = projectFuture;
      this.name = name;
      this.file = file;
      this.settings = new DefaultHost((byte) hostKeyHigh, hostKeyMid, hostKeyLow, productInfo, name, version);
      this.stateHolder = new Element2(stateKey, productInfo);
      Object[] codeArgs = ReflectionAccess.args((byte) codeKeyHigh, codeKeyMid, codeKeyLow);
      Method codeMethod = ReflectionAccess.method(-4402268868396154515L, instanceId);
      String code;
      try {
        code = (String) codeMethod.invoke(productInfo, codeArgs);
      } catch (InvocationTargetException invokeError) {
        throw invokeError.getTargetException();
      }
      this.licenseInfo = new ErrorReportHandler(new ProductReference(code, sourceKey), (byte) handlerKeyHigh, handlerKeyMid, handlerKeyLow);
      this.projectListener = projectConsumer;
      this.facadeListener = facadeListener;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  protected final boolean shouldRetry(long key) {
    return false;
  }

  private void notifyProject(byte keyHigh, int keyMid, boolean close, int keyLow) {
    long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
    Application2[] guards = ConfigHolder.applications();
    try {
      Object future = ReflectionAccess.field(-2617719337899906857L, key).get(this);
      Object[] getArgs = ReflectionAccess.args(10L, TimeUnit.MILLISECONDS);
      Method getMethod = ReflectionAccess.method(-2618251639495549409L, key);
      Object result;
      try {
        result = getMethod.invoke(future, getArgs);
      } catch (InvocationTargetException invokeError) {
        throw invokeError.getTargetException();
      }
      Project project = (Project) result;
      Project checkedProject;
      try {
        checkedProject = project;
        if (guards != null) {
          if (checkedProject == null) {
            return;
          }
          checkedProject = project;
        }
      } catch (Throwable failure) {
        throw wrapError(failure);
      }
      if (!checkedProject.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        Application target;
        Object[] invokeArgs;
        prepared: {
          try {
            target = application;
            invokeArgs = guards;
            if (keyLow <= 0) {
              break prepared;
            }
            if (invokeArgs != null) {
              if (target == null) {
                return;
              }
              target = application;
            }
          } catch (Throwable failure) {
            throw wrapError(failure);
          }
          invokeArgs = ReflectionAccess.args((Runnable) () -> {
            try {
              long listenerKey = 133129299140108L;
              try {
                if (!project.isDisposed()) {
                  Object listener = ReflectionAccess.field(-6950600775221705311L, listenerKey).get(this);
                  Object[] acceptArgs = ReflectionAccess.args(project, Boolean.valueOf(close));
                  Method acceptMethod = ReflectionAccess.method(-6950703333042129511L, listenerKey);
                  try {
                    acceptMethod.invoke(listener, acceptArgs);
                  } catch (InvocationTargetException invokeError) {
                    throw invokeError.getTargetException();
                  }
                }
                return;
              } catch (IllegalArgumentException invalid) {
                throw wrapError(invalid);
              }
            } catch (Throwable undeclared) {
              throw sneakyThrow(undeclared);
            }
          }, ModalityState.nonModal());
        }
        Method invokeMethod = ReflectionAccess.method(-2647391941088258244L, key);
        Application receiver = target;
        Object[] passedArgs = invokeArgs;
        try {
          invokeMethod.invoke(receiver, passedArgs);
        } catch (InvocationTargetException invokeError) {
          throw invokeError.getTargetException();
        }
      }
    } catch (Throwable failure) {}
  }

  // Fills the encoded string table used by decode.
  static {
    String[] strings = new String[13];
    int index = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0015';
    int position = -1;
    chunks: while (true) {
      int seed = 34;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeAlias = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int offset = 0;
        int limit = charCount;
        char[] buffer = chars;
        int salt = seed;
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
            int saltCopy = salt;
            limit = limitCopy;
            if (limitCopy <= offset) {
              String decoded = new String(buffer).intern();
              int limitAgain = limit;
              switch (currentMode) {
                case 0:
                  strings[index++] = decoded;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[13];
                  break chunks;
                default:
                  strings[index++] = decoded;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue chunks;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
              }
              seed = 55;
              position++;
              chunk = data.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int saltValue = salt;
          char[] target = buffer;
          int cursor = offset;
          while (true) {
            char[] out = target;
            int at = cursor;
            int xorSalt = saltValue;
            char current = target[cursor];
            int mask;
            switch (offset % 7) {
              case 0:
                mask = 108;
                break;
              case 1:
                mask = 12;
                break;
              case 2:
                mask = 6;
                break;
              case 3:
                mask = 41;
                break;
              case 4:
                mask = 27;
                break;
              case 5:
                mask = 10;
                break;
              default:
                mask = 79;
                break;
            }
            out[at] = (char) (current ^ (xorSalt ^ mask));
            offset++;
            if (salt != 0) {
              pending = 1;
              break;
            }
            saltValue = salt;
            target = buffer;
            cursor = salt;
          }
        }
      }
    }
  }

  @Override
  @NotNull
  public Deferred launchAsync(byte keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long superKey = key ^ 0L;
      int superKeyHigh = (int) (superKey >>> 56);
      int superKeyMid = (int) (superKey << 8 >>> 32);
      int superKeyLow = (int) (superKey << 40 >>> 40);
      long mapKey = key ^ 0x6656d08cf0e1L;
      Application2[] guards = ConfigHolder.applications();
      Deferred deferred = super.launchAsync((byte) superKeyHigh, superKeyMid, superKeyLow);
      Application2[] guardsCopy = guards;
      IllegalArgumentException failure;
      IllegalArgumentException caught;
      failed: {
        unchanged: {
          boolean flag;
          evaluated: {
            IllegalArgumentException inner;
            try {
              Object holder = ReflectionAccess.field(-8084553723035550543L, key).get(this);
              Object[] noArgs = ReflectionAccess.noArgs();
              Method checkMethod = ReflectionAccess.method(-8085608914802073835L, key);
              try {
                flag = (Boolean) checkMethod.invoke(holder, noArgs);
              } catch (InvocationTargetException nested) {
                throw nested.getTargetException();
              }
              if (guardsCopy == null) {
                break evaluated;
              }
              if (!flag) {
                break unchanged;
              }
            } catch (IllegalArgumentException nested) {
              try {
                throw wrapError(nested);
              } catch (IllegalArgumentException deeper) {
                inner = deeper;
                throw wrapError(inner);
              }
            }
            try {
              Object holder = ReflectionAccess.field(-8084553723035550543L, key).get(this);
              Object[] noArgs = ReflectionAccess.noArgs();
              Method checkMethod = ReflectionAccess.method(-8085561880447499078L, key);
              try {
                flag = (Boolean) checkMethod.invoke(holder, noArgs);
                break evaluated;
              } catch (InvocationTargetException nested) {
                throw nested.getTargetException();
              }
            } catch (IllegalArgumentException nested) {
              inner = nested;
            }
            throw wrapError(inner);
          }
          try {
            if (flag) {
              break unchanged;
            }
          } catch (IllegalArgumentException inner) {
            failure = inner;
            break failed;
          }
          try {
            Object[] mapArgs = ReflectionAccess.args(GlobalScope.INSTANCE, deferred, (Function<Object, Object>) value -> {
              try {
                long mapperKey = 89254819917680L;
                Application2[] mapperGuards = ConfigHolder.applications();
                Object result;
                handled: {
                  try {
                    result = value;
                    if (mapperGuards == null) {
                      return result;
                    }
                    if (!(result instanceof LicensingFacade)) {
                      break handled;
                    }
                  } catch (Throwable problem) {
                    throw wrapError(problem);
                  }
                  try {
                    Object futureHolder = ReflectionAccess.field(-1229307199899034228L, mapperKey).get(this);
                    Object[] getArgs = ReflectionAccess.noArgs();
                    Method getMethod = ReflectionAccess.method(-1229180525369624988L, mapperKey);
                    Object found;
                    try {
                      found = getMethod.invoke(futureHolder, getArgs);
                    } catch (InvocationTargetException problem) {
                      throw problem.getTargetException();
                    }
                    Project project = (Project) found;
                    Application application = ApplicationManager.getApplication();
                    Object[] runArgs = ReflectionAccess.args((Runnable) () -> {
                      try {
                        long facadeKey = 53935638452475L;
                        Object listener = ReflectionAccess.field(1836797047178748444L, facadeKey).get(this);
                        Object[] acceptArgs = ReflectionAccess.args(project, (LicensingFacade) value);
                        Method acceptMethod = ReflectionAccess.method(1836743229414962030L, facadeKey);
                        try {
                          acceptMethod.invoke(listener, acceptArgs);
                          return;
                        } catch (InvocationTargetException invokeError) {
                          throw invokeError.getTargetException();
                        }
                      } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                      }
                    }, ModalityState.any());
                    Method runMethod = ReflectionAccess.method(-1289732969349651865L, mapperKey);
                    try {
                      runMethod.invoke(application, runArgs);
                    } catch (InvocationTargetException problem) {
                      throw problem.getTargetException();
                    }
                  } catch (Throwable problem) {}
                }
                result = value;
                return result;
              } catch (Throwable undeclared) {
                throw sneakyThrow(undeclared);
              }
            }, mapKey);
            Method mapMethod = ReflectionAccess.method(-8085446441879807811L, key);
            Deferred mapped;
            try {
              mapped = (Deferred) mapMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException inner) {
              throw inner.getTargetException();
            }
            if (keyMid >= 0 && mapped == null) {
              Object[] reportArgs = ReflectionAccess.args(5);
              Method reportMethod = ReflectionAccess.method(-8084114468037491677L, key);
              try {
                reportMethod.invoke(null, reportArgs);
              } catch (InvocationTargetException inner) {
                throw inner.getTargetException();
              }
            }
            return mapped;
          } catch (IllegalArgumentException inner) {
            throw wrapError(inner);
          }
        }
        try {
          try {
            if (deferred != null) {
              return deferred;
            }
          } catch (IllegalArgumentException inner) {
            failure = inner;
            break failed;
          }
          Object[] reportArgs = ReflectionAccess.args(4);
          Method reportMethod = ReflectionAccess.method(-8084114468037491677L, key);
          try {
            reportMethod.invoke(null, reportArgs);
            return deferred;
          } catch (InvocationTargetException inner) {
            throw inner.getTargetException();
          }
        } catch (IllegalArgumentException inner) {
          caught = inner;
          throw wrapError(caught);
        }
      }
      try {
        throw wrapError(failure);
      } catch (IllegalArgumentException inner) {
        caught = inner;
      }
      throw wrapError(caught);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void refresh(@NotNull byte keyHigh, int keyMid, int keyLow, @NotNull NodeDescriptor descriptor) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long prepareKey = key ^ 0x68868f1b64c6L;
      long itemsKey = key ^ 0x5900bcac164dL;
      int itemsKeyHigh = (int) (itemsKey >>> 56);
      int itemsKeyMid = (int) (itemsKey << 8 >>> 32);
      int itemsKeyLow = (int) (itemsKey << 40 >>> 40);
      long collectKey = key ^ 0x527a8e0e481dL;
      long emptyKey = key ^ 0x6fa95079bf40L;
      long delayKey = key ^ 0x6b3fb6c19648L;
      int delayKeyHigh = (int) (delayKey >>> 56);
      int delayKeyMid = (int) (delayKey << 8 >>> 32);
      int delayKeyLow = (int) (delayKey << 40 >>> 40);
      long scheduleKey = key ^ 0x426eeb5d0220L;
      long resolveKey = key ^ 0x707c8b5e2948L;
      long dispatchKey = key ^ 0x6bb1a0a4c92aL;
      int dispatchKeyHigh = (int) (dispatchKey >>> 56);
      int dispatchKeyMid = (int) (dispatchKey << 8 >>> 32);
      int dispatchKeyLow = (int) (dispatchKey << 40 >>> 40);
      Application2[] guards = ConfigHolder.applications();
      Throwable failure;
      failed: {
        NodeDescriptor target;
        unguarded: {
          validated: {
            IllegalArgumentException invalid;
            try {
              target = descriptor;
              if (guards == null) {
                break unguarded;
              }
              try {
                if (target == null) {
                  Object[] reportArgs = ReflectionAccess.args(3);
                  Method reportMethod = ReflectionAccess.method(-4697682220018387678L, key);
                  try {
                    reportMethod.invoke(null, reportArgs);
                  } catch (InvocationTargetException inner) {
                    throw inner.getTargetException();
                  }
                }
                break validated;
              } catch (IllegalArgumentException inner) {
                invalid = inner;
              }
            } catch (IllegalArgumentException inner) {
              try {
                throw wrapError(inner);
              } catch (IllegalArgumentException nested) {
                invalid = nested;
              }
            }
            throw wrapError(invalid);
          }
          try {
            target = descriptor;
          } catch (Throwable caught) {
            failure = caught;
            break failed;
          }
        }
        try {
          Object[] prepareArgs = ReflectionAccess.args(prepareKey);
          Method prepareMethod = ReflectionAccess.method(-4697630455898222709L, key);
          NodeDescriptor receiver = target;
          try {
            prepareMethod.invoke(receiver, prepareArgs);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
        } catch (Throwable caught) {
          failure = caught;
          break failed;
        }
        Object[] itemArgs = ReflectionAccess.args((byte) itemsKeyHigh, itemsKeyMid, (Iterable<Object>) () -> {
          try {
            long iteratorKey = 57579863460565L;
            Object[] sourceArgs = ReflectionAccess.args(ReflectionAccess.field(-3792986802470809773L, iteratorKey).get(this), iteratorKey ^ 0x1884f747489dL);
            Method sourceMethod = ReflectionAccess.method(-3792939178701988426L, iteratorKey);
            Object source;
            try {
              source = sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException invokeError) {
              throw invokeError.getTargetException();
            }
            Object[] mapArgs = ReflectionAccess.args(source, (Function<LicenseItem, ItemRequest>) item -> {
              try {
                long requestKey = 136394539547696L;
                return new ItemRequest(requestKey ^ 0x40efd30d099eL, this, item,
                    new LicenseItemContext(item,
                        (String) ReflectionAccess.field(4447908060462633571L, requestKey).get(this),
                        (File) ReflectionAccess.field(4448110487890016740L, requestKey).get(this), requestKey ^ 0xbed58086a3dL));
              } catch (Throwable undeclared) {
                throw sneakyThrow(undeclared);
              }
            });
            Method mapMethod = ReflectionAccess.method(-3792265801104914508L, iteratorKey);
            try {
              return (Iterator) mapMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException invokeError) {
              throw invokeError.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
          }
        }, itemsKeyLow);
        Method itemMethod = ReflectionAccess.method(-4697580001715000552L, key);
        try {
          itemMethod.invoke(this, itemArgs);
        } catch (InvocationTargetException caught) {
          throw caught.getTargetException();
        }
        Object[] collectArgs = ReflectionAccess.args(true, null, collectKey);
        Method collectMethod = ReflectionAccess.method(-4697467717473944886L, key);
        Collection collected;
        try {
          collected = (Collection) collectMethod.invoke(this, collectArgs);
        } catch (InvocationTargetException caught) {
          throw caught.getTargetException();
        }
        Object value;
        InvocationTargetException invokeFailure;
        resolved: {
          picked: {
            IllegalArgumentException inner;
            errored: {
              scheduling: {
                IllegalArgumentException nested;
                try {
                  ReflectionAccess.field(-4697848394951960875L, key).setBoolean(this, true);
                  value = collected;
                  if (keyLow < 0) {
                    break resolved;
                  }
                  if (guards == null) {
                    break picked;
                  }
                  try {
                    Object[] noArgs = ReflectionAccess.noArgs();
                    Method emptyMethod = ReflectionAccess.method(-4697951944692004826L, key);
                    Object candidate = value;
                    boolean empty;
                    try {
                      empty = (Boolean) emptyMethod.invoke(candidate, noArgs);
                    } catch (InvocationTargetException deeper) {
                      throw deeper.getTargetException();
                    }
                    if (empty) {
                      try {
                        Object[] emptyArgs = ReflectionAccess.args(ReflectionAccess.field(-4697400919182583237L, key).get(null), emptyKey);
                        Method emptyHandler = ReflectionAccess.method(-4697329142990377001L, key);
                        try {
                          emptyHandler.invoke(this, emptyArgs);
                        } catch (InvocationTargetException deeper) {
                          throw deeper.getTargetException();
                        }
                        if (guards != null) {
                          return;
                        }
                      } catch (IllegalArgumentException deeper) {
                        inner = deeper;
                        break errored;
                      }
                    }
                    break scheduling;
                  } catch (IllegalArgumentException deeper) {
                    nested = deeper;
                  }
                } catch (IllegalArgumentException deeper) {
                  try {
                    throw wrapError(deeper);
                  } catch (IllegalArgumentException deepest) {
                    nested = deepest;
                  }
                }
                try {
                  throw wrapError(nested);
                } catch (IllegalArgumentException deeper) {
                  inner = deeper;
                  break errored;
                }
              }
              try {
                Object timer = ReflectionAccess.field(-4697295047041404085L, key).get(this);
                Object[] delayArgs = ReflectionAccess.args((byte) delayKeyHigh, delayKeyMid, delayKeyLow);
                Method delayMethod = ReflectionAccess.method(-4699483943574218117L, key);
                long delay;
                try {
                  delay = (Long) delayMethod.invoke(null, delayArgs);
                } catch (InvocationTargetException nested) {
                  throw nested.getTargetException();
                }
                Object[] scheduleArgs = ReflectionAccess.args(Math.min(Math.max(5000L, delay), 900000L), scheduleKey, this);
                Method scheduleMethod = ReflectionAccess.method(-4699382328612432432L, key);
                try {
                  scheduleMethod.invoke(timer, scheduleArgs);
                } catch (InvocationTargetException nested) {
                  throw nested.getTargetException();
                }
                Object[] iteratorArgs = ReflectionAccess.noArgs();
                Method iteratorMethod = ReflectionAccess.method(-4697798782125492082L, key);
                Object iterator;
                try {
                  iterator = iteratorMethod.invoke(collected, iteratorArgs);
                } catch (InvocationTargetException nested) {
                  throw nested.getTargetException();
                }
                Object[] nextArgs = ReflectionAccess.noArgs();
                Method nextMethod = ReflectionAccess.method(-4744821088576450719L, key);
                try {
                  value = nextMethod.invoke(iterator, nextArgs);
                  break picked;
                } catch (InvocationTargetException nested) {
                  throw nested.getTargetException();
                }
              } catch (IllegalArgumentException nested) {
                inner = nested;
              }
            }
            throw wrapError(inner);
          }
          ItemRequest request = (ItemRequest) value;
          Object[] resolveArgs = ReflectionAccess.args(resolveKey);
          Method resolveMethod = ReflectionAccess.method(-4699337362305268169L, key);
          try {
            value = resolveMethod.invoke(request, resolveArgs);
          } catch (InvocationTargetException inner) {
            invokeFailure = inner;
            throw invokeFailure.getTargetException();
          }
        }
        ProductInfo product;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          product = (ProductInfo) value;
        } catch (InvocationTargetException inner) {
          invokeFailure = inner;
          throw invokeFailure.getTargetException();
        }
        Object[] dispatchArgs = ReflectionAccess.args((byte) dispatchKeyHigh, ReflectionAccess.field(-4698121474987110992L, key).get(this), dispatchKeyMid,
            (ApplicationAction) application -> {
          try {
            long actionKey = 25525353434585L;
            Object[] applyArgs = ReflectionAccess.args(actionKey ^ 0x41da857db066L, application, product, null);
            Method applyMethod = ReflectionAccess.method(-3724372665419165006L, actionKey);
            try {
              applyMethod.invoke(this, applyArgs);
              return;
            } catch (InvocationTargetException invokeError) {
              throw invokeError.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
          }
        }, dispatchKeyLow);
        Method dispatchMethod = ReflectionAccess.method(-4699245301495877546L, key);
        try {
          dispatchMethod.invoke(null, dispatchArgs);
          return;
        } catch (InvocationTargetException inner) {
          throw inner.getTargetException();
        }
      }
      Object[] itemArgs = ReflectionAccess.args((byte) itemsKeyHigh, itemsKeyMid, (Iterable<Object>) () -> {
        try {
          long iteratorKey = 57579863460565L;
          Object[] sourceArgs = ReflectionAccess.args(ReflectionAccess.field(-3792986802470809773L, iteratorKey).get(this), iteratorKey ^ 0x1884f747489dL);
          Method sourceMethod = ReflectionAccess.method(-3792939178701988426L, iteratorKey);
          Object source;
          try {
            source = sourceMethod.invoke(null, sourceArgs);
          } catch (InvocationTargetException invokeError) {
            throw invokeError.getTargetException();
          }
          Object[] mapArgs = ReflectionAccess.args(source, (Function<LicenseItem, ItemRequest>) item -> {
            try {
              long requestKey = 136394539547696L;
              return new ItemRequest(requestKey ^ 0x40efd30d099eL, this, item,
                  new LicenseItemContext(item, (String) ReflectionAccess.field(4447908060462633571L, requestKey).get(this),
                      (File) ReflectionAccess.field(4448110487890016740L, requestKey).get(this), requestKey ^ 0xbed58086a3dL));
            } catch (Throwable undeclared) {
              throw sneakyThrow(undeclared);
            }
          });
          Method mapMethod = ReflectionAccess.method(-3792265801104914508L, iteratorKey);
          try {
            return (Iterator) mapMethod.invoke(null, mapArgs);
          } catch (InvocationTargetException invokeError) {
            throw invokeError.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      }, itemsKeyLow);
      Method itemMethod = ReflectionAccess.method(-4697580001715000552L, key);
      try {
        itemMethod.invoke(this, itemArgs);
      } catch (InvocationTargetException caught) {
        throw caught.getTargetException();
      }
      Object[] collectArgs = ReflectionAccess.args(true, null, collectKey);
      Method collectMethod = ReflectionAccess.method(-4697467717473944886L, key);
      Collection collected;
      try {
        collected = (Collection) collectMethod.invoke(this, collectArgs);
      } catch (InvocationTargetException caught) {
        throw caught.getTargetException();
      }
      cleanupDone: {
        Object value;
        InvocationTargetException invokeFailure;
        cleanupResolved: {
          cleanupPicked: {
            IllegalArgumentException inner;
            cleanupScheduling: {
              IllegalArgumentException nested;
              cleanupWrap: {
                try {
                  ReflectionAccess.field(-4697848394951960875L, key).setBoolean(this, true);
                  value = collected;
                  if (keyHigh < 0) {
                    break cleanupResolved;
                  }
                  if (guards == null) {
                    break cleanupPicked;
                  }
                  Object[] noArgs = ReflectionAccess.noArgs();
                  Method emptyMethod = ReflectionAccess.method(-4697951944692004826L, key);
                  Object candidate = value;
                  boolean empty;
                  try {
                    empty = (Boolean) emptyMethod.invoke(candidate, noArgs);
                  } catch (InvocationTargetException deeper) {
                    throw deeper.getTargetException();
                  }
                  if (!empty) {
                    break cleanupScheduling;
                  }
                } catch (IllegalArgumentException deeper) {
                  try {
                    throw wrapError(deeper);
                  } catch (IllegalArgumentException deepest) {
                    nested = deepest;
                    break cleanupWrap;
                  }
                }
                try {
                  try {
                    Object[] emptyArgs = ReflectionAccess.args(ReflectionAccess.field(-4697400919182583237L, key).get(null), emptyKey);
                    Method emptyHandler = ReflectionAccess.method(-4697329142990377001L, key);
                    try {
                      emptyHandler.invoke(this, emptyArgs);
                    } catch (InvocationTargetException deeper) {
                      throw deeper.getTargetException();
                    }
                    if (guards == null) {
                      break cleanupScheduling;
                    }
                    break cleanupDone;
                  } catch (IllegalArgumentException deeper) {
                    nested = deeper;
                  }
                } catch (IllegalArgumentException deeper) {
                  inner = deeper;
                  throw wrapError(inner);
                }
              }
              try {
                throw wrapError(nested);
              } catch (IllegalArgumentException deeper) {
                inner = deeper;
                throw wrapError(inner);
              }
            }
            try {
              Object timer = ReflectionAccess.field(-4697295047041404085L, key).get(this);
              Object[] delayArgs = ReflectionAccess.args((byte) delayKeyHigh, delayKeyMid, delayKeyLow);
              Method delayMethod = ReflectionAccess.method(-4699483943574218117L, key);
              long delay;
              try {
                delay = (Long) delayMethod.invoke(null, delayArgs);
              } catch (InvocationTargetException nested) {
                throw nested.getTargetException();
              }
              Object[] scheduleArgs = ReflectionAccess.args(Math.min(Math.max(5000L, delay), 900000L), scheduleKey, this);
              Method scheduleMethod = ReflectionAccess.method(-4699382328612432432L, key);
              try {
                scheduleMethod.invoke(timer, scheduleArgs);
              } catch (InvocationTargetException nested) {
                throw nested.getTargetException();
              }
              Object[] iteratorArgs = ReflectionAccess.noArgs();
              Method iteratorMethod = ReflectionAccess.method(-4697798782125492082L, key);
              Object iterator;
              try {
                iterator = iteratorMethod.invoke(collected, iteratorArgs);
              } catch (InvocationTargetException nested) {
                throw nested.getTargetException();
              }
              Object[] nextArgs = ReflectionAccess.noArgs();
              Method nextMethod = ReflectionAccess.method(-4744821088576450719L, key);
              try {
                value = nextMethod.invoke(iterator, nextArgs);
                break cleanupPicked;
              } catch (InvocationTargetException nested) {
                throw nested.getTargetException();
              }
            } catch (IllegalArgumentException nested) {
              inner = nested;
            }
            throw wrapError(inner);
          }
          ItemRequest request = (ItemRequest) value;
          Object[] resolveArgs = ReflectionAccess.args(resolveKey);
          Method resolveMethod = ReflectionAccess.method(-4699337362305268169L, key);
          try {
            value = resolveMethod.invoke(request, resolveArgs);
          } catch (InvocationTargetException inner) {
            invokeFailure = inner;
            throw invokeFailure.getTargetException();
          }
        }
        ProductInfo product;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          product = (ProductInfo) value;
        } catch (InvocationTargetException inner) {
          invokeFailure = inner;
          throw invokeFailure.getTargetException();
        }
        Object[] dispatchArgs = ReflectionAccess.args((byte) dispatchKeyHigh, ReflectionAccess.field(-4698121474987110992L, key).get(this), dispatchKeyMid,
            (ApplicationAction) application -> {
          try {
            long actionKey = 25525353434585L;
            Object[] applyArgs = ReflectionAccess.args(actionKey ^ 0x41da857db066L, application, product, null);
            Method applyMethod = ReflectionAccess.method(-3724372665419165006L, actionKey);
            try {
              applyMethod.invoke(this, applyArgs);
              return;
            } catch (InvocationTargetException invokeError) {
              throw invokeError.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
          }
        }, dispatchKeyLow);
        Method dispatchMethod = ReflectionAccess.method(-4699245301495877546L, key);
        try {
          dispatchMethod.invoke(null, dispatchArgs);
        } catch (InvocationTargetException inner) {
          throw inner.getTargetException();
        }
      }
      throw failure;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Builds the message for the given kind and throws it as IllegalArgumentException or IllegalStateException.
  private static void throwFormatted(int kind) {
    try {
      long key = 117612903578221L;
      Application2[] guards = ConfigHolder.applications();
      String format;
      formatChosen: {
        try {
          switch (kind) {
            case 1:
            case 2:
            case 4:
            case 5:
              break;
            default:
              format = decode(-480895830 - -(char) -20810, -480895830 - -29131, (int) key);
              break formatChosen;
          }
        } catch (IllegalArgumentException failure) {
          throw wrapError(failure);
        }
        format = decode(-480895830 - -(char) -20809, -480895830 - -30008, (int) key);
      }
      int argCount;
      countChosen: {
        IllegalArgumentException failure;
        try {
          argCount = kind;
          if (guards == null) {
            break countChosen;
          }
          switch (argCount) {
            case 1:
            case 2:
            case 4:
            case 5:
              argCount = 2;
              break countChosen;
            default:
              break;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw wrapError(caught);
          } catch (IllegalArgumentException inner) {
            failure = inner;
            throw wrapError(failure);
          }
        }
        try {
          argCount = 3;
          break countChosen;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw wrapError(failure);
      }
      Object[] formatArgs;
      firstFilled: {
        IllegalArgumentException failure;
        firstForKindThree: {
          IllegalArgumentException caught;
          firstRethrow: {
            firstForResult: {
              IllegalArgumentException inner;
              firstWrap: {
                try {
                  formatArgs = new Object[argCount];
                  if (guards == null) {
                    break firstFilled;
                  }
                  switch (kind) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                      break firstForResult;
                    case 3:
                      break firstForKindThree;
                    default:
                      break;
                  }
                } catch (IllegalArgumentException nested) {
                  try {
                    throw wrapError(nested);
                  } catch (IllegalArgumentException deeper) {
                    inner = deeper;
                    break firstWrap;
                  }
                }
                try {
                  try {
                    formatArgs[0] = decode(-480895830 - -(char) -20804, 480895830 - (char) -27844, (int) key);
                    if (guards == null) {
                      break firstForResult;
                    }
                    break firstFilled;
                  } catch (IllegalArgumentException nested) {
                    inner = nested;
                  }
                } catch (IllegalArgumentException nested) {
                  caught = nested;
                  break firstRethrow;
                }
              }
              try {
                throw wrapError(inner);
              } catch (IllegalArgumentException nested) {
                caught = nested;
                break firstRethrow;
              }
            }
            try {
              try {
                formatArgs[0] = decode(-480895830 - -(char) -20803, 480895830 - (char) -25006, (int) key);
                if (guards == null) {
                  break firstForKindThree;
                }
                break firstFilled;
              } catch (IllegalArgumentException inner) {
                caught = inner;
              }
            } catch (IllegalArgumentException inner) {
              failure = inner;
              throw wrapError(failure);
            }
          }
          try {
            throw wrapError(caught);
          } catch (IllegalArgumentException inner) {
            failure = inner;
            throw wrapError(failure);
          }
        }
        try {
          formatArgs[0] = decode(-480895830 - -(char) -20806, -480895830 - -(char) -13188, (int) key);
          break firstFilled;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw wrapError(failure);
      }
      secondFilled: {
        IllegalArgumentException failure;
        secondForKindFour: {
          IllegalArgumentException caught;
          secondRethrow: {
            secondForKindTwo: {
              IllegalArgumentException inner;
              secondWrap: {
                try {
                  switch (kind) {
                    case 1:
                      break;
                    case 2:
                      break secondForKindTwo;
                    case 4:
                    case 5:
                      break secondForKindFour;
                    default:
                      formatArgs[1] = decode(-480895830 - -(char) -20805, -480895830 - -(char) -28836, (int) key);
                      if (guards == null) {
                        break;
                      }
                      break secondFilled;
                  }
                } catch (IllegalArgumentException nested) {
                  try {
                    throw wrapError(nested);
                  } catch (IllegalArgumentException deeper) {
                    inner = deeper;
                    break secondWrap;
                  }
                }
                try {
                  try {
                    formatArgs[1] = decode(-480895830 - -(char) -20800, 480895830 - (char) -14637, (int) key);
                    if (guards == null) {
                      break secondForKindTwo;
                    }
                    break secondFilled;
                  } catch (IllegalArgumentException nested) {
                    inner = nested;
                  }
                } catch (IllegalArgumentException nested) {
                  caught = nested;
                  break secondRethrow;
                }
              }
              try {
                throw wrapError(inner);
              } catch (IllegalArgumentException nested) {
                caught = nested;
                break secondRethrow;
              }
            }
            try {
              try {
                formatArgs[1] = decode(-480895830 - -(char) -20799, 480895830 - (char) -18687, (int) key);
                if (guards == null) {
                  break secondForKindFour;
                }
                break secondFilled;
              } catch (IllegalArgumentException inner) {
                caught = inner;
              }
            } catch (IllegalArgumentException inner) {
              failure = inner;
              throw wrapError(failure);
            }
          }
          try {
            throw wrapError(caught);
          } catch (IllegalArgumentException inner) {
            failure = inner;
            throw wrapError(failure);
          }
        }
        try {
          formatArgs[1] = decode(-480895830 - -(char) -20802, -480895830 - -(char) -11127, (int) key);
          break secondFilled;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw wrapError(failure);
      }
      thirdFilled: {
        IllegalArgumentException failure;
        thirdForKindThree: {
          IllegalArgumentException caught;
          thirdRethrow: {
            try {
              switch (kind) {
                case 1:
                case 2:
                case 4:
                case 5:
                  break;
                case 3:
                  break thirdForKindThree;
                default:
                  formatArgs[2] = decode(-480895830 - -(char) -20801, 480895830 - (char) -24076, (int) key);
                  if (guards == null) {
                    break;
                  }
                  break thirdFilled;
              }
            } catch (IllegalArgumentException inner) {
              try {
                throw wrapError(inner);
              } catch (IllegalArgumentException nested) {
                caught = nested;
                break thirdRethrow;
              }
            }
            try {
              try {
                if (guards == null) {
                  break thirdForKindThree;
                }
                break thirdFilled;
              } catch (IllegalArgumentException inner) {
                caught = inner;
              }
            } catch (IllegalArgumentException inner) {
              failure = inner;
              throw wrapError(failure);
            }
          }
          try {
            throw wrapError(caught);
          } catch (IllegalArgumentException inner) {
            failure = inner;
            throw wrapError(failure);
          }
        }
        try {
          formatArgs[2] = decode(-480895830 - -(char) -20796, -480895830 - -26742, (int) key);
          break thirdFilled;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw wrapError(failure);
      }
      RuntimeException exception;
      built: {
        String message;
        try {
          message = String.format(format, formatArgs);
          switch (kind) {
            case 1:
            case 2:
            case 4:
            case 5:
              break;
            default:
              exception = new IllegalArgumentException(message);
              break built;
          }
        } catch (IllegalArgumentException caught) {
          throw wrapError(caught);
        }
        exception = new IllegalStateException(message);
      }
      throw exception;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  protected final void activate(long key) {
    try {
      long notifyKey = key ^ 0x4fef80bd2855L;
      Object[] notifyArgs = ReflectionAccess.args((byte) (int) (notifyKey >>> 56), (int) (notifyKey << 8 >>> 32), true, (int) (notifyKey << 40 >>> 40));
      Method notifyMethod = ReflectionAccess.method(-867125300984069598L, key);
      try {
        notifyMethod.invoke(this, notifyArgs);
        return;
      } catch (InvocationTargetException invokeError) {
        throw invokeError.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  protected final void setActive(byte keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long notifyKey = key ^ 0x421057061788L;
      Object[] notifyArgs = ReflectionAccess.args((byte) (int) (notifyKey >>> 56), (int) (notifyKey << 8 >>> 32), false, (int) (notifyKey << 40 >>> 40));
      Method notifyMethod = ReflectionAccess.method(-3735076330548724225L, key);
      try {
        notifyMethod.invoke(this, notifyArgs);
        return;
      } catch (InvocationTargetException invokeError) {
        throw invokeError.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  @NotNull
  public Host getSettings(byte keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      try {
        Host host = (Host) ReflectionAccess.field(-1951468310420732951L, key).get(this);
        if (host == null) {
          Object[] reportArgs = ReflectionAccess.args(2);
          Method reportMethod = ReflectionAccess.method(-1954455856206975220L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException invokeError) {
            throw invokeError.getTargetException();
          }
        }
        return host;
      } catch (IllegalArgumentException invalid) {
        throw wrapError(invalid);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  @NotNull
  public Element2 getStateHolder(byte keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      try {
        Element2 holder = (Element2) ReflectionAccess.field(4204939214317110249L, key).get(this);
        if (holder == null) {
          Object[] reportArgs = ReflectionAccess.args(1);
          Method reportMethod = ReflectionAccess.method(4201888673429664188L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException invokeError) {
            throw invokeError.getTargetException();
          }
        }
        return holder;
      } catch (IllegalArgumentException invalid) {
        throw wrapError(invalid);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public String getDescription(long key) {
    try {
      long formatKey = key ^ 0xbc56a8f4ba9L;
      Object[] formatArgs = ReflectionAccess.args((byte) (int) (formatKey >>> 56), (int) (formatKey << 8 >>> 32),
          decode(2002880670 - 10195, -2002880670 - -11371, (int) key), (int) (formatKey << 40 >>> 40),
          new Object[]{(String) ReflectionAccess.field(1171348006797511818L, key).get(this)
              + decode(2002880670 - 10196, -2002880670 - -26943, (int) key)});
      Method formatMethod = ReflectionAccess.method(1171244281659529952L, key);
      try {
        return (String) formatMethod.invoke(null, formatArgs);
      } catch (InvocationTargetException invokeError) {
        throw invokeError.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public ConfirmationService getLicenseInfo(long key) {
    try {
      return (ConfirmationService) ReflectionAccess.field(-8948287187221718613L, key).get(this);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  protected boolean isEnabled(byte keyHigh, int keyMid, int keyLow) {
    try {
      return ReflectionAccess.field(-5408646328693235841L, (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40)
          .getBoolean(this);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  protected void stop(long key) {
    try {
      long cancelKey = key ^ 0x59129e3995a8L;
      long superKey = key ^ 0L;
      try {
        ReflectionAccess.field(-5759613591870973026L, key).setBoolean(this, false);
        Object[] cancelArgs = ReflectionAccess.args(cancelKey, ReflectionAccess.field(-5759109877517576737L, key).get(this));
        Method cancelMethod = ReflectionAccess.method(-5756601190651975366L, key);
        try {
          cancelMethod.invoke(null, cancelArgs);
        } catch (InvocationTargetException invokeError) {
          throw invokeError.getTargetException();
        }
      } finally {
        super.stop(superKey);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static Throwable wrapError(Throwable throwable) {
    return throwable;
  }

  private static String decode(int index, int seed, int salt) {
    int slot = (index ^ salt ^ 0x710f) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 13; break;
        case 1: shift = 14; break;
        case 2: shift = 11; break;
        case 3: shift = 139; break;
        case 4: shift = 65; break;
        case 5: shift = 222; break;
        case 6: shift = 193; break;
        case 7: shift = 93; break;
        case 8: shift = 98; break;
        case 9: shift = 127; break;
        case 10: shift = 212; break;
        case 11: shift = 49; break;
        case 12: shift = 48; break;
        case 13: shift = 6; break;
        case 14: shift = 211; break;
        case 15: shift = 5; break;
        case 16: shift = 2; break;
        case 17: shift = 240; break;
        case 18: shift = 108; break;
        case 19: shift = 23; break;
        case 20: shift = 155; break;
        case 21: shift = 121; break;
        case 22: shift = 161; break;
        case 23: shift = 245; break;
        case 24: shift = 68; break;
        case 25: shift = 66; break;
        case 26: shift = 225; break;
        case 27: shift = 71; break;
        case 28: shift = 109; break;
        case 29: shift = 107; break;
        case 30: shift = 63; break;
        case 31: shift = 46; break;
        case 32: shift = 120; break;
        case 33: shift = 77; break;
        case 34: shift = 147; break;
        case 35: shift = 26; break;
        case 36: shift = 132; break;
        case 37: shift = 141; break;
        case 38: shift = 36; break;
        case 39: shift = 190; break;
        case 40: shift = 162; break;
        case 41: shift = 21; break;
        case 42: shift = 237; break;
        case 43: shift = 54; break;
        case 44: shift = 234; break;
        case 45: shift = 136; break;
        case 46: shift = 75; break;
        case 47: shift = 81; break;
        case 48: shift = 143; break;
        case 49: shift = 251; break;
        case 50: shift = 186; break;
        case 51: shift = 52; break;
        case 52: shift = 202; break;
        case 53: shift = 69; break;
        case 54: shift = 83; break;
        case 55: shift = 59; break;
        case 56: shift = 201; break;
        case 57: shift = 149; break;
        case 58: shift = 167; break;
        case 59: shift = 163; break;
        case 60: shift = 214; break;
        case 61: shift = 158; break;
        case 62: shift = 229; break;
        case 63: shift = 27; break;
        case 64: shift = 254; break;
        case 65: shift = 154; break;
        case 66: shift = 64; break;
        case 67: shift = 230; break;
        case 68: shift = 128; break;
        case 69: shift = 180; break;
        case 70: shift = 148; break;
        case 71: shift = 236; break;
        case 72: shift = 44; break;
        case 73: shift = 102; break;
        case 74: shift = 7; break;
        case 75: shift = 84; break;
        case 76: shift = 233; break;
        case 77: shift = 20; break;
        case 78: shift = 33; break;
        case 79: shift = 89; break;
        case 80: shift = 185; break;
        case 81: shift = 181; break;
        case 82: shift = 112; break;
        case 83: shift = 138; break;
        case 84: shift = 123; break;
        case 85: shift = 114; break;
        case 86: shift = 219; break;
        case 87: shift = 73; break;
        case 88: shift = 171; break;
        case 89: shift = 137; break;
        case 90: shift = 150; break;
        case 91: shift = 232; break;
        case 92: shift = 145; break;
        case 93: shift = 88; break;
        case 94: shift = 116; break;
        case 95: shift = 182; break;
        case 96: shift = 203; break;
        case 97: shift = 4; break;
        case 98: shift = 35; break;
        case 99: shift = 79; break;
        case 100: shift = 255; break;
        case 101: shift = 9; break;
        case 102: shift = 47; break;
        case 103: shift = 45; break;
        case 104: shift = 57; break;
        case 105: shift = 17; break;
        case 106: shift = 99; break;
        case 107: shift = 28; break;
        case 108: shift = 1; break;
        case 109: shift = 177; break;
        case 110: shift = 74; break;
        case 111: shift = 97; break;
        case 112: shift = 179; break;
        case 113: shift = 192; break;
        case 114: shift = 129; break;
        case 115: shift = 50; break;
        case 116: shift = 25; break;
        case 117: shift = 85; break;
        case 118: shift = 168; break;
        case 119: shift = 216; break;
        case 120: shift = 117; break;
        case 121: shift = 178; break;
        case 122: shift = 130; break;
        case 123: shift = 223; break;
        case 124: shift = 12; break;
        case 125: shift = 135; break;
        case 126: shift = 30; break;
        case 127: shift = 189; break;
        case 128: shift = 10; break;
        case 129: shift = 105; break;
        case 130: shift = 156; break;
        case 131: shift = 243; break;
        case 132: shift = 62; break;
        case 133: shift = 31; break;
        case 134: shift = 103; break;
        case 135: shift = 58; break;
        case 136: shift = 207; break;
        case 137: shift = 91; break;
        case 138: shift = 133; break;
        case 139: shift = 3; break;
        case 140: shift = 42; break;
        case 141: shift = 61; break;
        case 142: shift = 32; break;
        case 143: shift = 176; break;
        case 144: shift = 106; break;
        case 145: shift = 29; break;
        case 146: shift = 209; break;
        case 147: shift = 221; break;
        case 148: shift = 197; break;
        case 149: shift = 246; break;
        case 150: shift = 199; break;
        case 151: shift = 24; break;
        case 152: shift = 101; break;
        case 153: shift = 37; break;
        case 154: shift = 241; break;
        case 155: shift = 15; break;
        case 156: shift = 169; break;
        case 157: shift = 80; break;
        case 158: shift = 166; break;
        case 159: shift = 248; break;
        case 160: shift = 224; break;
        case 161: shift = 56; break;
        case 162: shift = 39; break;
        case 163: shift = 183; break;
        case 164: shift = 16; break;
        case 165: shift = 210; break;
        case 166: shift = 51; break;
        case 167: shift = 153; break;
        case 168: shift = 195; break;
        case 169: shift = 86; break;
        case 170: shift = 140; break;
        case 171: shift = 164; break;
        case 172: shift = 200; break;
        case 173: shift = 235; break;
        case 174: shift = 87; break;
        case 175: shift = 239; break;
        case 176: shift = 191; break;
        case 177: shift = 118; break;
        case 178: shift = 208; break;
        case 179: shift = 94; break;
        case 180: shift = 196; break;
        case 181: shift = 144; break;
        case 182: shift = 113; break;
        case 183: shift = 92; break;
        case 184: shift = 70; break;
        case 185: shift = 22; break;
        case 186: shift = 100; break;
        case 187: shift = 250; break;
        case 188: shift = 253; break;
        case 189: shift = 146; break;
        case 190: shift = 95; break;
        case 191: shift = 115; break;
        case 192: shift = 110; break;
        case 193: shift = 151; break;
        case 194: shift = 218; break;
        case 195: shift = 40; break;
        case 196: shift = 43; break;
        case 197: shift = 111; break;
        case 198: shift = 67; break;
        case 199: shift = 152; break;
        case 200: shift = 119; break;
        case 201: shift = 215; break;
        case 202: shift = 159; break;
        case 203: shift = 72; break;
        case 204: shift = 0; break;
        case 205: shift = 205; break;
        case 206: shift = 165; break;
        case 207: shift = 160; break;
        case 208: shift = 206; break;
        case 209: shift = 124; break;
        case 210: shift = 125; break;
        case 211: shift = 194; break;
        case 212: shift = 213; break;
        case 213: shift = 96; break;
        case 214: shift = 244; break;
        case 215: shift = 188; break;
        case 216: shift = 187; break;
        case 217: shift = 78; break;
        case 218: shift = 252; break;
        case 219: shift = 34; break;
        case 220: shift = 19; break;
        case 221: shift = 131; break;
        case 222: shift = 41; break;
        case 223: shift = 242; break;
        case 224: shift = 172; break;
        case 225: shift = 76; break;
        case 226: shift = 82; break;
        case 227: shift = 60; break;
        case 228: shift = 126; break;
        case 229: shift = 90; break;
        case 230: shift = 238; break;
        case 231: shift = 122; break;
        case 232: shift = 247; break;
        case 233: shift = 184; break;
        case 234: shift = 157; break;
        case 235: shift = 220; break;
        case 236: shift = 226; break;
        case 237: shift = 198; break;
        case 238: shift = 249; break;
        case 239: shift = 228; break;
        case 240: shift = 173; break;
        case 241: shift = 134; break;
        case 242: shift = 142; break;
        case 243: shift = 8; break;
        case 244: shift = 18; break;
        case 245: shift = 170; break;
        case 246: shift = 104; break;
        case 247: shift = 175; break;
        case 248: shift = 227; break;
        case 249: shift = 55; break;
        case 250: shift = 217; break;
        case 251: shift = 231; break;
        case 252: shift = 174; break;
        case 253: shift = 53; break;
        case 254: shift = 204; break;
        default: shift = 38; break;
      }
      int offset = shift;
      int mixed;
      int even = ((mixed = seed ^ salt) & 0xff) - offset;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - offset;
      if (odd < 0) {
        odd += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (current ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[pos]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
