package com.intellij.ide.clientsession.actions;

import com.intellij.client.licensing.CompletionHandler;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.client.ClientComponent;
import com.intellij.ide.client.ClientContext;
import com.intellij.ide.client.ClientException;
import com.intellij.ide.client.ClientInstance;
import com.intellij.ide.client.Controller;
import com.intellij.ide.feedback.CardKind;
import com.intellij.ide.feedback.ClientChannel;
import com.intellij.ide.feedback.RemoteSessionClient;
import com.intellij.ide.client.fusLog.FusEvent;
import com.intellij.ide.fusLog.FusEventLogger;
import com.intellij.ide.licensing.AccountSessionManager;
import com.intellij.ide.licensing.AssetResponse;
import com.intellij.ide.licensing.CallHandler;
import com.intellij.ide.licensing.FeedbackRequest;
import com.intellij.ide.licensing.RemoteRequest;
import com.intellij.ide.licensing.RequestKind;
import com.intellij.ide.licensing.ValueHandler;
import com.intellij.ide.codewithme.Context;
import com.intellij.ide.client.session.RemoteService;
import com.intellij.ide.client.session.SessionInfo;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.net.HttpConfigurable;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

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

public class AboutActions {

  private static final Logger LOG;

  private final List<Consumer<String>> listeners = new ArrayList<>();

  @NotNull private final RemoteService context;
  @NotNull private final ClientChannel model;
  @NotNull private final FusEventLogger settings;
  @NotNull private final Runnable callback;
  private @Nullable Context pendingResult;

  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  static {
    long seed = 47646385061389L;
    String[] strings = new String[20];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0018';
    int offset = -1;
    chunks: while (true) {
      int xorBase = 91;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int previousMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = xorBase;
        int checkEnd;
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            int remaining = limit;
            char[] bufferView = buffer;
            int keyView = key;
            limit = remaining;
            if (remaining <= position) {
              String decoded = new String(buffer).intern();
              int decodedLimit = limit;
              switch (currentMode) {
                case 0:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encryptedStrings = strings;
                  decodedStrings = new String[20];
                  LOG = Logger.getInstance(decodeString(-1982171610 - -(char) -7289, -1982171610 - -(char) -16345,
                      (int) seed));
                  break chunks;
                default:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue chunks;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u000f';
                  offset = -1;
                  break;
              }
              xorBase = 70;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int xorKey = key;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] targetChars = target;
            int targetIndex = index;
            int keyValue = xorKey;
            char original = target[index];
            int salt;
            switch (position % 7) {
              case 0: salt = 40; break;
              case 1: salt = 86; break;
              case 2: salt = 54; break;
              case 3: salt = 102; break;
              case 4: salt = 95; break;
              case 5: salt = 46; break;
              default: salt = 82; break;
            }
            targetChars[targetIndex] = (char) (original ^ (keyValue ^ salt));
            position++;
            if (key != 0) {
              checkEnd = 1;
              break;
            }
            xorKey = key;
            target = buffer;
            index = key;
          }
        }
      }
    }
  }

  public AboutActions(@NotNull int seedHigh, @NotNull RemoteService context, @NotNull FusEventLogger settings, byte seedByte,
                      @NotNull Runnable callback, int seedLow) {
    try {
      // the three seed parts form the key used for the reflective lookups below
      long seed = (long) seedHigh << 32 | (long) seedByte << 56 >>> 32 | (long) seedLow << 40 >>> 40;
      long sessionSeed = seed ^ 0x49cc1e7ffb4dL;
      this.context = context;
      Object[] sessionArgs = ReflectionAccess.args(sessionSeed);
      Method sessionMethod = ReflectionAccess.method(763029357807627358L, seed);
      AccountSessionManager session;
      try {
        session = (AccountSessionManager) sessionMethod.invoke(context, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.model = new RemoteSessionClient(session,
          (FeedbackRequest) ReflectionAccess.field(763091395902631187L, seed).get(null));
      this.callback = callback;
      this.settings = settings;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  public Context getCache(int seedHigh, byte seedByte, int seedLow) {
    try {
      return (Context) ReflectionAccess.field(1716920973679434601L,
          (long) seedHigh << 32 | (long) seedByte << 56 >>> 32 | (long) seedLow << 40 >>> 40).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NlsSafe
  @NotNull
  public String getFullName(int seedHigh, byte seedByte, int seedLow) {
    return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
  }

  @NotNull
  public String getVersionName(long seed) {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  public List createActions(int seedHigh, byte seedByte, int seedLow) {
    try {
      long seed = (long) seedHigh << 32 | (long) seedByte << 56 >>> 32 | (long) seedLow << 40 >>> 40;
      long messageSeed = seed ^ 0x1ecad3ce70adL;
      long nameSeed = seed ^ 0x418a72f04fc0L;
      long contextSeed = seed ^ 0xe364a475202L;
      int contextHigh = (int) (contextSeed >>> 32);
      int contextByte = (int) (contextSeed << 32 >>> 56);
      int contextLow = (int) (contextSeed << 40 >>> 40);
      long flagSeed = seed ^ 0x2d754bebfb0eL;
      Object[] settingsTextArgs = ReflectionAccess.args(messageSeed,
          decodeString(-1599840420 - -(char) -23620, -1599840420 - -(char) -10230, (int) seed), new Object[0]);
      Method settingsTextMethod = ReflectionAccess.method(7337911653712019208L, seed);
      String settingsText;
      try {
        settingsText = (String) settingsTextMethod.invoke(null, settingsTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction settingsAction = new SettingsAction(this, settingsText);
      Object[] helpTextArgs = ReflectionAccess.args(messageSeed,
          decodeString(-1599840420 - -(char) -23619, -1599840420 - -(char) -1776, (int) seed), new Object[0]);
      Method helpTextMethod = ReflectionAccess.method(7337911653712019208L, seed);
      String helpText;
      try {
        helpText = (String) helpTextMethod.invoke(null, helpTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HelpAction helpAction = new HelpAction(this, helpText);
      ClientInstance[] instances = ClientRegistry.instances();
      String linkTextKey = decodeString(-1599840420 - -(char) -23618, -1599709350 + -(char) -2676, (int) seed);
      Object[] linkTextParams = new Object[1];
      Object[] nameArgs = ReflectionAccess.args(nameSeed);
      Method nameMethod = ReflectionAccess.method(7434791479819767037L, seed);
      String productName;
      try {
        productName = (String) nameMethod.invoke(this, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      linkTextParams[0] = productName;
      Object[] linkTextArgs = ReflectionAccess.args(messageSeed, linkTextKey, linkTextParams);
      Method linkTextMethod = ReflectionAccess.method(7337911653712019208L, seed);
      String linkText;
      try {
        linkText = (String) linkTextMethod.invoke(null, linkTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction linkAction = new ProductPageAction(this, linkText);
      Object holder = ReflectionAccess.field(7434425862625532885L, seed).get(this);
      Object[] contextArgs = ReflectionAccess.args(contextHigh, (byte) contextByte, contextLow);
      Method contextMethod = ReflectionAccess.method(7397697186575126788L, seed);
      ClientContext clientContext;
      ClientInstance[] checkedInstances;
      try {
        clientContext = (ClientContext) contextMethod.invoke(holder, contextArgs);
        checkedInstances = instances;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int booleanValue;
      done: {
        twoActions: {
          settingsDefault: {
            IllegalArgumentException secondError;
            IllegalArgumentException finalError;
            secondFailure: {
              IllegalArgumentException firstError;
              firstFailure: {
                try {
                  if (checkedInstances != null) {
                    break twoActions;
                  }
                  if (clientContext == null) {
                    break settingsDefault;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw unchanged(caught);
                  } catch (IllegalArgumentException rethrown) {
                    firstError = rethrown;
                    break firstFailure;
                  }
                }
                try {
                  try {
                    Object[] flagArgs = ReflectionAccess.args(flagSeed);
                    Method flagMethod = ReflectionAccess.method(7378856716535822481L, seed);
                    try {
                      booleanValue = ((Boolean) flagMethod.invoke(clientContext, flagArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                    if (checkedInstances != null) {
                      break done;
                    }
                  } catch (IllegalArgumentException caught) {
                    firstError = caught;
                    break firstFailure;
                  }
                  if (booleanValue == 0) {
                    break settingsDefault;
                  }
                } catch (IllegalArgumentException caught) {
                  secondError = caught;
                  break secondFailure;
                }
                try {
                  linkAction.putValue(decodeString(-1599840420 - -(char) -23617, 1599709350 + (char) -2826, (int) seed),
                      true);
                  Object[] listArgs = ReflectionAccess.args(new Action[]{linkAction, settingsAction, helpAction});
                  Method listMethod = ReflectionAccess.method(7402916989406046043L, seed);
                  try {
                    return (List) listMethod.invoke(null, listArgs);
                  } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                  }
                } catch (IllegalArgumentException caught) {
                  finalError = caught;
                  throw unchanged(finalError);
                }
              }
              try {
                throw unchanged(firstError);
              } catch (IllegalArgumentException caught) {
                secondError = caught;
              }
            }
            try {
              throw unchanged(secondError);
            } catch (IllegalArgumentException caught) {
              finalError = caught;
            }
            throw unchanged(finalError);
          }
          settingsAction.putValue(decodeString(-1599840420 - -(char) -23616, 1599709350 + (char) -4434, (int) seed), true);
        }
        booleanValue = 2;
      }
      Action[] actions = new Action[booleanValue];
      actions[0] = settingsAction;
      actions[1] = helpAction;
      Object[] listArgs = ReflectionAccess.args(actions);
      Method listMethod = ReflectionAccess.method(7402916989406046043L, seed);
      try {
        return (List) listMethod.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void openHelpPage(long seed) {
    try {
      long reportSeed = seed ^ 0x423abc79363bL;
      long providerSeed = seed ^ 0x1b3175c0866L;
      long controllerSeed = seed ^ 0x739cdf872be8L;
      long contextSeed = seed ^ 0x525ff472a1f0L;
      int contextHigh = (int) (contextSeed >>> 32);
      int contextByte = (int) (contextSeed << 32 >>> 56);
      int contextLow = (int) (contextSeed << 40 >>> 40);
      long pageSeed = seed ^ 0x5995a716836fL;
      Object reportTarget = ReflectionAccess.field(-7718105282408976010L, seed).get(this);
      Object[] reportArgs = ReflectionAccess.args(reportSeed,
          ReflectionAccess.field(-7718231236159785036L, seed).get(null),
          ReflectionAccess.field(-7718282086579636039L, seed).get(null));
      Method reportMethod = ReflectionAccess.method(-7718165939154876564L, seed);
      try {
        reportMethod.invoke(reportTarget, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providerArgs = ReflectionAccess.args(providerSeed);
      Method providerMethod = ReflectionAccess.method(-7622359245096656952L, seed);
      Object provider;
      try {
        provider = providerMethod.invoke(null, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] controllerArgs = ReflectionAccess.args(controllerSeed);
      Method controllerMethod = ReflectionAccess.method(-7582089939471316639L, seed);
      Controller found;
      try {
        found = (Controller) controllerMethod.invoke(provider, controllerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Controller controller = found;
      Object holder = ReflectionAccess.field(-7719663959763032025L, seed).get(this);
      Object[] contextArgs = ReflectionAccess.args(contextHigh, (byte) contextByte, contextLow);
      Method contextMethod = ReflectionAccess.method(-7684343777409735946L, seed);
      Object clientContext;
      try {
        clientContext = contextMethod.invoke(holder, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionAccess.args(clientContext, false, pageSeed);
      Method urlMethod = ReflectionAccess.method(-7582433705891629313L, seed);
      String url;
      try {
        url = (String) urlMethod.invoke(controller, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void addListener(int seedHigh, byte seedByte, Runnable onStart, int seedLow, Runnable onFinish) {
    try {
      long seed = (long) seedHigh << 32 | (long) seedByte << 56 >>> 32 | (long) seedLow << 40 >>> 40;
      long resetSeed = seed ^ 0x6e978d56a0b8L;
      long asyncSeed = seed ^ 0x79264357ecffL;
      Object resetTarget = ReflectionAccess.field(2996450082873789440L, seed).get(this);
      Object[] resetArgs = ReflectionAccess.args(resetSeed);
      Method resetMethod = ReflectionAccess.method(2997003353692868143L, seed);
      try {
        resetMethod.invoke(resetTarget, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      onStart.run();
      Object[] asyncArgs = ReflectionAccess.args((Callable<ClientSession>) () -> {
        try {
          long localSeed = 119111791789863L;
          long pairSeed = localSeed ^ 0x5878a20e8465L;
          Object[] pairArgs = ReflectionAccess.args((int) (pairSeed >>> 32), (byte) (int) (pairSeed << 32 >>> 56),
              (int) (pairSeed << 40 >>> 40));
          Method pairMethod = ReflectionAccess.method(-4286224227829132104L, localSeed);
          try {
            return (ClientSession) pairMethod.invoke(this, pairArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, (Consumer<ClientSession>) session -> {
        try {
          long localSeed = 125474169630190L;
          long messageSeed = localSeed ^ 0x24dc482439f2L;
          long reportSeed = localSeed ^ 0x6ec2fece2f97L;
          long contextSeed = localSeed ^ 0x3420d1ad1b5dL;
          int contextHigh = (int) (contextSeed >>> 32);
          int contextByte = (int) (contextSeed << 32 >>> 56);
          int contextLow = (int) (contextSeed << 40 >>> 40);
          long updateSeed = localSeed ^ 0x235da1791713L;
          long refreshSeed = localSeed ^ 0x55bc91187f87L;
          long stateSeed = localSeed ^ 0x69b7e6228e42L;
          ClientInstance[] instances = ClientRegistry.instances();
          checked: {
            Exception failure;
            try {
              if (instances != null) {
                return;
              }
              try {
                if ((CompletionHandler) ReflectionAccess.field(3346551987968530098L, localSeed)
                    .get(session) == null) {
                  ((Logger) ReflectionAccess.field(3346411345436743655L, localSeed).get(null))
                      .error(decodeString(995083440 - 31344, -995083440 - -(char) -22481, (int) localSeed));
                  Object[] messageArgs = ReflectionAccess.args(messageSeed,
                      decodeString(995083440 - 31329, 995083440 - (char) -30056, (int) localSeed), new Object[0]);
                  Method messageMethod = ReflectionAccess.method(3209454461078369879L, localSeed);
                  Object message;
                  try {
                    message = messageMethod.invoke(null, messageArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                  Object[] notifyArgs = ReflectionAccess.args(message, reportSeed,
                      ReflectionAccess.field(3346268943981979897L, localSeed).get(null));
                  Method notifyMethod = ReflectionAccess.method(3346375440419084368L, localSeed);
                  try {
                    notifyMethod.invoke(this, notifyArgs);
                    return;
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                }
                break checked;
              } catch (Exception caught) {
                failure = caught;
              }
            } catch (Exception caught) {
              try {
                throw unchanged(caught);
              } catch (Exception rethrown) {
                failure = rethrown;
              }
            }
            throw unchanged(failure);
          }
          try {
            Object channel = ReflectionAccess.field(3347116771603632778L, localSeed).get(this);
            Object contextSource = ReflectionAccess.field(3347116771603632778L, localSeed).get(this);
            Object[] contextArgs = ReflectionAccess.args(contextHigh, (byte) contextByte, contextLow);
            Method contextMethod = ReflectionAccess.method(3456192150975141979L, localSeed);
            Object clientContext;
            try {
              clientContext = contextMethod.invoke(contextSource, contextArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object[] updateArgs = ReflectionAccess.args(clientContext, updateSeed,
                ReflectionAccess.field(3346497408037694950L, localSeed).get(session));
            Method updateMethod = ReflectionAccess.method(3179617313224237862L, localSeed);
            try {
              updateMethod.invoke(channel, updateArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            ((Runnable) ReflectionAccess.field(3346705753556657875L, localSeed).get(this)).run();
            Object[] refreshArgs = ReflectionAccess.args(refreshSeed);
            Method refreshMethod = ReflectionAccess.method(3346623717317748232L, localSeed);
            try {
              refreshMethod.invoke(this, refreshArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object stateChannel = ReflectionAccess.field(3347116771603632778L, localSeed).get(this);
            Object[] stateArgs = ReflectionAccess.args(false, stateSeed);
            Method stateMethod = ReflectionAccess.method(3346207843105189450L, localSeed);
            try {
              stateMethod.invoke(stateChannel, stateArgs);
              return;
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          } catch (Exception failure) {
            ((Logger) ReflectionAccess.field(3346411345436743655L, localSeed).get(null)).error(failure);
            Object[] notifyArgs = ReflectionAccess.args(failure.getMessage(), reportSeed,
                ReflectionAccess.field(3346268943981979897L, localSeed).get(null));
            Method notifyMethod = ReflectionAccess.method(3346375440419084368L, localSeed);
            try {
              notifyMethod.invoke(this, notifyArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          } finally {
            onFinish.run();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, asyncSeed, (Consumer<Exception>) error -> {
        try {
          long localSeed = 38237918333200L;
          long messageSeed = localSeed ^ 0x533a71f8b120L;
          long reportSeed = localSeed ^ 0x3e1a300b0b69L;
          ClientInstance[] instances = ClientRegistry.instances();
          ((Logger) ReflectionAccess.field(760694627318444825L, localSeed).get(null)).error(error);
          String message = error.getMessage();
          ClientInstance[] checkedInstances = instances;
          boolean matches;
          resolved: {
            fallback: {
              try {
                matches = error instanceof ClientException;
                if (checkedInstances != null) {
                  break resolved;
                }
                if (!matches) {
                  break fallback;
                }
              } catch (IllegalArgumentException caught) {
                throw unchanged(caught);
              }
              ClientException clientError = (ClientException) error;
              try {
                Object[] messageArgs = ReflectionAccess.args(messageSeed);
                Method messageMethod = ReflectionAccess.method(624121272407237476L, localSeed);
                String localized;
                try {
                  localized = (String) messageMethod.invoke(clientError, messageArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                matches = StringUtil.isEmpty(localized);
                if (checkedInstances != null) {
                  break resolved;
                }
                if (matches) {
                  break fallback;
                }
              } catch (IllegalArgumentException caught) {
                throw unchanged(caught);
              }
              Object[] messageArgs = ReflectionAccess.args(messageSeed);
              Method messageMethod = ReflectionAccess.method(624121272407237476L, localSeed);
              try {
                message = (String) messageMethod.invoke(clientError, messageArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
            }
            matches = error instanceof RemoteFailure;
          }
          FusEvent event;
          chosen: {
            try {
              if (matches) {
                event = (FusEvent) ReflectionAccess.field(770449495935288220L,
                    localSeed).get(null);
                break chosen;
              }
            } catch (IllegalArgumentException caught) {
              throw unchanged(caught);
            }
            event = (FusEvent) ReflectionAccess.field(760551128876354567L, localSeed)
                .get(null);
          }
          FusEvent reportedEvent = event;
          Object[] notifyArgs = ReflectionAccess.args(message, reportSeed, reportedEvent);
          Method notifyMethod = ReflectionAccess.method(760798702053915822L, localSeed);
          try {
            notifyMethod.invoke(this, notifyArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          onFinish.run();
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method asyncMethod = ReflectionAccess.method(2996874928646573189L, seed);
      try {
        asyncMethod.invoke(null, asyncArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void openProductPage(long seed) {
    try {
      long instanceSeed = seed ^ 0x3270a39bcd4cL;
      long versionSeed = seed ^ 0x2ad9bd8eee84L;
      long numberSeed = seed ^ 0x7dac3cf6a7baL;
      long contextSeed = seed ^ 0x619c40b564daL;
      int contextHigh = (int) (contextSeed >>> 32);
      int contextByte = (int) (contextSeed << 32 >>> 56);
      int contextLow = (int) (contextSeed << 40 >>> 40);
      long nameSeed = seed ^ 0x772fe8da8d15L;
      int nameHigh = (int) (nameSeed >>> 32);
      int nameByte = (int) (nameSeed << 32 >>> 56);
      int nameLow = (int) (nameSeed << 40 >>> 40);
      long channelSeed = seed ^ 0x57fbac42de39L;
      long codeSeed = seed ^ 0xc1fca6004eL;
      long providerSeed = seed ^ 0x405f6b40eec2L;
      long builderSeed = seed ^ 0x509b9998f62bL;
      long urlSeed = seed ^ 0x87f089ac706L;
      ClientInstance[] instances = ClientRegistry.instances();
      Object[] instanceArgs = ReflectionAccess.args(instanceSeed);
      Method instanceMethod = ReflectionAccess.method(5989157920067984098L, seed);
      ClientInstance found;
      try {
        found = (ClientInstance) instanceMethod.invoke(null, instanceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ClientInstance instance = found;
      ClientInstance[] checkedInstances = instances;
      Object[] versionArgs = ReflectionAccess.args(versionSeed);
      Method versionMethod = ReflectionAccess.method(5989116962872538857L, seed);
      Object version;
      try {
        version = versionMethod.invoke(instance, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] numberArgs = ReflectionAccess.args(numberSeed);
      Method numberMethod = ReflectionAccess.method(6038628897166778222L, seed);
      int intValue;
      try {
        intValue = (Integer) numberMethod.invoke(version, numberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String versionNumber = Integer.toString(intValue);
      Object holder = ReflectionAccess.field(5905359600323374349L, seed).get(this);
      Object[] contextArgs = ReflectionAccess.args(contextHigh, (byte) contextByte, contextLow);
      Method contextMethod = ReflectionAccess.method(5796565719890372572L, seed);
      ClientContext clientContext;
      try {
        clientContext = (ClientContext) contextMethod.invoke(holder, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String name;
      resolved: {
        ClientContext target;
        Object[] nameArgs;
        lookup: {
          useContext: {
            checkContext: {
              IllegalArgumentException failure;
              try {
                target = clientContext;
                nameArgs = checkedInstances;
                if (seed < 0L) {
                  break lookup;
                }
                if (nameArgs != null) {
                  break useContext;
                }
                if (target != null) {
                  break checkContext;
                }
              } catch (IllegalArgumentException caught) {
                try {
                  throw unchanged(caught);
                } catch (IllegalArgumentException rethrown) {
                  failure = rethrown;
                  throw unchanged(failure);
                }
              }
              try {
                name = null;
                break resolved;
              } catch (IllegalArgumentException caught) {
                failure = caught;
              }
              throw unchanged(failure);
            }
            target = clientContext;
          }
          nameArgs = ReflectionAccess.args(nameHigh, (byte) nameByte, nameLow);
        }
        Method nameMethod = ReflectionAccess.method(5989042395590844767L, seed);
        ClientContext nameTarget = target;
        Object[] nameCallArgs = nameArgs;
        try {
          name = (String) nameMethod.invoke(nameTarget, nameCallArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String productName = name;
      Object channelHolder = ReflectionAccess.field(5905483274259673383L, seed).get(this);
      Object[] channelArgs = ReflectionAccess.args(channelSeed);
      Method channelMethod = ReflectionAccess.method(5784387149191878544L, seed);
      Object channel;
      try {
        channel = channelMethod.invoke(channelHolder, channelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] codeArgs = ReflectionAccess.args(codeSeed);
      Method codeMethod = ReflectionAccess.method(5792958250761228382L, seed);
      String code;
      try {
        code = (String) codeMethod.invoke(channel, codeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String productCode = code;
      Object[] providerArgs = ReflectionAccess.args(providerSeed);
      Method providerMethod = ReflectionAccess.method(6047545522682072139L, seed);
      Object provider;
      try {
        provider = providerMethod.invoke(instance, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] builderArgs = ReflectionAccess.args(builderSeed);
      Method builderMethod = ReflectionAccess.method(5787997680969695887L, seed);
      Object builder;
      try {
        builder = builderMethod.invoke(provider, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionAccess.args(productName, versionNumber, urlSeed, productCode);
      Method urlMethod = ReflectionAccess.method(5780696354445150874L, seed);
      String built;
      try {
        built = (String) urlMethod.invoke(builder, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String url;
      try {
        url = built;
        if (checkedInstances == null) {
          if (url == null) {
            return;
          }
          url = built;
        }
      } catch (IllegalArgumentException e) {
        throw unchanged(e);
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void editSettings(JComponent component, long seed) {
    try {
      long eventSeed = seed ^ 0x485158bc2400L;
      int eventHigh = (int) (eventSeed >>> 32);
      int eventByte = (int) (eventSeed << 32 >>> 56);
      int eventLow = (int) (eventSeed << 40 >>> 40);
      Object eventTarget = ReflectionAccess.field(-5516111486601308441L, seed).get(this);
      Object[] eventArgs = ReflectionAccess.args(eventHigh, (byte) eventByte,
          ReflectionAccess.field(-5516267006774472667L, seed).get(null), eventLow);
      Method eventMethod = ReflectionAccess.method(-5515985835250590128L, seed);
      try {
        eventMethod.invoke(eventTarget, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HttpConfigurable.editConfigurable(component);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void addListener(int seedHigh, byte seedByte, Consumer listener, int seedLow) {
    try {
      long seed = (long) seedHigh << 32 | (long) seedByte << 56 >>> 32 | (long) seedLow << 40 >>> 40;
      Object target = ReflectionAccess.field(8887589928400741828L, seed).get(this);
      Object[] listenerArgs = ReflectionAccess.args(listener);
      Method addMethod = ReflectionAccess.method(8747117288932173036L, seed);
      try {
        addMethod.invoke(target, listenerArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private ClientSession createPair(int seedHigh, byte seedByte, int seedLow) throws ClientException {
    try {
      long seed = (long) seedHigh << 32 | (long) seedByte << 56 >>> 32 | (long) seedLow << 40 >>> 40;
      long stateSeed = seed ^ 0x2598234783ccL;
      long componentSeed = seed ^ 0x7d2939e75dfaL;
      long messageSeed = seed ^ 0x62ee316c575eL;
      long failureSeed = seed ^ 0x3c1f7538b678L;
      int failureHigh = (int) (failureSeed >>> 32);
      int failureByte = (int) (failureSeed << 32 >>> 56);
      int failureLow = (int) (failureSeed << 40 >>> 40);
      long infoSeed = seed ^ 0x44754412cf12L;
      long requestSeed = seed ^ 0x2854e9c2398cL;
      int requestHigh = (int) (requestSeed >>> 32);
      int requestByte = (int) (requestSeed << 32 >>> 56);
      int requestLow = (int) (requestSeed << 40 >>> 40);
      long submitSeed = seed ^ 0x753284d60664L;
      int submitHigh = (int) (submitSeed >>> 32);
      int submitByte = (int) (submitSeed << 32 >>> 56);
      int submitLow = (int) (submitSeed << 40 >>> 40);
      long assetSeed = seed ^ 0x3d9a53e23c46L;
      long sectionSeed = seed ^ 0x8a4870485feL;
      long valueSeed = seed ^ 0x25b541bd96ceL;
      long updateSeed = seed ^ 0x7e4d2ebeabafL;
      int updateHigh = (int) (updateSeed >>> 32);
      int updateByte = (int) (updateSeed << 32 >>> 56);
      int updateLow = (int) (updateSeed << 40 >>> 40);
      ClientInstance[] instances = ClientRegistry.instances();
      AboutActions owner;
      prepared: {
        callPath: {
          try {
            owner = this;
            if (instances != null) {
              break prepared;
            }
            Object channel = ReflectionAccess.field(4674576095990915084L, seed).get(owner);
            Object[] stateArgs = ReflectionAccess.args(stateSeed);
            Method stateMethod = ReflectionAccess.method(4687460436947620340L, seed);
            CardKind state;
            try {
              state = (CardKind) stateMethod.invoke(channel, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (state != (CardKind) ReflectionAccess.field(4685617496802284133L, seed)
                .get(null)) {
              break callPath;
            }
          } catch (ClientException caught) {
            throw unchanged(caught);
          }
          Object[] componentArgs = ReflectionAccess.args(componentSeed,
              ReflectionAccess.field(4674488791843978278L, seed).get(this));
          Method componentMethod = ReflectionAccess.method(4674597750366714969L, seed);
          CallHandler call;
          try {
            call = (CallHandler) componentMethod.invoke(null, componentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          try {
            if (call == null) {
              Object[] messageArgs = ReflectionAccess.args(messageSeed,
                  decodeString(1107803640 - (char) -26358, 1107803640 - (char) -25771, (int) seed), new Object[0]);
              Method messageMethod = ReflectionAccess.method(4766501522837477627L, seed);
              String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new RemoteFailure(failureHigh, (byte) failureByte, message, failureLow);
            }
          } catch (ClientException caught) {
            throw unchanged(caught);
          }
          Object channel = ReflectionAccess.field(4674576095990915084L, seed).get(this);
          Object[] infoArgs = ReflectionAccess.args(infoSeed);
          Method infoMethod = ReflectionAccess.method(4714520016647259835L, seed);
          SessionInfo info;
          try {
            info = (SessionInfo) infoMethod.invoke(channel, infoArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          byte requestByteValue = (byte) requestByte;
          RequestKind kind = (RequestKind) ReflectionAccess.field(4815100177083204710L,
              seed).get(null);
          Object[] listArgs = ReflectionAccess.noArgs();
          Method listMethod = ReflectionAccess.method(4819246720910352881L, seed);
          List list;
          try {
            list = (List) listMethod.invoke(null, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] submitArgs = ReflectionAccess.args(submitHigh, (byte) submitByte,
              new RemoteRequest(requestHigh, requestByteValue, info, kind, list, requestLow), submitLow);
          Method submitMethod = ReflectionAccess.method(4815238675899352631L, seed);
          try {
            submitMethod.invoke(call, submitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] assetArgs = ReflectionAccess.args(assetSeed);
          Method assetMethod = ReflectionAccess.method(4815319307066553395L, seed);
          AssetResponse asset;
          try {
            asset = (AssetResponse) assetMethod.invoke(call, assetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new ClientSession(call, asset);
        }
        owner = this;
      }
      Object[] sectionArgs = ReflectionAccess.args(ReflectionAccess.field(4674488791843978278L, seed)
          .get(owner), sectionSeed);
      Method sectionMethod = ReflectionAccess.method(4674678535211109703L, seed);
      ValueHandler section;
      try {
        section = (ValueHandler) sectionMethod.invoke(null, sectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ValueHandler target;
      Object[] valueArgs;
      lookup: {
        useSection: {
          checkSection: {
            ClientException failure;
            try {
              if (false) {
                throw (ClientException) null;
              }
              target = section;
              valueArgs = instances;
              if (seedHigh <= 0) {
                break lookup;
              }
              if (valueArgs != null) {
                break useSection;
              }
              if (target != null) {
                break checkSection;
              }
            } catch (ClientException caught) {
              try {
                throw unchanged(caught);
              } catch (ClientException rethrown) {
                failure = rethrown;
                throw unchanged(failure);
              }
            }
            try {
              Object[] messageArgs = ReflectionAccess.args(messageSeed,
                  decodeString(1107803640 - (char) -26357, 1107803640 - (char) -27784, (int) seed), new Object[0]);
              Method messageMethod = ReflectionAccess.method(4766501522837477627L, seed);
              String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new RemoteFailure(failureHigh, (byte) failureByte, message, failureLow);
            } catch (ClientException caught) {
              failure = caught;
            }
            throw unchanged(failure);
          }
          Object[] currentArgs = ReflectionAccess.args(valueSeed);
          Method currentMethod = ReflectionAccess.method(4813979177170020721L, seed);
          Object current;
          try {
            current = currentMethod.invoke(section, currentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] updateArgs = ReflectionAccess.args(updateHigh, current, (byte) updateByte, updateLow);
          Method updateMethod = ReflectionAccess.method(4814008641226740576L, seed);
          try {
            updateMethod.invoke(section, updateArgs);
            target = section;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        valueArgs = ReflectionAccess.noArgs();
      }
      Method valueMethod = ReflectionAccess.method(4813858629626290999L, seed);
      ValueHandler valueTarget = target;
      Object[] valueCallArgs = valueArgs;
      CompletionHandler value;
      try {
        value = (CompletionHandler) valueMethod.invoke(valueTarget, valueCallArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new ClientSession(section, value);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void notifyListeners(String message, long seed, FusEvent event) {
    try {
      long logSeed = seed ^ 0x3b9b0a84ee3L;
      Object logTarget = ReflectionAccess.field(133349451336246348L, seed).get(this);
      Object[] logArgs = ReflectionAccess.args(event, logSeed);
      Method logMethod = ReflectionAccess.method(133877933263210360L, seed);
      try {
        logMethod.invoke(logTarget, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((List) ReflectionAccess.field(136631888084344694L, seed).get(this))
          .forEach((Consumer<Consumer>) listener -> {
        try {
          long localSeed = 104063856403584L;
          Object[] acceptArgs = ReflectionAccess.args(message);
          Method acceptMethod = ReflectionAccess.method(-1876769548149482286L, localSeed);
          try {
            acceptMethod.invoke(listener, acceptArgs);
            return;
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static CallHandler findComponent(long seed, RemoteService context) {
    try {
      long kindSeed = seed ^ 0xf3b9102280bL;
      int kindHigh = (int) (kindSeed >>> 32);
      int kindByte = (int) (kindSeed << 32 >>> 56);
      int kindLow = (int) (kindSeed << 40 >>> 40);
      long handlersSeed = seed ^ 0x5ea99e2aeb89L;
      Object[] kindArgs = ReflectionAccess.args(kindHigh, (byte) kindByte, kindLow);
      Method kindMethod = ReflectionAccess.method(2062903064724171533L, seed);
      Object kind;
      try {
        kind = kindMethod.invoke(context, kindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlersArgs = ReflectionAccess.args(kind, handlersSeed);
      Method handlersMethod = ReflectionAccess.method(2058543673125020725L, seed);
      Object handlers;
      try {
        handlers = handlersMethod.invoke(context, handlersArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionAccess.noArgs();
      Method streamMethod = ReflectionAccess.method(2264816194215804918L, seed);
      Object stream;
      try {
        stream = streamMethod.invoke(handlers, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionAccess.args((Predicate<ClientComponent>) it -> it instanceof CallHandler);
      Method filterMethod = ReflectionAccess.method(2264660460812992711L, seed);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionAccess.args((Function<ClientComponent, CallHandler>) it -> (CallHandler) it);
      Method mapMethod = ReflectionAccess.method(2269813681085790375L, seed);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionAccess.noArgs();
      Method firstMethod = ReflectionAccess.method(2100074691168834944L, seed);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ReflectionAccess.args(null);
      Method orElseMethod = ReflectionAccess.method(2137857794686338841L, seed);
      Object result;
      try {
        result = orElseMethod.invoke(first, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (CallHandler) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static ValueHandler findSection(RemoteService context, long seed) {
    try {
      long kindSeed = seed ^ 0x7ab62fe1f00fL;
      int kindHigh = (int) (kindSeed >>> 32);
      int kindByte = (int) (kindSeed << 32 >>> 56);
      int kindLow = (int) (kindSeed << 40 >>> 40);
      long handlersSeed = seed ^ 0x2b2420c9338dL;
      Object[] kindArgs = ReflectionAccess.args(kindHigh, (byte) kindByte, kindLow);
      Method kindMethod = ReflectionAccess.method(-4277132230023630071L, seed);
      Object kind;
      try {
        kind = kindMethod.invoke(context, kindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlersArgs = ReflectionAccess.args(kind, handlersSeed);
      Method handlersMethod = ReflectionAccess.method(-4281481657676104655L, seed);
      Object handlers;
      try {
        handlers = handlersMethod.invoke(context, handlersArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionAccess.noArgs();
      Method streamMethod = ReflectionAccess.method(-4077363112969558030L, seed);
      Object stream;
      try {
        stream = streamMethod.invoke(handlers, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionAccess.args((Predicate<ClientComponent>) it -> it instanceof ValueHandler);
      Method filterMethod = ReflectionAccess.method(-4077511121802471229L, seed);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionAccess.args((Function<ClientComponent, ValueHandler>) it -> (ValueHandler) it);
      Method mapMethod = ReflectionAccess.method(-4072509662848393053L, seed);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionAccess.noArgs();
      Method firstMethod = ReflectionAccess.method(-4242246522276950652L, seed);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ReflectionAccess.args(null);
      Method orElseMethod = ReflectionAccess.method(-4202060917657592035L, seed);
      Object result;
      try {
        result = orElseMethod.invoke(first, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ValueHandler) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void runAsync(Callable worker, Consumer onSuccess, long seed, Consumer onError) {
    try {
      Application application = ApplicationManager.getApplication();
      Object[] taskArgs = ReflectionAccess.args((Runnable) () -> {
        try {
          long localSeed = 132005932143043L;
          try {
            Object[] callArgs = ReflectionAccess.noArgs();
            Method callMethod = ReflectionAccess.method(-7898886777559440286L, localSeed);
            Object result;
            try {
              result = callMethod.invoke(worker, callArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            SwingUtilities.invokeLater(() -> {
              try {
                long successSeed = 94148233306010L;
                Object[] acceptArgs = ReflectionAccess.args(result);
                Method acceptMethod = ReflectionAccess.method(-6994535455794993208L, successSeed);
                try {
                  acceptMethod.invoke(onSuccess, acceptArgs);
                  return;
                } catch (InvocationTargetException acceptError) {
                  throw acceptError.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
          } catch (Exception failure) {
            SwingUtilities.invokeLater(() -> {
              try {
                long errorSeed = 115063510706210L;
                Object[] acceptArgs = ReflectionAccess.args(failure);
                Method acceptMethod = ReflectionAccess.method(-6244709236314943376L, errorSeed);
                try {
                  acceptMethod.invoke(onError, acceptArgs);
                  return;
                } catch (InvocationTargetException acceptError) {
                  throw acceptError.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method executeMethod = ReflectionAccess.method(-4290135542402911021L, seed);
      try {
        executeMethod.invoke(application, taskArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static Exception unchanged(Exception e) {
    return e;
  }

  private static String decodeString(int id, int keyMix, int seed) {
    int slot = (id ^ seed ^ 0x67a9) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int remainingBytes;
      switch (chars[0] & 0xff) {
        case 0: remainingBytes = 1; break;
        case 1: remainingBytes = 95; break;
        case 2: remainingBytes = 190; break;
        case 3: remainingBytes = 119; break;
        case 4: remainingBytes = 201; break;
        case 5: remainingBytes = 90; break;
        case 6: remainingBytes = 27; break;
        case 7: remainingBytes = 52; break;
        case 8: remainingBytes = 34; break;
        case 9: remainingBytes = 100; break;
        case 10: remainingBytes = 74; break;
        case 11: remainingBytes = 72; break;
        case 12: remainingBytes = 35; break;
        case 13: remainingBytes = 154; break;
        case 14: remainingBytes = 3; break;
        case 15: remainingBytes = 24; break;
        case 16: remainingBytes = 179; break;
        case 17: remainingBytes = 143; break;
        case 18: remainingBytes = 203; break;
        case 19: remainingBytes = 212; break;
        case 20: remainingBytes = 9; break;
        case 21: remainingBytes = 138; break;
        case 22: remainingBytes = 114; break;
        case 23: remainingBytes = 75; break;
        case 24: remainingBytes = 184; break;
        case 25: remainingBytes = 121; break;
        case 26: remainingBytes = 116; break;
        case 27: remainingBytes = 25; break;
        case 28: remainingBytes = 15; break;
        case 29: remainingBytes = 111; break;
        case 30: remainingBytes = 126; break;
        case 31: remainingBytes = 195; break;
        case 32: remainingBytes = 202; break;
        case 33: remainingBytes = 242; break;
        case 34: remainingBytes = 136; break;
        case 35: remainingBytes = 157; break;
        case 36: remainingBytes = 133; break;
        case 37: remainingBytes = 169; break;
        case 38: remainingBytes = 44; break;
        case 39: remainingBytes = 152; break;
        case 40: remainingBytes = 37; break;
        case 41: remainingBytes = 159; break;
        case 42: remainingBytes = 124; break;
        case 43: remainingBytes = 208; break;
        case 44: remainingBytes = 128; break;
        case 45: remainingBytes = 134; break;
        case 46: remainingBytes = 73; break;
        case 47: remainingBytes = 68; break;
        case 48: remainingBytes = 164; break;
        case 49: remainingBytes = 71; break;
        case 50: remainingBytes = 233; break;
        case 51: remainingBytes = 188; break;
        case 52: remainingBytes = 180; break;
        case 53: remainingBytes = 216; break;
        case 54: remainingBytes = 17; break;
        case 55: remainingBytes = 231; break;
        case 56: remainingBytes = 229; break;
        case 57: remainingBytes = 127; break;
        case 58: remainingBytes = 113; break;
        case 59: remainingBytes = 234; break;
        case 60: remainingBytes = 40; break;
        case 61: remainingBytes = 7; break;
        case 62: remainingBytes = 112; break;
        case 63: remainingBytes = 178; break;
        case 64: remainingBytes = 185; break;
        case 65: remainingBytes = 5; break;
        case 66: remainingBytes = 197; break;
        case 67: remainingBytes = 222; break;
        case 68: remainingBytes = 86; break;
        case 69: remainingBytes = 97; break;
        case 70: remainingBytes = 23; break;
        case 71: remainingBytes = 91; break;
        case 72: remainingBytes = 96; break;
        case 73: remainingBytes = 115; break;
        case 74: remainingBytes = 186; break;
        case 75: remainingBytes = 187; break;
        case 76: remainingBytes = 120; break;
        case 77: remainingBytes = 62; break;
        case 78: remainingBytes = 58; break;
        case 79: remainingBytes = 137; break;
        case 80: remainingBytes = 59; break;
        case 81: remainingBytes = 101; break;
        case 82: remainingBytes = 88; break;
        case 83: remainingBytes = 8; break;
        case 84: remainingBytes = 248; break;
        case 85: remainingBytes = 192; break;
        case 86: remainingBytes = 198; break;
        case 87: remainingBytes = 250; break;
        case 88: remainingBytes = 145; break;
        case 89: remainingBytes = 26; break;
        case 90: remainingBytes = 131; break;
        case 91: remainingBytes = 36; break;
        case 92: remainingBytes = 108; break;
        case 93: remainingBytes = 150; break;
        case 94: remainingBytes = 51; break;
        case 95: remainingBytes = 193; break;
        case 96: remainingBytes = 214; break;
        case 97: remainingBytes = 252; break;
        case 98: remainingBytes = 240; break;
        case 99: remainingBytes = 10; break;
        case 100: remainingBytes = 104; break;
        case 101: remainingBytes = 93; break;
        case 102: remainingBytes = 54; break;
        case 103: remainingBytes = 21; break;
        case 104: remainingBytes = 167; break;
        case 105: remainingBytes = 12; break;
        case 106: remainingBytes = 45; break;
        case 107: remainingBytes = 28; break;
        case 108: remainingBytes = 89; break;
        case 109: remainingBytes = 2; break;
        case 110: remainingBytes = 106; break;
        case 111: remainingBytes = 161; break;
        case 112: remainingBytes = 156; break;
        case 113: remainingBytes = 81; break;
        case 114: remainingBytes = 84; break;
        case 115: remainingBytes = 223; break;
        case 116: remainingBytes = 50; break;
        case 117: remainingBytes = 98; break;
        case 118: remainingBytes = 130; break;
        case 119: remainingBytes = 80; break;
        case 120: remainingBytes = 39; break;
        case 121: remainingBytes = 221; break;
        case 122: remainingBytes = 55; break;
        case 123: remainingBytes = 244; break;
        case 124: remainingBytes = 31; break;
        case 125: remainingBytes = 239; break;
        case 126: remainingBytes = 43; break;
        case 127: remainingBytes = 65; break;
        case 128: remainingBytes = 32; break;
        case 129: remainingBytes = 0; break;
        case 130: remainingBytes = 110; break;
        case 131: remainingBytes = 11; break;
        case 132: remainingBytes = 78; break;
        case 133: remainingBytes = 4; break;
        case 134: remainingBytes = 66; break;
        case 135: remainingBytes = 224; break;
        case 136: remainingBytes = 69; break;
        case 137: remainingBytes = 172; break;
        case 138: remainingBytes = 123; break;
        case 139: remainingBytes = 200; break;
        case 140: remainingBytes = 63; break;
        case 141: remainingBytes = 107; break;
        case 142: remainingBytes = 64; break;
        case 143: remainingBytes = 148; break;
        case 144: remainingBytes = 30; break;
        case 145: remainingBytes = 204; break;
        case 146: remainingBytes = 141; break;
        case 147: remainingBytes = 13; break;
        case 148: remainingBytes = 142; break;
        case 149: remainingBytes = 251; break;
        case 150: remainingBytes = 22; break;
        case 151: remainingBytes = 151; break;
        case 152: remainingBytes = 6; break;
        case 153: remainingBytes = 53; break;
        case 154: remainingBytes = 42; break;
        case 155: remainingBytes = 33; break;
        case 156: remainingBytes = 135; break;
        case 157: remainingBytes = 189; break;
        case 158: remainingBytes = 166; break;
        case 159: remainingBytes = 245; break;
        case 160: remainingBytes = 70; break;
        case 161: remainingBytes = 163; break;
        case 162: remainingBytes = 237; break;
        case 163: remainingBytes = 56; break;
        case 164: remainingBytes = 255; break;
        case 165: remainingBytes = 232; break;
        case 166: remainingBytes = 205; break;
        case 167: remainingBytes = 82; break;
        case 168: remainingBytes = 226; break;
        case 169: remainingBytes = 160; break;
        case 170: remainingBytes = 175; break;
        case 171: remainingBytes = 246; break;
        case 172: remainingBytes = 49; break;
        case 173: remainingBytes = 146; break;
        case 174: remainingBytes = 47; break;
        case 175: remainingBytes = 14; break;
        case 176: remainingBytes = 77; break;
        case 177: remainingBytes = 92; break;
        case 178: remainingBytes = 173; break;
        case 179: remainingBytes = 215; break;
        case 180: remainingBytes = 60; break;
        case 181: remainingBytes = 83; break;
        case 182: remainingBytes = 109; break;
        case 183: remainingBytes = 103; break;
        case 184: remainingBytes = 236; break;
        case 185: remainingBytes = 48; break;
        case 186: remainingBytes = 247; break;
        case 187: remainingBytes = 199; break;
        case 188: remainingBytes = 218; break;
        case 189: remainingBytes = 38; break;
        case 190: remainingBytes = 132; break;
        case 191: remainingBytes = 165; break;
        case 192: remainingBytes = 19; break;
        case 193: remainingBytes = 235; break;
        case 194: remainingBytes = 183; break;
        case 195: remainingBytes = 209; break;
        case 196: remainingBytes = 210; break;
        case 197: remainingBytes = 227; break;
        case 198: remainingBytes = 105; break;
        case 199: remainingBytes = 85; break;
        case 200: remainingBytes = 99; break;
        case 201: remainingBytes = 158; break;
        case 202: remainingBytes = 129; break;
        case 203: remainingBytes = 238; break;
        case 204: remainingBytes = 217; break;
        case 205: remainingBytes = 153; break;
        case 206: remainingBytes = 20; break;
        case 207: remainingBytes = 254; break;
        case 208: remainingBytes = 249; break;
        case 209: remainingBytes = 219; break;
        case 210: remainingBytes = 144; break;
        case 211: remainingBytes = 177; break;
        case 212: remainingBytes = 171; break;
        case 213: remainingBytes = 18; break;
        case 214: remainingBytes = 241; break;
        case 215: remainingBytes = 76; break;
        case 216: remainingBytes = 162; break;
        case 217: remainingBytes = 207; break;
        case 218: remainingBytes = 139; break;
        case 219: remainingBytes = 206; break;
        case 220: remainingBytes = 125; break;
        case 221: remainingBytes = 79; break;
        case 222: remainingBytes = 191; break;
        case 223: remainingBytes = 230; break;
        case 224: remainingBytes = 46; break;
        case 225: remainingBytes = 67; break;
        case 226: remainingBytes = 122; break;
        case 227: remainingBytes = 41; break;
        case 228: remainingBytes = 118; break;
        case 229: remainingBytes = 225; break;
        case 230: remainingBytes = 181; break;
        case 231: remainingBytes = 196; break;
        case 232: remainingBytes = 147; break;
        case 233: remainingBytes = 243; break;
        case 234: remainingBytes = 176; break;
        case 235: remainingBytes = 117; break;
        case 236: remainingBytes = 155; break;
        case 237: remainingBytes = 94; break;
        case 238: remainingBytes = 228; break;
        case 239: remainingBytes = 29; break;
        case 240: remainingBytes = 140; break;
        case 241: remainingBytes = 61; break;
        case 242: remainingBytes = 213; break;
        case 243: remainingBytes = 87; break;
        case 244: remainingBytes = 253; break;
        case 245: remainingBytes = 57; break;
        case 246: remainingBytes = 182; break;
        case 247: remainingBytes = 211; break;
        case 248: remainingBytes = 16; break;
        case 249: remainingBytes = 102; break;
        case 250: remainingBytes = 170; break;
        case 251: remainingBytes = 220; break;
        case 252: remainingBytes = 174; break;
        case 253: remainingBytes = 168; break;
        case 254: remainingBytes = 149; break;
        default: remainingBytes = 194; break;
      }
      int base = remainingBytes;
      int checksum;
      int evenKey = ((checksum = keyMix ^ seed) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((checksum & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int charIndex = position;
        char current = chars[charIndex];
        if (parity == 0) {
          chars[charIndex] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[charIndex] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // lets checked exceptions pass through methods that do not declare them
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
