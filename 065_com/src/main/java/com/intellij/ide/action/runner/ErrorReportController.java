package com.intellij.ide.action.runner;

import com.intellij.base.form.FormModel;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.account.AccountInfo;
import com.intellij.ide.account.ConnectorException;
import com.intellij.ide.account.ProductServices;
import com.intellij.ide.account.Section;
import com.intellij.ide.account.UrlProvider;
import com.intellij.ide.account.connect.Connector;
import com.intellij.ide.account.connect.ConnectorState;
import com.intellij.ide.account.connect.DefaultConnector;
import com.intellij.ide.account.AccountStore;
import com.intellij.ide.account.data.ConnectorConfig;
import com.intellij.ide.account.Lookup;
import com.intellij.ide.account.data.MetadataSection;
import com.intellij.ide.account.Mode;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.ide.account.data.SettingsForm;
import com.intellij.ide.account.data.SettingsSection;
import com.intellij.ide.stats.log.FusEventWriter;
import com.intellij.ide.account.stats.ResultType;
import com.intellij.ide.account.ui.ReportContext;
import com.intellij.ide.account.ui.ReportPage;
import com.intellij.ide.account.ui.ReportView;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.net.HttpConfigurable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
* Report form controller.
*/
public class ErrorReportController {

    private static final Logger LOG;

    private final List<Consumer<String>> listeners = new ArrayList<>();
    private final @NotNull ReportContext context;
    private final @NotNull Connector connector;
    private final @NotNull FusEventWriter handler;
    private final @NotNull Runnable onDone;

    private @Nullable ReportView view;

    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    // Unpacks the encoded string table and creates the logger.
    static {
        long seed = 55711457509841L;
        String[] decoded = new String[20];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0018';
        int offset = -1;
        chunks: while (true) {
            int salt = 88;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentSalt = salt;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encryptedStrings = decoded;
                                    decryptedStrings = new String[20];
                                    LOG = Logger.getInstance(decrypt(-1436789340 - -(char) -5022, 1436789340 - (char) -19413,
                                            (int) seed));
                                    break chunks;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue chunks;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u000f';
                                    offset = -1;
                                    break;
                            }
                            salt = 59;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mix = currentSalt;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char original = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 119;
                                break;
                            case 1:
                                mask = 5;
                                break;
                            case 2:
                                mask = 76;
                                break;
                            case 3:
                                mask = 94;
                                break;
                            case 4:
                                mask = 38;
                                break;
                            case 5:
                                mask = 30;
                                break;
                            default:
                                mask = 66;
                                break;
                        }
                        target[position] = (char) (original ^ (mix ^ mask));
                        index++;
                        if (currentSalt != 0) {
                            pending = 1;
                            break;
                        }
                        mix = currentSalt;
                        target = buffer;
                        position = currentSalt;
                    }
                }
            }
        }
    }

    public ErrorReportController(final @NotNull ReportContext context, final long t, final @NotNull FusEventWriter handler, final @NotNull Runnable onDone) {
      try {
          long storeKey = t ^ 0x278608554c03L;
          this.context = context;
          Object[] storeArgs = ReflectionHelper.args(storeKey);
          Method storeMethod = ReflectionHelper.method(-962029745047258078L, t);
          AccountStore store;
          try {
              store = (AccountStore) storeMethod.invoke(context, storeArgs);
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
          this.connector = new DefaultConnector(store, (ConnectorConfig) ReflectionHelper.field(-961770964830870433L, t).get(null));
          this.onDone = onDone;
          this.handler = handler;
      } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
      }
    }

    public @Nullable ReportView getView(final long t) {
      try {
          return (ReportView) ReflectionHelper.field(5694863835339442817L, t).get(this);
      } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
      }
    }

    public @NlsSafe @NotNull String getAppFullName(final long t) {
      ApplicationInfoImpl application = ApplicationInfoImpl.getShadowInstance();
      String fullApplicationName = application.getFullApplicationName();
      return fullApplicationName;
    }

    public @NotNull String getVersionName2(final long t) {
      ApplicationInfoImpl application = ApplicationInfoImpl.getShadowInstance();
      String versionName = application.getVersionName();
      return versionName;
    }

    public List createActions(final long t) {
      try {
          long messageKey = t ^ 0xf2525392405L;
          long appNameKey = t ^ 0x2c087713cda6L;
          long accountKey = t ^ 0x1c0856e42964L;
          long defaultKey = t ^ 0x2cc10209278L;
          Object[] closeTextArgs = ReflectionHelper.args(messageKey, decrypt(692442810 + 4734, 692442810 + 4394, (int) t), new Object[0]);
          Method closeTextMethod = ReflectionHelper.method(3126413935580482475L, t);
          String closeText;
          try {
              closeText = (String) closeTextMethod.invoke(null, closeTextArgs);
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
          AbstractAction closeAction = new CloseAction(this, closeText);
          Object[] helpTextArgs = ReflectionHelper.args(messageKey, decrypt(692442810 + 4735, 692442810 - 19658, (int) t), new Object[0]);
          Method helpTextMethod = ReflectionHelper.method(3126413935580482475L, t);
          String helpText;
          try {
              helpText = (String) helpTextMethod.invoke(null, helpTextArgs);
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
          HelpAction helpAction = new HelpAction(this, helpText);
          int flag = Argument.flag();
          String submitPattern = decrypt(692442810 + 4736, 692442810 - 14337, (int) t);
          Object[] submitParams = new Object[1];
          Object[] appNameArgs = ReflectionHelper.args(appNameKey);
          Method appNameMethod = ReflectionHelper.method(2965101575054207022L, t);
          String appName;
          try {
              appName = (String) appNameMethod.invoke(this, appNameArgs);
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
          submitParams[0] = appName;
          Object[] submitTextArgs = ReflectionHelper.args(messageKey, submitPattern, submitParams);
          Method submitTextMethod = ReflectionHelper.method(3126413935580482475L, t);
          String submitText;
          try {
              submitText = (String) submitTextMethod.invoke(null, submitTextArgs);
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
          AbstractAction submitAction = new SubmitAction(this, submitText);
          Object contextValue = ReflectionHelper.field(2965307236385588851L, t).get(this);
          Object[] accountArgs = ReflectionHelper.args(accountKey);
          Method accountMethod = ReflectionHelper.method(2919962909618939939L, t);
          AccountInfo account;
          int branch;
          try {
              account = (AccountInfo) accountMethod.invoke(contextValue, accountArgs);
              branch = flag;
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
          int actionCount;
          build: {
              twoActions: {
                  closeDefault: {
                      IllegalArgumentException outerError;
                      IllegalArgumentException finalError;
                      outerFail: {
                          IllegalArgumentException innerError;
                          innerFail: {
                              try {
                                  if (branch != 0) {
                                      break twoActions;
                                  }
                                  if (account == null) {
                                      break closeDefault;
                                  }
                              } catch (IllegalArgumentException e) {
                                  try {
                                      throw forward(e);
                                  } catch (IllegalArgumentException forwarded) {
                                      innerError = forwarded;
                                      break innerFail;
                                  }
                              }
                              try {
                                  try {
                                      Object[] defaultArgs = ReflectionHelper.args(defaultKey);
                                      Method defaultMethod = ReflectionHelper.method(2976338301463008439L, t);
                                      try {
                                          actionCount = ((Boolean) defaultMethod.invoke(account, defaultArgs)).booleanValue() ? 1 : 0;
                                      } catch (InvocationTargetException invocation) {
                                          throw invocation.getTargetException();
                                      }
                                      if (branch != 0) {
                                          break build;
                                      }
                                  } catch (IllegalArgumentException e) {
                                      innerError = e;
                                      break innerFail;
                                  }
                                  if (actionCount == 0) {
                                      break closeDefault;
                                  }
                              } catch (IllegalArgumentException e) {
                                  outerError = e;
                                  break outerFail;
                              }
                              try {
                                  submitAction.putValue(decrypt(692442810 + 4737, 692442810 + 4438, (int) t), true);
                                  Object[] listArgs = ReflectionHelper.args(new Action[]{submitAction, closeAction, helpAction});
                                  Method listMethod = ReflectionHelper.method(2936172972289202315L, t);
                                  try {
                                      return (List) listMethod.invoke(null, listArgs);
                                  } catch (InvocationTargetException invocation) {
                                      throw invocation.getTargetException();
                                  }
                              } catch (IllegalArgumentException e) {
                                  finalError = e;
                                  throw forward(finalError);
                              }
                          }
                          try {
                              throw forward(innerError);
                          } catch (IllegalArgumentException e) {
                              outerError = e;
                          }
                      }
                      try {
                          throw forward(outerError);
                      } catch (IllegalArgumentException e) {
                          finalError = e;
                      }
                      throw forward(finalError);
                  }
                  closeAction.putValue(decrypt(692442810 + 4738, -692442810 - -8209, (int) t), true);
              }
              actionCount = 2;
          }
          Action[] actions = new Action[actionCount];
          actions[0] = closeAction;
          actions[1] = helpAction;
          Object[] listArgs = ReflectionHelper.args(actions);
          Method listMethod = ReflectionHelper.method(2936172972289202315L, t);
          try {
              return (List) listMethod.invoke(null, listArgs);
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
      } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
      }
    }

    public void openHelpPage(final long t) {
      try {
          long t2 = t ^ 0x10a24304aae0L;
          long t3 = t ^ 0x13e753aaa9aaL;
          long t4 = t ^ 0x788178b739aaL;
          long t5 = t ^ 0x7c91c6101955L;
          long t6 = t ^ 0x3cc7482156fcL;
          Object eventWriter = ReflectionHelper.field(1806869533065028074L, t).get(this);
          Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(1807350200382964255L, t).get(null), t2, ReflectionHelper.field(1807225510969491893L, t).get(null));
          Method logMethod = ReflectionHelper.method(1806803386835362900L, t);
          try {
              logMethod.invoke(eventWriter, eventArgs);
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
          Object[] servicesArgs = ReflectionHelper.args(t3);
          Method servicesMethod = ReflectionHelper.method(1958328454668413107L, t);
          Object services;
          try {
              services = servicesMethod.invoke(null, servicesArgs);
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
          Object[] presenterArgs = ReflectionHelper.args(t4);
          Method presenterMethod = ReflectionHelper.method(1967136599231114035L, t);
          UrlProvider presenter;
          try {
              presenter = (UrlProvider) presenterMethod.invoke(services, presenterArgs);
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
          Object contextValue = ReflectionHelper.field(1808058506857461314L, t).get(this);
          Object[] settingsArgs = ReflectionHelper.args(t5);
          Method settingsMethod = ReflectionHelper.method(1780235022449711122L, t);
          Object settings;
          try {
              settings = settingsMethod.invoke(contextValue, settingsArgs);
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
          Object[] urlArgs = ReflectionHelper.args(settings, t6, false);
          Method urlMethod = ReflectionHelper.method(1788252678381571321L, t);
          String helpPageUrl;
          try {
              helpPageUrl = (String) urlMethod.invoke(presenter, urlArgs);
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
          BrowserUtil.browse(helpPageUrl);
      } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
      }
    }

    public void submitReport(final Runnable onStart, final long t, final Runnable onFinish) {
      try {
          long startKey = t ^ 0x386f6269e5beL;
          long asyncKey = t ^ 0x48879fc6b55bL;
          Object startTarget = ReflectionHelper.field(3290582549707887955L, t).get(this);
          Object[] startArgs = ReflectionHelper.args(startKey);
          Method startMethod = ReflectionHelper.method(3290879513280331170L, t);
          try {
              startMethod.invoke(startTarget, startArgs);
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
          onStart.run();
          Object[] asyncArgs = ReflectionHelper.args((Callable<ContextPair>) () -> {
              try {
                  long lambdaKey = 131591094131942L;
                  long prepareKey = lambdaKey ^ 0x36e5e0284034L;
                  Object[] prepareArgs = ReflectionHelper.args((char) (int) (prepareKey >>> 48), (char) (int) (prepareKey << 16 >>> 48),
                          (int) (prepareKey << 32 >>> 32));
                  Method prepareMethod = ReflectionHelper.method(-2368656776096852940L, lambdaKey);
                  try {
                      return (ContextPair) prepareMethod.invoke(this, prepareArgs);
                  } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                  }
              } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
              }
          }, (Consumer<ContextPair>) pair -> {
              try {
                  long lambdaKey = 72878726059587L;
                  long messageKey = lambdaKey ^ 0xee4951718a0L;
                  long notifyKey = lambdaKey ^ 0x6f5c46d9bb2aL;
                  int notifyHigh = (int) (notifyKey >>> 48);
                  int notifyMiddle = (int) (notifyKey << 16 >>> 48);
                  int notifyLow = (int) (notifyKey << 32 >>> 32);
                  long storeKey = lambdaKey ^ 0x1dc9e6ca15c1L;
                  long saveKey = lambdaKey ^ 0x434c7af47df5L;
                  long sendKey = lambdaKey ^ 0x1459d032e072L;
                  long resetKey = lambdaKey ^ 0x33b6fd363decL;
                  int resetHigh = (int) (resetKey >>> 48);
                  int resetMiddle = (int) (resetKey << 16 >>> 48);
                  int resetLow = (int) (resetKey << 32 >>> 32);
                  int mode = Argument.mode();
                  checked: {
                      Exception failure;
                      try {
                          if (mode == 0) {
                              return;
                          }
                          try {
                              if ((FormModel) ReflectionHelper.field(1549788056784513663L, lambdaKey).get(pair) == null) {
                                  ((Logger) ReflectionHelper.field(1549639900166837387L, lambdaKey).get(null))
                                          .error(decrypt(-1720949100 + -(char) -28422, -1720949100 + -(char) -10683,
                                          (int) lambdaKey));
                                  Object[] messageArgs = ReflectionHelper.args(messageKey,
                                          decrypt(-1720949100 + -(char) -28417, -1720949100 + -(char) -8723, (int) lambdaKey),
                                          new Object[0]);
                                  Method messageMethod = ReflectionHelper.method(1713128353738077966L, lambdaKey);
                                  Object message;
                                  try {
                                      message = messageMethod.invoke(null, messageArgs);
                                  } catch (InvocationTargetException invocation) {
                                      throw invocation.getTargetException();
                                  }
                                  Object[] notifyArgs = ReflectionHelper.args((char) notifyHigh, message, (char) notifyMiddle,
                                          ReflectionHelper.field(1550065942140705920L, lambdaKey).get(null), notifyLow);
                                  Method notifyMethod = ReflectionHelper.method(1549520738611137187L, lambdaKey);
                                  try {
                                      notifyMethod.invoke(this, notifyArgs);
                                      return;
                                  } catch (InvocationTargetException invocation) {
                                      throw invocation.getTargetException();
                                  }
                              }
                              break checked;
                          } catch (Exception e) {
                              failure = e;
                          }
                      } catch (Exception e) {
                          try {
                              throw forward(e);
                          } catch (Exception forwarded) {
                              failure = forwarded;
                          }
                      }
                      throw forward(failure);
                  }
                  try {
                      Object connectorValue = ReflectionHelper.field(1550332259218143958L, lambdaKey).get(this);
                      Object connectorSource = ReflectionHelper.field(1550332259218143958L, lambdaKey).get(this);
                      Object[] storeArgs = ReflectionHelper.args(storeKey);
                      Method storeMethod = ReflectionHelper.method(1450382323840783494L, lambdaKey);
                      Object store;
                      try {
                          store = storeMethod.invoke(connectorSource, storeArgs);
                      } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                      }
                      Object[] saveArgs = ReflectionHelper.args(store, ReflectionHelper.field(1549680905114292647L, lambdaKey).get(pair), saveKey);
                      Method saveMethod = ReflectionHelper.method(1728172140108411751L, lambdaKey);
                      try {
                          saveMethod.invoke(connectorValue, saveArgs);
                      } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                      }
                      ((Runnable) ReflectionHelper.field(1549312949036107712L, lambdaKey).get(this)).run();
                      Object[] sendArgs = ReflectionHelper.args(sendKey);
                      Method sendMethod = ReflectionHelper.method(1549256114674139178L, lambdaKey);
                      try {
                          sendMethod.invoke(this, sendArgs);
                      } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                      }
                      Object resetTarget = ReflectionHelper.field(1550332259218143958L, lambdaKey).get(this);
                      Object[] resetArgs = ReflectionHelper.args(false, (char) resetHigh, (char) resetMiddle, resetLow);
                      Method resetMethod = ReflectionHelper.method(1549956496593223103L, lambdaKey);
                      try {
                          resetMethod.invoke(resetTarget, resetArgs);
                          return;
                      } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                      }
                  } catch (Exception e) {
                      ((Logger) ReflectionHelper.field(1549639900166837387L, lambdaKey).get(null)).error(e);
                      Object[] notifyArgs = ReflectionHelper.args((char) notifyHigh, e.getMessage(), (char) notifyMiddle,
                              ReflectionHelper.field(1550065942140705920L, lambdaKey).get(null), notifyLow);
                      Method notifyMethod = ReflectionHelper.method(1549520738611137187L, lambdaKey);
                      try {
                          notifyMethod.invoke(this, notifyArgs);
                      } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                      }
                  } finally {
                      onFinish.run();
                  }
              } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
              }
          }, (Consumer<Exception>) error -> {
              try {
                  long lambdaKey = 40231155070377L;
                  long detailKey = lambdaKey ^ 0x6982ce7b995dL;
                  long notifyKey = lambdaKey ^ 0x9832bf958c0L;
                  int notifyHigh = (int) (notifyKey >>> 48);
                  int notifyMiddle = (int) (notifyKey << 16 >>> 48);
                  int notifyLow = (int) (notifyKey << 32 >>> 32);
                  int flag = Argument.flag();
                  ((Logger) ReflectionHelper.field(-690445370171869343L, lambdaKey).get(null)).error(error);
                  int branch = flag;
                  String message = error.getMessage();
                  boolean matches;
                  classify: {
                      keepMessage: {
                          try {
                              matches = error instanceof ConnectorException;
                              if (branch != 0) {
                                  break classify;
                              }
                              if (!matches) {
                                  break keepMessage;
                              }
                          } catch (IllegalArgumentException e) {
                              throw forward(e);
                          }
                          ConnectorException connectorError = (ConnectorException) error;
                          try {
                              Object[] detailArgs = ReflectionHelper.args(detailKey);
                              Method detailMethod = ReflectionHelper.method(-596604859959941570L, lambdaKey);
                              String detail;
                              try {
                                  detail = (String) detailMethod.invoke(connectorError, detailArgs);
                              } catch (InvocationTargetException invocation) {
                                  throw invocation.getTargetException();
                              }
                              matches = StringUtil.isEmpty(detail);
                              if (branch != 0) {
                                  break classify;
                              }
                              if (matches) {
                                  break keepMessage;
                              }
                          } catch (IllegalArgumentException e) {
                              throw forward(e);
                          }
                          Object[] detailArgs = ReflectionHelper.args(detailKey);
                          Method detailMethod = ReflectionHelper.method(-596604859959941570L, lambdaKey);
                          try {
                              message = (String) detailMethod.invoke(connectorError, detailArgs);
                          } catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                          }
                      }
                      matches = error instanceof ReportException;
                  }
                  ResultType resultType;
                  pick: {
                      try {
                          if (matches) {
                              resultType = (ResultType) ReflectionHelper.field(-689740817592174536L, lambdaKey).get(null);
                              break pick;
                          }
                      } catch (IllegalArgumentException e) {
                          throw forward(e);
                      }
                      resultType = (ResultType) ReflectionHelper.field(-691137493942485142L, lambdaKey).get(null);
                  }
                  Object[] notifyArgs = ReflectionHelper.args((char) notifyHigh, message, (char) notifyMiddle, resultType, notifyLow);
                  Method notifyMethod = ReflectionHelper.method(-690345720722200247L, lambdaKey);
                  try {
                      notifyMethod.invoke(this, notifyArgs);
                  } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                  }
                  onFinish.run();
              } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
              }
          }, asyncKey);
          Method asyncMethod = ReflectionHelper.method(3290953293790296310L, t);
          try {
              asyncMethod.invoke(null, asyncArgs);
              return;
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
      } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
      }
    }

    private void sendReport(final long t) {
      try {
          long t2 = t ^ 0x66e6a342454cL;
          long t3 = t ^ 0x2079c1713e64L;
          int buildHigh = (int) (t3 >>> 48);
          int buildMiddle = (int) (t3 << 16 >>> 48);
          int buildLow = (int) (t3 << 32 >>> 32);
          long t4 = t ^ 0x18fe3443bd9cL;
          int numberHigh = (int) (t4 >>> 48);
          int numberMiddle = (int) (t4 << 16 >>> 48);
          int numberLow = (int) (t4 << 32 >>> 32);
          long t5 = t ^ 0x99036f8f5b3L;
          long t6 = t ^ 0x6ca66d61f688L;
          long t7 = t ^ 0x4de8375a1722L;
          long t8 = t ^ 0xbb3b05e2577L;
          long t9 = t ^ 0xd80885fd54cL;
          long t10 = t ^ 0x5bf6b9560fa6L;
          long t11 = t ^ 0x5427f9ee0024L;
          final int n = Argument.flag();
          Object[] servicesArgs = ReflectionHelper.args(t2);
          Method servicesMethod = ReflectionHelper.method(-591356543268289451L, t);
          ProductServices versionCheckService;
          try {
              versionCheckService = (ProductServices) servicesMethod.invoke(null, servicesArgs);
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
          int branch = n;
          Object[] buildArgs = ReflectionHelper.args((char) buildHigh, (char) buildMiddle, buildLow);
          Method buildMethod = ReflectionHelper.method(-591266920845210174L, t);
          Object build;
          try {
              build = buildMethod.invoke(versionCheckService, buildArgs);
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
          Object[] numberArgs = ReflectionHelper.args((char) numberHigh, (char) numberMiddle, numberLow);
          Method numberMethod = ReflectionHelper.method(-605853458978169267L, t);
          int buildNumber;
          try {
              buildNumber = (Integer) numberMethod.invoke(build, numberArgs);
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
          final String appVersion = Integer.toString(buildNumber);
          Object contextValue = ReflectionHelper.field(-724526897526711644L, t).get(this);
          Object[] accountArgs = ReflectionHelper.args(t5);
          Method accountMethod = ReflectionHelper.method(-841364629279214348L, t);
          AccountInfo account;
          try {
              account = (AccountInfo) accountMethod.invoke(contextValue, accountArgs);
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
          String serviceId;
          resolve: {
              Object accountValue;
              InvocationTargetException invocationFailure;
              convert: {
                  lookup: {
                      present: {
                          IllegalArgumentException argumentError;
                          try {
                              accountValue = account;
                              if (t < 0L) {
                                  break convert;
                              }
                              if (branch != 0) {
                                  break lookup;
                              }
                              if (accountValue != null) {
                                  break present;
                              }
                          } catch (IllegalArgumentException e) {
                              try {
                                  throw forward(e);
                              } catch (IllegalArgumentException forwarded) {
                                  argumentError = forwarded;
                                  throw forward(argumentError);
                              }
                          }
                          try {
                              serviceId = null;
                              break resolve;
                          } catch (IllegalArgumentException e) {
                              argumentError = e;
                          }
                          throw forward(argumentError);
                      }
                      accountValue = account;
                  }
                  Object[] idArgs = ReflectionHelper.args(t6);
                  Method idMethod = ReflectionHelper.method(-595362804209154850L, t);
                  Object idSource = accountValue;
                  try {
                      accountValue = idMethod.invoke(idSource, idArgs);
                  } catch (InvocationTargetException invocation) {
                      invocationFailure = invocation;
                      throw invocationFailure.getTargetException();
                  }
              }
              try {
                  if (false) {
                      throw (InvocationTargetException) null;
                  }
                  serviceId = (String) accountValue;
                  break resolve;
              } catch (InvocationTargetException invocation) {
                  invocationFailure = invocation;
              }
              throw invocationFailure.getTargetException();
          }
          Object storeSource = ReflectionHelper.field(-724640781685224168L, t).get(this);
          Object[] storeArgs = ReflectionHelper.args(t7);
          Method storeMethod = ReflectionHelper.method(-845275709711974463L, t);
          Object store;
          try {
              store = storeMethod.invoke(storeSource, storeArgs);
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
          Object[] templateArgs = ReflectionHelper.args(t8);
          Method templateMethod = ReflectionHelper.method(-853560322786856053L, t);
          String template;
          try {
              template = (String) templateMethod.invoke(store, templateArgs);
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
          Object[] urlsArgs = ReflectionHelper.args(t9);
          Method urlsMethod = ReflectionHelper.method(-600428656283629611L, t);
          Object urls;
          try {
              urls = urlsMethod.invoke(versionCheckService, urlsArgs);
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
          Object[] builderArgs = ReflectionHelper.args(t10);
          Method builderMethod = ReflectionHelper.method(-843720294716519435L, t);
          Object builder;
          try {
              builder = builderMethod.invoke(urls, builderArgs);
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
          Object[] urlArgs = ReflectionHelper.args(serviceId, appVersion, t11, template);
          Method urlMethod = ReflectionHelper.method(-818107848276020830L, t);
          String submitUrl;
          try {
              submitUrl = (String) urlMethod.invoke(builder, urlArgs);
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
          String target;
          try {
              target = submitUrl;
              if (branch == 0) {
                  if (target == null) {
                      return;
                  }
                  target = submitUrl;
              }
          } catch (IllegalArgumentException e) {
              throw forward(e);
          }
          BrowserUtil.browse(target);
      } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
      }
    }

    public void openHttpSettings(final JComponent jComponent, final long t) {
      try {
          long t2 = t ^ 0x37ae6950b4eaL;
          Object eventWriter = ReflectionHelper.field(7772145772830348069L, t).get(this);
          Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(7771946649274069200L, t).get(null), t2);
          Method logMethod = ReflectionHelper.method(7772262525653823710L, t);
          try {
              logMethod.invoke(eventWriter, eventArgs);
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
          HttpConfigurable.editConfigurable(jComponent);
      } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
      }
    }

    public void addListener(final long t2, final Consumer item) {
      try {
          Object listenerList = ReflectionHelper.field(8356456327568152380L, t2).get(this);
          Object[] addArgs = ReflectionHelper.args(item);
          Method addMethod = ReflectionHelper.method(8184915384308644578L, t2);
          try {
              addMethod.invoke(listenerList, addArgs);
              return;
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
      } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
      }
    }

    private ContextPair prepareContext(final char c, final char c2, final int n) throws ConnectorException {
        try {
            long t2 = (long) c << 48 | (long) c2 << 48 >>> 16 | (long) n << 32 >>> 32;
            long t3 = t2 ^ 0x60f606a2fd7dL;
            long t4 = t2 ^ 0x6299d1e7463dL;
            long t5 = t2 ^ 0xde763c09231L;
            long t6 = t2 ^ 0x154ce927885bL;
            long t7 = t2 ^ 0x5ab211bf7dc1L;
            long t8 = t2 ^ 0x5450dec2d6b4L;
            long t9 = t2 ^ 0x2acb601e7ce7L;
            long t10 = t2 ^ 0x19f51a8cb19L;
            long t11 = t2 ^ 0x5961fe7e1b9aL;
            long t12 = t2 ^ 0x3352e37cbd80L;
            long t13 = t2 ^ 0x4b53d52eaef7L;
            final int n2 = Argument.mode();
            ErrorReportController owner;
            metadata: {
                settings: {
                    try {
                        owner = this;
                        if (n2 == 0) {
                            break metadata;
                        }
                        Object stateHolder = ReflectionHelper.field(-6984352575772334085L, t2).get(owner);
                        Object[] stateArgs = ReflectionHelper.args(t3);
                        Method stateMethod = ReflectionHelper.method(-7043328588011779171L, t2);
                        ConnectorState state;
                        try {
                            state = (ConnectorState) stateMethod.invoke(stateHolder, stateArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        if (state != (ConnectorState) ReflectionHelper.field(-7037636283911457213L, t2).get(null)) {
                            break settings;
                        }
                    } catch (ConnectorException e) {
                        throw forward(e);
                    }
                    Object[] settingsArgs = ReflectionHelper.args(t4, ReflectionHelper.field(-6984271607228190649L, t2).get(this));
                    Method settingsMethod = ReflectionHelper.method(-6984136080121581759L, t2);
                    SettingsSection section;
                    try {
                        section = (SettingsSection) settingsMethod.invoke(null, settingsArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    try {
                        if (section == null) {
                            Object[] messageArgs = ReflectionHelper.args(t5,
                                    decrypt(1874563140 + (char) -12603, -1874563140 + -(char) -27432, (int) t2),
                                    new Object[0]);
                            Method messageMethod = ReflectionHelper.method(-7109140735573443169L, t2);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            throw new ReportException(message, t6);
                        }
                    } catch (ConnectorException e) {
                        throw forward(e);
                    }
                    Object pageHolder = ReflectionHelper.field(-6984352575772334085L, t2).get(this);
                    Object[] pageArgs = ReflectionHelper.args(t7);
                    Method pageMethod = ReflectionHelper.method(-7014376887971703518L, t2);
                    ReportPage page;
                    try {
                        page = (ReportPage) pageMethod.invoke(pageHolder, pageArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    Mode lookupMode = (Mode) ReflectionHelper.field(-7115670259248670078L, t2).get(null);
                    Object[] fieldsArgs = ReflectionHelper.noArgs();
                    Method fieldsMethod = ReflectionHelper.method(-7101835749517568220L, t2);
                    List sensibleFieldIDs;
                    try {
                        sensibleFieldIDs = (List) fieldsMethod.invoke(null, fieldsArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    Object[] applyArgs = ReflectionHelper.args(new Lookup(page, lookupMode, sensibleFieldIDs, t8), t9);
                    Method applyMethod = ReflectionHelper.method(-7115483934851510912L, t2);
                    try {
                        applyMethod.invoke(section, applyArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    Object[] formArgs = ReflectionHelper.args(t10);
                    Method formMethod = ReflectionHelper.method(-7115321303943008307L, t2);
                    SettingsForm mutableFormValidation;
                    try {
                        mutableFormValidation = (SettingsForm) formMethod.invoke(section, formArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    return new ContextPair(section, mutableFormValidation);
                }
                owner = this;
            }
            Object[] metadataArgs = ReflectionHelper.args(t11, ReflectionHelper.field(-6984271607228190649L, t2).get(owner));
            Method metadataMethod = ReflectionHelper.method(-6984208797444954052L, t2);
            MetadataSection metadata;
            try {
                metadata = (MetadataSection) metadataMethod.invoke(null, metadataArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object formValue;
            InvocationTargetException invocationFailure;
            resolved: {
                defaults: {
                    filled: {
                        ConnectorException failure;
                        try {
                            if (false) {
                                throw (ConnectorException) null;
                            }
                            formValue = metadata;
                            if (n > 0) {
                                break resolved;
                            }
                            if (n2 == 0) {
                                break defaults;
                            }
                            if (formValue != null) {
                                break filled;
                            }
                        } catch (ConnectorException e) {
                            try {
                                throw forward(e);
                            } catch (ConnectorException forwarded) {
                                failure = forwarded;
                                throw forward(failure);
                            }
                        }
                        try {
                            Object[] messageArgs = ReflectionHelper.args(t5, decrypt(1874563140 + (char) -12602, 1874563140 + (char) -4773, (int) t2),
                                    new Object[0]);
                            Method messageMethod = ReflectionHelper.method(-7109140735573443169L, t2);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            throw new ReportException(message, t6);
                        } catch (ConnectorException e) {
                            failure = e;
                        }
                        throw forward(failure);
                    }
                    Object[] defaultsArgs = ReflectionHelper.args(t12);
                    Method defaultsMethod = ReflectionHelper.method(-7107803600457652252L, t2);
                    Object defaultsValue;
                    try {
                        defaultsValue = defaultsMethod.invoke(metadata, defaultsArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    Object[] fillArgs = ReflectionHelper.args(defaultsValue, t13);
                    Method fillMethod = ReflectionHelper.method(-7107594506756499062L, t2);
                    try {
                        fillMethod.invoke(metadata, fillArgs);
                        formValue = metadata;
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
                Object[] modelArgs = ReflectionHelper.noArgs();
                Method modelMethod = ReflectionHelper.method(-7107710336275378074L, t2);
                Object modelSource = formValue;
                try {
                    formValue = modelMethod.invoke(modelSource, modelArgs);
                } catch (InvocationTargetException invocation) {
                    invocationFailure = invocation;
                    throw invocationFailure.getTargetException();
                }
            }
            FormModel k;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                k = (FormModel) formValue;
            } catch (InvocationTargetException invocation) {
                invocationFailure = invocation;
                throw invocationFailure.getTargetException();
            }
            return new ContextPair(metadata, k);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    private void notifyListeners(final char c, final String s, final char c2, final ResultType g, final int n) {
        try {
            long t2 = (long) c << 48 | (long) c2 << 48 >>> 16 | (long) n << 32 >>> 32;
            long t = t2 ^ 0x6923e874215fL;
            int reportHigh = (int) (t >>> 48);
            int reportMiddle = (int) (t << 16 >>> 48);
            int reportLow = (int) (t << 32 >>> 32);
            Object eventWriter = ReflectionHelper.field(-5859952498339309996L, t2).get(this);
            Object[] reportArgs = ReflectionHelper.args((char) reportHigh, g, (char) reportMiddle, reportLow);
            Method reportMethod = ReflectionHelper.method(-5859444962157146413L, t2);
            try {
                reportMethod.invoke(eventWriter, reportArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            ((List) ReflectionHelper.field(-5861149873050023315L, t2).get(this)).forEach((Consumer<Consumer>) listener -> {
                try {
                    long t3 = 64160648174134L;
                    Object[] acceptArgs = ReflectionHelper.args(s);
                    Method acceptMethod = ReflectionHelper.method(-7219302423277235729L, t3);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                        return;
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static SettingsSection findSettings(final long t, final ReportContext b) {
        try {
            long t2 = t ^ 0x7c53c1fad96dL;
            long t3 = t ^ 0x627d8f2e72b5L;
            int listHigh = (int) (t3 >>> 48);
            int listMiddle = (int) (t3 << 16 >>> 48);
            int listLow = (int) (t3 << 32 >>> 32);
            Object[] sourceArgs = ReflectionHelper.args(t2);
            Method sourceMethod = ReflectionHelper.method(-2842709728684287958L, t);
            Object source;
            try {
                source = sourceMethod.invoke(b, sourceArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] sectionsArgs = ReflectionHelper.args((char) listHigh, source, (char) listMiddle, listLow);
            Method sectionsMethod = ReflectionHelper.method(-2846069525752916281L, t);
            Object sections;
            try {
                sections = sectionsMethod.invoke(b, sectionsArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] streamArgs = ReflectionHelper.noArgs();
            Method streamMethod = ReflectionHelper.method(-2836374332602338536L, t);
            Object stream;
            try {
                stream = streamMethod.invoke(sections, streamArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] filterArgs = ReflectionHelper.args((Predicate<Section>) section -> section instanceof SettingsSection);
            Method filterMethod = ReflectionHelper.method(-2836347683782552540L, t);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] mapArgs = ReflectionHelper.args((Function<Section, SettingsSection>) section -> (SettingsSection) section);
            Method mapMethod = ReflectionHelper.method(-2640476884491025231L, t);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] firstArgs = ReflectionHelper.noArgs();
            Method firstMethod = ReflectionHelper.method(-2867297104055443704L, t);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] fallbackArgs = ReflectionHelper.args(null);
            Method fallbackMethod = ReflectionHelper.method(-2866875840088887580L, t);
            Object result;
            try {
                result = fallbackMethod.invoke(first, fallbackArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            return (SettingsSection) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static MetadataSection findMetadata(final long t, final ReportContext b) {
        try {
            long t2 = t ^ 0x47abee6384caL;
            long t3 = t ^ 0x5985a0b72f12L;
            int listHigh = (int) (t3 >>> 48);
            int listMiddle = (int) (t3 << 16 >>> 48);
            int listLow = (int) (t3 << 32 >>> 32);
            Object[] sourceArgs = ReflectionHelper.args(t2);
            Method sourceMethod = ReflectionHelper.method(-8850820766642436723L, t);
            Object source;
            try {
                source = sourceMethod.invoke(b, sourceArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] sectionsArgs = ReflectionHelper.args((char) listHigh, source, (char) listMiddle, listLow);
            Method sectionsMethod = ReflectionHelper.method(-8851964567044519072L, t);
            Object sections;
            try {
                sections = sectionsMethod.invoke(b, sectionsArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] streamArgs = ReflectionHelper.noArgs();
            Method streamMethod = ReflectionHelper.method(-8861932421370941761L, t);
            Object stream;
            try {
                stream = streamMethod.invoke(sections, streamArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] filterArgs = ReflectionHelper.args((Predicate<Section>) section -> section instanceof MetadataSection);
            Method filterMethod = ReflectionHelper.method(-8861818292437071485L, t);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] mapArgs = ReflectionHelper.args((Function<Section, MetadataSection>) section -> (MetadataSection) section);
            Method mapMethod = ReflectionHelper.method(-8720059889372554986L, t);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] firstArgs = ReflectionHelper.noArgs();
            Method firstMethod = ReflectionHelper.method(-8821870515705773393L, t);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] fallbackArgs = ReflectionHelper.args(null);
            Method fallbackMethod = ReflectionHelper.method(-8822001481222491325L, t);
            Object result;
            try {
                result = fallbackMethod.invoke(first, fallbackArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            return (MetadataSection) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void runAsync(final Callable callable, final Consumer consumer, final Consumer consumer2, final long t) {
      try {
          Application application = ApplicationManager.getApplication();
          Object[] taskArgs = ReflectionHelper.args((Runnable) () -> {
              try {
                  long lambdaKey = 45291770461378L;
                  try {
                      Object[] callArgs = ReflectionHelper.noArgs();
                      Method callMethod = ReflectionHelper.method(-4682526611457273455L, lambdaKey);
                      Object value;
                      try {
                          value = callMethod.invoke(callable, callArgs);
                      } catch (InvocationTargetException invocation) {
                          throw invocation.getTargetException();
                      }
                      SwingUtilities.invokeLater(() -> {
                          try {
                              long successKey = 69341823685443L;
                              Object[] acceptArgs = ReflectionHelper.args(value);
                              Method acceptMethod = ReflectionHelper.method(-3262039925724161894L, successKey);
                              try {
                                  acceptMethod.invoke(consumer, acceptArgs);
                                  return;
                              } catch (InvocationTargetException invocation) {
                                  throw invocation.getTargetException();
                              }
                          } catch (Throwable thrown) {
                              throw sneakyThrow(thrown);
                          }
                      });
                  } catch (Exception ex) {
                      SwingUtilities.invokeLater(() -> {
                          try {
                              long errorKey = 17270227443111L;
                              Object[] acceptArgs = ReflectionHelper.args(ex);
                              Method acceptMethod = ReflectionHelper.method(-7179063959015614850L, errorKey);
                              try {
                                  acceptMethod.invoke(consumer2, acceptArgs);
                                  return;
                              } catch (InvocationTargetException invocation) {
                                  throw invocation.getTargetException();
                              }
                          } catch (Throwable thrown) {
                              throw sneakyThrow(thrown);
                          }
                      });
                  }
              } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
              }
          });
          Method executeMethod = ReflectionHelper.method(-7327809097170047382L, t);
          try {
              executeMethod.invoke(application, taskArgs);
              return;
          } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
          }
      } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
      }
    }

    private static Exception forward(Exception exception) {
        return exception;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decrypt(int first, int second, int seed) {
        int slot = (first ^ seed ^ 0xffffc3de) & 0xffff;
        if (ErrorReportController.decryptedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 162; break;
                case 1: shift = 32; break;
                case 2: shift = 14; break;
                case 3: shift = 205; break;
                case 4: shift = 224; break;
                case 5: shift = 236; break;
                case 6: shift = 193; break;
                case 7: shift = 241; break;
                case 8: shift = 41; break;
                case 9: shift = 215; break;
                case 10: shift = 222; break;
                case 11: shift = 194; break;
                case 12: shift = 141; break;
                case 13: shift = 95; break;
                case 14: shift = 172; break;
                case 15: shift = 143; break;
                case 16: shift = 10; break;
                case 17: shift = 105; break;
                case 18: shift = 38; break;
                case 19: shift = 5; break;
                case 20: shift = 55; break;
                case 21: shift = 213; break;
                case 22: shift = 21; break;
                case 23: shift = 54; break;
                case 24: shift = 46; break;
                case 25: shift = 244; break;
                case 26: shift = 15; break;
                case 27: shift = 147; break;
                case 28: shift = 97; break;
                case 29: shift = 109; break;
                case 30: shift = 170; break;
                case 31: shift = 178; break;
                case 32: shift = 166; break;
                case 33: shift = 132; break;
                case 34: shift = 227; break;
                case 35: shift = 210; break;
                case 36: shift = 48; break;
                case 37: shift = 42; break;
                case 38: shift = 90; break;
                case 39: shift = 188; break;
                case 40: shift = 206; break;
                case 41: shift = 3; break;
                case 42: shift = 87; break;
                case 43: shift = 37; break;
                case 44: shift = 114; break;
                case 45: shift = 131; break;
                case 46: shift = 154; break;
                case 47: shift = 208; break;
                case 48: shift = 179; break;
                case 49: shift = 102; break;
                case 50: shift = 144; break;
                case 51: shift = 254; break;
                case 52: shift = 34; break;
                case 53: shift = 77; break;
                case 54: shift = 169; break;
                case 55: shift = 123; break;
                case 56: shift = 29; break;
                case 57: shift = 93; break;
                case 58: shift = 199; break;
                case 59: shift = 201; break;
                case 60: shift = 30; break;
                case 61: shift = 185; break;
                case 62: shift = 73; break;
                case 63: shift = 202; break;
                case 64: shift = 198; break;
                case 65: shift = 203; break;
                case 66: shift = 23; break;
                case 67: shift = 25; break;
                case 68: shift = 19; break;
                case 69: shift = 239; break;
                case 70: shift = 243; break;
                case 71: shift = 64; break;
                case 72: shift = 43; break;
                case 73: shift = 156; break;
                case 74: shift = 138; break;
                case 75: shift = 197; break;
                case 76: shift = 177; break;
                case 77: shift = 28; break;
                case 78: shift = 189; break;
                case 79: shift = 69; break;
                case 80: shift = 238; break;
                case 81: shift = 219; break;
                case 82: shift = 36; break;
                case 83: shift = 47; break;
                case 84: shift = 84; break;
                case 85: shift = 80; break;
                case 86: shift = 196; break;
                case 87: shift = 145; break;
                case 88: shift = 11; break;
                case 89: shift = 63; break;
                case 90: shift = 186; break;
                case 91: shift = 137; break;
                case 92: shift = 53; break;
                case 93: shift = 49; break;
                case 94: shift = 57; break;
                case 95: shift = 35; break;
                case 96: shift = 89; break;
                case 97: shift = 157; break;
                case 98: shift = 183; break;
                case 99: shift = 165; break;
                case 100: shift = 176; break;
                case 101: shift = 190; break;
                case 102: shift = 255; break;
                case 103: shift = 158; break;
                case 104: shift = 223; break;
                case 105: shift = 104; break;
                case 106: shift = 86; break;
                case 107: shift = 1; break;
                case 108: shift = 26; break;
                case 109: shift = 218; break;
                case 110: shift = 18; break;
                case 111: shift = 235; break;
                case 112: shift = 184; break;
                case 113: shift = 207; break;
                case 114: shift = 140; break;
                case 115: shift = 155; break;
                case 116: shift = 160; break;
                case 117: shift = 142; break;
                case 118: shift = 119; break;
                case 119: shift = 108; break;
                case 120: shift = 129; break;
                case 121: shift = 85; break;
                case 122: shift = 124; break;
                case 123: shift = 75; break;
                case 124: shift = 125; break;
                case 125: shift = 50; break;
                case 126: shift = 100; break;
                case 127: shift = 61; break;
                case 128: shift = 20; break;
                case 129: shift = 168; break;
                case 130: shift = 78; break;
                case 131: shift = 146; break;
                case 132: shift = 181; break;
                case 133: shift = 135; break;
                case 134: shift = 150; break;
                case 135: shift = 96; break;
                case 136: shift = 76; break;
                case 137: shift = 253; break;
                case 138: shift = 237; break;
                case 139: shift = 191; break;
                case 140: shift = 82; break;
                case 141: shift = 4; break;
                case 142: shift = 247; break;
                case 143: shift = 116; break;
                case 144: shift = 187; break;
                case 145: shift = 107; break;
                case 146: shift = 229; break;
                case 147: shift = 120; break;
                case 148: shift = 39; break;
                case 149: shift = 136; break;
                case 150: shift = 211; break;
                case 151: shift = 88; break;
                case 152: shift = 81; break;
                case 153: shift = 226; break;
                case 154: shift = 163; break;
                case 155: shift = 7; break;
                case 156: shift = 171; break;
                case 157: shift = 65; break;
                case 158: shift = 122; break;
                case 159: shift = 92; break;
                case 160: shift = 225; break;
                case 161: shift = 180; break;
                case 162: shift = 71; break;
                case 163: shift = 68; break;
                case 164: shift = 148; break;
                case 165: shift = 113; break;
                case 166: shift = 126; break;
                case 167: shift = 174; break;
                case 168: shift = 52; break;
                case 169: shift = 209; break;
                case 170: shift = 111; break;
                case 171: shift = 152; break;
                case 172: shift = 200; break;
                case 173: shift = 70; break;
                case 174: shift = 22; break;
                case 175: shift = 58; break;
                case 176: shift = 40; break;
                case 177: shift = 103; break;
                case 178: shift = 45; break;
                case 179: shift = 118; break;
                case 180: shift = 242; break;
                case 181: shift = 66; break;
                case 182: shift = 91; break;
                case 183: shift = 214; break;
                case 184: shift = 167; break;
                case 185: shift = 151; break;
                case 186: shift = 249; break;
                case 187: shift = 67; break;
                case 188: shift = 6; break;
                case 189: shift = 127; break;
                case 190: shift = 51; break;
                case 191: shift = 56; break;
                case 192: shift = 153; break;
                case 193: shift = 232; break;
                case 194: shift = 13; break;
                case 195: shift = 221; break;
                case 196: shift = 245; break;
                case 197: shift = 98; break;
                case 198: shift = 204; break;
                case 199: shift = 128; break;
                case 200: shift = 79; break;
                case 201: shift = 182; break;
                case 202: shift = 31; break;
                case 203: shift = 248; break;
                case 204: shift = 216; break;
                case 205: shift = 252; break;
                case 206: shift = 62; break;
                case 207: shift = 159; break;
                case 208: shift = 175; break;
                case 209: shift = 24; break;
                case 210: shift = 233; break;
                case 211: shift = 60; break;
                case 212: shift = 246; break;
                case 213: shift = 74; break;
                case 214: shift = 139; break;
                case 215: shift = 8; break;
                case 216: shift = 173; break;
                case 217: shift = 33; break;
                case 218: shift = 164; break;
                case 219: shift = 2; break;
                case 220: shift = 134; break;
                case 221: shift = 130; break;
                case 222: shift = 16; break;
                case 223: shift = 121; break;
                case 224: shift = 9; break;
                case 225: shift = 240; break;
                case 226: shift = 231; break;
                case 227: shift = 99; break;
                case 228: shift = 44; break;
                case 229: shift = 72; break;
                case 230: shift = 110; break;
                case 231: shift = 250; break;
                case 232: shift = 234; break;
                case 233: shift = 112; break;
                case 234: shift = 149; break;
                case 235: shift = 217; break;
                case 236: shift = 117; break;
                case 237: shift = 0; break;
                case 238: shift = 106; break;
                case 239: shift = 192; break;
                case 240: shift = 17; break;
                case 241: shift = 251; break;
                case 242: shift = 195; break;
                case 243: shift = 230; break;
                case 244: shift = 12; break;
                case 245: shift = 94; break;
                case 246: shift = 161; break;
                case 247: shift = 83; break;
                case 248: shift = 101; break;
                case 249: shift = 133; break;
                case 250: shift = 59; break;
                case 251: shift = 220; break;
                case 252: shift = 212; break;
                case 253: shift = 27; break;
                case 254: shift = 228; break;
                default: shift = 115; break;
            }
            int base = shift;
            int mixed;
            int evenKey = ((mixed = second ^ seed) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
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
            ErrorReportController.decryptedStrings[slot] = new String(chars).intern();
        }
        return ErrorReportController.decryptedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
