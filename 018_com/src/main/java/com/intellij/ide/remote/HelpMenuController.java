package com.intellij.ide.remote;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.remote.ActionInfo;
import com.intellij.ide.remote.AssetException;
import com.intellij.ide.remote.ClientSession;
import com.intellij.ide.remote.LinkBuilder;
import com.intellij.ide.remote.ProjectContext;
import com.intellij.ide.codewithme.ActionText;
import com.intellij.ide.codewithme.ApplicationContext;
import com.intellij.ide.remote.codewithme.SessionInfo;
import com.intellij.ide.codewithme.consent.CardType;
import com.intellij.ide.codewithme.consent.RemoteSessionImpl;
import com.intellij.ide.codewithme.consent.SettingsStore;
import com.intellij.ide.eventlog.ErrorPolicy;
import com.intellij.ide.eventlog.EventLogRecorder;
import com.intellij.ide.licensing.AbstractLicensedAsset;
import com.intellij.ide.licensing.ActionGroupItem;
import com.intellij.ide.licensing.CachedAssetSession;
import com.intellij.ide.licensing.ClientContext;
import com.intellij.ide.licensing.ConnectionHandle;
import com.intellij.ide.licensing.ConsentRequest;
import com.intellij.ide.licensing.ConsentTarget;
import com.intellij.license.model.Asset;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.net.HttpConfigurable;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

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

public class HelpMenuController {
  private static final Logger LOG;
  private final List<Consumer<String>> listeners;
  @NotNull private final ApplicationContext session;
  @NotNull private final SettingsStore appService;
  @NotNull private final EventLogRecorder settings;
  @NotNull private final Runnable callback;
  @Nullable private ActionText currentPanel;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decodes the string table.
  static {
    long stringKey = 116528433816491L;
    String[] strings = new String[20];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0018';
    int offset = -1;
    readChunks: while (true) {
      int seed = 76;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int section = -1;
      while (true) {
        int currentSection = section;
        char[] target = chunk.toCharArray();
        int limit = target.length;
        int index = 0;
        int mask = seed;
        int boundsCheck;
        if (limit <= 1) {
          boundsCheck = 0;
        } else {
          boundsCheck = 1;
        }
        while (true) {
          if (boundsCheck != 0) {
            if (limit <= index) {
              String decoded = new String(target).intern();
              switch (currentSection) {
                case 0:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[20];
                  LOG = Logger.getInstance(decode(1676123160 - (char) -27610, 1676123160 - 11090, (int) stringKey));
                  break readChunks;
                default:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue readChunks;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u000f';
                  offset = -1;
                  break;
              }
              seed = 124;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              section = 0;
              break;
            }
            boundsCheck = 0;
            continue;
          }
          int xorMask = mask;
          char[] buffer = target;
          int position = index;
          while (true) {
            char current = buffer[position];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 36;
                break;
              case 1:
                salt = 38;
                break;
              case 2:
                salt = 105;
                break;
              case 3:
                salt = 50;
                break;
              case 4:
                salt = 84;
                break;
              case 5:
                salt = 117;
                break;
              default:
                salt = 76;
                break;
            }
            buffer[position] = (char) (current ^ (xorMask ^ salt));
            index++;
            if (mask != 0) {
              boundsCheck = 1;
              break;
            }
            xorMask = mask;
            buffer = target;
            position = mask;
          }
        }
      }
    }
  }

  public HelpMenuController(@NotNull ApplicationContext session,
                            @NotNull EventLogRecorder settings,
                            @NotNull Runnable callback,
                            long key) {
    try {
      long targetKey = key ^ 0x798a0444a9fcL;
      if (session == null) {
        failWithMessage(0);
      }
      if (settings == null) {
        failWithMessage(1);
      }
      if (callback == null) {
        failWithMessage(2);
      }
      listeners = new ArrayList<>();
      this.session = session;
      Object[] targetArgs = CodeWithMeReflection.args(targetKey);
      Method targetMethod = CodeWithMeReflection.method(7670063062088040190L, key);
      ConsentTarget consentTarget;
      try {
        consentTarget = (ConsentTarget) targetMethod.invoke(session, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      appService = new RemoteSessionImpl(consentTarget, (ConsentRequest) CodeWithMeReflection.field(7669876985045456918L, key).get(null));
      this.callback = callback;
      this.settings = settings;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  public ActionText getCurrentPanel(long key) {
    try {
      return (ActionText) CodeWithMeReflection.field(-56222919708027444L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NlsSafe
  @NotNull
  public String getFullApplicationName(long key) {
    try {
      try {
        String fullApplicationName = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
        if (key >= 0L && fullApplicationName == null) {
          Object[] failArgs = CodeWithMeReflection.args(3);
          Method failMethod = CodeWithMeReflection.method(3722831906958006458L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return fullApplicationName;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public String getVersionName(long key) {
    try {
      try {
        String versionName = ApplicationInfoImpl.getShadowInstance().getVersionName();
        if (key > 0L && versionName == null) {
          Object[] failArgs = CodeWithMeReflection.args(4);
          Method failMethod = CodeWithMeReflection.method(7774077166333755635L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return versionName;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public List createActions(long key) {
    try {
      long messageKey = key ^ 0x45fbaef67773L;
      long nameKey = key ^ 0x22f4624e5907L;
      long actionInfoKey = key ^ 0x4b7735e0f9bL;
      long availabilityKey = key ^ 0x64df98a3e735L;
      String[] flowState = FlowState.current();
      Object[] helpTextArgs = CodeWithMeReflection.args(decode(742249410 + (char) -32428, -742249410 + -(char) -28077, (int) key), messageKey, new Object[0]);
      Method helpTextMethod = CodeWithMeReflection.method(3468417427401680064L, key);
      String helpText;
      try {
        helpText = (String) helpTextMethod.invoke(null, helpTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction helpAction = new HelpAction(this, helpText);
      Object[] supportTextArgs = CodeWithMeReflection.args(decode(742249410 + (char) -32427, -742249410 - 14294, (int) key), messageKey, new Object[0]);
      Method supportTextMethod = CodeWithMeReflection.method(3468417427401680064L, key);
      String supportText;
      try {
        supportText = (String) supportTextMethod.invoke(null, supportTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SupportAction supportAction = new SupportAction(this, supportText);
      String docsPattern = decode(742249410 + (char) -32430, -742249410 - 23104, (int) key);
      Object[] docsParams = new Object[1];
      Object[] nameArgs = CodeWithMeReflection.args(nameKey);
      Method nameMethod = CodeWithMeReflection.method(3664535571464892088L, key);
      String applicationName;
      try {
        applicationName = (String) nameMethod.invoke(this, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      docsParams[0] = applicationName;
      Object[] docsTextArgs = CodeWithMeReflection.args(docsPattern, messageKey, docsParams);
      Method docsTextMethod = CodeWithMeReflection.method(3468417427401680064L, key);
      String docsText;
      try {
        docsText = (String) docsTextMethod.invoke(null, docsTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction docsAction = new DocsAction(this, docsText);
      Object infoSource = CodeWithMeReflection.field(3664735930177911211L, key).get(this);
      Object[] actionInfoArgs = CodeWithMeReflection.args(actionInfoKey);
      Method actionInfoMethod = CodeWithMeReflection.method(3701602957432753548L, key);
      ActionInfo actionInfo;
      try {
        actionInfo = (ActionInfo) actionInfoMethod.invoke(infoSource, actionInfoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int actionCount;
      sized: {
        defaultCount: {
          markHelp: {
            IllegalArgumentException checkFailure;
            IllegalArgumentException finalFailure;
            failedCheck: {
              IllegalArgumentException lookupFailure;
              failedLookup: {
                try {
                  if (flowState == null) {
                    break defaultCount;
                  }
                  if (actionInfo == null) {
                    break markHelp;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw propagate(caught);
                  } catch (IllegalArgumentException rethrown) {
                    lookupFailure = rethrown;
                    break failedLookup;
                  }
                }
                try {
                  try {
                    Object[] availabilityArgs = CodeWithMeReflection.args(availabilityKey);
                    Method availabilityMethod = CodeWithMeReflection.method(3719491373136636674L, key);
                    try {
                      actionCount = ((Boolean) availabilityMethod.invoke(actionInfo, availabilityArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (flowState == null) {
                      break sized;
                    }
                  } catch (IllegalArgumentException caught) {
                    lookupFailure = caught;
                    break failedLookup;
                  }
                  if (actionCount == 0) {
                    break markHelp;
                  }
                } catch (IllegalArgumentException caught) {
                  checkFailure = caught;
                  break failedCheck;
                }
                try {
                  docsAction.putValue(decode(742249410 + (char) -32429, -742249410 - 21250, (int) key), true);
                  Object[] listArgs = CodeWithMeReflection.args(new Action[]{helpAction, supportAction, docsAction});
                  Method listMethod = CodeWithMeReflection.method(3696048744214710352L, key);
                  try {
                    return (List) listMethod.invoke(null, listArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (IllegalArgumentException caught) {
                  finalFailure = caught;
                  throw propagate(finalFailure);
                }
              }
              try {
                throw propagate(lookupFailure);
              } catch (IllegalArgumentException caught) {
                checkFailure = caught;
              }
            }
            try {
              throw propagate(checkFailure);
            } catch (IllegalArgumentException caught) {
              finalFailure = caught;
            }
            throw propagate(finalFailure);
          }
          helpAction.putValue(decode(742249410 + (char) -32432, -742249410 - 22600, (int) key), true);
        }
        actionCount = 2;
      }
      Action[] actions = new Action[actionCount];
      actions[0] = helpAction;
      actions[1] = supportAction;
      Object[] listArgs = CodeWithMeReflection.args(actions);
      Method listMethod = CodeWithMeReflection.method(3696048744214710352L, key);
      try {
        return (List) listMethod.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void openBrowser(long key) {
    try {
      long recordKey = key ^ 0x1af546359325L;
      long contextKey = key ^ 0x718a324282f1L;
      long builderKey = key ^ 0x464333642897L;
      long consentKey = key ^ 0x106e5301d7ceL;
      long urlKey = key ^ 0x1a1f02ea4dc2L;
      int urlKeyHigh = (int) (urlKey >>> 32);
      int urlKeyMid = (int) (urlKey << 32 >>> 48);
      int urlKeyLow = (int) (urlKey << 48 >>> 48);
      Object recorder = CodeWithMeReflection.field(-1535108771386588002L, key).get(this);
      Object[] recordArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-1534718948796688648L, key).get(null), CodeWithMeReflection.field(-1534615915211480829L, key).get(null), recordKey);
      Method recordMethod = CodeWithMeReflection.method(-1535056965193635278L, key);
      try {
        recordMethod.invoke(recorder, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = CodeWithMeReflection.args(contextKey);
      Method contextMethod = CodeWithMeReflection.method(-1700243846786209629L, key);
      Object context;
      try {
        context = contextMethod.invoke(null, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] builderArgs = CodeWithMeReflection.args(builderKey);
      Method builderMethod = CodeWithMeReflection.method(-1686743842858215501L, key);
      LinkBuilder linkBuilder;
      try {
        linkBuilder = (LinkBuilder) builderMethod.invoke(context, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object store = CodeWithMeReflection.field(-1545063218638839298L, key).get(this);
      Object[] consentArgs = CodeWithMeReflection.args(consentKey);
      Method consentMethod = CodeWithMeReflection.method(-1509927853476588071L, key);
      Object consent;
      try {
        consent = consentMethod.invoke(store, consentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = CodeWithMeReflection.args(consent, urlKeyHigh, urlKeyMid, (char) urlKeyLow, false);
      Method urlMethod = CodeWithMeReflection.method(-1687262107386937760L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(linkBuilder, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void runWithCallbacks(Runnable runnable, Runnable complete, long key) {
    try {
      long resetKey = key ^ 0xd9b5da65de7L;
      long asyncKey = key ^ 0x10db60336005L;
      int asyncKeyHigh = (int) (asyncKey >>> 32);
      int asyncKeyMid = (int) (asyncKey << 32 >>> 48);
      int asyncKeyLow = (int) (asyncKey << 48 >>> 48);
      Object recorder = CodeWithMeReflection.field(2155898889459168199L, key).get(this);
      Object[] resetArgs = CodeWithMeReflection.args(resetKey);
      Method resetMethod = CodeWithMeReflection.method(2155142874493628059L, key);
      try {
        resetMethod.invoke(recorder, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      runnable.run();
      Object[] asyncArgs = CodeWithMeReflection.args(asyncKeyHigh, (Callable<PanelResult>) () -> {
        try {
          long lambdaKey = 50646469448244L;
          long sessionKey = lambdaKey ^ 0x629631e3c603L;
          Object[] sessionArgs = CodeWithMeReflection.args((int) (sessionKey >>> 32), (int) (sessionKey << 32 >>> 48), (char) (int) (sessionKey << 48 >>> 48));
          Method sessionMethod = CodeWithMeReflection.method(1267647433280744740L, lambdaKey);
          try {
            return (PanelResult) sessionMethod.invoke(this, sessionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, (Consumer<PanelResult>) result -> {
        try {
          long lambdaKey = 28417361474932L;
          long messageKey = lambdaKey ^ 0x7a4ec743341L;
          long notifyKey = lambdaKey ^ 0x2f5435fca52aL;
          long rootKey = lambdaKey ^ 0x46e831dc4ba9L;
          long storeKey = lambdaKey ^ 0x4b124c79395L;
          long refreshKey = lambdaKey ^ 0x29ea87555c8eL;
          long closeKey = lambdaKey ^ 0x7f9261a90e3fL;
          String[] flowState = FlowState.current();
          checkAsset: {
            Exception failure;
            try {
              if (flowState == null) {
                return;
              }
              try {
                if ((Asset) CodeWithMeReflection.field(8569128359813822259L, lambdaKey).get(result) == null) {
                  ((Logger) CodeWithMeReflection.field(8568970327719350666L, lambdaKey).get(null))
                      .error(decode(1857786180 + 32735, 1857786180 + (char) -5621, (int) lambdaKey));
                  Object[] messageArgs = CodeWithMeReflection.args(decode(1857786180 + 32744, 1857786180 + (char) -25845, (int) lambdaKey), messageKey,
                      new Object[0]);
                  Method messageMethod = CodeWithMeReflection.method(8363194512474857714L, lambdaKey);
                  Object message;
                  try {
                    message = messageMethod.invoke(null, messageArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] notifyArgs = CodeWithMeReflection.args(notifyKey, message, CodeWithMeReflection.field(8568866834975936843L, lambdaKey).get(null));
                  Method notifyMethod = CodeWithMeReflection.method(8569074959310302682L, lambdaKey);
                  try {
                    notifyMethod.invoke(this, notifyArgs);
                    return;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                break checkAsset;
              } catch (Exception caught) {
                failure = caught;
              }
            } catch (Exception caught) {
              try {
                throw propagate(caught);
              } catch (Exception rethrown) {
                failure = rethrown;
              }
            }
            throw propagate(failure);
          }
          try {
            Object store = CodeWithMeReflection.field(8568524584618245529L, lambdaKey).get(this);
            Object rootSource = CodeWithMeReflection.field(8568524584618245529L, lambdaKey).get(this);
            Object[] rootArgs = CodeWithMeReflection.args(rootKey);
            Method rootMethod = CodeWithMeReflection.method(8605532368705604030L, lambdaKey);
            Object root;
            try {
              root = rootMethod.invoke(rootSource, rootArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] storeArgs = CodeWithMeReflection.args(root, storeKey, CodeWithMeReflection.field(8569183422187479331L, lambdaKey).get(result));
            Method storeMethod = CodeWithMeReflection.method(8411086858199262671L, lambdaKey);
            try {
              storeMethod.invoke(store, storeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ((Runnable) CodeWithMeReflection.field(8562512373673488302L, lambdaKey).get(this)).run();
            Object[] refreshArgs = CodeWithMeReflection.args(refreshKey);
            Method refreshMethod = CodeWithMeReflection.method(8562555475423542843L, lambdaKey);
            try {
              refreshMethod.invoke(this, refreshArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object closingStore = CodeWithMeReflection.field(8568524584618245529L, lambdaKey).get(this);
            Object[] closeArgs = CodeWithMeReflection.args(false, closeKey);
            Method closeMethod = CodeWithMeReflection.method(8568897863813266955L, lambdaKey);
            try {
              closeMethod.invoke(closingStore, closeArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Exception failure) {
            ((Logger) CodeWithMeReflection.field(8568970327719350666L, lambdaKey).get(null)).error(failure);
            Object[] notifyArgs = CodeWithMeReflection.args(notifyKey, failure.getMessage(), CodeWithMeReflection.field(8568866834975936843L, lambdaKey).get(null));
            Method notifyMethod = CodeWithMeReflection.method(8569074959310302682L, lambdaKey);
            try {
              notifyMethod.invoke(this, notifyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } finally {
            complete.run();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, (Consumer<Exception>) error -> {
        try {
          long lambdaKey = 60036309902333L;
          long messageKey = lambdaKey ^ 0x40bf561bda78L;
          int messageKeyHigh = (int) (messageKey >>> 32);
          int messageKeyMid = (int) (messageKey << 32 >>> 48);
          int messageKeyLow = (int) (messageKey << 48 >>> 48);
          long notifyKey = lambdaKey ^ 0x1611ac33a3L;
          String[] flowState = FlowState.current();
          ((Logger) CodeWithMeReflection.field(-2278198679866996989L, lambdaKey).get(null)).error(error);
          String message = error.getMessage();
          boolean matches;
          resolved: {
            useMessage: {
              try {
                matches = error instanceof AssetException;
                if (flowState == null) {
                  break resolved;
                }
                if (!matches) {
                  break useMessage;
                }
              } catch (IllegalArgumentException caught) {
                throw propagate(caught);
              }
              AssetException assetException = (AssetException) error;
              try {
                Object[] detailArgs = CodeWithMeReflection.args(messageKeyHigh, messageKeyMid, (char) messageKeyLow);
                Method detailMethod = CodeWithMeReflection.method(-2142470951620773445L, lambdaKey);
                String detail;
                try {
                  detail = (String) detailMethod.invoke(assetException, detailArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                matches = StringUtil.isEmpty(detail);
                if (flowState == null) {
                  break resolved;
                }
                if (matches) {
                  break useMessage;
                }
              } catch (IllegalArgumentException caught) {
                throw propagate(caught);
              }
              Object[] detailArgs = CodeWithMeReflection.args(messageKeyHigh, messageKeyMid, (char) messageKeyLow);
              Method detailMethod = CodeWithMeReflection.method(-2142470951620773445L, lambdaKey);
              try {
                message = (String) detailMethod.invoke(assetException, detailArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            matches = error instanceof UnavailableException;
          }
          ErrorPolicy policy;
          choosePolicy: {
            try {
              if (matches) {
                policy = (ErrorPolicy) CodeWithMeReflection.field(-2279783186832156700L, lambdaKey).get(null);
                break choosePolicy;
              }
            } catch (IllegalArgumentException caught) {
              throw propagate(caught);
            }
            policy = (ErrorPolicy) CodeWithMeReflection.field(-2277812340188690494L, lambdaKey).get(null);
          }
          Object[] notifyArgs = CodeWithMeReflection.args(notifyKey, message, policy);
          Method notifyMethod = CodeWithMeReflection.method(-2278162784939001005L, lambdaKey);
          try {
            notifyMethod.invoke(this, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          complete.run();
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, asyncKeyMid, (char) asyncKeyLow);
      Method asyncMethod = CodeWithMeReflection.method(2155219765527763957L, key);
      try {
        asyncMethod.invoke(null, asyncArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void openBugReport(long key) {
    try {
      long projectKey = key ^ 0xee6d7ca4218L;
      long statsKey = key ^ 0x41f303f447e7L;
      long countKey = key ^ 0x1eb87505d4fbL;
      int countKeyHigh = (int) (countKey >>> 32);
      int countKeyMid = (int) (countKey << 32 >>> 48);
      int countKeyLow = (int) (countKey << 48 >>> 48);
      long infoKey = key ^ 0x6f02b6891727L;
      long descriptionKey = key ^ 0x5829c070f24fL;
      int descriptionKeyHigh = (int) (descriptionKey >>> 32);
      int descriptionKeyMid = (int) (descriptionKey << 32 >>> 48);
      int descriptionKeyLow = (int) (descriptionKey << 48 >>> 48);
      long settingsKey = key ^ 0x1a249097c680L;
      int settingsKeyHigh = (int) (settingsKey >>> 32);
      int settingsKeyMid = (int) (settingsKey << 32 >>> 48);
      int settingsKeyLow = (int) (settingsKey << 48 >>> 48);
      long valueKey = key ^ 0x82b2bbfa38L;
      long reportKey = key ^ 0x392fd6ece87eL;
      long builderKey = key ^ 0x274ec2f11b96L;
      long urlKey = key ^ 0xda7e5abfc1fL;
      int urlKeyHigh = (int) (urlKey >>> 32);
      int urlKeyMid = (int) (urlKey << 32 >>> 48);
      int urlKeyLow = (int) (urlKey << 48 >>> 48);
      Object[] projectArgs = CodeWithMeReflection.args(projectKey);
      Method projectMethod = CodeWithMeReflection.method(2922548456244078666L, key);
      ProjectContext project;
      try {
        project = (ProjectContext) projectMethod.invoke(null, projectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] statsArgs = CodeWithMeReflection.args(statsKey);
      Method statsMethod = CodeWithMeReflection.method(2922446383655624190L, key);
      Object stats;
      try {
        stats = statsMethod.invoke(project, statsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] countArgs = CodeWithMeReflection.args(countKeyHigh, countKeyMid, (char) countKeyLow);
      Method countMethod = CodeWithMeReflection.method(2908960922316489745L, key);
      int count;
      try {
        count = (Integer) countMethod.invoke(stats, countArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String countText = Integer.toString(count);
      String[] flowState = FlowState.current();
      Object infoSource = CodeWithMeReflection.field(3055598187328463127L, key).get(this);
      Object[] infoArgs = CodeWithMeReflection.args(infoKey);
      Method infoMethod = CodeWithMeReflection.method(3162327326583657776L, key);
      ActionInfo actionInfo;
      try {
        actionInfo = (ActionInfo) infoMethod.invoke(infoSource, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String description;
      resolved: {
        ActionInfo target;
        Object[] descriptionArgs;
        callDescription: {
          freshArgs: {
            checked: {
              IllegalArgumentException failure;
              try {
                target = actionInfo;
                descriptionArgs = flowState;
                if (key < 0L) {
                  break callDescription;
                }
                if (descriptionArgs == null) {
                  break freshArgs;
                }
                if (target != null) {
                  break checked;
                }
              } catch (IllegalArgumentException caught) {
                try {
                  throw propagate(caught);
                } catch (IllegalArgumentException rethrown) {
                  failure = rethrown;
                  throw propagate(failure);
                }
              }
              try {
                description = null;
                break resolved;
              } catch (IllegalArgumentException caught) {
                failure = caught;
              }
              throw propagate(failure);
            }
            target = actionInfo;
          }
          descriptionArgs = CodeWithMeReflection.args(descriptionKeyHigh, descriptionKeyMid, (char) descriptionKeyLow);
        }
        Method descriptionMethod = CodeWithMeReflection.method(2922354442461513914L, key);
        try {
          description = (String) descriptionMethod.invoke(target, descriptionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object settingsSource = CodeWithMeReflection.field(3055637750207416758L, key).get(this);
      Object[] settingsArgs = CodeWithMeReflection.args(settingsKeyHigh, settingsKeyMid, (char) settingsKeyLow);
      Method settingsMethod = CodeWithMeReflection.method(3158577452929387640L, key);
      Object settingsValue;
      try {
        settingsValue = settingsMethod.invoke(settingsSource, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueArgs = CodeWithMeReflection.args(valueKey);
      Method valueMethod = CodeWithMeReflection.method(3168275340815259929L, key);
      String value;
      try {
        value = (String) valueMethod.invoke(settingsValue, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArgs = CodeWithMeReflection.args(reportKey);
      Method reportMethod = CodeWithMeReflection.method(2917774030365988698L, key);
      Object report;
      try {
        report = reportMethod.invoke(project, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] builderArgs = CodeWithMeReflection.args(builderKey);
      Method builderMethod = CodeWithMeReflection.method(3152614082158378257L, key);
      Object builder;
      try {
        builder = builderMethod.invoke(report, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = CodeWithMeReflection.args(urlKeyHigh, description, countText, value, urlKeyMid, (char) urlKeyLow);
      Method urlMethod = CodeWithMeReflection.method(3146511340412584667L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(builder, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String link;
      try {
        link = url;
        if (flowState != null) {
          if (link == null) {
            return;
          }
          link = url;
        }
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
      BrowserUtil.browse(link);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void editSettings(JComponent parent, int keyHigh, int keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long recordKey = key ^ 0x2954fdff1687L;
      Object recorder = CodeWithMeReflection.field(2903264114252465766L, key).get(this);
      Object[] recordArgs = CodeWithMeReflection.args(recordKey, CodeWithMeReflection.field(2903644043452568576L, key).get(null));
      Method recordMethod = CodeWithMeReflection.method(2903393248938787844L, key);
      try {
        recordMethod.invoke(recorder, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HttpConfigurable.editConfigurable(parent);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void addListener(Consumer listener, long key) {
    try {
      Object listenerList = CodeWithMeReflection.field(4883816769001821062L, key).get(this);
      Object[] addArgs = CodeWithMeReflection.args(listener);
      Method addMethod = CodeWithMeReflection.method(4752833769049276593L, key);
      try {
        addMethod.invoke(listenerList, addArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private PanelResult createSession(int keyHigh, int keyMid, char keyLow) throws AssetException {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long cardTypeKey = key ^ 0x3c84a232c0fL;
      long panelKey = key ^ 0x4d66b7a23d0dL;
      int panelKeyHigh = (int) (panelKey >>> 32);
      int panelKeyMid = (int) (panelKey << 32 >>> 48);
      int panelKeyLow = (int) (panelKey << 48 >>> 48);
      long messageKey = key ^ 0x52fabff99202L;
      long exceptionKey = key ^ 0x71c83fe008aL;
      long infoKey = key ^ 0x6690444f3b4dL;
      int infoKeyHigh = (int) (infoKey >>> 32);
      int infoKeyMid = (int) (infoKey << 32 >>> 48);
      int infoKeyLow = (int) (infoKey << 48 >>> 48);
      long itemKey = key ^ 0x40f4e46b5ebfL;
      long attachKey = key ^ 0x418899718259L;
      long assetKey = key ^ 0x7e34cb665c4eL;
      long rootKey = key ^ 0x38fd71873c57L;
      long connectKey = key ^ 0x79a77b99c1e6L;
      long bindKey = key ^ 0x36f1c27f29a3L;
      String[] flowState = FlowState.current();
      HelpMenuController owner;
      useRoot: {
        useMainPanel: {
          try {
            owner = this;
            if (flowState == null) {
              break useRoot;
            }
            Object store = CodeWithMeReflection.field(-2906313878743026565L, key).get(owner);
            Object[] cardTypeArgs = CodeWithMeReflection.args(cardTypeKey);
            Method cardTypeMethod = CodeWithMeReflection.method(-2992373874167173223L, key);
            CardType cardType;
            try {
              cardType = (CardType) cardTypeMethod.invoke(store, cardTypeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (cardType != (CardType) CodeWithMeReflection.field(-2993858367509271228L, key).get(null)) {
              break useMainPanel;
            }
          } catch (AssetException failure) {
            throw propagate(failure);
          }
          Object[] panelArgs = CodeWithMeReflection.args(panelKeyHigh, CodeWithMeReflection.field(-2906274315969061670L, key).get(this), panelKeyMid, (char) panelKeyLow);
          Method panelMethod = CodeWithMeReflection.method(-2906669899881004214L, key);
          CachedAssetSession mainPanel;
          try {
            mainPanel = (CachedAssetSession) panelMethod.invoke(null, panelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          try {
            if (mainPanel == null) {
              Object[] messageArgs = CodeWithMeReflection.args(decode(1026671310 - 4716, -1026671310 - 2341, (int) key), messageKey, new Object[0]);
              Method messageMethod = CodeWithMeReflection.method(-3075012660484193871L, key);
              String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new UnavailableException(exceptionKey, message);
            }
          } catch (AssetException failure) {
            throw propagate(failure);
          }
          Object store = CodeWithMeReflection.field(-2906313878743026565L, key).get(this);
          Object[] infoArgs = CodeWithMeReflection.args(infoKeyHigh, infoKeyMid, (char) infoKeyLow);
          Method infoMethod = CodeWithMeReflection.method(-3019388939846618699L, key);
          SessionInfo sessionInfo;
          try {
            sessionInfo = (SessionInfo) infoMethod.invoke(store, infoArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ClientContext clientContext = (ClientContext) CodeWithMeReflection.field(-3051247119586032263L, key).get(null);
          Object[] itemsArgs = CodeWithMeReflection.noArgs();
          Method itemsMethod = CodeWithMeReflection.method(-3056810642444716815L, key);
          List items;
          try {
            items = (List) itemsMethod.invoke(null, itemsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] attachArgs = CodeWithMeReflection.args(new ActionGroupItem(sessionInfo, clientContext, items, itemKey), attachKey);
          Method attachMethod = CodeWithMeReflection.method(-3051657972911988388L, key);
          try {
            attachMethod.invoke(mainPanel, attachArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] assetArgs = CodeWithMeReflection.args(assetKey);
          Method assetMethod = CodeWithMeReflection.method(-3051705717778780592L, key);
          AbstractLicensedAsset asset;
          try {
            asset = (AbstractLicensedAsset) assetMethod.invoke(mainPanel, assetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new PanelResult(mainPanel, asset);
        }
        owner = this;
      }
      Object[] rootArgs = CodeWithMeReflection.args(rootKey, CodeWithMeReflection.field(-2906274315969061670L, key).get(owner));
      Method rootMethod = CodeWithMeReflection.method(-2906783453795376077L, key);
      ConnectionHandle root;
      try {
        root = (ConnectionHandle) rootMethod.invoke(null, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ConnectionHandle target;
      Object[] assetArgs;
      fetchAsset: {
        bound: {
          checked: {
            AssetException failure;
            try {
              if (false) {
                throw (AssetException) null;
              }
              target = root;
              assetArgs = flowState;
              if (keyHigh < 0) {
                break fetchAsset;
              }
              if (assetArgs == null) {
                break bound;
              }
              if (target != null) {
                break checked;
              }
            } catch (AssetException caught) {
              try {
                throw propagate(caught);
              } catch (AssetException rethrown) {
                failure = rethrown;
                throw propagate(failure);
              }
            }
            try {
              Object[] messageArgs = CodeWithMeReflection.args(decode(1026671310 - 4717, 1026671310 + 11163, (int) key), messageKey, new Object[0]);
              Method messageMethod = CodeWithMeReflection.method(-3075012660484193871L, key);
              String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new UnavailableException(exceptionKey, message);
            } catch (AssetException caught) {
              failure = caught;
            }
            throw propagate(failure);
          }
          Object[] connectArgs = CodeWithMeReflection.args(connectKey);
          Method connectMethod = CodeWithMeReflection.method(-3045594519436912506L, key);
          Object connection;
          try {
            connection = connectMethod.invoke(root, connectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] bindArgs = CodeWithMeReflection.args(connection, bindKey);
          Method bindMethod = CodeWithMeReflection.method(-3045631018682632484L, key);
          try {
            bindMethod.invoke(root, bindArgs);
            target = root;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        assetArgs = CodeWithMeReflection.noArgs();
      }
      Method assetMethod = CodeWithMeReflection.method(-3045813717546716818L, key);
      Asset asset;
      try {
        asset = (Asset) assetMethod.invoke(target, assetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new PanelResult(root, asset);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void notifyListeners(long key, String message, ErrorPolicy policy) {
    try {
      long recordKey = key ^ 0x582a24d26efcL;
      int recordKeyHigh = (int) (recordKey >>> 32);
      int recordKeyMid = (int) (recordKey << 32 >>> 48);
      int recordKeyLow = (int) (recordKey << 48 >>> 48);
      Object recorder = CodeWithMeReflection.field(-3170732706979136045L, key).get(this);
      Object[] recordArgs = CodeWithMeReflection.args(recordKeyHigh, recordKeyMid, (char) recordKeyLow, policy);
      Method recordMethod = CodeWithMeReflection.method(-3171327616626715456L, key);
      try {
        recordMethod.invoke(recorder, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((List) CodeWithMeReflection.field(-3187763668092025982L, key).get(this)).forEach((Consumer<Consumer>) listener -> {
        try {
          long lambdaKey = 110229223369992L;
          Object[] acceptArgs = CodeWithMeReflection.args(message);
          Method acceptMethod = CodeWithMeReflection.method(-1406121718499998541L, lambdaKey);
          try {
            acceptMethod.invoke(listener, acceptArgs);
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

  private static CachedAssetSession findMainPanel(int keyHigh, ApplicationContext session, int keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long rootKey = key ^ 0x5ed0d5f3d7e7L;
      long resultKey = key ^ 0x7049bc138f00L;
      Object[] rootArgs = CodeWithMeReflection.args(rootKey);
      Method rootMethod = CodeWithMeReflection.method(-1503386298193455632L, key);
      Object rootType;
      try {
        rootType = rootMethod.invoke(session, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resultArgs = CodeWithMeReflection.args(resultKey, rootType);
      Method resultMethod = CodeWithMeReflection.method(-1507733255606214870L, key);
      Object result;
      try {
        result = resultMethod.invoke(session, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = CodeWithMeReflection.noArgs();
      Method streamMethod = CodeWithMeReflection.method(-1662867059341036401L, key);
      Object elements;
      try {
        elements = streamMethod.invoke(result, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = CodeWithMeReflection.args((Predicate<ClientSession>) element -> element instanceof CachedAssetSession);
      Method filterMethod = CodeWithMeReflection.method(-1661842291071142134L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(elements, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = CodeWithMeReflection.args((Function<ClientSession, CachedAssetSession>) element -> (CachedAssetSession) element);
      Method mapMethod = CodeWithMeReflection.method(-1657989651350137030L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = CodeWithMeReflection.noArgs();
      Method firstMethod = CodeWithMeReflection.method(-1538199832738842980L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = CodeWithMeReflection.args(null);
      Method fallbackMethod = CodeWithMeReflection.method(-1573476694818520483L, key);
      Object found;
      try {
        found = fallbackMethod.invoke(first, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (CachedAssetSession) found;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static ConnectionHandle findRootNode(long key, ApplicationContext session) {
    try {
      long rootKey = key ^ 0x2b4b13d6d6bdL;
      long resultKey = key ^ 0x5d27a368e5aL;
      Object[] rootArgs = CodeWithMeReflection.args(rootKey);
      Method rootMethod = CodeWithMeReflection.method(-1551327639156271958L, key);
      Object rootType;
      try {
        rootType = rootMethod.invoke(session, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resultArgs = CodeWithMeReflection.args(resultKey, rootType);
      Method resultMethod = CodeWithMeReflection.method(-1564718242777702800L, key);
      Object result;
      try {
        result = resultMethod.invoke(session, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = CodeWithMeReflection.noArgs();
      Method streamMethod = CodeWithMeReflection.method(-1606031743119100459L, key);
      Object elements;
      try {
        elements = streamMethod.invoke(result, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = CodeWithMeReflection.args((Predicate<ClientSession>) element -> element instanceof ConnectionHandle);
      Method filterMethod = CodeWithMeReflection.method(-1606229642654599600L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(elements, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = CodeWithMeReflection.args((Function<ClientSession, ConnectionHandle>) element -> (ConnectionHandle) element);
      Method mapMethod = CodeWithMeReflection.method(-1610082318139697568L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = CodeWithMeReflection.noArgs();
      Method firstMethod = CodeWithMeReflection.method(-1441922650654099514L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = CodeWithMeReflection.args(null);
      Method fallbackMethod = CodeWithMeReflection.method(-1480674016928103673L, key);
      Object found;
      try {
        found = fallbackMethod.invoke(first, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ConnectionHandle) found;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Runs the task off the UI thread and reports its outcome back on the Swing thread.
  private static void runAsync(int keyHigh, Callable callable, Consumer onSuccess, Consumer onFailure, int keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Application application = ApplicationManager.getApplication();
      Object[] taskArgs = CodeWithMeReflection.args((Runnable) () -> {
        try {
          long taskKey = 56583995588750L;
          try {
            Object[] callArgs = CodeWithMeReflection.noArgs();
            Method callMethod = CodeWithMeReflection.method(228962885639387643L, taskKey);
            Object value;
            try {
              value = callMethod.invoke(callable, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            SwingUtilities.invokeLater(() -> {
              try {
                long successKey = 13493122539732L;
                Object[] acceptArgs = CodeWithMeReflection.args(value);
                Method acceptMethod = CodeWithMeReflection.method(-6800404951237539473L, successKey);
                try {
                  acceptMethod.invoke(onSuccess, acceptArgs);
                  return;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
          } catch (Exception failure) {
            SwingUtilities.invokeLater(() -> {
              try {
                long failureKey = 57756922183714L;
                Object[] acceptArgs = CodeWithMeReflection.args(failure);
                Method acceptMethod = CodeWithMeReflection.method(-9127068596235671143L, failureKey);
                try {
                  acceptMethod.invoke(onFailure, acceptArgs);
                  return;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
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
      Method taskMethod = CodeWithMeReflection.method(9003811758603331842L, key);
      try {
        taskMethod.invoke(application, taskArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Reports a null argument (0-2) or a null return value (3-4).
  private static void failWithMessage(int index) {
    try {
      long key = 53917560609290L;
      String[] flowState = FlowState.current();
      String format;
      chooseFormat: {
        try {
          switch (index) {
            case 3:
            case 4:
              break;
            default:
              format = decode(-1458809100 - -10076, 1458809100 + 14357, (int) key);
              break chooseFormat;
          }
        } catch (IllegalArgumentException e) {
          throw propagate(e);
        }
        format = decode(-1458809100 - -10077, -1458809100 - -2277, (int) key);
      }
      int argCount;
      countArgs: {
        IllegalArgumentException failure;
        try {
          argCount = index;
          if (flowState == null) {
            break countArgs;
          }
          switch (argCount) {
            case 3:
            case 4:
              argCount = 2;
              break countArgs;
            default:
              break;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw propagate(caught);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw propagate(failure);
          }
        }
        try {
          argCount = 3;
          break countArgs;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw propagate(failure);
      }
      Object[] formatArgs;
      firstFilled: {
        IllegalArgumentException failure;
        returnValue: {
          IllegalArgumentException paramFailure;
          paramFailed: {
            callbackParam: {
              IllegalArgumentException caseFailure;
              caseFailed: {
                settingsParam: {
                  IllegalArgumentException switchFailure;
                  switchFailed: {
                    try {
                      formatArgs = new Object[argCount];
                      if (flowState == null) {
                        break firstFilled;
                      }
                      switch (index) {
                        case 1:
                          break settingsParam;
                        case 2:
                          break callbackParam;
                        case 3:
                        case 4:
                          break returnValue;
                        default:
                          break;
                      }
                    } catch (IllegalArgumentException caught) {
                      try {
                        throw propagate(caught);
                      } catch (IllegalArgumentException rethrown) {
                        switchFailure = rethrown;
                        break switchFailed;
                      }
                    }
                    try {
                      try {
                        formatArgs[0] = decode(-1458809100 - -10082, -1458809100 - 2427, (int) key);
                        if (flowState == null) {
                          break settingsParam;
                        }
                        break firstFilled;
                      } catch (IllegalArgumentException caught) {
                        switchFailure = caught;
                      }
                    } catch (IllegalArgumentException caught) {
                      caseFailure = caught;
                      break caseFailed;
                    }
                  }
                  try {
                    throw propagate(switchFailure);
                  } catch (IllegalArgumentException caught) {
                    caseFailure = caught;
                    break caseFailed;
                  }
                }
                try {
                  try {
                    formatArgs[0] = decode(-1458809100 - -10083, -1458809100 - 5115, (int) key);
                    if (flowState == null) {
                      break callbackParam;
                    }
                    break firstFilled;
                  } catch (IllegalArgumentException caught) {
                    caseFailure = caught;
                  }
                } catch (IllegalArgumentException caught) {
                  paramFailure = caught;
                  break paramFailed;
                }
              }
              try {
                throw propagate(caseFailure);
              } catch (IllegalArgumentException caught) {
                paramFailure = caught;
                break paramFailed;
              }
            }
            try {
              try {
                formatArgs[0] = decode(-1458809100 - -10080, 1458809100 + 15585, (int) key);
                if (flowState == null) {
                  break returnValue;
                }
                break firstFilled;
              } catch (IllegalArgumentException caught) {
                paramFailure = caught;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw propagate(failure);
            }
          }
          try {
            throw propagate(paramFailure);
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw propagate(failure);
          }
        }
        try {
          formatArgs[0] = decode(-1458809100 - -10081, -1458809100 - -497, (int) key);
          break firstFilled;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw propagate(failure);
      }
      secondFilled: {
        IllegalArgumentException failure;
        versionValue: {
          IllegalArgumentException caseFailure;
          secondFailed: {
            try {
              switch (index) {
                case 3:
                  break;
                case 4:
                  break versionValue;
                default:
                  formatArgs[1] = decode(-1458809100 - -10070, 1458809100 + 15774, (int) key);
                  if (flowState == null) {
                    break;
                  }
                  break secondFilled;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw propagate(caught);
              } catch (IllegalArgumentException rethrown) {
                caseFailure = rethrown;
                break secondFailed;
              }
            }
            try {
              try {
                formatArgs[1] = decode(-1458809100 - -10071, 1458809100 - 6328, (int) key);
                if (flowState == null) {
                  break versionValue;
                }
                break secondFilled;
              } catch (IllegalArgumentException caught) {
                caseFailure = caught;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw propagate(failure);
            }
          }
          try {
            throw propagate(caseFailure);
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw propagate(failure);
          }
        }
        try {
          formatArgs[1] = decode(-1458809100 - -10068, -1458809100 - 99, (int) key);
          break secondFilled;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw propagate(failure);
      }
      try {
        switch (index) {
          case 3:
          case 4:
            break;
          default:
            formatArgs[2] = decode(-1458809100 - -10069, -1458809100 - 20635, (int) key);
            break;
        }
      } catch (IllegalArgumentException caught) {
        try {
          throw propagate(caught);
        } catch (IllegalArgumentException rethrown) {
          throw propagate(rethrown);
        }
      }
      RuntimeException error;
      buildError: {
        String message;
        try {
          message = String.format(format, formatArgs);
          switch (index) {
            case 3:
            case 4:
              break;
            default:
              error = new IllegalArgumentException(message);
              break buildError;
          }
        } catch (IllegalArgumentException caught) {
          throw propagate(caught);
        }
        error = new IllegalStateException(message);
      }
      throw error;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Exception propagate(Exception e) {
    return e;
  }

  // Decrypts and caches the string stored at the slot derived from the arguments.
  private static String decode(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x6450) & 0xffff;
    if (HelpMenuController.decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 147; break;
        case 1: shift = 101; break;
        case 2: shift = 242; break;
        case 3: shift = 124; break;
        case 4: shift = 195; break;
        case 5: shift = 136; break;
        case 6: shift = 8; break;
        case 7: shift = 201; break;
        case 8: shift = 60; break;
        case 9: shift = 81; break;
        case 10: shift = 55; break;
        case 11: shift = 46; break;
        case 12: shift = 17; break;
        case 13: shift = 159; break;
        case 14: shift = 104; break;
        case 15: shift = 123; break;
        case 16: shift = 56; break;
        case 17: shift = 245; break;
        case 18: shift = 228; break;
        case 19: shift = 221; break;
        case 20: shift = 171; break;
        case 21: shift = 158; break;
        case 22: shift = 212; break;
        case 23: shift = 223; break;
        case 24: shift = 61; break;
        case 25: shift = 254; break;
        case 26: shift = 16; break;
        case 27: shift = 215; break;
        case 28: shift = 62; break;
        case 29: shift = 64; break;
        case 30: shift = 204; break;
        case 31: shift = 173; break;
        case 32: shift = 140; break;
        case 33: shift = 172; break;
        case 34: shift = 216; break;
        case 35: shift = 244; break;
        case 36: shift = 231; break;
        case 37: shift = 34; break;
        case 38: shift = 85; break;
        case 39: shift = 10; break;
        case 40: shift = 240; break;
        case 41: shift = 226; break;
        case 42: shift = 181; break;
        case 43: shift = 127; break;
        case 44: shift = 48; break;
        case 45: shift = 7; break;
        case 46: shift = 77; break;
        case 47: shift = 182; break;
        case 48: shift = 183; break;
        case 49: shift = 107; break;
        case 50: shift = 82; break;
        case 51: shift = 28; break;
        case 52: shift = 44; break;
        case 53: shift = 112; break;
        case 54: shift = 134; break;
        case 55: shift = 247; break;
        case 56: shift = 1; break;
        case 57: shift = 94; break;
        case 58: shift = 118; break;
        case 59: shift = 71; break;
        case 60: shift = 203; break;
        case 61: shift = 9; break;
        case 62: shift = 151; break;
        case 63: shift = 69; break;
        case 64: shift = 198; break;
        case 65: shift = 129; break;
        case 66: shift = 58; break;
        case 67: shift = 224; break;
        case 68: shift = 148; break;
        case 69: shift = 132; break;
        case 70: shift = 93; break;
        case 71: shift = 45; break;
        case 72: shift = 109; break;
        case 73: shift = 143; break;
        case 74: shift = 108; break;
        case 75: shift = 13; break;
        case 76: shift = 43; break;
        case 77: shift = 170; break;
        case 78: shift = 188; break;
        case 79: shift = 199; break;
        case 80: shift = 248; break;
        case 81: shift = 24; break;
        case 82: shift = 11; break;
        case 83: shift = 243; break;
        case 84: shift = 74; break;
        case 85: shift = 80; break;
        case 86: shift = 169; break;
        case 87: shift = 230; break;
        case 88: shift = 166; break;
        case 89: shift = 235; break;
        case 90: shift = 22; break;
        case 91: shift = 162; break;
        case 92: shift = 179; break;
        case 93: shift = 163; break;
        case 94: shift = 110; break;
        case 95: shift = 23; break;
        case 96: shift = 186; break;
        case 97: shift = 53; break;
        case 98: shift = 33; break;
        case 99: shift = 220; break;
        case 100: shift = 59; break;
        case 101: shift = 96; break;
        case 102: shift = 4; break;
        case 103: shift = 252; break;
        case 104: shift = 90; break;
        case 105: shift = 131; break;
        case 106: shift = 178; break;
        case 107: shift = 72; break;
        case 108: shift = 222; break;
        case 109: shift = 114; break;
        case 110: shift = 87; break;
        case 111: shift = 25; break;
        case 112: shift = 105; break;
        case 113: shift = 205; break;
        case 114: shift = 213; break;
        case 115: shift = 78; break;
        case 116: shift = 57; break;
        case 117: shift = 209; break;
        case 118: shift = 106; break;
        case 119: shift = 70; break;
        case 120: shift = 31; break;
        case 121: shift = 97; break;
        case 122: shift = 26; break;
        case 123: shift = 2; break;
        case 124: shift = 157; break;
        case 125: shift = 19; break;
        case 126: shift = 251; break;
        case 127: shift = 164; break;
        case 128: shift = 237; break;
        case 129: shift = 152; break;
        case 130: shift = 103; break;
        case 131: shift = 99; break;
        case 132: shift = 196; break;
        case 133: shift = 14; break;
        case 134: shift = 68; break;
        case 135: shift = 27; break;
        case 136: shift = 15; break;
        case 137: shift = 32; break;
        case 138: shift = 167; break;
        case 139: shift = 37; break;
        case 140: shift = 88; break;
        case 141: shift = 91; break;
        case 142: shift = 146; break;
        case 143: shift = 3; break;
        case 144: shift = 63; break;
        case 145: shift = 130; break;
        case 146: shift = 65; break;
        case 147: shift = 30; break;
        case 148: shift = 227; break;
        case 149: shift = 126; break;
        case 150: shift = 128; break;
        case 151: shift = 160; break;
        case 152: shift = 135; break;
        case 153: shift = 102; break;
        case 154: shift = 214; break;
        case 155: shift = 52; break;
        case 156: shift = 250; break;
        case 157: shift = 83; break;
        case 158: shift = 177; break;
        case 159: shift = 150; break;
        case 160: shift = 6; break;
        case 161: shift = 39; break;
        case 162: shift = 229; break;
        case 163: shift = 154; break;
        case 164: shift = 36; break;
        case 165: shift = 249; break;
        case 166: shift = 168; break;
        case 167: shift = 38; break;
        case 168: shift = 120; break;
        case 169: shift = 194; break;
        case 170: shift = 253; break;
        case 171: shift = 155; break;
        case 172: shift = 18; break;
        case 173: shift = 207; break;
        case 174: shift = 176; break;
        case 175: shift = 234; break;
        case 176: shift = 190; break;
        case 177: shift = 219; break;
        case 178: shift = 67; break;
        case 179: shift = 51; break;
        case 180: shift = 113; break;
        case 181: shift = 73; break;
        case 182: shift = 246; break;
        case 183: shift = 238; break;
        case 184: shift = 111; break;
        case 185: shift = 200; break;
        case 186: shift = 116; break;
        case 187: shift = 115; break;
        case 188: shift = 239; break;
        case 189: shift = 84; break;
        case 190: shift = 189; break;
        case 191: shift = 100; break;
        case 192: shift = 175; break;
        case 193: shift = 35; break;
        case 194: shift = 236; break;
        case 195: shift = 92; break;
        case 196: shift = 156; break;
        case 197: shift = 197; break;
        case 198: shift = 0; break;
        case 199: shift = 42; break;
        case 200: shift = 141; break;
        case 201: shift = 211; break;
        case 202: shift = 255; break;
        case 203: shift = 217; break;
        case 204: shift = 40; break;
        case 205: shift = 138; break;
        case 206: shift = 161; break;
        case 207: shift = 89; break;
        case 208: shift = 187; break;
        case 209: shift = 241; break;
        case 210: shift = 206; break;
        case 211: shift = 153; break;
        case 212: shift = 5; break;
        case 213: shift = 145; break;
        case 214: shift = 121; break;
        case 215: shift = 41; break;
        case 216: shift = 117; break;
        case 217: shift = 232; break;
        case 218: shift = 233; break;
        case 219: shift = 133; break;
        case 220: shift = 210; break;
        case 221: shift = 225; break;
        case 222: shift = 50; break;
        case 223: shift = 75; break;
        case 224: shift = 21; break;
        case 225: shift = 193; break;
        case 226: shift = 174; break;
        case 227: shift = 185; break;
        case 228: shift = 119; break;
        case 229: shift = 165; break;
        case 230: shift = 29; break;
        case 231: shift = 139; break;
        case 232: shift = 184; break;
        case 233: shift = 208; break;
        case 234: shift = 149; break;
        case 235: shift = 66; break;
        case 236: shift = 98; break;
        case 237: shift = 122; break;
        case 238: shift = 144; break;
        case 239: shift = 142; break;
        case 240: shift = 125; break;
        case 241: shift = 218; break;
        case 242: shift = 86; break;
        case 243: shift = 192; break;
        case 244: shift = 191; break;
        case 245: shift = 79; break;
        case 246: shift = 76; break;
        case 247: shift = 180; break;
        case 248: shift = 137; break;
        case 249: shift = 202; break;
        case 250: shift = 95; break;
        case 251: shift = 47; break;
        case 252: shift = 12; break;
        case 253: shift = 54; break;
        case 254: shift = 49; break;
        default: shift = 20; break;
      }
      int mixed;
      int evenMask = ((mixed = seed ^ key) & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      HelpMenuController.decodedStrings[slot] = new String(chars).intern();
    }
    return HelpMenuController.decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
