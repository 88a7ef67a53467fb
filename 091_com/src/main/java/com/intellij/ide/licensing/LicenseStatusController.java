package com.intellij.ide.licensing;

import com.intellij.ide.licensing.Client;
import com.intellij.ide.licensing.ConsentService;
import com.intellij.ide.licensing.DialogListener;
import com.intellij.ide.licensing.Handler;
import com.intellij.ide.licensing.Notification2;
import com.intellij.ide.licensing.Processor;
import com.intellij.ide.licensing.consent.ApplicationCallback;
import com.intellij.ide.consent.ErrorDialogs;
import com.intellij.ide.launch.Endpoint;
import com.intellij.ide.launch.LicenseItem;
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

import com.jetbrains.codeWithMe.model.Reflect;

public class LicenseStatusController extends Clock {
  private final ConsentService settings;
  private final Processor state;
  private final DialogListener handler;
  private final BiConsumer<? super Project, Boolean> onReady;
  private final BiConsumer<? super Project, ? super LicensingFacade> onLicense;
  private final Future<? extends Project> projectFuture;
  private final Client owner;
  private final String productName;
  private final File licenseFile;
  private final Collection<LicenseItem> items;
  private final String token;
  private volatile boolean initialized;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  public LicenseStatusController(Client owner,
                                 int kind,
                                 char keyHigh,
                                 int keyMid,
                                 String productName,
                                 int keyLow,
                                 Collection items,
                                 RequestContext context,
                                 String token,
                                 @NotNull Future projectFuture,
                                 BiConsumer onReady,
                                 BiConsumer onLicense,
                                 @NotNull File licenseFile) {
    super(new ValueHolder(() -> null), context,
          ((long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48) ^ 0x63d74b01c13bL);
    if (licenseFile == null) {
      formatError(0);
    }

    long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
    long viewKey = key ^ 0xa60c1484b47L;
    long settingsKey = key ^ 0x7eb8c6aae9faL;
    long nameKey = key ^ 0x49e5dfc7c30aL;
    long endpointKey = key ^ 0x27c668080082L;
    long dialogsKey = key ^ 0x4768fe35840fL;

    try {
      Reflect.field(8727353262598458969L, key).setBoolean(this, true);
      this.owner = owner;
      this.token = token;
      Object[] arguments = Reflect.args(items);
      Method method = Reflect.method(8727933785027679476L, key);

      Collection copy;
      try {
        copy = (Collection)method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      this.items = copy;
      this.projectFuture = projectFuture;
      this.productName = productName;
      this.licenseFile = licenseFile;
      this.state = new LicenseViewImpl(viewKey, owner, productName, kind);
      this.settings = new ConsentService(owner, settingsKey);
      arguments = Reflect.args(nameKey);
      method = Reflect.method(8729842732888366048L, key);

      String productName1;
      try {
        productName1 = (String)method.invoke(owner, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      this.handler = new ErrorDialogs(dialogsKey, new Endpoint(endpointKey, productName1));
      this.onReady = onReady;
      this.onLicense = onLicense;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected boolean isInitialized(char keyHigh, int keyMid, int keyLow) {
    try {
      return Reflect.field(1861320747304316560L, (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48).getBoolean(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public DialogListener getHandler(char keyHigh, int keyMid, int keyLow) {
    try {
      return (DialogListener)Reflect.field(-6180373513510010280L, (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NotNull
  public ConsentService getSettings(char keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      try {
        ConsentService current = (ConsentService)Reflect.field(5194255415184570021L, key).get(this);
        if (current == null) {
          Object[] arguments = Reflect.args(1);
          Method method = Reflect.method(5196534532517622206L, key);

          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return current;
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String describe(long key) {
    try {
      long mixed = key ^ 0x50f9f44968a2L;
      Object[] arguments = Reflect.args((char)(int)(mixed >>> 48),
                                        decode(-1527358710 - -9085, -1527358710 - 13617, (int)key),
                                        (int)(mixed << 16 >>> 32),
                                        (int)(mixed << 48 >>> 48),
                                        new Object[]{});
      Method method = Reflect.method(4062315996921494647L, key);

      try {
        return (String)method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public Processor getState(long key) {
    try {
      return (Processor)Reflect.field(-8483029132506794431L, key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void loadLicenses(@NotNull long key, @NotNull Notification2 callback) {
    try {
      long itemKey = key ^ 0x37e0997a476dL;
      long finishKey = key ^ 0x7181bf4cf5ebL;
      long collectKey = key ^ 0x5a9c9e870c01L;
      long emptyKey = key ^ 0x395c3dc791b8L;
      long delayKey = key ^ 0x700171f7fe6bL;
      long scheduleKey = key ^ 0x7fdf45978aa6L;
      long selectKey = key ^ 0x6bbfe0c84c42L;
      int selectHigh = (int)(selectKey >>> 48);
      int selectMid = (int)(selectKey << 16 >>> 32);
      int selectLow = (int)(selectKey << 48 >>> 48);
      long applyKey = key ^ 0x9eda871e315L;
      int applyHigh = (int)(applyKey >>> 48);
      int applyMid = (int)(applyKey << 16 >>> 32);
      int applyLow = (int)(applyKey << 48 >>> 48);
      boolean enabled = Clock.isEnabled();

      try {
        if (callback == null) {
          Object[] arguments = Reflect.args(2);
          Method method = Reflect.method(-5337643385944961969L, key);

          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }

      Object source = Reflect.field(-5337715888526276680L, key).get(this);
      Object[] arguments = Reflect.noArgs();
      Method method = Reflect.method(-5337460797301919443L, key);

      Iterator iterator;
      try {
        iterator = (Iterator)method.invoke(source, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      while (true) {
        arguments = Reflect.noArgs();
        method = Reflect.method(-5337517497617971122L, key);

        boolean hasNext;
        try {
          hasNext = (Boolean)method.invoke(iterator, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        finish: {
          complete: {
            if (hasNext) {
              arguments = Reflect.noArgs();
              method = Reflect.method(-5337561775379043799L, key);

              LicenseItem item;
              try {
                item = (LicenseItem)method.invoke(iterator, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              try {
                Object executor = Reflect.field(-5336970046219918853L, key).get(this);
                arguments = Reflect.args(new Item(this, item, itemKey,
                                                  (String)Reflect.field(-5337023852140601116L, key).get(this),
                                                  (File)Reflect.field(-5336810435367411303L, key).get(this)));
                method = Reflect.method(-5342554574598485036L, key);

                try {
                  method.invoke(executor, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                boolean proceed = enabled;
                if (key >= 0L) {
                  if (!proceed) {
                    break finish;
                  }

                  proceed = enabled;
                }

                if (proceed) {
                  continue;
                }
              } catch (IllegalArgumentException e) {
                throw wrap(e);
              }

              if (key <= 0L) {
                break complete;
              }
            }

            try {
              arguments = Reflect.noArgs();
              method = Reflect.method(-5336860928430790380L, key);

              try {
                method.invoke(callback, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable failure) {
              arguments = Reflect.noArgs();
              method = Reflect.method(-5337850801952591360L, key);

              Object status;
              try {
                status = method.invoke(null, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              arguments = Reflect.args(status, finishKey);
              method = Reflect.method(-5337257894075471094L, key);

              try {
                method.invoke(this, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              arguments = Reflect.args(true, null, collectKey);
              method = Reflect.method(-5337293860172281302L, key);

              Collection results;
              try {
                results = (Collection)method.invoke(this, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              apply: {
                Object selected;
                selection: {
                  firstItem: {
                    try {
                      Reflect.field(-5337759457119122961L, key).setBoolean(this, true);
                      selected = results;
                      if (key <= 0L) {
                        break selection;
                      }

                      if (!enabled) {
                        break firstItem;
                      }

                      arguments = Reflect.noArgs();
                      method = Reflect.method(-5337348849946445817L, key);

                      boolean empty;
                      try {
                        empty = (Boolean)method.invoke(selected, arguments);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }

                      if (empty) {
                        arguments = Reflect.args(emptyKey, Reflect.field(-5337048082300273600L, key).get(null));
                        method = Reflect.method(-5337186729859039808L, key);

                        try {
                          method.invoke(this, arguments);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }

                        if (enabled) {
                          break apply;
                        }
                      }

                      Object scheduler = Reflect.field(-5338655430377927505L, key).get(this);
                      arguments = Reflect.args(delayKey);
                      method = Reflect.method(-5338727959955015428L, key);

                      long delay;
                      try {
                        delay = (Long)method.invoke(null, arguments);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }

                      // the delay is clamped between 5000 and 900000
                      arguments = Reflect.args(Math.min(Math.max(5000L, delay), 900000L), scheduleKey, this);
                      method = Reflect.method(-5338495598821871445L, key);

                      try {
                        method.invoke(scheduler, arguments);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }

                      arguments = Reflect.noArgs();
                      method = Reflect.method(-5337460797301919443L, key);

                      Object resultIterator;
                      try {
                        resultIterator = method.invoke(results, arguments);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }

                      arguments = Reflect.noArgs();
                      method = Reflect.method(-5337561775379043799L, key);

                      try {
                        selected = method.invoke(resultIterator, arguments);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (IllegalArgumentException e) {
                      throw wrap(e);
                    }
                  }

                  Item entry = (Item)selected;
                  arguments = Reflect.args((char)selectHigh, selectMid, selectLow);
                  method = Reflect.method(-5338552591952561866L, key);

                  try {
                    selected = method.invoke(entry, arguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }

                Client client = (Client)selected;
                arguments = Reflect.args(Reflect.field(-5338919728406919742L, key).get(this), (ApplicationCallback)application -> {
                  try {
                    long lambdaKey = 108162367373901L;
                    Object[] applyArguments = Reflect.args(application, client, null, lambdaKey ^ 0x5615c3072e31L);
                    Method applyMethod = Reflect.method(4857110199922665548L, lambdaKey);

                    try {
                      applyMethod.invoke(this, applyArguments);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw rethrow(thrown);
                  }
                }, (char)applyHigh, applyMid, applyLow);
                method = Reflect.method(-5339015814091899538L, key);

                try {
                  method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }

              throw failure;
            }
          }

          arguments = Reflect.noArgs();
          method = Reflect.method(-5337850801952591360L, key);

          Object status;
          try {
            status = method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          arguments = Reflect.args(status, finishKey);
          method = Reflect.method(-5337257894075471094L, key);

          try {
            method.invoke(this, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        arguments = Reflect.args(true, null, collectKey);
        method = Reflect.method(-5337293860172281302L, key);

        Collection results;
        try {
          results = (Collection)method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object selected;
        selection: {
          firstItem: {
            try {
              Reflect.field(-5337759457119122961L, key).setBoolean(this, true);
              selected = results;
              if (key < 0L) {
                break selection;
              }

              if (!enabled) {
                break firstItem;
              }

              arguments = Reflect.noArgs();
              method = Reflect.method(-5337348849946445817L, key);

              boolean empty;
              try {
                empty = (Boolean)method.invoke(selected, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              if (empty) {
                arguments = Reflect.args(emptyKey, Reflect.field(-5337048082300273600L, key).get(null));
                method = Reflect.method(-5337186729859039808L, key);

                try {
                  method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                if (enabled) {
                  return;
                }
              }

              Object scheduler = Reflect.field(-5338655430377927505L, key).get(this);
              arguments = Reflect.args(delayKey);
              method = Reflect.method(-5338727959955015428L, key);

              long delay;
              try {
                delay = (Long)method.invoke(null, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              // the delay is clamped between 5000 and 900000
              arguments = Reflect.args(Math.min(Math.max(5000L, delay), 900000L), scheduleKey, this);
              method = Reflect.method(-5338495598821871445L, key);

              try {
                method.invoke(scheduler, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              arguments = Reflect.noArgs();
              method = Reflect.method(-5337460797301919443L, key);

              Object resultIterator;
              try {
                resultIterator = method.invoke(results, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              arguments = Reflect.noArgs();
              method = Reflect.method(-5337561775379043799L, key);

              try {
                selected = method.invoke(resultIterator, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalArgumentException e) {
              throw wrap(e);
            }
          }

          Item entry = (Item)selected;
          arguments = Reflect.args((char)selectHigh, selectMid, selectLow);
          method = Reflect.method(-5338552591952561866L, key);

          try {
            selected = method.invoke(entry, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Client client = (Client)selected;
        arguments = Reflect.args(Reflect.field(-5338919728406919742L, key).get(this), (ApplicationCallback)application -> {
          try {
            long lambdaKey = 108162367373901L;
            Object[] applyArguments = Reflect.args(application, client, null, lambdaKey ^ 0x5615c3072e31L);
            Method applyMethod = Reflect.method(4857110199922665548L, lambdaKey);

            try {
              applyMethod.invoke(this, applyArguments);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, (char)applyHigh, applyMid, applyLow);
        method = Reflect.method(-5339015814091899538L, key);

        try {
          method.invoke(null, arguments);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected final void onAttach(long key) {
    try {
      long mixed = key ^ 0x6497997a992L;
      Object[] arguments = Reflect.args(false, (char)(int)(mixed >>> 48), (int)(mixed << 16 >>> 32), (int)(mixed << 48 >>> 48));
      Method method = Reflect.method(-8672699328576554752L, key);

      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected final void onDetach(long key) {
    try {
      long mixed = key ^ 0x736dfdb12effL;
      Object[] arguments = Reflect.args(true, (char)(int)(mixed >>> 48), (int)(mixed << 16 >>> 32), (int)(mixed << 48 >>> 48));
      Method method = Reflect.method(56599343574711917L, key);

      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void notifyProjectReady(boolean ready, char keyHigh, int keyMid, int keyLow) {
    long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
    boolean bypassed = Clock.isBypassed();

    try {
      Object future = Reflect.field(3330748719315852819L, key).get(this);
      Object[] arguments = Reflect.args(10L, TimeUnit.MILLISECONDS);
      Method method = Reflect.method(3331186847906353422L, key);

      Object result;
      try {
        result = method.invoke(future, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Project project = (Project)result;
      Project checked;
      try {
        checked = project;
        if (!bypassed) {
          if (checked == null) {
            return;
          }

          checked = project;
        }
      } catch (Throwable e) {
        throw wrap(e);
      }

      if (!checked.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        Application target;
        try {
          target = application;
          if (keyMid < 0) {
            return;
          }

          if (!bypassed) {
            if (target == null) {
              return;
            }

            target = application;
          }
        } catch (Throwable e) {
          throw wrap(e);
        }

        arguments = Reflect.args((Runnable)() -> {
          try {
            long readyKey = 20614808668939L;

            try {
              if (!project.isDisposed()) {
                Object consumer = Reflect.field(730585260934714626L, readyKey).get(this);
                Object[] readyArguments = Reflect.args(project, Boolean.valueOf(ready));
                Method readyMethod = Reflect.method(730468081920919309L, readyKey);

                try {
                  readyMethod.invoke(consumer, readyArguments);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              }
            } catch (IllegalArgumentException invalid) {
              throw wrap(invalid);
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, ModalityState.nonModal());
        method = Reflect.method(3331174665816741404L, key);

        try {
          method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable ignored) {
      // failures while notifying are ignored
    }
  }

  @Override
  @NotNull
  public Deferred fetchLicenseAsync(long key) {
    try {
      long baseKey = key ^ 0L;
      long mapKey = key ^ 0x6452cf06e404L;
      boolean enabled = Clock.isEnabled();
      Deferred deferred = super.fetchLicenseAsync(baseKey);

      unchanged: {
        boolean done;
        checked: {
          try {
            Object source = Reflect.field(-7602506859927493036L, key).get(this);
            Object[] arguments = Reflect.noArgs();
            Method method = Reflect.method(-7605525422718787669L, key);

            try {
              done = (Boolean)method.invoke(source, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (!enabled) {
              break checked;
            }

            if (!done) {
              break unchanged;
            }

            source = Reflect.field(-7602506859927493036L, key).get(this);
            arguments = Reflect.noArgs();
            method = Reflect.method(-7605884049795876437L, key);

            try {
              done = (Boolean)method.invoke(source, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            throw wrap(e);
          }
        }

        if (!done) {
          try {
            Object[] arguments = Reflect.args(GlobalScope.INSTANCE, deferred, mapKey, (Function<Object, Object>)licenseObj -> {
              try {
                long lambdaKey = 132413887196302L;
                boolean bypassed = Clock.isBypassed();

                Object value;
                publish: {
                  try {
                    value = licenseObj;
                    if (bypassed) {
                      return value;
                    }

                    if (!(value instanceof LicensingFacade)) {
                      break publish;
                    }
                  } catch (Throwable invalid) {
                    throw wrap(invalid);
                  }

                  try {
                    Object holder = Reflect.field(-5932576858816963199L, lambdaKey).get(this);
                    Object[] projectArguments = Reflect.noArgs();
                    Method projectMethod = Reflect.method(-5933118182424563341L, lambdaKey);

                    Object resolved;
                    try {
                      resolved = projectMethod.invoke(holder, projectArguments);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }

                    Project project = (Project)resolved;
                    Application application = ApplicationManager.getApplication();
                    Object[] laterArguments = Reflect.args((Runnable)() -> {
                      try {
                        long innerKey = 128377469839047L;
                        Object consumer = Reflect.field(-6345833917167876808L, innerKey).get(this);
                        Object[] consumerArguments = Reflect.args(project, (LicensingFacade)licenseObj);
                        Method consumerMethod = Reflect.method(-6345780076297196863L, innerKey);

                        try {
                          consumerMethod.invoke(consumer, consumerArguments);
                        } catch (InvocationTargetException consumerFailure) {
                          throw consumerFailure.getTargetException();
                        }
                      } catch (Throwable consumerError) {
                        throw rethrow(consumerError);
                      }
                    }, ModalityState.any());
                    Method laterMethod = Reflect.method(-5933273556633643634L, lambdaKey);

                    try {
                      laterMethod.invoke(application, laterArguments);
                    } catch (InvocationTargetException laterFailure) {
                      throw laterFailure.getTargetException();
                    }
                  } catch (Throwable ignored) {
                    // failures while publishing the license are ignored
                  }
                }

                value = licenseObj;
                return value;
              } catch (Throwable mappingFailure) {
                throw rethrow(mappingFailure);
              }
            });
            Method method = Reflect.method(-7605955384465171078L, key);

            Deferred mapped;
            try {
              mapped = (Deferred)method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (key >= 0L && mapped == null) {
              arguments = Reflect.args(4);
              method = Reflect.method(-7603552679700221991L, key);

              try {
                method.invoke(null, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }

            return mapped;
          } catch (IllegalArgumentException e) {
            throw wrap(e);
          }
        }
      }

      if (deferred == null) {
        Object[] arguments = Reflect.args(3);
        Method method = Reflect.method(-7603552679700221991L, key);

        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return deferred;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected void cleanup(long key) {
    try {
      long groupKey = key ^ 0xa0c0bfc8d3eL;
      int groupHigh = (int)(groupKey >>> 48);
      int groupMid = (int)(groupKey << 16 >>> 32);
      int groupLow = (int)(groupKey << 48 >>> 48);
      long handlerKey = key ^ 0x2eab1b8f131aL;
      int handlerHigh = (int)(handlerKey >>> 32);
      int handlerLow = (int)(handlerKey << 32 >>> 32);
      long baseKey = key ^ 0L;
      boolean bypassed = Clock.isBypassed();

      done: {
        try {
          Reflect.field(-3173099092570757966L, key).setBoolean(this, false);
          Object source = Reflect.field(-3174732480580024347L, key).get(this);
          Object[] arguments = Reflect.noArgs();
          Method method = Reflect.method(-3173201785480082952L, key);

          Iterator iterator;
          try {
            iterator = (Iterator)method.invoke(source, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          groups:
          while (true) {
            arguments = Reflect.noArgs();
            method = Reflect.method(-3174184823899558320L, key);

            boolean hasNext;
            try {
              hasNext = (Boolean)method.invoke(iterator, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            current:
            while (hasNext) {
              arguments = Reflect.noArgs();
              method = Reflect.method(-3174060831149175753L, key);

              HandlerGroup group;
              try {
                group = (HandlerGroup)method.invoke(iterator, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              boolean stop = bypassed;
              while (!stop) {
                arguments = Reflect.args((char)groupHigh, groupMid, groupLow);
                method = Reflect.method(-3173606616291081299L, key);

                Object handlers;
                try {
                  handlers = method.invoke(group, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                arguments = Reflect.noArgs();
                method = Reflect.method(-3173960168887707853L, key);

                Iterator handlerIterator;
                try {
                  handlerIterator = (Iterator)method.invoke(handlers, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                while (true) {
                  arguments = Reflect.noArgs();
                  method = Reflect.method(-3174184823899558320L, key);

                  boolean hasHandler;
                  try {
                    hasHandler = (Boolean)method.invoke(handlerIterator, arguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }

                  if (hasHandler) {
                    arguments = Reflect.noArgs();
                    method = Reflect.method(-3174060831149175753L, key);

                    Handler entry;
                    try {
                      entry = (Handler)method.invoke(handlerIterator, arguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }

                    arguments = Reflect.args(handlerHigh, handlerLow);
                    method = Reflect.method(-3173545740236474906L, key);

                    try {
                      method.invoke(entry, arguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }

                    if (bypassed) {
                      continue groups;
                    }

                    stop = bypassed;
                    if (key < 0L) {
                      break;
                    }

                    if (!stop) {
                      continue;
                    }
                  }

                  hasNext = bypassed;
                  if (key > 0L) {
                    if (hasNext) {
                      break current;
                    }

                    continue groups;
                  }

                  continue current;
                }
              }

              return;
            }

            break done;
          }
        } catch (Throwable failure) {
          super.cleanup(baseKey);
          throw failure;
        }
      }

      super.cleanup(baseKey);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void formatError(int index) {
    long key = 2512854224875L;
    boolean enabled = Clock.isEnabled();

    String format;
    switch (index) {
      case 1:
      case 3:
      case 4:
        format = decode(298315320 + (char) -9744, 298315320 + (char) -939, (int)key);
        break;
      default:
        format = decode(298315320 + (char) -9743, -298446390 - -(char) -1419, (int)key);
        break;
    }

    int size;
    if (!enabled) {
      size = index;
    } else {
      switch (index) {
        case 1:
        case 3:
        case 4:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }

    Object[] arguments = new Object[size];
    if (enabled) {
      switch (index) {
        case 1:
        case 3:
        case 4:
          arguments[0] = decode(298315320 + (char) -9738, 298446390 - (char) -1019, (int)key);
          break;
        case 2:
          arguments[0] = decode(298315320 + (char) -9739, 298315320 + (char) -11486, (int)key);
          break;
        default:
          arguments[0] = decode(298315320 + (char) -9737, -298315320 + -(char) -5312, (int)key);
          break;
      }
    }

    switch (index) {
      case 1:
        arguments[1] = decode(298315320 + (char) -9749, 298446390 - (char) -2910, (int)key);
        if (!enabled) {
          arguments[1] = decode(298315320 + (char) -9750, -298315320 + -(char) -23325, (int)key);
        }
        break;
      case 3:
      case 4:
        arguments[1] = decode(298315320 + (char) -9750, -298315320 + -(char) -23325, (int)key);
        break;
      default:
        arguments[1] = decode(298315320 + (char) -9740, 298315320 + (char) -3524, (int)key);
        if (!enabled) {
          arguments[1] = decode(298315320 + (char) -9749, 298446390 - (char) -2910, (int)key);
          arguments[1] = decode(298315320 + (char) -9750, -298315320 + -(char) -23325, (int)key);
        }
        break;
    }

    switch (index) {
      case 1:
      case 3:
      case 4:
        if (!enabled) {
          arguments[2] = decode(298315320 + (char) -9752, 298446390 - (char) -2705, (int)key);
        }
        break;
      case 2:
        arguments[2] = decode(298315320 + (char) -9752, 298446390 - (char) -2705, (int)key);
        break;
      default:
        arguments[2] = decode(298315320 + (char) -9751, 298315320 + (char) -8233, (int)key);
        if (!enabled) {
          arguments[2] = decode(298315320 + (char) -9752, 298446390 - (char) -2705, (int)key);
        }
        break;
    }

    String message = String.format(format, arguments);
    switch (index) {
      case 1:
      case 3:
      case 4:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  private static Throwable wrap(Throwable thrown) {
    return thrown;
  }

  static {
    String[] strings = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0015';
    int position = -1;

    unpack:
    while (true) {
      int mask = 109;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int mode = -1;

      while (true) {
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int index = 0;

        // the first character is decoded before the length is checked
        do {
          int step;
          switch (index % 7) {
            case 0:
              step = 6;
              break;
            case 1:
              step = 14;
              break;
            case 2:
              step = 34;
              break;
            case 3:
              step = 89;
              break;
            case 4:
              step = 79;
              break;
            case 5:
              step = 105;
              break;
            default:
              step = 68;
              break;
          }

          chars[index] = (char)(chars[index] ^ (mask ^ step));
          index++;
        } while (index < length);

        String value = new String(chars).intern();
        strings[count++] = value;
        position += chunkLength;
        if (mode == 0) {
          if (position >= packedLength) {
            encodedStrings = strings;
            decodedStrings = new String[12];
            break unpack;
          }

          chunkLength = packed.charAt(position);
        } else {
          if (position < packedLength) {
            chunkLength = packed.charAt(position);
            continue unpack;
          }

          packed = "";
          packedLength = "".length();
          chunkLength = '\u0006';
          position = -1;
        }

        mask = 90;
        position++;
        chunk = packed.substring(position, position + chunkLength);
        mode = 0;
      }
    }
  }

  private static String decode(int id, int key, int seed) {
    int index = (id ^ seed ^ 0x47c0) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 156; break;
        case 1: shift = 162; break;
        case 2: shift = 102; break;
        case 3: shift = 132; break;
        case 4: shift = 173; break;
        case 5: shift = 79; break;
        case 6: shift = 70; break;
        case 7: shift = 2; break;
        case 8: shift = 221; break;
        case 9: shift = 64; break;
        case 10: shift = 7; break;
        case 11: shift = 187; break;
        case 12: shift = 191; break;
        case 13: shift = 15; break;
        case 14: shift = 98; break;
        case 15: shift = 38; break;
        case 16: shift = 163; break;
        case 17: shift = 232; break;
        case 18: shift = 241; break;
        case 19: shift = 175; break;
        case 20: shift = 30; break;
        case 21: shift = 237; break;
        case 22: shift = 93; break;
        case 23: shift = 157; break;
        case 24: shift = 23; break;
        case 25: shift = 161; break;
        case 26: shift = 227; break;
        case 27: shift = 238; break;
        case 28: shift = 172; break;
        case 29: shift = 11; break;
        case 30: shift = 149; break;
        case 31: shift = 142; break;
        case 32: shift = 122; break;
        case 33: shift = 236; break;
        case 34: shift = 203; break;
        case 35: shift = 143; break;
        case 36: shift = 193; break;
        case 37: shift = 200; break;
        case 38: shift = 252; break;
        case 39: shift = 243; break;
        case 40: shift = 62; break;
        case 41: shift = 128; break;
        case 42: shift = 4; break;
        case 43: shift = 152; break;
        case 44: shift = 213; break;
        case 45: shift = 40; break;
        case 46: shift = 27; break;
        case 47: shift = 180; break;
        case 48: shift = 134; break;
        case 49: shift = 211; break;
        case 50: shift = 106; break;
        case 51: shift = 178; break;
        case 52: shift = 95; break;
        case 53: shift = 28; break;
        case 54: shift = 53; break;
        case 55: shift = 39; break;
        case 56: shift = 150; break;
        case 57: shift = 48; break;
        case 58: shift = 126; break;
        case 59: shift = 51; break;
        case 60: shift = 145; break;
        case 61: shift = 206; break;
        case 62: shift = 229; break;
        case 63: shift = 97; break;
        case 64: shift = 43; break;
        case 65: shift = 67; break;
        case 66: shift = 139; break;
        case 67: shift = 18; break;
        case 68: shift = 6; break;
        case 69: shift = 184; break;
        case 70: shift = 197; break;
        case 71: shift = 49; break;
        case 72: shift = 31; break;
        case 73: shift = 251; break;
        case 74: shift = 87; break;
        case 75: shift = 66; break;
        case 76: shift = 54; break;
        case 77: shift = 89; break;
        case 78: shift = 56; break;
        case 79: shift = 0; break;
        case 80: shift = 234; break;
        case 81: shift = 46; break;
        case 82: shift = 110; break;
        case 83: shift = 140; break;
        case 84: shift = 168; break;
        case 85: shift = 55; break;
        case 86: shift = 242; break;
        case 87: shift = 151; break;
        case 88: shift = 24; break;
        case 89: shift = 136; break;
        case 90: shift = 108; break;
        case 91: shift = 124; break;
        case 92: shift = 80; break;
        case 93: shift = 201; break;
        case 94: shift = 12; break;
        case 95: shift = 77; break;
        case 96: shift = 99; break;
        case 97: shift = 233; break;
        case 98: shift = 35; break;
        case 99: shift = 195; break;
        case 100: shift = 121; break;
        case 101: shift = 215; break;
        case 102: shift = 250; break;
        case 103: shift = 223; break;
        case 104: shift = 240; break;
        case 105: shift = 218; break;
        case 106: shift = 160; break;
        case 107: shift = 226; break;
        case 108: shift = 130; break;
        case 109: shift = 36; break;
        case 110: shift = 69; break;
        case 111: shift = 174; break;
        case 112: shift = 167; break;
        case 113: shift = 255; break;
        case 114: shift = 202; break;
        case 115: shift = 113; break;
        case 116: shift = 219; break;
        case 117: shift = 183; break;
        case 118: shift = 41; break;
        case 119: shift = 37; break;
        case 120: shift = 153; break;
        case 121: shift = 137; break;
        case 122: shift = 169; break;
        case 123: shift = 235; break;
        case 124: shift = 123; break;
        case 125: shift = 135; break;
        case 126: shift = 20; break;
        case 127: shift = 45; break;
        case 128: shift = 25; break;
        case 129: shift = 207; break;
        case 130: shift = 190; break;
        case 131: shift = 44; break;
        case 132: shift = 212; break;
        case 133: shift = 239; break;
        case 134: shift = 115; break;
        case 135: shift = 129; break;
        case 136: shift = 127; break;
        case 137: shift = 47; break;
        case 138: shift = 92; break;
        case 139: shift = 220; break;
        case 140: shift = 72; break;
        case 141: shift = 105; break;
        case 142: shift = 254; break;
        case 143: shift = 107; break;
        case 144: shift = 144; break;
        case 145: shift = 154; break;
        case 146: shift = 50; break;
        case 147: shift = 17; break;
        case 148: shift = 104; break;
        case 149: shift = 76; break;
        case 150: shift = 10; break;
        case 151: shift = 192; break;
        case 152: shift = 90; break;
        case 153: shift = 120; break;
        case 154: shift = 19; break;
        case 155: shift = 8; break;
        case 156: shift = 81; break;
        case 157: shift = 181; break;
        case 158: shift = 189; break;
        case 159: shift = 231; break;
        case 160: shift = 246; break;
        case 161: shift = 146; break;
        case 162: shift = 147; break;
        case 163: shift = 116; break;
        case 164: shift = 83; break;
        case 165: shift = 16; break;
        case 166: shift = 138; break;
        case 167: shift = 9; break;
        case 168: shift = 164; break;
        case 169: shift = 32; break;
        case 170: shift = 170; break;
        case 171: shift = 155; break;
        case 172: shift = 217; break;
        case 173: shift = 216; break;
        case 174: shift = 176; break;
        case 175: shift = 249; break;
        case 176: shift = 182; break;
        case 177: shift = 112; break;
        case 178: shift = 75; break;
        case 179: shift = 96; break;
        case 180: shift = 114; break;
        case 181: shift = 82; break;
        case 182: shift = 14; break;
        case 183: shift = 117; break;
        case 184: shift = 247; break;
        case 185: shift = 3; break;
        case 186: shift = 74; break;
        case 187: shift = 60; break;
        case 188: shift = 52; break;
        case 189: shift = 165; break;
        case 190: shift = 171; break;
        case 191: shift = 91; break;
        case 192: shift = 228; break;
        case 193: shift = 196; break;
        case 194: shift = 85; break;
        case 195: shift = 29; break;
        case 196: shift = 84; break;
        case 197: shift = 57; break;
        case 198: shift = 59; break;
        case 199: shift = 58; break;
        case 200: shift = 13; break;
        case 201: shift = 225; break;
        case 202: shift = 119; break;
        case 203: shift = 210; break;
        case 204: shift = 209; break;
        case 205: shift = 125; break;
        case 206: shift = 185; break;
        case 207: shift = 148; break;
        case 208: shift = 214; break;
        case 209: shift = 224; break;
        case 210: shift = 141; break;
        case 211: shift = 1; break;
        case 212: shift = 133; break;
        case 213: shift = 22; break;
        case 214: shift = 33; break;
        case 215: shift = 208; break;
        case 216: shift = 159; break;
        case 217: shift = 188; break;
        case 218: shift = 194; break;
        case 219: shift = 26; break;
        case 220: shift = 118; break;
        case 221: shift = 158; break;
        case 222: shift = 71; break;
        case 223: shift = 244; break;
        case 224: shift = 204; break;
        case 225: shift = 88; break;
        case 226: shift = 179; break;
        case 227: shift = 94; break;
        case 228: shift = 230; break;
        case 229: shift = 245; break;
        case 230: shift = 177; break;
        case 231: shift = 86; break;
        case 232: shift = 5; break;
        case 233: shift = 199; break;
        case 234: shift = 131; break;
        case 235: shift = 42; break;
        case 236: shift = 78; break;
        case 237: shift = 166; break;
        case 238: shift = 111; break;
        case 239: shift = 248; break;
        case 240: shift = 73; break;
        case 241: shift = 205; break;
        case 242: shift = 100; break;
        case 243: shift = 34; break;
        case 244: shift = 101; break;
        case 245: shift = 65; break;
        case 246: shift = 253; break;
        case 247: shift = 61; break;
        case 248: shift = 103; break;
        case 249: shift = 68; break;
        case 250: shift = 109; break;
        case 251: shift = 21; break;
        case 252: shift = 63; break;
        case 253: shift = 222; break;
        case 254: shift = 186; break;
        default: shift = 198; break;
      }

      int mixed = key ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char)(chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }

      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  // lets checked exceptions from reflective calls pass without being declared
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
