package com.intellij.ide.actions.focus;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.LicenseContext;
import com.intellij.ide.licensing.LicenseEnvironment;
import com.intellij.ide.licensing.LinkProvider;
import com.intellij.ide.consent.CardKind;
import com.intellij.ide.consent.Descriptor;
import com.intellij.ide.licensing.events.PanelOutcome;
import com.intellij.ide.async.ActionHandler;
import com.intellij.ide.async.DialogPanelHost;
import com.intellij.ide.licensing.trial.PanelModel;
import com.intellij.ide.licensing.trial.PanelStage;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.shared.dialog.ConfirmResult;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class TrialSurveyHandler extends BasePanel implements GcmProvider {
  private static final Logger log;

  private final List<DetailsItem> items;

  private final PanelModel model;

  private final Executor executor;
  private static final String[] strings;
  private static final String[] stringCache;

  // Decodes the string table that decodeString reads from.
  static {
    String[] decoded = new String[22];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\u001b';
    int position = -1;
    int key = 103;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 48;
            break;
          case 1:
            mask = 87;
            break;
          case 2:
            mask = 115;
            break;
          case 3:
            mask = 105;
            break;
          case 4:
            mask = 10;
            break;
          case 5:
            mask = 12;
            break;
          default:
            mask = 86;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      key = 46;
      lastBlob = true;
    }
    strings = decoded;
    stringCache = new String[22];
    log = Logger.getInstance(TrialSurveyHandler.class);
  }

  public TrialSurveyHandler(@NotNull LicenseEnvironment licenseContext,
                            @NotNull LicenseContext provider,
                            @NotNull ActionHandler actionHandler,
                            @NotNull Descriptor descriptor,
                            @NotNull long key,
                            @NotNull Mapper helper,
                            @NotNull List actions,
                            @NotNull Executor executor) throws IllegalAccessException {
    super(key ^ 0x62b0ac2f093L, licenseContext, provider, actionHandler, descriptor,
          (PanelStage) ReflectionHelper.field(7402324732068207662L, key).get(null));
    try {
      long checkKey = key ^ 0x4e8f6fe2209cL;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMid = (int) (checkKey << 32 >>> 48);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long listenerKey = key ^ 0x204482be1752L;
      long itemListenerKey = key ^ 0x204482be1752L;
      long modelKey = key ^ 0x625c1d011899L;
      long entriesKey = key ^ 0x68c693cb642dL;
      int flag = Panel.generateMnemonic();
      this.executor = executor;
      // Members are resolved by key through ReflectionHelper.
      Object[] checkArgs = ReflectionHelper.args(checkKeyHigh, actions, (short) checkKeyMid, checkKeyLow);
      Method checkMethod = ReflectionHelper.method(7397953316791687646L, key);
      try {
        checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.items = new ArrayList<>();
      Object[] mapperListenerArgs = ReflectionHelper.args(ReflectionHelper.field(7402455022452579634L, key).get(null), listenerKey, (Consumer<ActionConfig>) config -> {
        try {
          long lambdaKey = 72307040259845L;
          Object[] lambdaArgs = ReflectionHelper.args(ReflectionHelper.field(991257814633281097L, lambdaKey).get(null), lambdaKey ^ 0x66671c5a01b5L, config);
          Method lambdaMethod = ReflectionHelper.method(984239931962306409L, lambdaKey);
          try {
            lambdaMethod.invoke(helper, lambdaArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method subscribeMethod = ReflectionHelper.method(7418179800430630479L, key);
      try {
        subscribeMethod.invoke(this, mapperListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] selfListenerArgs = ReflectionHelper.args(ReflectionHelper.field(7402455022452579634L, key).get(null), itemListenerKey, (Consumer<ActionConfig>) config -> {
        try {
          long lambdaKey = 134426321241537L;
          Object[] lambdaArgs = ReflectionHelper.args(ReflectionHelper.field(5117668328128167053L, lambdaKey).get(null), lambdaKey ^ 0x5de6c6094b71L, config);
          Method lambdaMethod = ReflectionHelper.method(5185745649298944517L, lambdaKey);
          try {
            lambdaMethod.invoke(this, lambdaArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method addListenerMethod = ReflectionHelper.method(7409122013858775398L, key);
      try {
        addListenerMethod.invoke(helper, selfListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object registry = ReflectionHelper.field(7398076566946185082L, key).get(this);
      Object[] registerMapperArgs = ReflectionHelper.args(helper);
      Method registerMapperMethod = ReflectionHelper.method(7336610004707675568L, key);
      try {
        registerMapperMethod.invoke(registry, registerMapperArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object actionRegistry = ReflectionHelper.field(7398076566946185082L, key).get(this);
      Object[] registerActionsArgs = ReflectionHelper.args(actions);
      Method registerActionsMethod = ReflectionHelper.method(7331212357932036816L, key);
      try {
        registerActionsMethod.invoke(actionRegistry, registerActionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.model = new PanelModel(descriptor, actionHandler, provider, modelKey);
      Object[] entriesArgs = ReflectionHelper.args(entriesKey, provider);
      Method entriesMethod = ReflectionHelper.method(7398101292885503415L, key);
      try {
        entriesMethod.invoke(this, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(7280531957038373356L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(7283786359053182320L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method nextMethod = ReflectionHelper.method(7283821223429891628L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        DetailsItem item = (DetailsItem) next;
        Object[] accountListenerArgs = ReflectionHelper.args(ReflectionHelper.field(7406989971974401754L, key).get(null), itemListenerKey, (Consumer<Account>) account -> {
          try {
            long lambdaKey = 24527518766580L;
            Object[] lambdaArgs = ReflectionHelper.args(ReflectionHelper.field(1675576054490488656L, lambdaKey).get(null), lambdaKey ^ 0x31ea95221b44L, account);
            Method lambdaMethod = ReflectionHelper.method(1711953060761625136L, lambdaKey);
            try {
              lambdaMethod.invoke(this, lambdaArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        Method accountListenerMethod = ReflectionHelper.method(7409122013858775398L, key);
        try {
          accountListenerMethod.invoke(item, accountListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] configListenerArgs = ReflectionHelper.args(ReflectionHelper.field(7402455022452579634L, key).get(null), itemListenerKey, (Consumer<ActionConfig>) config -> {
          try {
            long lambdaKey = 61622529443055L;
            Object[] lambdaArgs = ReflectionHelper.args(ReflectionHelper.field(5056379595738234275L, lambdaKey).get(null), lambdaKey ^ 0x1fafcbd34a5fL, config);
            Method lambdaMethod = ReflectionHelper.method(5105175941083542315L, lambdaKey);
            try {
              lambdaMethod.invoke(this, lambdaArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        Method configListenerMethod = ReflectionHelper.method(7409122013858775398L, key);
        try {
          configListenerMethod.invoke(item, configListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] outcomeListenerArgs = ReflectionHelper.args(ReflectionHelper.field(7409741521061799172L, key).get(null), itemListenerKey, (Consumer<PanelOutcome>) outcome -> {
          try {
            long lambdaKey = 32871950294165L;
            Object[] lambdaArgs = ReflectionHelper.args(ReflectionHelper.field(-7043763248841286161L, lambdaKey).get(null), lambdaKey ^ 0x3a41cfc29225L, outcome);
            Method lambdaMethod = ReflectionHelper.method(-7015729064061801647L, lambdaKey);
            try {
              lambdaMethod.invoke(this, lambdaArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        Method outcomeListenerMethod = ReflectionHelper.method(7409122013858775398L, key);
        try {
          outcomeListenerMethod.invoke(item, outcomeListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flag != 0) {
          if (key >= 0L) {
            return;
          }
          break;
        }
      }
      Object[] hostListenerArgs = ReflectionHelper.args(ReflectionHelper.field(7409867133149081006L, key).get(null), listenerKey, (Consumer<DialogPanelHost>) host -> {
        try {
          long lambdaKey = 122155944065005L;
          long stageKey = lambdaKey ^ 0x1ee46d324cf6L;
          long attachKey = lambdaKey ^ 0x48bdf28e395dL;
          Object[] stageArgs = ReflectionHelper.args(stageKey, ReflectionHelper.field(3829778229533344127L, lambdaKey).get(null),
            (Supplier<PanelStage>) () -> {
              try {
                return (PanelStage) ReflectionHelper.field(7501126295459304077L, 42225188563677L).get(null);
              } catch (Throwable t) {
                throw rethrow(t);
              }
            });
          Method stageMethod = ReflectionHelper.method(3839000410315640466L, lambdaKey);
          try {
            stageMethod.invoke(host, stageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] attachArgs = ReflectionHelper.args(ReflectionHelper.field(3838867988127759933L, lambdaKey).get(null), attachKey, host);
          Method attachMethod = ReflectionHelper.method(3837233845892683649L, lambdaKey);
          try {
            attachMethod.invoke(helper, attachArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          actions.forEach((Consumer<DetailsItem>) action -> {
            try {
              long innerKey = 98989893077058L;
              Object[] innerArgs = ReflectionHelper.args(ReflectionHelper.field(-3825435119628861038L, innerKey).get(null), innerKey ^ 0x7da3b640c6f2L, host);
              Method innerMethod = ReflectionHelper.method(-3823658593966299090L, innerKey);
              try {
                innerMethod.invoke(action, innerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method hostSubscribeMethod = ReflectionHelper.method(7418179800430630479L, key);
      try {
        hostSubscribeMethod.invoke(this, hostListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static void checkCandidatePresent(int keyHigh, List list, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      int flag = Panel.generateMnemonic();
      Object[] checkArgs = ReflectionHelper.noArgs();
      Method checkMethod = ReflectionHelper.method(4991956306240627965L, key);
      boolean check;
      try {
        check = (Boolean) checkMethod.invoke(list, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == 0) {
        if (check) {
          throw new IllegalArgumentException(decodeString(1502455410 - (char) -29460, 1502455410 - 27081, (int) key));
        }
        check = ContainerUtil.exists(list, item -> item instanceof CardKindHolder);
      }
      if (!check) {
        throw new IllegalStateException(decodeString(1502455410 - (char) -29461, -1502455410 - -10967, (int) key));
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private void processEntries(long key, LicenseContext licenseContext) {
    try {
      long handlerKey = key ^ 0x23da39c5f1c5L;
      long registerKey = key ^ 0x6485f28d0ee3L;
      Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(187410867617721555L, key).get(null), ReflectionHelper.field(185865134179236600L, key).get(null), (Function<DetailsItem, Runnable>) detailsItem -> {
        if (detailsItem instanceof Mapper) {
          return null;
        }
        return () -> {
          try {
            long lambdaKey = 39214996492314L;
            Object[] lambdaArgs = ReflectionHelper.args(ReflectionHelper.field(-7864072401499608399L, lambdaKey).get(null), lambdaKey ^ 0x40e24c69eaaL,
              (DetailsItem) ContainerUtil.find((List) ReflectionHelper.field(-7868009286101169378L, lambdaKey).get(this), item -> item instanceof Mapper));
            Method lambdaMethod = ReflectionHelper.method(-7913913226164541474L, lambdaKey);
            try {
              lambdaMethod.invoke(this, lambdaArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        };
      }, handlerKey);
      Method handlerMethod = ReflectionHelper.method(181356371405230676L, key);
      try {
        handlerMethod.invoke(this, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(210662760583896636L, key).get(null), registerKey, licenseContext);
      Method contextMethod = ReflectionHelper.method(172615983003465623L, key);
      try {
        contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapperArgs = ReflectionHelper.args(ReflectionHelper.field(185865134179236600L, key).get(null), registerKey,
        (DetailsItem) ContainerUtil.find((List) ReflectionHelper.field(181929276067322711L, key).get(this), item -> item instanceof Mapper));
      Method mapperMethod = ReflectionHelper.method(172615983003465623L, key);
      try {
        mapperMethod.invoke(this, mapperArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  static List convertItems(@NotNull int keyHigh, @NotNull GcmProvider gcmProvider, List entries, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long messageKey = key ^ 0x19a1aba7fa7eL;
      int messageKeyHigh = (int) (messageKey >>> 32);
      int messageKeyMid = (int) (messageKey << 32 >>> 48);
      int messageKeyLow = (int) (messageKey << 48 >>> 48);
      long actionKey = key ^ 0x7d38fe948b0dL;
      int actionKeyHigh = (int) (actionKey >>> 32);
      int actionKeyMid = (int) (actionKey << 32 >>> 48);
      int actionKeyLow = (int) (actionKey << 48 >>> 48);
      int flag = Panel.generateMnemonic();
      ArrayList result = new ArrayList<>();
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(4235067960217339424L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(4240539239666760380L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object current = null;
        boolean finished;
        if (hasNext) {
          Object[] nextArgs = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.method(4240431713051687392L, key);
          try {
            current = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          finished = false;
        } else {
          finished = true;
        }
        while (true) {
          if (finished) {
            current = result;
            if (keyLow >= 0) {
              return result;
            }
          }
          DetailsItem item = (DetailsItem) current;
          boolean matches = item instanceof EntryItem;
          if (keyHigh > 0 && flag == 0) {
            if (matches) {
              Object[] titleArgs = ReflectionHelper.args(messageKeyHigh, (short) messageKeyMid, messageKeyLow,
                decodeString(-1657904430 + -(char) -1026, 1658035500 - (char) -16887, (int) key), new Object[0]);
              Method titleMethod = ReflectionHelper.method(4194837386173088366L, key);
              Object title;
              try {
                title = titleMethod.invoke(null, titleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] providerArgs = ReflectionHelper.args(gcmProvider);
              Method providerMethod = ReflectionHelper.method(4151599678428366190L, key);
              try {
                providerMethod.invoke(null, providerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] actionArgs = ReflectionHelper.args(title, actionKeyHigh, (Supplier<CompletionStage>) () -> gcmProvider.openEntryStep(),
                (short) actionKeyMid, actionKeyLow);
              Method actionMethod = ReflectionHelper.method(4136457555382954099L, key);
              Object action;
              try {
                action = actionMethod.invoke(null, actionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] addArgs = ReflectionHelper.args(action);
              Method addMethod = ReflectionHelper.method(4187363655130534524L, key);
              try {
                addMethod.invoke(result, addArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            matches = item instanceof OptionsModel;
          }
          if (keyMid < 0 && flag == 0) {
            if (matches) {
              Object[] titleArgs = ReflectionHelper.args(messageKeyHigh, (short) messageKeyMid, messageKeyLow,
                decodeString(-1657904430 + -(char) -1027, 1658035500 - (char) -6783, (int) key), new Object[0]);
              Method titleMethod = ReflectionHelper.method(4194837386173088366L, key);
              Object title;
              try {
                title = titleMethod.invoke(null, titleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] descriptionArgs = ReflectionHelper.args(messageKeyHigh, (short) messageKeyMid, messageKeyLow,
                decodeString(-1657904430 + -(char) -1024, -1657904430 + -(char) -4888, (int) key), new Object[0]);
              Method descriptionMethod = ReflectionHelper.method(4194837386173088366L, key);
              Object description;
              try {
                description = descriptionMethod.invoke(null, descriptionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] providerArgs = ReflectionHelper.args(gcmProvider);
              Method providerMethod = ReflectionHelper.method(4151599678428366190L, key);
              try {
                providerMethod.invoke(null, providerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] actionArgs = ReflectionHelper.args(title, description, (Supplier<CompletionStage>) () -> gcmProvider.openSurveyStep());
              Method actionMethod = ReflectionHelper.method(4135518952534411719L, key);
              Object action;
              try {
                action = actionMethod.invoke(null, actionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] addArgs = ReflectionHelper.args(action);
              Method addMethod = ReflectionHelper.method(4187363655130534524L, key);
              try {
                addMethod.invoke(result, addArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            matches = item instanceof CardKindHolder;
          }
          if (flag == 0 && matches) {
            Object[] titleArgs = ReflectionHelper.args(messageKeyHigh, (short) messageKeyMid, messageKeyLow,
              decodeString(-1657904430 + -(char) -1025, 1657904430 + (char) -3560, (int) key), new Object[0]);
            Method titleMethod = ReflectionHelper.method(4194837386173088366L, key);
            Object title;
            try {
              title = titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] providerArgs = ReflectionHelper.args(gcmProvider);
            Method providerMethod = ReflectionHelper.method(4151599678428366190L, key);
            try {
              providerMethod.invoke(null, providerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] actionArgs = ReflectionHelper.args(title, actionKeyHigh, (Supplier<CompletionStage>) () -> gcmProvider.openCardStep(),
              (short) actionKeyMid, actionKeyLow);
            Method actionMethod = ReflectionHelper.method(4136457555382954099L, key);
            Object action;
            try {
              action = actionMethod.invoke(null, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] addArgs = ReflectionHelper.args(action);
            Method addMethod = ReflectionHelper.method(4187363655130534524L, key);
            try {
              ((Boolean) addMethod.invoke(result, addArgs)).booleanValue();
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (flag != 0) {
            finished = true;
            continue;
          }
          break;
        }
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public CompletionStage<Void> openCardStep() {
    try {
      long key = 109989810053436L;
      long openKey = key ^ 0x43aca8a7af8cL;
      long accountKey = key ^ 0x1363ed1d1ed9L;
      int accountKeyHigh = (int) (accountKey >>> 32);
      int accountKeyMid = (int) (accountKey << 32 >>> 48);
      int accountKeyLow = (int) (accountKey << 48 >>> 48);
      long kindKey = key ^ 0x4319fe939a55L;
      long resetKey = key ^ 0x29cd4778f7a9L;
      CardKindHolder holder = (CardKindHolder) ContainerUtil.find((List) ReflectionHelper.field(-6635648747079058888L, key).get(this),
        item -> item instanceof CardKindHolder);
      int flag = Panel.generateMnemonic();
      Object[] openArgs = ReflectionHelper.args(ReflectionHelper.field(-6630577986808013929L, key).get(null), openKey, holder);
      Method openMethod = ReflectionHelper.method(-6698428816364972296L, key);
      try {
        openMethod.invoke(this, openArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      resetCheck:
      {
        if (flag == 0) {
          Object[] accountArgs = ReflectionHelper.args(ReflectionHelper.field(-6629484413589197709L, key).get(null), accountKeyHigh, (short) accountKeyMid, accountKeyLow);
          Method accountMethod = ReflectionHelper.method(-6659209989796927077L, key);
          Object accountResult;
          try {
            accountResult = accountMethod.invoke(holder, accountArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Account account = (Account) accountResult;
          Object[] kindArgs = ReflectionHelper.args(kindKey);
          Method kindMethod = ReflectionHelper.method(-6662666087285840553L, key);
          Object kind;
          try {
            kind = kindMethod.invoke(account, kindArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (kind != (CardKind) ReflectionHelper.field(-6648520001967950463L, key).get(null)) {
            break resetCheck;
          }
        }
        Object[] resetArgs = ReflectionHelper.args(resetKey);
        Method resetMethod = ReflectionHelper.method(-6632175425627622698L, key);
        try {
          resetMethod.invoke(holder, resetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] resultArgs = ReflectionHelper.args(null);
      Method resultMethod = ReflectionHelper.method(-6689166308126753204L, key);
      try {
        return (CompletableFuture) resultMethod.invoke(null, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public CompletionStage<Void> openEntryStep() {
    try {
      long key = 134463911053601L;
      long messageKey = key ^ 0x16ef672d88edL;
      int messageKeyHigh = (int) (messageKey >>> 32);
      int messageKeyMid = (int) (messageKey << 32 >>> 48);
      int messageKeyLow = (int) (messageKey << 48 >>> 48);
      long logKey = key ^ 0x62d81412a47dL;
      long openKey = key ^ 0x5def068e4791L;
      int flag = Panel.checkMnemonic();
      DetailsItem entry = (DetailsItem) ContainerUtil.find((List) ReflectionHelper.field(5473121340586185253L, key).get(this),
        item -> item instanceof EntryItem);
      if (flag != 0) {
        if (entry == null) {
          Object[] messageArgs = ReflectionHelper.args(messageKeyHigh, (short) messageKeyMid, messageKeyLow,
            decodeString(1369943640 - (char) -26091, 1369943640 - (char) -28448, (int) key), new Object[0]);
          Method messageMethod = ReflectionHelper.method(5234309965768454397L, key);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.field(5448618408577356998L, key).get(null), message, new LogParam[0]);
          Method logMethod = ReflectionHelper.method(5448720201152474708L, key);
          try {
            logMethod.invoke(this, logArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] failedArgs = ReflectionHelper.args(new IllegalArgumentException(message));
          Method failedMethod = ReflectionHelper.method(5473897012403035505L, key);
          try {
            return (CompletableFuture) failedMethod.invoke(null, failedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] openArgs = ReflectionHelper.args(ReflectionHelper.field(5469175552531329930L, key).get(null), openKey, entry);
        Method openMethod = ReflectionHelper.method(5410925661797400293L, key);
        try {
          openMethod.invoke(this, openArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] resultArgs = ReflectionHelper.args(null);
      Method resultMethod = ReflectionHelper.method(5419608181879739985L, key);
      try {
        return (CompletableFuture) resultMethod.invoke(null, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public CompletionStage<Void> openSurveyStep() {
    try {
      long key = 117322438793213L;
      long stageKey = key ^ 0x68bb969bdaefL;
      long showKey = key ^ 0x4d101560d94dL;
      long accountKey = key ^ 0x1ddf50da6818L;
      int accountKeyHigh = (int) (accountKey >>> 32);
      int accountKeyMid = (int) (accountKey << 32 >>> 48);
      int accountKeyLow = (int) (accountKey << 48 >>> 48);
      long kindKey = key ^ 0x4da54354ec94L;
      long choiceKey = key ^ 0x131bfb29e97L;
      long nextKey = key ^ 0x5e48d80decddL;
      int flag = Panel.generateMnemonic();
      Object state;
      readState:
      {
        if (ShowTrialSurveyOption.isTrialSurveyEnabled()) {
          Object[] stageArgs = ReflectionHelper.args(stageKey);
          Method stageMethod = ReflectionHelper.method(-3082127417663786775L, key);
          try {
            state = (PanelStage) stageMethod.invoke(this, stageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flag != 0) {
            break readState;
          }
          if (state == (PanelStage) ReflectionHelper.field(-3082407951816380499L, key).get(null)) {
            OptionsModel options = (OptionsModel) ContainerUtil.find((List) ReflectionHelper.field(-3087078853259997959L, key).get(this),
              item -> item instanceof OptionsModel);
            Object[] showArgs = ReflectionHelper.args(ReflectionHelper.field(-3082015964614628010L, key).get(null), showKey, options);
            Method showMethod = ReflectionHelper.method(-3041221917125894087L, key);
            try {
              showMethod.invoke(this, showArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] doneArgs = ReflectionHelper.args(null);
            Method doneMethod = ReflectionHelper.method(-3032540951864113011L, key);
            try {
              return (CompletableFuture) doneMethod.invoke(null, doneArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        Object[] accountArgs = ReflectionHelper.args(ReflectionHelper.field(-3080926481119864142L, key).get(null), accountKeyHigh, (short) accountKeyMid, accountKeyLow);
        Method accountMethod = ReflectionHelper.method(-3067302168382530085L, key);
        Object accountResult;
        try {
          accountResult = accountMethod.invoke(this, accountArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Account account = (Account) accountResult;
        Object[] kindArgs = ReflectionHelper.args(kindKey);
        Method kindMethod = ReflectionHelper.method(-3078075368183278698L, key);
        try {
          state = kindMethod.invoke(account, kindArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean oneChoice = state == (CardKind) ReflectionHelper.field(-3063933237734046912L, key).get(null);
      CompletableFuture future;
      if (flag == 0) {
        Object panelTarget = ReflectionHelper.field(-3077740365251568295L, key).get(null);
        Object[] createArgs = ReflectionHelper.noArgs();
        Method createMethod = ReflectionHelper.method(-3080215031530961119L, key);
        Object created;
        try {
          created = createMethod.invoke(null, createArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] showArgs = ReflectionHelper.args(panelTarget, showKey, created);
        Method showMethod = ReflectionHelper.method(-3041221917125894087L, key);
        try {
          showMethod.invoke(this, showArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flag == 0 && oneChoice) {
        Object dialogs = ReflectionHelper.field(-3086133917524175539L, key).get(this);
        Object[] choicesArgs = ReflectionHelper.noArgs();
        Method choicesMethod = ReflectionHelper.method(-2999745474228088868L, key);
        Object choices;
        try {
          choices = choicesMethod.invoke(null, choicesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] choiceArgs = ReflectionHelper.args(choiceKey, choices);
        Method choiceMethod = ReflectionHelper.method(-3082004155431942909L, key);
        try {
          future = (CompletableFuture) choiceMethod.invoke(dialogs, choiceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object dialogs = ReflectionHelper.field(-3086133917524175539L, key).get(this);
        Object[] nextArgs = ReflectionHelper.args(nextKey);
        Method nextMethod = ReflectionHelper.method(-3083434161122553926L, key);
        try {
          future = (CompletableFuture) nextMethod.invoke(dialogs, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] handleArgs = ReflectionHelper.args((BiFunction<ConfirmResult, Throwable, Void>) (confirmResult, failure) -> {
        try {
          long lambdaKey = 112213271154323L;
          long outcomeKey = lambdaKey ^ 0x5eff7ae34994L;
          long reportKey = lambdaKey ^ 0x41aae7038023L;
          long closeKey = lambdaKey ^ 0x4c8296ecada8L;
          long errorKey = lambdaKey ^ 0x19d1c58c6072L;
          int innerFlag = Panel.generateMnemonic();
          if (innerFlag == 0) {
            if (failure == null) {
              PanelOutcome outcome;
              if (oneChoice) {
                outcome = (PanelOutcome) ReflectionHelper.field(-8335547685231047595L, lambdaKey).get(null);
              } else {
                outcome = (PanelOutcome) ReflectionHelper.field(-8333165093425930800L, lambdaKey).get(null);
              }
              Object[] outcomeArgs = ReflectionHelper.args(outcomeKey, outcome);
              Method outcomeMethod = ReflectionHelper.method(-8346061849145321035L, lambdaKey);
              try {
                outcomeMethod.invoke(this, outcomeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object reportTarget = ReflectionHelper.field(-8347518893179288521L, lambdaKey).get(null);
              Object[] convertArgs = ReflectionHelper.args(confirmResult);
              Method convertMethod = ReflectionHelper.method(-8348191070896787038L, lambdaKey);
              Object converted;
              try {
                converted = convertMethod.invoke(null, convertArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] reportArgs = ReflectionHelper.args(reportTarget, reportKey, converted);
              Method reportMethod = ReflectionHelper.method(-8312127047179208361L, lambdaKey);
              try {
                reportMethod.invoke(this, reportArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] closeArgs = ReflectionHelper.args(ReflectionHelper.field(-8345313222283914380L, lambdaKey).get(null), null, closeKey);
              Method closeMethod = ReflectionHelper.method(-8335213166025437228L, lambdaKey);
              try {
                closeMethod.invoke(this, closeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return null;
            }
            Object reportTarget = ReflectionHelper.field(-8347518893179288521L, lambdaKey).get(null);
            Object[] convertArgs = ReflectionHelper.args(null);
            Method convertMethod = ReflectionHelper.method(-8348191070896787038L, lambdaKey);
            Object converted;
            try {
              converted = convertMethod.invoke(null, convertArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] reportArgs = ReflectionHelper.args(reportTarget, reportKey, converted);
            Method reportMethod = ReflectionHelper.method(-8312127047179208361L, lambdaKey);
            try {
              reportMethod.invoke(this, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object errorTarget = ReflectionHelper.field(-8345313222283914380L, lambdaKey).get(null);
          Object[] errorArgs = ReflectionHelper.args(errorKey, failure);
          Method errorMethod = ReflectionHelper.method(-8346111153239571958L, lambdaKey);
          Object wrapped;
          try {
            wrapped = errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] errorReportArgs = ReflectionHelper.args(errorTarget, reportKey, wrapped);
          Method errorReportMethod = ReflectionHelper.method(-8312127047179208361L, lambdaKey);
          try {
            errorReportMethod.invoke(this, errorReportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return null;
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, ReflectionHelper.field(-3086169607172257362L, key).get(this));
      Method handleMethod = ReflectionHelper.method(-3080400786153172619L, key);
      try {
        return (CompletableFuture) handleMethod.invoke(future, handleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @NotNull
  private static ActionItem2 createAction(String text, int keyHigh, Supplier supplier, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] actionArgs = ReflectionHelper.args(text, text, supplier);
      Method actionMethod = ReflectionHelper.method(-5590887248043113782L, key);
      ActionItem2 action;
      try {
        action = (ActionItem2) actionMethod.invoke(null, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return action;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static ActionItem2 newAction(String string, String string2, Supplier<CompletionStage<Void>> supplier) {
    return new NamedAction(supplier, string, string2);
  }

  @Override
  public void openLink(long key) {
    try {
      long linkProviderKey = key ^ 0x979f88e0ca6L;
      long contextKey = key ^ 0x5cb1c862e924L;
      int contextKeyHigh = (int) (contextKey >>> 32);
      int contextKeyMid = (int) (contextKey << 32 >>> 48);
      int contextKeyLow = (int) (contextKey << 48 >>> 48);
      long urlKey = key ^ 0x3e3cec3244bcL;
      Object source = ReflectionHelper.field(6086532588075880732L, key).get(this);
      Object[] providerArgs = ReflectionHelper.args(linkProviderKey);
      Method providerMethod = ReflectionHelper.method(6294611684116916236L, key);
      LinkProvider linkProvider;
      try {
        linkProvider = (LinkProvider) providerMethod.invoke(source, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(6088308493722634414L, key).get(null), contextKeyHigh, (short) contextKeyMid, contextKeyLow);
      Method contextMethod = ReflectionHelper.method(6076061248032513255L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionHelper.args((LicenseContext) context, false, urlKey);
      Method urlMethod = ReflectionHelper.method(6109057101567668160L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(linkProvider, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x5d64) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 76; break;
        case 1: shift = 74; break;
        case 2: shift = 228; break;
        case 3: shift = 213; break;
        case 4: shift = 167; break;
        case 5: shift = 189; break;
        case 6: shift = 146; break;
        case 7: shift = 4; break;
        case 8: shift = 6; break;
        case 9: shift = 255; break;
        case 10: shift = 69; break;
        case 11: shift = 58; break;
        case 12: shift = 225; break;
        case 13: shift = 77; break;
        case 14: shift = 68; break;
        case 15: shift = 114; break;
        case 16: shift = 174; break;
        case 17: shift = 199; break;
        case 18: shift = 159; break;
        case 19: shift = 238; break;
        case 20: shift = 57; break;
        case 21: shift = 127; break;
        case 22: shift = 52; break;
        case 23: shift = 215; break;
        case 24: shift = 15; break;
        case 25: shift = 168; break;
        case 26: shift = 172; break;
        case 27: shift = 131; break;
        case 28: shift = 51; break;
        case 29: shift = 83; break;
        case 30: shift = 118; break;
        case 31: shift = 220; break;
        case 32: shift = 3; break;
        case 33: shift = 42; break;
        case 34: shift = 137; break;
        case 35: shift = 130; break;
        case 36: shift = 202; break;
        case 37: shift = 122; break;
        case 38: shift = 253; break;
        case 39: shift = 194; break;
        case 40: shift = 38; break;
        case 41: shift = 190; break;
        case 42: shift = 144; break;
        case 43: shift = 96; break;
        case 44: shift = 187; break;
        case 45: shift = 150; break;
        case 46: shift = 87; break;
        case 47: shift = 50; break;
        case 48: shift = 232; break;
        case 49: shift = 12; break;
        case 50: shift = 123; break;
        case 51: shift = 64; break;
        case 52: shift = 7; break;
        case 53: shift = 212; break;
        case 54: shift = 197; break;
        case 55: shift = 59; break;
        case 56: shift = 153; break;
        case 57: shift = 75; break;
        case 58: shift = 200; break;
        case 59: shift = 236; break;
        case 60: shift = 129; break;
        case 61: shift = 85; break;
        case 62: shift = 31; break;
        case 63: shift = 40; break;
        case 64: shift = 109; break;
        case 65: shift = 245; break;
        case 66: shift = 21; break;
        case 67: shift = 248; break;
        case 68: shift = 230; break;
        case 69: shift = 254; break;
        case 70: shift = 81; break;
        case 71: shift = 216; break;
        case 72: shift = 207; break;
        case 73: shift = 102; break;
        case 74: shift = 25; break;
        case 75: shift = 219; break;
        case 76: shift = 80; break;
        case 77: shift = 186; break;
        case 78: shift = 243; break;
        case 79: shift = 86; break;
        case 80: shift = 175; break;
        case 81: shift = 11; break;
        case 82: shift = 34; break;
        case 83: shift = 217; break;
        case 84: shift = 161; break;
        case 85: shift = 148; break;
        case 86: shift = 9; break;
        case 87: shift = 98; break;
        case 88: shift = 111; break;
        case 89: shift = 10; break;
        case 90: shift = 93; break;
        case 91: shift = 162; break;
        case 92: shift = 120; break;
        case 93: shift = 152; break;
        case 94: shift = 112; break;
        case 95: shift = 244; break;
        case 96: shift = 29; break;
        case 97: shift = 67; break;
        case 98: shift = 0; break;
        case 99: shift = 203; break;
        case 100: shift = 91; break;
        case 101: shift = 157; break;
        case 102: shift = 227; break;
        case 103: shift = 223; break;
        case 104: shift = 242; break;
        case 105: shift = 192; break;
        case 106: shift = 26; break;
        case 107: shift = 121; break;
        case 108: shift = 119; break;
        case 109: shift = 125; break;
        case 110: shift = 48; break;
        case 111: shift = 134; break;
        case 112: shift = 145; break;
        case 113: shift = 41; break;
        case 114: shift = 23; break;
        case 115: shift = 185; break;
        case 116: shift = 204; break;
        case 117: shift = 117; break;
        case 118: shift = 90; break;
        case 119: shift = 1; break;
        case 120: shift = 170; break;
        case 121: shift = 250; break;
        case 122: shift = 139; break;
        case 123: shift = 173; break;
        case 124: shift = 43; break;
        case 125: shift = 107; break;
        case 126: shift = 101; break;
        case 127: shift = 33; break;
        case 128: shift = 72; break;
        case 129: shift = 165; break;
        case 130: shift = 24; break;
        case 131: shift = 94; break;
        case 132: shift = 79; break;
        case 133: shift = 35; break;
        case 134: shift = 181; break;
        case 135: shift = 124; break;
        case 136: shift = 53; break;
        case 137: shift = 133; break;
        case 138: shift = 19; break;
        case 139: shift = 206; break;
        case 140: shift = 214; break;
        case 141: shift = 88; break;
        case 142: shift = 128; break;
        case 143: shift = 163; break;
        case 144: shift = 116; break;
        case 145: shift = 126; break;
        case 146: shift = 178; break;
        case 147: shift = 158; break;
        case 148: shift = 237; break;
        case 149: shift = 224; break;
        case 150: shift = 78; break;
        case 151: shift = 17; break;
        case 152: shift = 241; break;
        case 153: shift = 154; break;
        case 154: shift = 136; break;
        case 155: shift = 221; break;
        case 156: shift = 166; break;
        case 157: shift = 18; break;
        case 158: shift = 55; break;
        case 159: shift = 2; break;
        case 160: shift = 198; break;
        case 161: shift = 171; break;
        case 162: shift = 100; break;
        case 163: shift = 27; break;
        case 164: shift = 49; break;
        case 165: shift = 143; break;
        case 166: shift = 115; break;
        case 167: shift = 32; break;
        case 168: shift = 234; break;
        case 169: shift = 135; break;
        case 170: shift = 106; break;
        case 171: shift = 46; break;
        case 172: shift = 169; break;
        case 173: shift = 103; break;
        case 174: shift = 142; break;
        case 175: shift = 177; break;
        case 176: shift = 208; break;
        case 177: shift = 65; break;
        case 178: shift = 141; break;
        case 179: shift = 89; break;
        case 180: shift = 47; break;
        case 181: shift = 44; break;
        case 182: shift = 14; break;
        case 183: shift = 249; break;
        case 184: shift = 20; break;
        case 185: shift = 66; break;
        case 186: shift = 82; break;
        case 187: shift = 239; break;
        case 188: shift = 110; break;
        case 189: shift = 193; break;
        case 190: shift = 147; break;
        case 191: shift = 105; break;
        case 192: shift = 235; break;
        case 193: shift = 108; break;
        case 194: shift = 30; break;
        case 195: shift = 184; break;
        case 196: shift = 73; break;
        case 197: shift = 5; break;
        case 198: shift = 222; break;
        case 199: shift = 84; break;
        case 200: shift = 240; break;
        case 201: shift = 28; break;
        case 202: shift = 39; break;
        case 203: shift = 95; break;
        case 204: shift = 70; break;
        case 205: shift = 16; break;
        case 206: shift = 209; break;
        case 207: shift = 188; break;
        case 208: shift = 246; break;
        case 209: shift = 62; break;
        case 210: shift = 8; break;
        case 211: shift = 36; break;
        case 212: shift = 247; break;
        case 213: shift = 229; break;
        case 214: shift = 138; break;
        case 215: shift = 180; break;
        case 216: shift = 71; break;
        case 217: shift = 160; break;
        case 218: shift = 37; break;
        case 219: shift = 182; break;
        case 220: shift = 60; break;
        case 221: shift = 205; break;
        case 222: shift = 63; break;
        case 223: shift = 218; break;
        case 224: shift = 97; break;
        case 225: shift = 151; break;
        case 226: shift = 226; break;
        case 227: shift = 164; break;
        case 228: shift = 233; break;
        case 229: shift = 231; break;
        case 230: shift = 176; break;
        case 231: shift = 252; break;
        case 232: shift = 104; break;
        case 233: shift = 211; break;
        case 234: shift = 201; break;
        case 235: shift = 195; break;
        case 236: shift = 92; break;
        case 237: shift = 22; break;
        case 238: shift = 61; break;
        case 239: shift = 149; break;
        case 240: shift = 191; break;
        case 241: shift = 140; break;
        case 242: shift = 54; break;
        case 243: shift = 132; break;
        case 244: shift = 156; break;
        case 245: shift = 56; break;
        case 246: shift = 13; break;
        case 247: shift = 183; break;
        case 248: shift = 210; break;
        case 249: shift = 179; break;
        case 250: shift = 113; break;
        case 251: shift = 155; break;
        case 252: shift = 45; break;
        case 253: shift = 196; break;
        case 254: shift = 251; break;
        default: shift = 99; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
