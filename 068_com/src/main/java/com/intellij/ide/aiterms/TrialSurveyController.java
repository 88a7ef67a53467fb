package com.intellij.ide.aiterms;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.license.BrowserLauncher;
import com.intellij.ide.license.CheckUtils;
import com.intellij.ide.license.Context;
import com.intellij.ide.license.agreement.ConsentContext;
import com.intellij.ide.consent.Mode;
import com.intellij.ide.confirm.ActionHost2;
import com.intellij.ide.confirm.ComponentHolder;
import com.intellij.ide.license.consent.ConsentKind;
import com.intellij.ide.confirm.RemoteSessionClient;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.statistics.ActionEvent2;
import com.intellij.jba.session.Node2;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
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

public class TrialSurveyController extends BaseView implements SurveyHost {
  private static final Logger log;
  
  private final List<Element2> pendingItems;
  private final RemoteSessionClient state;
  private final Executor executor;
  private static final String[] lookupNames;
  private static final String[] lookupCache;
  
  static {
    String[] decoded = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u001b';
    int position = -1;
    boolean secondPass = false;
    while (true) {
      int xorKey = secondPass ? 59 : 28;
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0: salt = 47; break;
          case 1: salt = 51; break;
          case 2: salt = 107; break;
          case 3: salt = 109; break;
          case 4: salt = 72; break;
          case 5: salt = 124; break;
          default: salt = 51; break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ salt));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondPass) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      secondPass = true;
    }
    lookupNames = decoded;
    lookupCache = new String[22];
    log = Logger.getInstance(TrialSurveyController.class);
  }
  
  public TrialSurveyController(
          @NotNull byte keyHigh,
          @NotNull CheckUtils checkUtils,
          @NotNull Context context,
          @NotNull ActionHost2 actionHost,
          @NotNull long keyLow,
          @NotNull ConsentContext consentContext,
          @NotNull Provider consentProvider,
          @NotNull List items,
          @NotNull Executor executor
          ) throws IllegalAccessException
  {
    super(checkUtils, context, actionHost, consentContext,
            (ConsentKind) ReflectionHelper.field(4223506705366000494L, (long) keyHigh << 56 | keyLow << 8 >>> 8).get(null),
            ((long) keyHigh << 56 | keyLow << 8 >>> 8) ^ 0x155b909b0c3eL);
    long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
    long requireKey = key ^ 0x6f5e5d4e2ae9L;
    long listenerKey = key ^ 0x5cc6d8f3efaeL;
    long itemListenerKey = key ^ 0x5cc6d8f3efaeL;
    long stateKey = key ^ 0x7e00b72ebcadL;
    long registerKey = key ^ 0x570c01163922L;
    boolean flowFlag = FeatureFlags.isPrimary();
    try {
      this.executor = executor;
      Object[] requireArgs = ReflectionHelper.args(requireKey, items);
      Method requireMethod = ReflectionHelper.method(4218585797833274480L, key);
      try {
        requireMethod.invoke(null, requireArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      pendingItems = new ArrayList<>();
      Object[] ownListenerArgs = ReflectionHelper.args(ReflectionHelper.field(4223081325407688536L, key).get(null), listenerKey,
              (Consumer<ActionGroup>) group -> {
        try {
          long innerKey = 68420379102309L;
          long callKey = innerKey ^ 0x47add91b2ae8L;
          Object[] callArgs = ReflectionHelper.args((byte) (int) (callKey >>> 56),
                  ReflectionHelper.field(5665824573251625826L, innerKey).get(null), callKey << 8 >>> 8, group);
          Method callMethod = ReflectionHelper.method(5676822531470200608L, innerKey);
          try {
            callMethod.invoke(consentProvider, callArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method ownListenerMethod = ReflectionHelper.method(4239164795907228130L, key);
      try {
        ownListenerMethod.invoke(this, ownListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providerListenerArgs = ReflectionHelper.args(ReflectionHelper.field(4223081325407688536L, key).get(null), itemListenerKey,
              (Consumer<ActionGroup>) group -> {
        try {
          long innerKey = 118052809666489L;
          long callKey = innerKey ^ 0x12c9cab78934L;
          Object[] callArgs = ReflectionHelper.args((byte) (int) (callKey >>> 56),
                  ReflectionHelper.field(-1333813113921011522L, innerKey).get(null), callKey << 8 >>> 8, group);
          Method callMethod = ReflectionHelper.method(-1329429237929308556L, innerKey);
          try {
            callMethod.invoke(this, callArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method providerListenerMethod = ReflectionHelper.method(4248233329153543460L, key);
      try {
        providerListenerMethod.invoke(consentProvider, providerListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object providerTarget = ReflectionHelper.field(4218525936659013238L, key).get(this);
      Object[] providerArgs = ReflectionHelper.args(consentProvider);
      Method providerMethod = ReflectionHelper.method(4175357055809667916L, key);
      try {
        providerMethod.invoke(providerTarget, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object itemsTarget = ReflectionHelper.field(4218525936659013238L, key).get(this);
      Object[] itemsArgs = ReflectionHelper.args(items);
      Method itemsMethod = ReflectionHelper.method(4151289506496626920L, key);
      try {
        itemsMethod.invoke(itemsTarget, itemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      state = new RemoteSessionClient(stateKey, consentContext, actionHost, context);
      Object[] registerArgs = ReflectionHelper.args(registerKey, context);
      Method registerMethod = ReflectionHelper.method(4218695472852983591L, key);
      try {
        registerMethod.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionHelper.emptyArgs();
      Method iteratorMethod = ReflectionHelper.method(4118553339820205045L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.emptyArgs();
        Method hasNextMethod = ReflectionHelper.method(4122361937403405276L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = ReflectionHelper.emptyArgs();
        Method nextMethod = ReflectionHelper.method(4122019339001635034L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Element2 item = (Element2) next;
        try {
          Object[] settingsArgs = ReflectionHelper.args(ReflectionHelper.field(4245604744192458493L, key).get(null), itemListenerKey,
                  (Consumer<SettingsItem>) settingsItem -> {
            try {
              long innerKey = 55165825892802L;
              long callKey = innerKey ^ 0x4bbbce0ba74fL;
              Object[] callArgs = ReflectionHelper.args((byte) (int) (callKey >>> 56),
                      ReflectionHelper.field(-4362285538187147424L, innerKey).get(null), callKey << 8 >>> 8, settingsItem);
              Method callMethod = ReflectionHelper.method(-4325792839670128625L, innerKey);
              try {
                callMethod.invoke(this, callArgs);
                return;
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method settingsMethod = ReflectionHelper.method(4248233329153543460L, key);
          try {
            settingsMethod.invoke(item, settingsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] groupArgs = ReflectionHelper.args(ReflectionHelper.field(4223081325407688536L, key).get(null), itemListenerKey,
                  (Consumer<ActionGroup>) group -> {
            try {
              long innerKey = 65085662505045L;
              long callKey = innerKey ^ 0x42a66ab44ed8L;
              Object[] callArgs = ReflectionHelper.args((byte) (int) (callKey >>> 56),
                      ReflectionHelper.field(3067242053449074514L, innerKey).get(null), callKey << 8 >>> 8, group);
              Method callMethod = ReflectionHelper.method(3053646471564315032L, innerKey);
              try {
                callMethod.invoke(this, callArgs);
                return;
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method groupMethod = ReflectionHelper.method(4248233329153543460L, key);
          try {
            groupMethod.invoke(item, groupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(4248774313682218645L, key).get(null), itemListenerKey,
                  (Consumer<ActionEvent2>) event -> {
            try {
              long innerKey = 51437653431424L;
              long callKey = innerKey ^ 0x575fc670f20dL;
              Object[] callArgs = ReflectionHelper.args((byte) (int) (callKey >>> 56),
                      ReflectionHelper.field(-7626328987422457270L, innerKey).get(null), callKey << 8 >>> 8, event);
              Method callMethod = ReflectionHelper.method(-7586965922608057011L, innerKey);
              try {
                callMethod.invoke(this, callArgs);
                return;
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method eventMethod = ReflectionHelper.method(4248233329153543460L, key);
          try {
            eventMethod.invoke(item, eventArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          boolean flag = flowFlag;
          if (keyHigh >= 0) {
            if (flag) {
              return;
            }
            flag = flowFlag;
          }
          if (!flag) {
            continue;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        break;
      }
      Object[] holderListenerArgs = ReflectionHelper.args(ReflectionHelper.field(4248313753694195248L, key).get(null), listenerKey,
              (Consumer<ComponentHolder>) holder -> {
        try {
          long holderKey = 56171967257216L;
          long supplierKey = holderKey ^ 0x7c6b419666ddL;
          long forwardKey = holderKey ^ 0x4a810b58fc0dL;
          int forwardHigh = (int) (forwardKey >>> 56);
          long forwardLow = forwardKey << 8 >>> 8;
          Object[] supplierArgs = ReflectionHelper.args(ReflectionHelper.field(-7472982231569602802L, holderKey).get(null), supplierKey,
                  (Supplier<ConsentKind>) () -> {
            try {
              return (ConsentKind) ReflectionHelper.field(7345599666813697026L, 125625843803955L).get(null);
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method supplierMethod = ReflectionHelper.method(-7481890128456652957L, holderKey);
          try {
            supplierMethod.invoke(holder, supplierArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] forwardArgs = ReflectionHelper.args((byte) forwardHigh,
                  ReflectionHelper.field(-7482048480495538961L, holderKey).get(null), forwardLow, holder);
          Method forwardMethod = ReflectionHelper.method(-7481273725108299323L, holderKey);
          try {
            forwardMethod.invoke(consentProvider, forwardArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          items.forEach((Consumer<Element2>) element -> {
            try {
              long elementKey = 332144681684L;
              long elementCallKey = elementKey ^ 0x79dad022c459L;
              Object[] elementArgs = ReflectionHelper.args((byte) (int) (elementCallKey >>> 56),
                      ReflectionHelper.field(-6881957800521116485L, elementKey).get(null), elementCallKey << 8 >>> 8, holder);
              Method elementMethod = ReflectionHelper.method(-6883437068134981231L, elementKey);
              try {
                elementMethod.invoke(element, elementArgs);
                return;
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method holderListenerMethod = ReflectionHelper.method(4239164795907228130L, key);
      try {
        holderListenerMethod.invoke(this, holderListenerArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  private static void requireMatch(long key, List items) {
    try {
      boolean flowFlag = FeatureFlags.isPrimary();
      boolean result;
      checked: {
        notEmpty: {
          IllegalArgumentException failure;
          try {
            Object[] emptyArgs = ReflectionHelper.emptyArgs();
            Method isEmptyMethod = ReflectionHelper.method(1374238855468854391L, key);
            try {
              result = (Boolean) isEmptyMethod.invoke(items, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flowFlag) {
              break checked;
            }
            if (!result) {
              break notEmpty;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            } catch (IllegalArgumentException e2) {
              failure = e2;
              throw passThrough(failure);
            }
          }
          try {
            throw new IllegalArgumentException(decodeString(201323520 - (char) -14551, -201323520 - -(char) -12935,
                    (int) key));
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw passThrough(failure);
        }
        result = ContainerUtil.exists(items, candidate -> candidate instanceof Container2);
      }
      try {
        if (!result) {
          throw new IllegalStateException(decodeString(201323520 - (char) -14550, 201323520 - (char) -21695, (int) key));
        }
        return;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  private void registerActions(long key, Context context) {
    try {
      long factoryKey = key ^ 0x2fcb7daf9168L;
      long pairKey = key ^ 0x7bd8d2d867f0L;
      int pairHigh = (int) (pairKey >>> 56);
      long pairLow = pairKey << 8 >>> 8;
      Object[] factoryArgs = ReflectionHelper.args(ReflectionHelper.field(267069539193758034L, key).get(null), factoryKey,
              ReflectionHelper.field(268914896461029490L, key).get(null),
              (Function<Element2, Runnable>) element -> {
        long factoryLambdaKey = 44304829211251L;
        try {
          if (element instanceof Provider) {
            return null;
          }
        } catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
        return () -> {
          try {
            long runKey = 88564965504740L;
            long selectKey = runKey ^ 0x291b26319069L;
            Object[] selectArgs = ReflectionHelper.args((byte) (int) (selectKey >>> 56),
                    ReflectionHelper.field(-855065524328523797L, runKey).get(null), selectKey << 8 >>> 8,
                    (Element2) ContainerUtil.find((List) ReflectionHelper.field(-851124035710693171L, runKey).get(this),
                    candidate -> candidate instanceof Provider));
            Method selectMethod = ReflectionHelper.method(-805633110930450647L, runKey);
            try {
              selectMethod.invoke(this, selectArgs);
              return;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        };
      });
      Method factoryMethod = ReflectionHelper.method(264430298812279139L, key);
      try {
        factoryMethod.invoke(this, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args((byte) pairHigh, ReflectionHelper.field(271154905347974664L, key).get(null),
              pairLow, context);
      Method contextMethod = ReflectionHelper.method(236582156650635440L, key);
      try {
        contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providerArgs = ReflectionHelper.args((byte) pairHigh, ReflectionHelper.field(268914896461029490L, key).get(null),
              pairLow,
              (Element2) ContainerUtil.find((List) ReflectionHelper.field(263849741350283092L, key).get(this),
              candidate -> candidate instanceof Provider));
      Method providerMethod = ReflectionHelper.method(236582156650635440L, key);
      try {
        providerMethod.invoke(this, providerArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  static List collectTargets(@NotNull SurveyHost host, List items, byte keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      long messageKey = key ^ 0x12ec37d7aa41L;
      long pageKey = key ^ 0x560dca2696d8L;
      int pageHigh = (int) (pageKey >>> 56);
      long pageLow = pageKey << 8 >>> 8;
      boolean flowFlag = FeatureFlags.isPrimary();
      ArrayList targets = new ArrayList<>();
      Object[] iteratorArgs = ReflectionHelper.emptyArgs();
      Method iteratorMethod = ReflectionHelper.method(-922267254080362002L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.emptyArgs();
        Method hasNextMethod = ReflectionHelper.method(-923542523388974649L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object current = null;
        boolean finished;
        if (hasNext) {
          Object[] nextArgs = ReflectionHelper.emptyArgs();
          Method nextMethod = ReflectionHelper.method(-923481880730244415L, key);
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
            current = targets;
            if (keyHigh >= 0) {
              return (List) current;
            }
            finished = false;
            continue;
          }
          Element2 item = (Element2) current;
          IllegalArgumentException failure;
          IllegalArgumentException rethrown;
          dispatch: {
            boolean matches;
            boolean flag;
            settingsStep: {
              settingsCheck: {
                markerStep: {
                  IllegalArgumentException caught;
                  try {
                    matches = item instanceof Marker;
                    flag = flowFlag;
                    if (keyLow <= 0L) {
                      break settingsStep;
                    }
                    if (flag) {
                      break settingsCheck;
                    }
                    if (!matches) {
                      break markerStep;
                    }
                  } catch (IllegalArgumentException e) {
                    try {
                      throw passThrough(e);
                    } catch (IllegalArgumentException e2) {
                      caught = e2;
                      throw passThrough(caught);
                    }
                  }
                  try {
                    Object[] messageArgs = ReflectionHelper.args(decodeString(-1034273370 - -(char) -29055,
                            1034273370 - (char) -30211, (int) key), messageKey, new Object[0]);
                    Method messageMethod = ReflectionHelper.method(-882420506451784103L, key);
                    Object message;
                    try {
                      message = messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    byte pageByte = (byte) pageHigh;
                    Object[] checkArgs = ReflectionHelper.args(host);
                    Method checkMethod = ReflectionHelper.method(-1122927932809223220L, key);
                    try {
                      checkMethod.invoke(null, checkArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] pageArgs = ReflectionHelper.args(pageByte, message, pageLow,
                            (Supplier<CompletionStage>) () -> host.ensureSurvey());
                    Method pageMethod = ReflectionHelper.method(-1112061693227823975L, key);
                    Object page;
                    try {
                      page = pageMethod.invoke(null, pageArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] addArgs = ReflectionHelper.args(page);
                    Method addMethod = ReflectionHelper.method(-870705738964596393L, key);
                    try {
                      addMethod.invoke(targets, addArgs);
                      break markerStep;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (IllegalArgumentException e) {
                    caught = e;
                  }
                  throw passThrough(caught);
                }
                matches = item instanceof SettingsModel;
              }
              try {
                flag = flowFlag;
              } catch (IllegalArgumentException e) {
                failure = e;
                break dispatch;
              }
            }
            IllegalArgumentException pending;
            IllegalArgumentException secondary;
            containerFailure: {
              containerStep: {
                containerCheck: {
                  settingsAdd: {
                    try {
                      if (keyLow < 0L) {
                        break containerStep;
                      }
                      if (flag) {
                        break containerCheck;
                      }
                      if (!matches) {
                        break settingsAdd;
                      }
                    } catch (IllegalArgumentException e) {
                      failure = e;
                      break dispatch;
                    }
                    try {
                      Object[] firstArgs = ReflectionHelper.args(decodeString(-1034273370 - -(char) -29056,
                              -1034273370 - -(char) -25438, (int) key), messageKey, new Object[0]);
                      Method firstMethod = ReflectionHelper.method(-882420506451784103L, key);
                      Object firstMessage;
                      try {
                        firstMessage = firstMethod.invoke(null, firstArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] secondArgs = ReflectionHelper.args(decodeString(-1034273370 - -(char) -29061, -1034273370 - -17369,
                              (int) key), messageKey, new Object[0]);
                      Method secondMethod = ReflectionHelper.method(-882420506451784103L, key);
                      Object secondMessage;
                      try {
                        secondMessage = secondMethod.invoke(null, secondArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] checkArgs = ReflectionHelper.args(host);
                      Method checkMethod = ReflectionHelper.method(-1122927932809223220L, key);
                      try {
                        checkMethod.invoke(null, checkArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] pageArgs = ReflectionHelper.args(firstMessage, secondMessage,
                              (Supplier<CompletionStage>) () -> host.submitSurvey());
                      Method pageMethod = ReflectionHelper.method(-1111975078953524616L, key);
                      Object page;
                      try {
                        page = pageMethod.invoke(null, pageArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] addArgs = ReflectionHelper.args(page);
                      Method addMethod = ReflectionHelper.method(-870705738964596393L, key);
                      try {
                        addMethod.invoke(targets, addArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (IllegalArgumentException e) {
                      rethrown = e;
                      throw passThrough(rethrown);
                    }
                  }
                  matches = item instanceof Container2;
                }
                try {
                  flag = flowFlag;
                } catch (IllegalArgumentException e) {
                  pending = e;
                  break containerFailure;
                }
              }
              containerAdd: {
                try {
                  try {
                    if (flag || !matches) {
                      break containerAdd;
                    }
                  } catch (IllegalArgumentException e) {
                    pending = e;
                    break containerFailure;
                  }
                  Object[] messageArgs = ReflectionHelper.args(decodeString(-1034273370 - -(char) -29062, -1034273370 - -22464,
                          (int) key), messageKey, new Object[0]);
                  Method messageMethod = ReflectionHelper.method(-882420506451784103L, key);
                  Object message;
                  try {
                    message = messageMethod.invoke(null, messageArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  byte pageByte = (byte) pageHigh;
                  Object[] checkArgs = ReflectionHelper.args(host);
                  Method checkMethod = ReflectionHelper.method(-1122927932809223220L, key);
                  try {
                    checkMethod.invoke(null, checkArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] pageArgs = ReflectionHelper.args(pageByte, message, pageLow,
                          (Supplier<CompletionStage>) () -> host.showSurvey());
                  Method pageMethod = ReflectionHelper.method(-1112061693227823975L, key);
                  Object page;
                  try {
                    page = pageMethod.invoke(null, pageArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] addArgs = ReflectionHelper.args(page);
                  Method addMethod = ReflectionHelper.method(-870705738964596393L, key);
                  try {
                    ((Boolean) addMethod.invoke(targets, addArgs)).booleanValue();
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (IllegalArgumentException e) {
                  secondary = e;
                  throw passThrough(secondary);
                }
              }
              if (flowFlag) {
                finished = true;
                continue;
              }
              break;
            }
            try {
              throw passThrough(pending);
            } catch (IllegalArgumentException e) {
              secondary = e;
            }
            throw passThrough(secondary);
          }
          try {
            throw passThrough(failure);
          } catch (IllegalArgumentException e) {
            rethrown = e;
          }
          throw passThrough(rethrown);
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @Override
  public CompletionStage<Void> showSurvey() {
    try {
      long key = 18194624697730L;
      long selectKey = key ^ 0x691bc15b330fL;
      int selectHigh = (int) (selectKey >>> 56);
      long selectLow = selectKey << 8 >>> 8;
      long settingsKey = key ^ 0x3c3467c9284L;
      long modeKey = key ^ 0x3c4ad7e05bf9L;
      long applyKey = key ^ 0x332eebd5aa8L;
      boolean flowFlag = FeatureFlags.isSecondary();
      Container2 container = (Container2) ContainerUtil.find((List) ReflectionHelper.field(6293344188029236139L, key).get(this),
              candidate -> candidate instanceof Container2);
      boolean flag = flowFlag;
      done: {
        Container2 target;
        apply: {
          IllegalArgumentException failure;
          try {
            Object[] selectArgs = ReflectionHelper.args((byte) selectHigh, ReflectionHelper.field(6288276802894673037L, key).get(null),
                    selectLow, container);
            Method selectMethod = ReflectionHelper.method(6320679983389357135L, key);
            try {
              selectMethod.invoke(this, selectArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            target = container;
            if (!flag) {
              break apply;
            }
            Object[] settingsArgs = ReflectionHelper.args(ReflectionHelper.field(6287108892997326454L, key).get(null), settingsKey);
            Method settingsMethod = ReflectionHelper.method(6281143038906768961L, key);
            Container2 receiver = target;
            Object settings;
            try {
              settings = settingsMethod.invoke(receiver, settingsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            SettingsItem settingsItem = (SettingsItem) settings;
            Object[] modeArgs = ReflectionHelper.args(modeKey);
            Method modeMethod = ReflectionHelper.method(6284343174730264544L, key);
            Object mode;
            try {
              mode = modeMethod.invoke(settingsItem, modeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (mode != (Mode) ReflectionHelper.field(6270448060042989174L, key).get(null)) {
              break done;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            } catch (IllegalArgumentException e2) {
              failure = e2;
              throw passThrough(failure);
            }
          }
          try {
            target = container;
            break apply;
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw passThrough(failure);
        }
        Object[] applyArgs = ReflectionHelper.args(applyKey);
        Method applyMethod = ReflectionHelper.method(6290116450570667939L, key);
        Container2 receiver = target;
        try {
          applyMethod.invoke(receiver, applyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] resultArgs = ReflectionHelper.args(null);
      Method resultMethod = ReflectionHelper.method(6310828259864286208L, key);
      try {
        return (CompletableFuture) resultMethod.invoke(null, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @Override
  public CompletionStage<Void> ensureSurvey() {
    try {
      long key = 47341443322892L;
      long messageKey = key ^ 0x14017c64cc09L;
      long logKey = key ^ 0x5a39093c0891L;
      long selectKey = key ^ 0x52990c96f281L;
      int selectHigh = (int) (selectKey >>> 56);
      long selectLow = selectKey << 8 >>> 8;
      boolean flowFlag = FeatureFlags.isPrimary();
      Element2 found = (Element2) ContainerUtil.find((List) ReflectionHelper.field(-7577226448993406427L, key).get(this),
              candidate -> candidate instanceof Marker);
      boolean flag = flowFlag;
      done: {
        select: {
          try {
            if (flag) {
              break done;
            }
            if (found != null) {
              break select;
            }
          } catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          Object[] messageArgs = ReflectionHelper.args(decodeString(-1981123050 + -(char) -13397, -1981123050 + -(char) -12355,
                  (int) key), messageKey, new Object[0]);
          Method messageMethod = ReflectionHelper.method(-7671594078771304431L, key);
          String msg;
          try {
            msg = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.field(-7586470286988828578L, key).get(null), msg,
                  new EventDetail[0]);
          Method logMethod = ReflectionHelper.method(-7588535622845080701L, key);
          try {
            logMethod.invoke(this, logArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] failArgs = ReflectionHelper.args(new IllegalArgumentException(msg));
          Method failMethod = ReflectionHelper.method(-7576821162532149092L, key);
          try {
            return (CompletableFuture) failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] selectArgs = ReflectionHelper.args((byte) selectHigh, ReflectionHelper.field(-7581165737514863357L, key).get(null),
                selectLow, found);
        Method selectMethod = ReflectionHelper.method(-7621872370766711359L, key);
        try {
          selectMethod.invoke(this, selectArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] resultArgs = ReflectionHelper.args(null);
      Method resultMethod = ReflectionHelper.method(-7630598192128010866L, key);
      try {
        return (CompletableFuture) resultMethod.invoke(null, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @Override
  public CompletionStage<Void> submitSurvey() {
    try {
      long key = 52998674864575L;
      long kindKey = key ^ 0x2b1a2cc9f565L;
      long selectKey = key ^ 0x49a4324f3f32L;
      int selectHigh = (int) (selectKey >>> 56);
      long selectLow = selectKey << 8 >>> 8;
      long settingsKey = key ^ 0x237cb5689eb9L;
      long modeKey = key ^ 0x1cf524f457c4L;
      long contextStoreKey = key ^ 0x7e75018511dcL;
      long plainStoreKey = key ^ 0x17b6b1044a54L;
      boolean flowFlag = FeatureFlags.isSecondary();
      Object mode;
      resolved: {
        fallback: {
          IllegalArgumentException failure;
          try {
            if (!ShowTrialSurveyOption.isTrialSurveyEnabled()) {
              break fallback;
            }
            Object[] kindArgs = ReflectionHelper.args(kindKey);
            Method kindMethod = ReflectionHelper.method(6591448762327396752L, key);
            try {
              mode = (ConsentKind) kindMethod.invoke(this, kindArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!flowFlag) {
              break resolved;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            } catch (IllegalArgumentException e2) {
              failure = e2;
              throw passThrough(failure);
            }
          }
          try {
            if (mode != (ConsentKind) ReflectionHelper.field(6592299571132711566L, key).get(null)) {
              break fallback;
            }
          } catch (IllegalArgumentException e) {
            failure = e;
            throw passThrough(failure);
          }
          SettingsModel settingsModel = (SettingsModel) ContainerUtil.find(
                  (List) ReflectionHelper.field(6587450749239984022L, key).get(this),
                  candidate -> candidate instanceof SettingsModel);
          Object[] selectArgs = ReflectionHelper.args((byte) selectHigh, ReflectionHelper.field(6591390585335691440L, key).get(null),
                  selectLow, settingsModel);
          Method selectMethod = ReflectionHelper.method(6596278441208461426L, key);
          try {
            selectMethod.invoke(this, selectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = ReflectionHelper.args(null);
          Method resultMethod = ReflectionHelper.method(6605004264687343677L, key);
          try {
            return (CompletableFuture) resultMethod.invoke(null, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] settingsArgs = ReflectionHelper.args(ReflectionHelper.field(6592544751052528203L, key).get(null), settingsKey);
        Method settingsMethod = ReflectionHelper.method(6570138624741531700L, key);
        Object settings;
        try {
          settings = settingsMethod.invoke(this, settingsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        SettingsItem settingsItem = (SettingsItem) settings;
        Object[] modeArgs = ReflectionHelper.args(modeKey);
        Method modeMethod = ReflectionHelper.method(6560434510111351773L, key);
        try {
          mode = modeMethod.invoke(settingsItem, modeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean withSettings;
      try {
        withSettings = mode == (Mode) ReflectionHelper.field(6573069584473145931L, key).get(null);
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      CompletableFuture future;
      stored: {
        TrialSurveyController self;
        direct: {
          withContext: {
            IllegalArgumentException failure;
            try {
              self = this;
              if (!flowFlag) {
                break direct;
              }
              byte selectByte = (byte) selectHigh;
              Object selectField = ReflectionHelper.field(6560353180751535901L, key).get(null);
              Object[] valueArgs = ReflectionHelper.emptyArgs();
              Method valueMethod = ReflectionHelper.method(6558315496228268713L, key);
              Object value;
              try {
                value = valueMethod.invoke(null, valueArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] selectArgs = ReflectionHelper.args(selectByte, selectField, selectLow, value);
              Method selectMethod = ReflectionHelper.method(6596278441208461426L, key);
              TrialSurveyController receiver = self;
              try {
                selectMethod.invoke(receiver, selectArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!withSettings) {
                break withContext;
              }
            } catch (IllegalArgumentException e) {
              try {
                throw passThrough(e);
              } catch (IllegalArgumentException e2) {
                failure = e2;
                throw passThrough(failure);
              }
            }
            try {
              Object client = ReflectionHelper.field(6587346333518556015L, key).get(this);
              Object[] contextArgs = ReflectionHelper.emptyArgs();
              Method contextMethod = ReflectionHelper.method(6349084559662428502L, key);
              Object storeContext;
              try {
                storeContext = contextMethod.invoke(null, contextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] storeArgs = ReflectionHelper.args(storeContext, contextStoreKey);
              Method storeMethod = ReflectionHelper.method(6591037958451213732L, key);
              try {
                future = (CompletableFuture) storeMethod.invoke(client, storeArgs);
                break stored;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalArgumentException e) {
              failure = e;
            }
            throw passThrough(failure);
          }
          self = this;
        }
        Object client = ReflectionHelper.field(6587346333518556015L, key).get(self);
        Object[] storeArgs = ReflectionHelper.args(plainStoreKey);
        Method storeMethod = ReflectionHelper.method(6591111864985080982L, key);
        try {
          future = (CompletableFuture) storeMethod.invoke(client, storeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CompletableFuture pendingFuture = future;
      Object[] handlerArgs = ReflectionHelper.args((BiFunction<Node2, Throwable, Void>) (node, error) -> {
        try {
          long handlerKey = 37899266705083L;
          long eventKey = handlerKey ^ 0x7f1845a4ea0cL;
          long reportKey = handlerKey ^ 0x5bef992b2036L;
          int reportHigh = (int) (reportKey >>> 56);
          long reportLow = reportKey << 8 >>> 8;
          long clearKey = handlerKey ^ 0x276910e6c1b4L;
          int clearHigh = (int) (clearKey >>> 56);
          long clearLow = clearKey << 8 >>> 8;
          long failureKey = handlerKey ^ 0x6866d52acc53L;
          boolean handlerFlag = FeatureFlags.isPrimary();
          handled: {
            IllegalArgumentException caught;
            errorPath: {
              IllegalArgumentException pending;
              IllegalArgumentException rethrown;
              checkFailed: {
                try {
                  if (handlerFlag) {
                    break handled;
                  }
                  if (error != null) {
                    break errorPath;
                  }
                } catch (IllegalArgumentException ex) {
                  try {
                    throw passThrough(ex);
                  } catch (IllegalArgumentException ex2) {
                    pending = ex2;
                    break checkFailed;
                  }
                }
                ActionEvent2 event;
                chosen: {
                  otherEvent: {
                    try {
                      try {
                        if (!withSettings) {
                          break otherEvent;
                        }
                      } catch (IllegalArgumentException ex) {
                        pending = ex;
                        break checkFailed;
                      }
                      event = (ActionEvent2) ReflectionHelper.field(4934717878448141404L, handlerKey).get(null);
                      break chosen;
                    } catch (IllegalArgumentException ex) {
                      rethrown = ex;
                      throw passThrough(rethrown);
                    }
                  }
                  event = (ActionEvent2) ReflectionHelper.field(4932033853686139620L, handlerKey).get(null);
                }
                try {
                  Object[] eventArgs = ReflectionHelper.args(eventKey, event);
                  Method eventMethod = ReflectionHelper.method(4901567479883504094L, handlerKey);
                  try {
                    eventMethod.invoke(this, eventArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  byte reportByte = (byte) reportHigh;
                  Object reportField = ReflectionHelper.field(4904169571854352409L, handlerKey).get(null);
                  Object[] wrapArgs = ReflectionHelper.args(node);
                  Method wrapMethod = ReflectionHelper.method(4903932651037235227L, handlerKey);
                  Object wrapped;
                  try {
                    wrapped = wrapMethod.invoke(null, wrapArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object[] reportArgs = ReflectionHelper.args(reportByte, reportField, reportLow, wrapped);
                  Method reportMethod = ReflectionHelper.method(4940063964381325174L, handlerKey);
                  try {
                    reportMethod.invoke(this, reportArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object[] clearArgs = ReflectionHelper.args((byte) clearHigh,
                          ReflectionHelper.field(4900048398541157097L, handlerKey).get(null), clearLow, null);
                  Method clearMethod = ReflectionHelper.method(4901177284169450514L, handlerKey);
                  try {
                    clearMethod.invoke(this, clearArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  if (handlerFlag) {
                    break errorPath;
                  }
                  return null;
                } catch (IllegalArgumentException ex) {
                  caught = ex;
                  throw passThrough(caught);
                }
              }
              try {
                throw passThrough(pending);
              } catch (IllegalArgumentException ex) {
                rethrown = ex;
              }
              throw passThrough(rethrown);
            }
            try {
              byte reportByte = (byte) reportHigh;
              Object reportField = ReflectionHelper.field(4904169571854352409L, handlerKey).get(null);
              Object[] wrapArgs = ReflectionHelper.args(null);
              Method wrapMethod = ReflectionHelper.method(4903932651037235227L, handlerKey);
              Object wrapped;
              try {
                wrapped = wrapMethod.invoke(null, wrapArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] reportArgs = ReflectionHelper.args(reportByte, reportField, reportLow, wrapped);
              Method reportMethod = ReflectionHelper.method(4940063964381325174L, handlerKey);
              try {
                reportMethod.invoke(this, reportArgs);
                break handled;
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (IllegalArgumentException ex) {
              caught = ex;
            }
            throw passThrough(caught);
          }
          byte reportByte = (byte) reportHigh;
          Object reportField = ReflectionHelper.field(4900048398541157097L, handlerKey).get(null);
          Object[] failureArgs = ReflectionHelper.args(error, failureKey);
          Method failureMethod = ReflectionHelper.method(4901090189991325094L, handlerKey);
          Object failureValue;
          try {
            failureValue = failureMethod.invoke(null, failureArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] reportArgs = ReflectionHelper.args(reportByte, reportField, reportLow, failureValue);
          Method reportMethod = ReflectionHelper.method(4940063964381325174L, handlerKey);
          try {
            reportMethod.invoke(this, reportArgs);
            return null;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, ReflectionHelper.field(6586809733317877316L, key).get(this));
      Method handlerMethod = ReflectionHelper.method(6558235039639343753L, key);
      try {
        return (CompletableFuture) handlerMethod.invoke(pendingFuture, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  @NotNull
  private static WelcomeItem createPage(byte keyHigh, String title, long keyLow, Supplier supplier) {
    try {
      long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
      try {
        Object[] pageArgs = ReflectionHelper.args(title, title, supplier);
        Method pageMethod = ReflectionHelper.method(7370473407118701728L, key);
        WelcomeItem result;
        try {
          result = (WelcomeItem) pageMethod.invoke(null, pageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static WelcomeItem newPage(String id, String title, Supplier<CompletionStage<Void>> action) {
    return new DeferredItem(action, id, title);
  }
  
  @Override
  public void openSurveyPage(long key) {
    try {
      long launcherKey = key ^ 0x684371671404L;
      int launcherHigh = (int) (launcherKey >>> 56);
      long launcherLow = launcherKey << 8 >>> 8;
      long contextKey = key ^ 0x6b29b47821d4L;
      long urlKey = key ^ 0x303182b4c0dcL;
      Object launcherSource = ReflectionHelper.field(-1988437407044214358L, key).get(this);
      Object[] launcherArgs = ReflectionHelper.args((byte) launcherHigh, launcherLow);
      Method launcherMethod = ReflectionHelper.method(-1780677659469190645L, key);
      BrowserLauncher launcher;
      try {
        launcher = (BrowserLauncher) launcherMethod.invoke(launcherSource, launcherArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(-1987160718908522073L, key).get(null), contextKey);
      Method contextMethod = ReflectionHelper.method(-1999428832891084967L, key);
      Object ctx;
      try {
        ctx = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionHelper.args((Context) ctx, urlKey, false);
      Method urlMethod = ReflectionHelper.method(-1957845798173142104L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(launcher, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }
  
  private static String decodeString(int hashPart, int keyPart, int seed) {
    int msgHash = (hashPart ^ seed ^ 0x3e61) & 0xFFFF;
    if (lookupCache[msgHash] == null) {
      char[] data = lookupNames[msgHash].toCharArray();
      int keyByte;
      switch (data[0] & 0xFF) {
        case 0: { keyByte = 22; break; }
        case 1: { keyByte = 90; break; }
        case 2: { keyByte = 243; break; }
        case 3: { keyByte = 173; break; }
        case 4: { keyByte = 56; break; }
        case 5: { keyByte = 24; break; }
        case 6: { keyByte = 214; break; }
        case 7: { keyByte = 62; break; }
        case 8: { keyByte = 175; break; }
        case 9: { keyByte = 156; break; }
        case 10: { keyByte = 185; break; }
        case 11: { keyByte = 237; break; }
        case 12: { keyByte = 49; break; }
        case 13: { keyByte = 128; break; }
        case 14: { keyByte = 149; break; }
        case 15: { keyByte = 44; break; }
        case 16: { keyByte = 71; break; }
        case 17: { keyByte = 121; break; }
        case 18: { keyByte = 172; break; }
        case 19: { keyByte = 117; break; }
        case 20: { keyByte = 75; break; }
        case 21: { keyByte = 171; break; }
        case 22: { keyByte = 220; break; }
        case 23: { keyByte = 69; break; }
        case 24: { keyByte = 21; break; }
        case 25: { keyByte = 12; break; }
        case 26: { keyByte = 16; break; }
        case 27: { keyByte = 68; break; }
        case 28: { keyByte = 250; break; }
        case 29: { keyByte = 195; break; }
        case 30: { keyByte = 160; break; }
        case 31: { keyByte = 188; break; }
        case 32: { keyByte = 1; break; }
        case 33: { keyByte = 53; break; }
        case 34: { keyByte = 251; break; }
        case 35: { keyByte = 182; break; }
        case 36: { keyByte = 127; break; }
        case 37: { keyByte = 104; break; }
        case 38: { keyByte = 58; break; }
        case 39: { keyByte = 66; break; }
        case 40: { keyByte = 166; break; }
        case 41: { keyByte = 152; break; }
        case 42: { keyByte = 184; break; }
        case 43: { keyByte = 48; break; }
        case 44: { keyByte = 94; break; }
        case 45: { keyByte = 158; break; }
        case 46: { keyByte = 210; break; }
        case 47: { keyByte = 2; break; }
        case 48: { keyByte = 37; break; }
        case 49: { keyByte = 78; break; }
        case 50: { keyByte = 27; break; }
        case 51: { keyByte = 51; break; }
        case 52: { keyByte = 218; break; }
        case 53: { keyByte = 17; break; }
        case 54: { keyByte = 216; break; }
        case 55: { keyByte = 34; break; }
        case 56: { keyByte = 224; break; }
        case 57: { keyByte = 70; break; }
        case 58: { keyByte = 95; break; }
        case 59: { keyByte = 43; break; }
        case 60: { keyByte = 178; break; }
        case 61: { keyByte = 110; break; }
        case 62: { keyByte = 228; break; }
        case 63: { keyByte = 234; break; }
        case 64: { keyByte = 246; break; }
        case 65: { keyByte = 122; break; }
        case 66: { keyByte = 191; break; }
        case 67: { keyByte = 93; break; }
        case 68: { keyByte = 103; break; }
        case 69: { keyByte = 142; break; }
        case 70: { keyByte = 197; break; }
        case 71: { keyByte = 84; break; }
        case 72: { keyByte = 52; break; }
        case 73: { keyByte = 80; break; }
        case 74: { keyByte = 101; break; }
        case 75: { keyByte = 41; break; }
        case 76: { keyByte = 238; break; }
        case 77: { keyByte = 180; break; }
        case 78: { keyByte = 141; break; }
        case 79: { keyByte = 99; break; }
        case 80: { keyByte = 0; break; }
        case 81: { keyByte = 124; break; }
        case 82: { keyByte = 229; break; }
        case 83: { keyByte = 39; break; }
        case 84: { keyByte = 42; break; }
        case 85: { keyByte = 5; break; }
        case 86: { keyByte = 253; break; }
        case 87: { keyByte = 92; break; }
        case 88: { keyByte = 162; break; }
        case 89: { keyByte = 96; break; }
        case 90: { keyByte = 60; break; }
        case 91: { keyByte = 183; break; }
        case 92: { keyByte = 86; break; }
        case 93: { keyByte = 211; break; }
        case 94: { keyByte = 111; break; }
        case 95: { keyByte = 35; break; }
        case 96: { keyByte = 208; break; }
        case 97: { keyByte = 217; break; }
        case 98: { keyByte = 215; break; }
        case 99: { keyByte = 88; break; }
        case 100: { keyByte = 157; break; }
        case 101: { keyByte = 31; break; }
        case 102: { keyByte = 105; break; }
        case 103: { keyByte = 100; break; }
        case 104: { keyByte = 196; break; }
        case 105: { keyByte = 115; break; }
        case 106: { keyByte = 170; break; }
        case 107: { keyByte = 148; break; }
        case 108: { keyByte = 189; break; }
        case 109: { keyByte = 54; break; }
        case 110: { keyByte = 63; break; }
        case 111: { keyByte = 123; break; }
        case 112: { keyByte = 19; break; }
        case 113: { keyByte = 6; break; }
        case 114: { keyByte = 118; break; }
        case 115: { keyByte = 203; break; }
        case 116: { keyByte = 202; break; }
        case 117: { keyByte = 133; break; }
        case 118: { keyByte = 7; break; }
        case 119: { keyByte = 205; break; }
        case 120: { keyByte = 230; break; }
        case 121: { keyByte = 206; break; }
        case 122: { keyByte = 4; break; }
        case 123: { keyByte = 204; break; }
        case 124: { keyByte = 231; break; }
        case 125: { keyByte = 36; break; }
        case 126: { keyByte = 143; break; }
        case 127: { keyByte = 13; break; }
        case 128: { keyByte = 98; break; }
        case 129: { keyByte = 199; break; }
        case 130: { keyByte = 137; break; }
        case 131: { keyByte = 186; break; }
        case 132: { keyByte = 126; break; }
        case 133: { keyByte = 82; break; }
        case 134: { keyByte = 72; break; }
        case 135: { keyByte = 77; break; }
        case 136: { keyByte = 177; break; }
        case 137: { keyByte = 165; break; }
        case 138: { keyByte = 193; break; }
        case 139: { keyByte = 47; break; }
        case 140: { keyByte = 198; break; }
        case 141: { keyByte = 30; break; }
        case 142: { keyByte = 207; break; }
        case 143: { keyByte = 119; break; }
        case 144: { keyByte = 10; break; }
        case 145: { keyByte = 45; break; }
        case 146: { keyByte = 67; break; }
        case 147: { keyByte = 192; break; }
        case 148: { keyByte = 32; break; }
        case 149: { keyByte = 130; break; }
        case 150: { keyByte = 187; break; }
        case 151: { keyByte = 248; break; }
        case 152: { keyByte = 33; break; }
        case 153: { keyByte = 227; break; }
        case 154: { keyByte = 132; break; }
        case 155: { keyByte = 222; break; }
        case 156: { keyByte = 57; break; }
        case 157: { keyByte = 150; break; }
        case 158: { keyByte = 25; break; }
        case 159: { keyByte = 64; break; }
        case 160: { keyByte = 144; break; }
        case 161: { keyByte = 138; break; }
        case 162: { keyByte = 29; break; }
        case 163: { keyByte = 225; break; }
        case 164: { keyByte = 129; break; }
        case 165: { keyByte = 79; break; }
        case 166: { keyByte = 244; break; }
        case 167: { keyByte = 8; break; }
        case 168: { keyByte = 212; break; }
        case 169: { keyByte = 134; break; }
        case 170: { keyByte = 221; break; }
        case 171: { keyByte = 113; break; }
        case 172: { keyByte = 14; break; }
        case 173: { keyByte = 61; break; }
        case 174: { keyByte = 85; break; }
        case 175: { keyByte = 219; break; }
        case 176: { keyByte = 73; break; }
        case 177: { keyByte = 20; break; }
        case 178: { keyByte = 233; break; }
        case 179: { keyByte = 167; break; }
        case 180: { keyByte = 116; break; }
        case 181: { keyByte = 136; break; }
        case 182: { keyByte = 65; break; }
        case 183: { keyByte = 83; break; }
        case 184: { keyByte = 240; break; }
        case 185: { keyByte = 18; break; }
        case 186: { keyByte = 151; break; }
        case 187: { keyByte = 120; break; }
        case 188: { keyByte = 131; break; }
        case 189: { keyByte = 223; break; }
        case 190: { keyByte = 154; break; }
        case 191: { keyByte = 209; break; }
        case 192: { keyByte = 76; break; }
        case 193: { keyByte = 145; break; }
        case 194: { keyByte = 242; break; }
        case 195: { keyByte = 109; break; }
        case 196: { keyByte = 168; break; }
        case 197: { keyByte = 181; break; }
        case 198: { keyByte = 28; break; }
        case 199: { keyByte = 226; break; }
        case 200: { keyByte = 15; break; }
        case 201: { keyByte = 139; break; }
        case 202: { keyByte = 89; break; }
        case 203: { keyByte = 241; break; }
        case 204: { keyByte = 174; break; }
        case 205: { keyByte = 114; break; }
        case 206: { keyByte = 26; break; }
        case 207: { keyByte = 163; break; }
        case 208: { keyByte = 11; break; }
        case 209: { keyByte = 153; break; }
        case 210: { keyByte = 164; break; }
        case 211: { keyByte = 50; break; }
        case 212: { keyByte = 239; break; }
        case 213: { keyByte = 106; break; }
        case 214: { keyByte = 236; break; }
        case 215: { keyByte = 135; break; }
        case 216: { keyByte = 140; break; }
        case 217: { keyByte = 190; break; }
        case 218: { keyByte = 155; break; }
        case 219: { keyByte = 125; break; }
        case 220: { keyByte = 194; break; }
        case 221: { keyByte = 38; break; }
        case 222: { keyByte = 40; break; }
        case 223: { keyByte = 201; break; }
        case 224: { keyByte = 176; break; }
        case 225: { keyByte = 169; break; }
        case 226: { keyByte = 161; break; }
        case 227: { keyByte = 9; break; }
        case 228: { keyByte = 245; break; }
        case 229: { keyByte = 147; break; }
        case 230: { keyByte = 81; break; }
        case 231: { keyByte = 247; break; }
        case 232: { keyByte = 108; break; }
        case 233: { keyByte = 232; break; }
        case 234: { keyByte = 200; break; }
        case 235: { keyByte = 179; break; }
        case 236: { keyByte = 249; break; }
        case 237: { keyByte = 159; break; }
        case 238: { keyByte = 87; break; }
        case 239: { keyByte = 255; break; }
        case 240: { keyByte = 97; break; }
        case 241: { keyByte = 252; break; }
        case 242: { keyByte = 235; break; }
        case 243: { keyByte = 46; break; }
        case 244: { keyByte = 91; break; }
        case 245: { keyByte = 74; break; }
        case 246: { keyByte = 55; break; }
        case 247: { keyByte = 107; break; }
        case 248: { keyByte = 3; break; }
        case 249: { keyByte = 102; break; }
        case 250: { keyByte = 146; break; }
        case 251: { keyByte = 112; break; }
        case 252: { keyByte = 213; break; }
        case 253: { keyByte = 59; break; }
        case 254: { keyByte = 23; break; }
        default: keyByte = 254;
      }
      
      int mixed = keyPart ^ seed;
      int qualifierShort1 = (mixed & 0xFF) - keyByte;
      if (qualifierShort1 < 0) { qualifierShort1 += 256; }
      
      int qualifierShort2 = ((mixed & 0xFFFF) >>> 8) - keyByte;
      if (qualifierShort2 < 0) { qualifierShort2 += 256; }
      
      int offset = 0;
      while (offset < data.length) {
        switch (offset % 2) {
          case 0: {
            data[offset] = (char) (data[offset] ^ qualifierShort1);
            qualifierShort1 = ((qualifierShort1 >>> 3 | qualifierShort1 << 5) ^ data[offset]) & 0xFF;
            break;
          }
          
          case 1: {
            data[offset] = (char) (data[offset] ^ qualifierShort2);
            qualifierShort2 = ((qualifierShort2 >>> 3 | qualifierShort2 << 5) ^ data[offset]) & 0xFF;
            break;
          }
        }
        
        offset = offset + 1;
      }
      
      lookupCache[msgHash] = new String(data).intern();
    }
    
    return lookupCache[msgHash];
  }
  
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
