package com.intellij.ide.about;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.guest.AssetFormatException;
import com.intellij.ide.guest.ClientState;
import com.intellij.ide.guest.Descriptor;
import com.intellij.ide.guest.GuestContext;
import com.intellij.ide.guest.GuestEntity;
import com.intellij.ide.statistics.EventLogger;
import com.intellij.ide.statistics.EventTarget;
import com.intellij.ide.collab.session.ActionContext;
import com.intellij.ide.guest.remote.ConnectionMode;
import com.intellij.ide.collab.session.RemoteSessionProxy;
import com.intellij.ide.guest.ChannelEvent;
import com.intellij.ide.guest.session.ClientOptions;
import com.intellij.ide.guest.session.ClientRecord;
import com.intellij.ide.collab.session.ConsentPage;
import com.intellij.ide.guest.GuestRequest;
import com.intellij.ide.guest.GuestSessionClient;
import com.intellij.ide.guest.ProgressListener;
import com.intellij.jbaccount.remote.GuestHandler;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.net.HttpConfigurable;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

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

// Most calls go through ReflectionHelper, which resolves fields and methods from the given keys.
public class AboutPanel {
  private static final Logger LOG;

  private final List<Consumer<String>> listeners = new ArrayList<>();
  private final @NotNull Account account;
  private final @NotNull ActionContext handler;
  private final @NotNull EventLogger context;
  private final @NotNull Runnable onDone;
  @Nullable
  private Handle dialog;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Unpacks the string table and creates the logger.
  static {
    long seed = 50914036058606L;
    String[] strings = new String[20];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0018';
    int position = -1;
    nextChunk:
    while (true) {
      int salt = 4;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int saltValue = salt;
        int decoding;
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            if (limit <= index) {
              String decoded = new String(buffer).intern();
              switch (currentPass) {
                case 0:
                  strings[count++] = decoded;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  encryptedStrings = strings;
                  decryptedStrings = new String[20];
                  LOG = Logger.getInstance(decrypt(-1493673720 + -(char) -6925, 1493804790 - (char) -15279,
                          (int) seed));
                  break nextChunk;
                default:
                  strings[count++] = decoded;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue nextChunk;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u000f';
                  position = -1;
                  break;
              }
              salt = 34;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int mix = saltValue;
          char[] target = buffer;
          int targetIndex = index;
          while (true) {
            char current = target[targetIndex];
            int round;
            switch (index % 7) {
              case 0:
                round = 7;
                break;
              case 1:
                round = 68;
                break;
              case 2:
                round = 76;
                break;
              case 3:
                round = 7;
                break;
              case 4:
                round = 68;
                break;
              case 5:
                round = 112;
                break;
              default:
                round = 3;
                break;
            }
            target[targetIndex] = (char) (current ^ (mix ^ round));
            index++;
            if (saltValue != 0) {
              decoding = 1;
              break;
            }
            mix = saltValue;
            target = buffer;
            targetIndex = saltValue;
          }
        }
      }
    }
  }

  public AboutPanel(@NotNull Account account, @NotNull EventLogger context, @NotNull long key, @NotNull Runnable onDone) {
    try {
      long clientKey = key ^ 0x70fc5a9f0c0dL;
      this.account = account;
      Object[] args = ReflectionHelper.objects(clientKey);
      Method method = ReflectionHelper.method(925608362833699717L, key);
      GuestSessionClient client;
      try {
        client = (GuestSessionClient) method.invoke(account, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.handler = new RemoteSessionProxy(client,
              (ProgressListener) ReflectionHelper.field(925520487182746040L, key).get(null));
      this.onDone = onDone;
      this.context = context;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  public Handle getDialog(int keyHigh, char keyMid, short keyLow) {
    try {
      return (Handle) ReflectionHelper.field(-241946922327566232L,
              (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NlsSafe
  @NotNull
  public String getFullApplicationName(long key) {
    String name;
    try {
      name = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
      return name;
    }
    catch (IllegalArgumentException exception) {
      throw exception;
    }
  }

  @NotNull
  public String getVersionName(long key) {
    String name;
    try {
      name = ApplicationInfoImpl.getShadowInstance().getVersionName();
      return name;
    }
    catch (IllegalArgumentException exception) {
      throw exception;
    }
  }

  public List createActions(int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long messageKey = key ^ 0x698edff90e07L;
      long versionKey = key ^ 0x5e2df694f1c4L;
      long descriptorKey = key ^ 0x326d0728836dL;
      long checkKey = key ^ 0x11b0e5cf788cL;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      int[] guard = CallGuard.flags();
      Object[] websiteArgs = ReflectionHelper.objects(messageKey, decrypt(359656080 + 1851, 359656080 - 24905, (int) key),
              new Object[0]);
      Method websiteMethod = ReflectionHelper.method(947103320466228592L, key);
      String websiteName;
      try {
        websiteName = (String) websiteMethod.invoke(null, websiteArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction websiteAction = new WebsiteAction(this, websiteName);
      Object[] licenseArgs = ReflectionHelper.objects(messageKey, decrypt(359656080 + 1850, -359656080 - -7079, (int) key),
              new Object[0]);
      Method licenseMethod = ReflectionHelper.method(947103320466228592L, key);
      String licenseName;
      try {
        licenseName = (String) licenseMethod.invoke(null, licenseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseService licenseAction = new LicenseService(this, licenseName);
      String helpPattern = decrypt(359656080 + 1849, 359656080 - 16309, (int) key);
      Object[] helpArgs = new Object[1];
      Object[] versionArgs = ReflectionHelper.objects(versionKey);
      Method versionMethod = ReflectionHelper.method(977967006890524121L, key);
      String version;
      try {
        version = (String) versionMethod.invoke(this, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      helpArgs[0] = version;
      Object[] helpMessageArgs = ReflectionHelper.objects(messageKey, helpPattern, helpArgs);
      Method helpMethod = ReflectionHelper.method(947103320466228592L, key);
      String helpName;
      try {
        helpName = (String) helpMethod.invoke(null, helpMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction helpAction = new HelpAction(this, helpName);
      Object descriptorSource = ReflectionHelper.field(978054491758162730L, key).get(this);
      Object[] descriptorArgs = ReflectionHelper.objects(descriptorKey);
      Method descriptorMethod = ReflectionHelper.method(962490434056170815L, key);
      Descriptor descriptor;
      try {
        descriptor = (Descriptor) descriptorMethod.invoke(descriptorSource, descriptorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard != null) {
        boolean descriptorMatches = false;
        if (descriptor != null) {
          Object[] checkArgs = ReflectionHelper.objects(checkHigh, (char) checkMid, (short) checkLow, descriptor);
          Method checkMethod = ReflectionHelper.method(959623827996129838L, key);
          try {
            descriptorMatches = (Boolean) checkMethod.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (descriptorMatches) {
          helpAction.putValue(decrypt(359656080 + 1848, 359656080 - 16086, (int) key), true);
          Object[] actionArgs = ReflectionHelper.objects(new Action[]{helpAction, websiteAction, licenseAction});
          Method actionListMethod = ReflectionHelper.method(977904795761562032L, key);
          try {
            return (List) actionListMethod.invoke(null, actionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        websiteAction.putValue(decrypt(359656080 + 1855, 359656080 + 1588, (int) key), true);
      }
      Action[] actions = new Action[2];
      actions[0] = websiteAction;
      actions[1] = licenseAction;
      Object[] listArgs = ReflectionHelper.objects(actions);
      Method listMethod = ReflectionHelper.method(977904795761562032L, key);
      try {
        return (List) listMethod.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void openWebsite(long key) {
    try {
      long logKey = key ^ 0x133b8d8c563L;
      long applicationKey = key ^ 0x38b0c98a93a4L;
      long contextKey = key ^ 0x399e095ad5f4L;
      long pageKey = key ^ 0x15e4ab28de8bL;
      long urlKey = key ^ 0x19504b8ba690L;
      Object eventLogger = ReflectionHelper.field(5795860803222566415L, key).get(this);
      Object[] logArgs = ReflectionHelper.objects(logKey,
              ReflectionHelper.field(5796328298906052116L, key).get(null));
      Method logMethod = ReflectionHelper.method(5796399341517194050L, key);
      try {
        logMethod.invoke(eventLogger, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applicationArgs = ReflectionHelper.objects(applicationKey);
      Method applicationMethod = ReflectionHelper.method(5804372791820416218L, key);
      Object application;
      try {
        application = applicationMethod.invoke(null, applicationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.objects(contextKey);
      Method contextMethod = ReflectionHelper.method(5812751772157283423L, key);
      GuestContext guestContext;
      try {
        guestContext = (GuestContext) contextMethod.invoke(application, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object pageSource = ReflectionHelper.field(5797426748777311948L, key).get(this);
      Object[] pageArgs = ReflectionHelper.objects(pageKey);
      Method pageMethod = ReflectionHelper.method(5817899180514963673L, key);
      Object page;
      try {
        page = pageMethod.invoke(pageSource, pageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionHelper.objects(page, urlKey, false);
      Method urlMethod = ReflectionHelper.method(5812821574159647677L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(guestContext, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void runAsync(Runnable startTask, Runnable endTask, int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long enterKey = key ^ 0x6c3aca43067dL;
      long backgroundKey = key ^ 0x5f13a94c6770L;
      Object history = ReflectionHelper.field(-8031770660064184599L, key).get(this);
      Object[] enterArgs = ReflectionHelper.objects(enterKey);
      Method enterMethod = ReflectionHelper.method(-8031130978447491925L, key);
      try {
        enterMethod.invoke(history, enterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      startTask.run();
      Object[] backgroundArgs = ReflectionHelper.objects((Callable<ProviderCP>) () -> {
        try {
          long lambdaKey = 109353173862684L;
          long cardKey = lambdaKey ^ 0x5f67d04d9e72L;
          Object[] cardArgs = ReflectionHelper.objects((int) (cardKey >>> 32), (char) (int) (cardKey << 32 >>> 48),
                  (short) (int) (cardKey << 48 >>> 48));
          Method cardMethod = ReflectionHelper.method(5237591180932905465L, lambdaKey);
          try {
            return (ProviderCP) cardMethod.invoke(this, cardArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, backgroundKey, (Consumer<ProviderCP>) card -> {
        try {
          long lambdaKey = 24469341255263L;
          long titleKey = lambdaKey ^ 0x62f1030db461L;
          long reportKey = lambdaKey ^ 0x22ea8740ce8eL;
          int reportHigh = (int) (reportKey >>> 32);
          int reportMid = (int) (reportKey << 32 >>> 48);
          int reportLow = (int) (reportKey << 48 >>> 48);
          long queryKey = lambdaKey ^ 0x3912dbdc390bL;
          long enterCardKey = lambdaKey ^ 0xa4070ffa531L;
          long navigationKey = lambdaKey ^ 0x2b4d4e66a278L;
          long finishKey = lambdaKey ^ 0x5b8b12acbbfdL;
          int[] guard = CallGuard.flags();
          if (guard == null) {
            return;
          }
          if ((GuestHandler) ReflectionHelper.field(-5191924149526188448L, lambdaKey).get(card) == null) {
            ((Logger) ReflectionHelper.field(-5192064194774665882L, lambdaKey).get(null))
                    .error(decrypt(-912509340 + -(char) -5446, 912640410 - (char) -5256, (int) lambdaKey));
            Object[] titleArgs = ReflectionHelper.objects(titleKey,
                    decrypt(-912509340 + -(char) -5441, -912509340 + -(char) -17387, (int) lambdaKey),
                    new Object[0]);
            Method titleMethod = ReflectionHelper.method(-5241413657747833066L, lambdaKey);
            Object title;
            try {
              title = titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] reportArgs = ReflectionHelper.objects(reportHigh, title, (char) reportMid, (short) reportLow,
                    ReflectionHelper.field(-5191639982414142642L, lambdaKey).get(null));
            Method reportMethod = ReflectionHelper.method(-5191947027837949216L, lambdaKey);
            try {
              reportMethod.invoke(this, reportArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          try {
            Object cardHistory = ReflectionHelper.field(-5191326425133823668L, lambdaKey).get(this);
            Object queryHistory = ReflectionHelper.field(-5191326425133823668L, lambdaKey).get(this);
            Object[] queryArgs = ReflectionHelper.objects(queryKey);
            Method queryMethod = ReflectionHelper.method(-5242901845926111399L, lambdaKey);
            Object query;
            try {
              query = queryMethod.invoke(queryHistory, queryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] enterCardArgs = ReflectionHelper.objects(query, enterCardKey,
                    ReflectionHelper.field(-5191862174277274991L, lambdaKey).get(card));
            Method enterCardMethod = ReflectionHelper.method(-5205363888473797934L, lambdaKey);
            try {
              enterCardMethod.invoke(cardHistory, enterCardArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ((Runnable) ReflectionHelper.field(-5192337928685747534L, lambdaKey).get(this)).run();
            Object[] navigationArgs = ReflectionHelper.objects(navigationKey);
            Method navigationMethod = ReflectionHelper.method(-5192236101640202569L, lambdaKey);
            try {
              navigationMethod.invoke(this, navigationArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object finishHistory = ReflectionHelper.field(-5191326425133823668L, lambdaKey).get(this);
            Object[] finishArgs = ReflectionHelper.objects(finishKey, false);
            Method finishMethod = ReflectionHelper.method(-5191565811676420534L, lambdaKey);
            try {
              finishMethod.invoke(finishHistory, finishArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Exception failure) {
            ((Logger) ReflectionHelper.field(-5192064194774665882L, lambdaKey).get(null)).error(failure);
            Object[] errorArgs = ReflectionHelper.objects(reportHigh, failure.getMessage(), (char) reportMid,
                    (short) reportLow, ReflectionHelper.field(-5191639982414142642L, lambdaKey).get(null));
            Method errorMethod = ReflectionHelper.method(-5191947027837949216L, lambdaKey);
            try {
              errorMethod.invoke(this, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } finally {
            endTask.run();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, (Consumer<Exception>) error -> {
        try {
          long lambdaKey = 5529388746613L;
          long detailKey = lambdaKey ^ 0x1056ee990ca8L;
          int detailHigh = (int) (detailKey >>> 32);
          int detailMid = (int) (detailKey << 32 >>> 48);
          int detailLow = (int) (detailKey << 48 >>> 48);
          long reportKey = lambdaKey ^ 0x31acd864ffa4L;
          int reportHigh = (int) (reportKey >>> 32);
          int reportMid = (int) (reportKey << 32 >>> 48);
          int reportLow = (int) (reportKey << 48 >>> 48);
          int[] guard = CallGuard.flags();
          ((Logger) ReflectionHelper.field(-8730220894103124916L, lambdaKey).get(null)).error(error);
          String message = error.getMessage();
          boolean connectionError = error instanceof AssetFormatException;
          if (guard != null) {
            if (connectionError) {
              AssetFormatException formatException = (AssetFormatException) error;
              Object[] detailArgs = ReflectionHelper.objects(detailHigh, (char) detailMid, (short) detailLow);
              Method detailMethod = ReflectionHelper.method(-8767453257601460125L, lambdaKey);
              String detail;
              try {
                detail = (String) detailMethod.invoke(formatException, detailArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!StringUtil.isEmpty(detail)) {
                Object[] messageArgs = ReflectionHelper.objects(detailHigh, (char) detailMid, (short) detailLow);
                Method messageMethod = ReflectionHelper.method(-8767453257601460125L, lambdaKey);
                try {
                  message = (String) messageMethod.invoke(formatException, messageArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            connectionError = error instanceof ConnectionException;
          }
          EventTarget target;
          if (connectionError) {
            target = (EventTarget) ReflectionHelper.field(-8735481813677245841L, lambdaKey).get(null);
          } else {
            target = (EventTarget) ReflectionHelper.field(-8729799381230202268L, lambdaKey).get(null);
          }
          Object[] reportArgs = ReflectionHelper.objects(reportHigh, message, (char) reportMid, (short) reportLow, target);
          Method reportMethod = ReflectionHelper.method(-8730108125677954102L, lambdaKey);
          try {
            reportMethod.invoke(this, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          endTask.run();
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method backgroundMethod = ReflectionHelper.method(-8031467552321956749L, key);
      try {
        backgroundMethod.invoke(null, backgroundArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void openHelpPage(long key) {
    try {
      long stateKey = key ^ 0x3f0bf718d65cL;
      long optionsKey = key ^ 0x210545947e21L;
      long customerKey = key ^ 0x1e36f640b120L;
      int customerHigh = (int) (customerKey >>> 32);
      int customerMid = (int) (customerKey << 32 >>> 48);
      int customerLow = (int) (customerKey << 48 >>> 48);
      long descriptorKey = key ^ 0x125f95ba9b73L;
      long browserKey = key ^ 0x65fc10a3f810L;
      int browserHigh = (int) (browserKey >>> 32);
      int browserMid = (int) (browserKey << 32 >>> 48);
      int browserLow = (int) (browserKey << 48 >>> 48);
      long productKey = key ^ 0x31571b022a1aL;
      long productNameKey = key ^ 0x7b76ff6c324eL;
      long serviceKey = key ^ 0x3e2537c8900cL;
      long linkKey = key ^ 0x121adda63e09L;
      int linkHigh = (int) (linkKey >>> 32);
      int linkMid = (int) (linkKey << 32 >>> 48);
      int linkLow = (int) (linkKey << 48 >>> 48);
      long urlKey = key ^ 0x6fba122939acL;
      Object[] stateArgs = ReflectionHelper.objects(stateKey);
      Method stateMethod = ReflectionHelper.method(1546214572408942882L, key);
      ClientState state;
      try {
        state = (ClientState) stateMethod.invoke(null, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int[] guard = CallGuard.flags();
      Object[] optionsArgs = ReflectionHelper.objects(optionsKey);
      Method optionsMethod = ReflectionHelper.method(1551953493886802212L, key);
      Object options;
      try {
        options = optionsMethod.invoke(state, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] customerArgs = ReflectionHelper.objects(customerHigh, (char) customerMid, (short) customerLow);
      Method customerMethod = ReflectionHelper.method(1522174900784751679L, key);
      int id;
      try {
        id = (Integer) customerMethod.invoke(options, customerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String subId = Integer.toString(id);
      Object descriptorSource = ReflectionHelper.field(1552791147324795700L, key).get(this);
      Object[] descriptorArgs = ReflectionHelper.objects(descriptorKey);
      Method descriptorMethod = ReflectionHelper.method(1532723340193772833L, key);
      Descriptor descriptor;
      try {
        descriptor = (Descriptor) descriptorMethod.invoke(descriptorSource, descriptorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object browserValue = descriptor;
      if (key > 0L) {
        if (guard == null || browserValue != null) {
          Object[] browserArgs = ReflectionHelper.objects(browserHigh, (char) browserMid, (short) browserLow);
          Method browserMethod = ReflectionHelper.method(1526757997884845968L, key);
          try {
            browserValue = browserMethod.invoke(descriptor, browserArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      String browserId = (String) browserValue;
      Object productSource = ReflectionHelper.field(1552829728963146556L, key).get(this);
      Object[] productArgs = ReflectionHelper.objects(productKey);
      Method productMethod = ReflectionHelper.method(1537575667266464133L, key);
      Object product;
      try {
        product = productMethod.invoke(productSource, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] productNameArgs = ReflectionHelper.objects(productNameKey);
      Method productNameMethod = ReflectionHelper.method(1552038785732872738L, key);
      String productName;
      try {
        productName = (String) productNameMethod.invoke(product, productNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] serviceArgs = ReflectionHelper.objects(serviceKey);
      Method serviceMethod = ReflectionHelper.method(1536586516798065063L, key);
      Object service;
      try {
        service = serviceMethod.invoke(state, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArgs = ReflectionHelper.objects(linkHigh, (char) linkMid, (short) linkLow);
      Method linkMethod = ReflectionHelper.method(1540070764713129428L, key);
      Object linkBuilder;
      try {
        linkBuilder = linkMethod.invoke(service, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionHelper.objects(browserId, urlKey, subId, productName);
      Method urlMethod = ReflectionHelper.method(1564981154468861527L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(linkBuilder, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard != null && url == null) {
        return;
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void editHttpSettings(long key, JComponent component) {
    try {
      long logKey = key ^ 0x295df7a1f157L;
      Object eventLogger = ReflectionHelper.field(5305646373396148161L, key).get(this);
      Object[] logArgs = ReflectionHelper.objects(logKey,
              ReflectionHelper.field(5305413344795570663L, key).get(null));
      Method logMethod = ReflectionHelper.method(5306206010311798080L, key);
      try {
        logMethod.invoke(eventLogger, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HttpConfigurable.editConfigurable(component);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void addListener(long key, Consumer listener) {
    try {
      Object listenerList = ReflectionHelper.field(8881058668958499807L, key).get(this);
      Object[] addArgs = ReflectionHelper.objects(listener);
      Method addMethod = ReflectionHelper.method(8905998690390301383L, key);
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

  private ProviderCP createCard(int keyHigh, char keyMid, short keyLow) throws AssetFormatException {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long modeKey = key ^ 0x4a59c460de31L;
      long channelKey = key ^ 0x1857311446b3L;
      long messageKey = key ^ 0x48a32031d550L;
      long errorKey = key ^ 0x26d9d7589d8cL;
      long settingsKey = key ^ 0x30487658e953L;
      long recordKey = key ^ 0x59b12c0b6f9cL;
      long registerKey = key ^ 0x43db35576b28L;
      long consentKey = key ^ 0x71404f2896c1L;
      long requestKey = key ^ 0x4593113fa8b4L;
      long currentKey = key ^ 0x1e7d2d978730L;
      long applyKey = key ^ 0x582bb8698a5bL;
      int[] guard = CallGuard.flags();
      if (guard != null) {
        Object modeSource = ReflectionHelper.field(-2970753466888523659L, key).get(this);
        Object[] modeArgs = ReflectionHelper.objects(modeKey);
        Method modeMethod = ReflectionHelper.method(-2962901723385895799L, key);
        ConnectionMode mode;
        try {
          mode = (ConnectionMode) modeMethod.invoke(modeSource, modeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (mode == (ConnectionMode) ReflectionHelper.field(-2959313786515494310L, key).get(null)) {
          Object[] channelArgs = ReflectionHelper.objects(channelKey,
                  ReflectionHelper.field(-2970794324961220483L, key).get(this));
          Method channelMethod = ReflectionHelper.method(-2971756216306518868L, key);
          ChannelEvent channel;
          try {
            channel = (ChannelEvent) channelMethod.invoke(null, channelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (channel == null) {
            Object[] messageArgs = ReflectionHelper.objects(messageKey,
                    decrypt(-358083240 + -(char) -5441, -358083240 + -(char) -24738, (int) key), new Object[0]);
            Method messageMethod = ReflectionHelper.method(-2993793835601797593L, key);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new ConnectionException(errorKey, message);
          }
          Object settingsSource = ReflectionHelper.field(-2970753466888523659L, key).get(this);
          Object[] settingsArgs = ReflectionHelper.objects(settingsKey);
          Method settingsMethod = ReflectionHelper.method(-3017532751715145012L, key);
          SessionSettings settings;
          try {
            settings = (SessionSettings) settingsMethod.invoke(settingsSource, settingsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ClientOptions options = (ClientOptions) ReflectionHelper.field(-3002310979115166825L, key).get(null);
          Object[] listArgs = ReflectionHelper.noObjects();
          Method listMethod = ReflectionHelper.method(-2993165034997523287L, key);
          List list;
          try {
            list = (List) listMethod.invoke(null, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] registerArgs = ReflectionHelper.objects(registerKey, new ClientRecord(recordKey, settings, options, list));
          Method registerMethod = ReflectionHelper.method(-3003356569309429294L, key);
          try {
            registerMethod.invoke(channel, registerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] consentArgs = ReflectionHelper.objects(consentKey);
          Method consentMethod = ReflectionHelper.method(-3003542514440511149L, key);
          ConsentPage consent;
          try {
            consent = (ConsentPage) consentMethod.invoke(channel, consentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new ProviderCP(channel, consent);
        }
      }
      Object[] requestArgs = ReflectionHelper.objects(requestKey,
              ReflectionHelper.field(-2970794324961220483L, key).get(this));
      Method requestMethod = ReflectionHelper.method(-2971679335958789677L, key);
      GuestRequest request;
      try {
        request = (GuestRequest) requestMethod.invoke(null, requestArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = request;
      if (keyHigh > 0) {
        if (guard != null) {
          if (result == null) {
            Object[] messageArgs = ReflectionHelper.objects(messageKey,
                    decrypt(-358083240 + -(char) -5442, 358083240 + (char) -8521, (int) key), new Object[0]);
            Method messageMethod = ReflectionHelper.method(-2993793835601797593L, key);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new ConnectionException(errorKey, message);
          }
          Object[] currentArgs = ReflectionHelper.objects(currentKey);
          Method currentMethod = ReflectionHelper.method(-2955268260044654203L, key);
          Object current;
          try {
            current = currentMethod.invoke(request, currentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = ReflectionHelper.objects(current, applyKey);
          Method applyMethod = ReflectionHelper.method(-2959038499088029826L, key);
          try {
            applyMethod.invoke(request, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] handlerArgs = ReflectionHelper.noObjects();
        Method handlerMethod = ReflectionHelper.method(-3016027793869568010L, key);
        try {
          result = handlerMethod.invoke(result, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      GuestHandler guestHandler = (GuestHandler) result;
      return new ProviderCP(request, guestHandler);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void fireListeners(int keyHigh, String message, char keyMid, short keyLow, EventTarget target) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long logKey = key ^ 0x20d1d33cf112L;
      Object eventLogger = ReflectionHelper.field(8746279294113996545L, key).get(this);
      Object[] logArgs = ReflectionHelper.objects(logKey, target);
      Method logMethod = ReflectionHelper.method(8746627734001984653L, key);
      try {
        logMethod.invoke(eventLogger, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((List) ReflectionHelper.field(8753827105044087195L, key).get(this))
              .forEach((Consumer<Consumer>) listener -> {
        try {
          long lambdaKey = 42067013686022L;
          Object[] acceptArgs = ReflectionHelper.objects(message);
          Method acceptMethod = ReflectionHelper.method(5947820524952124673L, lambdaKey);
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

  private static ChannelEvent findComponent(long key, Account account) {
    try {
      long collectionKey = key ^ 0xb17c9f41e89L;
      long entityKey = key ^ 0x2cfe28bb2540L;
      int entityHigh = (int) (entityKey >>> 32);
      int entityMid = (int) (entityKey << 32 >>> 48);
      int entityLow = (int) (entityKey << 48 >>> 48);
      Object[] collectionArgs = ReflectionHelper.objects(collectionKey);
      Method collectionMethod = ReflectionHelper.method(-8016606857084948261L, key);
      Object collection;
      try {
        collection = collectionMethod.invoke(account, collectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] entityArgs = ReflectionHelper.objects(collection, entityHigh, (char) entityMid, (short) entityLow);
      Method entityMethod = ReflectionHelper.method(-8019120014197462476L, key);
      Object entity;
      try {
        entity = entityMethod.invoke(account, entityArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] childrenArgs = ReflectionHelper.noObjects();
      Method childrenMethod = ReflectionHelper.method(-8039585574315137466L, key);
      Object children;
      try {
        children = childrenMethod.invoke(entity, childrenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionHelper.objects((Predicate<GuestEntity>) child -> child instanceof ChannelEvent);
      Method filterMethod = ReflectionHelper.method(-8039516654126319547L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(children, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.objects((Function<GuestEntity, ChannelEvent>) child -> (ChannelEvent) child);
      Method mapMethod = ReflectionHelper.method(-8039924212212955932L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.noObjects();
      Method firstMethod = ReflectionHelper.method(-8039856470361736757L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ReflectionHelper.objects(null);
      Method orElseMethod = ReflectionHelper.method(-8040003728779468350L, key);
      Object found;
      try {
        found = orElseMethod.invoke(first, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ChannelEvent) found;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static GuestRequest findGroup(long key, Account account) {
    try {
      long collectionKey = key ^ 0x56d3e9dff08eL;
      long entityKey = key ^ 0x713a0890cb47L;
      int entityHigh = (int) (entityKey >>> 32);
      int entityMid = (int) (entityKey << 32 >>> 48);
      int entityLow = (int) (entityKey << 48 >>> 48);
      Object[] collectionArgs = ReflectionHelper.objects(collectionKey);
      Method collectionMethod = ReflectionHelper.method(9131073866848165596L, key);
      Object collection;
      try {
        collection = collectionMethod.invoke(account, collectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] entityArgs = ReflectionHelper.objects(collection, entityHigh, (char) entityMid, (short) entityLow);
      Method entityMethod = ReflectionHelper.method(9129079095112696883L, key);
      Object entity;
      try {
        entity = entityMethod.invoke(account, entityArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] childrenArgs = ReflectionHelper.noObjects();
      Method childrenMethod = ReflectionHelper.method(9109368349728213057L, key);
      Object children;
      try {
        children = childrenMethod.invoke(entity, childrenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionHelper.objects((Predicate<GuestEntity>) child -> child instanceof GuestRequest);
      Method filterMethod = ReflectionHelper.method(9109299865319200322L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(children, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.objects((Function<GuestEntity, GuestRequest>) child -> (GuestRequest) child);
      Method mapMethod = ReflectionHelper.method(9109425534937852643L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.noObjects();
      Method firstMethod = ReflectionHelper.method(9109635149223270348L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ReflectionHelper.objects(null);
      Method orElseMethod = ReflectionHelper.method(9109505448635224005L, key);
      Object found;
      try {
        found = orElseMethod.invoke(first, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (GuestRequest) found;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void runInBackground(Callable task, long key, Consumer onSuccess, Consumer onFail) {
    try {
      Application application = ApplicationManager.getApplication();
      Object[] args = ReflectionHelper.objects((Runnable) () -> {
        try {
          long callKey = 44977636170473L;
          try {
            Object[] callArgs = ReflectionHelper.noObjects();
            Method callMethod = ReflectionHelper.method(-2640648219497643758L, callKey);
            Object result;
            try {
              result = callMethod.invoke(task, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            SwingUtilities.invokeLater(() -> {
              try {
                long successKey = 131529879398606L;
                Object[] successArgs = ReflectionHelper.objects(result);
                Method successMethod = ReflectionHelper.method(2973139517283305161L, successKey);
                try {
                  successMethod.invoke(onSuccess, successArgs);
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
                long failKey = 30371045723674L;
                Object[] failArgs = ReflectionHelper.objects(failure);
                Method failMethod = ReflectionHelper.method(5735011539514056733L, failKey);
                try {
                  failMethod.invoke(onFail, failArgs);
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
      Method method = ReflectionHelper.method(-615093872714798322L, key);
      try {
        method.invoke(application, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decrypt(int index, int mask, int seed) {
    int slot = (index ^ seed ^ 0xfffffdf2) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int base;
      switch (chars[0] & 0xff) {
        case 0: base = 187; break;
        case 1: base = 116; break;
        case 2: base = 30; break;
        case 3: base = 110; break;
        case 4: base = 46; break;
        case 5: base = 101; break;
        case 6: base = 251; break;
        case 7: base = 118; break;
        case 8: base = 89; break;
        case 9: base = 155; break;
        case 10: base = 165; break;
        case 11: base = 27; break;
        case 12: base = 141; break;
        case 13: base = 35; break;
        case 14: base = 164; break;
        case 15: base = 241; break;
        case 16: base = 137; break;
        case 17: base = 189; break;
        case 18: base = 52; break;
        case 19: base = 17; break;
        case 20: base = 18; break;
        case 21: base = 177; break;
        case 22: base = 203; break;
        case 23: base = 161; break;
        case 24: base = 34; break;
        case 25: base = 218; break;
        case 26: base = 133; break;
        case 27: base = 219; break;
        case 28: base = 249; break;
        case 29: base = 4; break;
        case 30: base = 207; break;
        case 31: base = 120; break;
        case 32: base = 237; break;
        case 33: base = 239; break;
        case 34: base = 139; break;
        case 35: base = 121; break;
        case 36: base = 92; break;
        case 37: base = 61; break;
        case 38: base = 214; break;
        case 39: base = 211; break;
        case 40: base = 109; break;
        case 41: base = 204; break;
        case 42: base = 234; break;
        case 43: base = 94; break;
        case 44: base = 31; break;
        case 45: base = 194; break;
        case 46: base = 75; break;
        case 47: base = 14; break;
        case 48: base = 246; break;
        case 49: base = 230; break;
        case 50: base = 127; break;
        case 51: base = 32; break;
        case 52: base = 67; break;
        case 53: base = 145; break;
        case 54: base = 143; break;
        case 55: base = 57; break;
        case 56: base = 74; break;
        case 57: base = 146; break;
        case 58: base = 105; break;
        case 59: base = 208; break;
        case 60: base = 69; break;
        case 61: base = 19; break;
        case 62: base = 217; break;
        case 63: base = 87; break;
        case 64: base = 66; break;
        case 65: base = 72; break;
        case 66: base = 77; break;
        case 67: base = 235; break;
        case 68: base = 54; break;
        case 69: base = 10; break;
        case 70: base = 8; break;
        case 71: base = 222; break;
        case 72: base = 58; break;
        case 73: base = 99; break;
        case 74: base = 231; break;
        case 75: base = 228; break;
        case 76: base = 43; break;
        case 77: base = 15; break;
        case 78: base = 25; break;
        case 79: base = 213; break;
        case 80: base = 106; break;
        case 81: base = 173; break;
        case 82: base = 41; break;
        case 83: base = 236; break;
        case 84: base = 129; break;
        case 85: base = 23; break;
        case 86: base = 0; break;
        case 87: base = 37; break;
        case 88: base = 216; break;
        case 89: base = 202; break;
        case 90: base = 160; break;
        case 91: base = 117; break;
        case 92: base = 119; break;
        case 93: base = 254; break;
        case 94: base = 153; break;
        case 95: base = 186; break;
        case 96: base = 200; break;
        case 97: base = 240; break;
        case 98: base = 70; break;
        case 99: base = 149; break;
        case 100: base = 190; break;
        case 101: base = 114; break;
        case 102: base = 253; break;
        case 103: base = 176; break;
        case 104: base = 193; break;
        case 105: base = 47; break;
        case 106: base = 28; break;
        case 107: base = 151; break;
        case 108: base = 148; break;
        case 109: base = 248; break;
        case 110: base = 205; break;
        case 111: base = 91; break;
        case 112: base = 113; break;
        case 113: base = 138; break;
        case 114: base = 247; break;
        case 115: base = 198; break;
        case 116: base = 245; break;
        case 117: base = 229; break;
        case 118: base = 73; break;
        case 119: base = 68; break;
        case 120: base = 142; break;
        case 121: base = 22; break;
        case 122: base = 9; break;
        case 123: base = 85; break;
        case 124: base = 224; break;
        case 125: base = 107; break;
        case 126: base = 81; break;
        case 127: base = 96; break;
        case 128: base = 111; break;
        case 129: base = 184; break;
        case 130: base = 64; break;
        case 131: base = 172; break;
        case 132: base = 40; break;
        case 133: base = 71; break;
        case 134: base = 62; break;
        case 135: base = 178; break;
        case 136: base = 223; break;
        case 137: base = 167; break;
        case 138: base = 220; break;
        case 139: base = 195; break;
        case 140: base = 24; break;
        case 141: base = 45; break;
        case 142: base = 123; break;
        case 143: base = 185; break;
        case 144: base = 232; break;
        case 145: base = 144; break;
        case 146: base = 59; break;
        case 147: base = 16; break;
        case 148: base = 238; break;
        case 149: base = 212; break;
        case 150: base = 26; break;
        case 151: base = 56; break;
        case 152: base = 53; break;
        case 153: base = 12; break;
        case 154: base = 49; break;
        case 155: base = 168; break;
        case 156: base = 63; break;
        case 157: base = 210; break;
        case 158: base = 124; break;
        case 159: base = 191; break;
        case 160: base = 1; break;
        case 161: base = 97; break;
        case 162: base = 103; break;
        case 163: base = 154; break;
        case 164: base = 36; break;
        case 165: base = 233; break;
        case 166: base = 13; break;
        case 167: base = 130; break;
        case 168: base = 60; break;
        case 169: base = 29; break;
        case 170: base = 244; break;
        case 171: base = 20; break;
        case 172: base = 215; break;
        case 173: base = 196; break;
        case 174: base = 76; break;
        case 175: base = 209; break;
        case 176: base = 90; break;
        case 177: base = 134; break;
        case 178: base = 100; break;
        case 179: base = 102; break;
        case 180: base = 128; break;
        case 181: base = 7; break;
        case 182: base = 188; break;
        case 183: base = 182; break;
        case 184: base = 125; break;
        case 185: base = 93; break;
        case 186: base = 243; break;
        case 187: base = 3; break;
        case 188: base = 6; break;
        case 189: base = 150; break;
        case 190: base = 126; break;
        case 191: base = 122; break;
        case 192: base = 84; break;
        case 193: base = 2; break;
        case 194: base = 95; break;
        case 195: base = 44; break;
        case 196: base = 179; break;
        case 197: base = 131; break;
        case 198: base = 156; break;
        case 199: base = 159; break;
        case 200: base = 88; break;
        case 201: base = 147; break;
        case 202: base = 108; break;
        case 203: base = 42; break;
        case 204: base = 180; break;
        case 205: base = 162; break;
        case 206: base = 33; break;
        case 207: base = 38; break;
        case 208: base = 157; break;
        case 209: base = 226; break;
        case 210: base = 39; break;
        case 211: base = 199; break;
        case 212: base = 86; break;
        case 213: base = 112; break;
        case 214: base = 136; break;
        case 215: base = 201; break;
        case 216: base = 51; break;
        case 217: base = 5; break;
        case 218: base = 82; break;
        case 219: base = 140; break;
        case 220: base = 225; break;
        case 221: base = 132; break;
        case 222: base = 170; break;
        case 223: base = 135; break;
        case 224: base = 242; break;
        case 225: base = 115; break;
        case 226: base = 98; break;
        case 227: base = 255; break;
        case 228: base = 50; break;
        case 229: base = 221; break;
        case 230: base = 166; break;
        case 231: base = 104; break;
        case 232: base = 252; break;
        case 233: base = 171; break;
        case 234: base = 158; break;
        case 235: base = 48; break;
        case 236: base = 65; break;
        case 237: base = 183; break;
        case 238: base = 250; break;
        case 239: base = 227; break;
        case 240: base = 197; break;
        case 241: base = 169; break;
        case 242: base = 181; break;
        case 243: base = 78; break;
        case 244: base = 192; break;
        case 245: base = 174; break;
        case 246: base = 79; break;
        case 247: base = 206; break;
        case 248: base = 80; break;
        case 249: base = 152; break;
        case 250: base = 55; break;
        case 251: base = 21; break;
        case 252: base = 163; break;
        case 253: base = 11; break;
        case 254: base = 175; break;
        default: base = 83; break;
      }
      int mixed = mask ^ seed;
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        char current = chars[position];
        if (parity == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
