package com.intellij.ide.actionsupport;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.Application2;
import com.intellij.ide.licensing.IdeaPropertyEvent;
import com.intellij.ide.licensing.LicenseException;
import com.intellij.ide.licensing.ProductInfo;
import com.intellij.ide.licensing.UrlFactory;
import com.intellij.ide.statistics.logging.EventSession;
import com.intellij.ide.licensing.events.StatusKind;
import com.intellij.ide.feedback.ActionContext;
import com.intellij.ide.feedback.CardKind;
import com.intellij.ide.feedback.Owner;
import com.intellij.ide.licensing.runtime.ContextData;
import com.intellij.ide.licensing.FeedbackContext;
import com.intellij.ide.licensing.runtime.Host;
import com.intellij.ide.licensing.runtime.LicenseCatalog;
import com.intellij.ide.licensing.LicensedAsset;
import com.intellij.ide.licensing.Proxy;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.licensing.ResultCache;
import com.intellij.ide.app.support.ComponentKey;
import com.intellij.ide.app.support.Context;
import com.intellij.ide.app.support.FeedbackTarget;
import com.intellij.licensing.data.Descriptor;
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

public class HelpActions {
  private static final Logger LOG;

  private final List<Consumer<String>> listeners = new ArrayList<>();

  private final @NotNull Context context;
  private final @NotNull ActionContext service;
  private final @NotNull EventSession environment;
  private final @NotNull Runnable callback;

  @Nullable
  private ComponentKey currentItem;

  private static final String[] strings;
  private static final String[] stringCache;

  // Decodes the string table read by decode().
  static {
    long key = 82231936242762L;
    String[] decoded = new String[20];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\u0018';
    int position = -1;
    int xorKey = 7;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 124;
            break;
          case 1:
            mask = 60;
            break;
          case 2:
            mask = 70;
            break;
          case 3:
            mask = 44;
            break;
          case 4:
            mask = 67;
            break;
          case 5:
            mask = 69;
            break;
          default:
            mask = 117;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u000f';
      position = -1;
      xorKey = 47;
      lastBlock = true;
    }
    strings = decoded;
    stringCache = new String[20];
    LOG = Logger.getInstance(decode(-492429990 - -25330, -492429990 - -27956, (int) key));
  }

  public HelpActions(@NotNull byte keyHigh,
                     @NotNull int keyMid,
                     @NotNull Context context,
                     @NotNull EventSession session,
                     @NotNull Runnable callback,
                     int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long contextKey = key ^ 0x1a7599c1714fL;
      this.context = context;
      // Members are reached through ReflectionHelper by encoded ids.
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextMethod = ReflectionHelper.method(-6885613361765543454L, key);
      ContextData data;
      try {
        data = (ContextData) contextMethod.invoke(context, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.service = new Owner(data, (FeedbackContext) ReflectionHelper.field(-6885913973446339288L, key).get(null));
      this.callback = callback;
      environment = session;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  public ComponentKey getCurrentItem(long key) {
    try {
      return (ComponentKey) ReflectionHelper.field(-338886185846554929L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NlsSafe
  @NotNull
  public String getFullApplicationName(long key) {
    final String id = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
    return id;
  }

  @NotNull
  public String getVersionName(long key) {
    final String id = ApplicationInfoImpl.getShadowInstance().getVersionName();
    return id;
  }

  public List createActions(long key) {
    try {
      long messageKey = key ^ 0x327910492b73L;
      int messageKeyHigh = (int) (messageKey >>> 56);
      int messageKeyMid = (int) (messageKey << 8 >>> 32);
      int messageKeyLow = (int) (messageKey << 40 >>> 40);
      long nameKey = key ^ 0x5dbf0e620f2fL;
      long productKey = key ^ 0x570eaa898fb1L;
      long checkKey = key ^ 0x5eaf922bcaa4L;
      int checkKeyHigh = (int) (checkKey >>> 56);
      int checkKeyMid = (int) (checkKey << 8 >>> 32);
      int checkKeyLow = (int) (checkKey << 40 >>> 40);

      Object[] detailsArgs = ReflectionHelper.args((byte) messageKeyHigh, messageKeyMid,
                                                   decode(-229110360 - -(char) -26775, -229110360 - -(char) -6439, (int) key),
                                                   messageKeyLow, new Object[0]);
      Method detailsMethod = ReflectionHelper.method(8114116311602199098L, key);
      String detailsText;
      try {
        detailsText = (String) detailsMethod.invoke(null, detailsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final AbstractAction showDetailsAction = new HelpAction(this, detailsText);

      Object[] readmeArgs = ReflectionHelper.args((byte) messageKeyHigh, messageKeyMid,
                                                  decode(-229110360 - -(char) -26776, 229110360 - 30320, (int) key),
                                                  messageKeyLow, new Object[0]);
      Method readmeMethod = ReflectionHelper.method(8114116311602199098L, key);
      String readmeText;
      try {
        readmeText = (String) readmeMethod.invoke(null, readmeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final ReadmeAction showUserReadmeAction = new ReadmeAction(this, readmeText);

      String cancelPattern = decode(-229110360 - -(char) -26773, -229110360 - -(char) -6563, (int) key);
      Object[] cancelParams = new Object[1];
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameMethod = ReflectionHelper.method(8277147588745838330L, key);
      String applicationName;
      try {
        applicationName = (String) nameMethod.invoke(this, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      cancelParams[0] = applicationName;
      Object[] cancelArgs = ReflectionHelper.args((byte) messageKeyHigh, messageKeyMid, cancelPattern, messageKeyLow, cancelParams);
      Method cancelMethod = ReflectionHelper.method(8114116311602199098L, key);
      String cancelText;
      try {
        cancelText = (String) cancelMethod.invoke(null, cancelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final AbstractAction cancelAction = new CloseAction(this, cancelText);

      String flag = RuntimeFlag.current();
      Object productSource = ReflectionHelper.field(8277262949002581020L, key).get(this);
      Object[] productArgs = ReflectionHelper.args(productKey);
      Method productMethod = ReflectionHelper.method(8321963884792691980L, key);
      final ProductInfo info;
      try {
        info = (ProductInfo) productMethod.invoke(productSource, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (flag == null) {
        try {
          if (info != null) {
            Object[] checkArgs = ReflectionHelper.args((byte) checkKeyHigh, checkKeyMid, checkKeyLow);
            Method checkMethod = ReflectionHelper.method(8265923911016155865L, key);
            boolean matches;
            try {
              matches = (Boolean) checkMethod.invoke(info, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (matches) {
              cancelAction.putValue(decode(-229110360 - -(char) -26774, -229110360 - -(char) -27702, (int) key), true);
              Object[] fullListArgs = ReflectionHelper.args(new Action[]{cancelAction, showDetailsAction, showUserReadmeAction});
              Method fullListMethod = ReflectionHelper.method(8306627602294001677L, key);
              try {
                return (List) fullListMethod.invoke(null, fullListArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
        } catch (IllegalArgumentException ex) {
          throw passThrough(ex);
        }
        showDetailsAction.putValue(decode(-229110360 - -(char) -26771, -229110360 - -(char) -10183, (int) key), true);
      }

      Action[] actions = new Action[2];
      actions[0] = showDetailsAction;
      actions[1] = showUserReadmeAction;
      Object[] listArgs = ReflectionHelper.args(actions);
      Method listMethod = ReflectionHelper.method(8306627602294001677L, key);
      try {
        return (List) listMethod.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void openHelpPage(long key) {
    try {
      long trackKey = key ^ 0x3f38d9e50a47L;
      long factorySourceKey = key ^ 0x76532c6fd301L;
      long factoryKey = key ^ 0xd06d50d8931L;
      long urlContextKey = key ^ 0x6dbcf00cf5c7L;
      long urlKey = key ^ 0x45ba943a7670L;

      Object tracker = ReflectionHelper.field(625002975579056403L, key).get(this);
      Object[] trackArgs = ReflectionHelper.args(ReflectionHelper.field(624840020739297288L, key).get(null), trackKey,
                                                 ReflectionHelper.field(624803707353047280L, key).get(null));
      Method trackMethod = ReflectionHelper.method(624894334536576545L, key);
      try {
        trackMethod.invoke(tracker, trackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] factorySourceArgs = ReflectionHelper.args(factorySourceKey);
      Method factorySourceMethod = ReflectionHelper.method(761792703614819360L, key);
      Object factorySource;
      try {
        factorySource = factorySourceMethod.invoke(null, factorySourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] factoryArgs = ReflectionHelper.args(factoryKey);
      Method factoryMethod = ReflectionHelper.method(789184698913414928L, key);
      UrlFactory factory;
      try {
        factory = (UrlFactory) factoryMethod.invoke(factorySource, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object urlSource = ReflectionHelper.field(623894226186825322L, key).get(this);
      Object[] urlContextArgs = ReflectionHelper.args(urlContextKey);
      Method urlContextMethod = ReflectionHelper.method(651813297480779642L, key);
      Object urlContext;
      try {
        urlContext = urlContextMethod.invoke(urlSource, urlContextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] urlArgs = ReflectionHelper.args(urlContext, urlKey, false);
      Method urlMethod = ReflectionHelper.method(679507043451824808L, key);
      final String productUrl;
      try {
        productUrl = (String) urlMethod.invoke(factory, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(productUrl);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void runInBackground(Runnable application, long seed, Runnable finalizer) {
    try {
      long startKey = seed ^ 0x4d903b2088b4L;
      int startKeyHigh = (int) (startKey >>> 56);
      int startKeyMid = (int) (startKey << 8 >>> 32);
      int startKeyLow = (int) (startKey << 40 >>> 40);
      long asyncKey = seed ^ 0x1da32cf7219dL;

      Object starter = ReflectionHelper.field(-316862714206922203L, seed).get(this);
      Object[] startArgs = ReflectionHelper.args((byte) startKeyHigh, startKeyMid, startKeyLow);
      Method startMethod = ReflectionHelper.method(-316456835747647387L, seed);
      try {
        startMethod.invoke(starter, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      application.run();

      Object[] asyncArgs = ReflectionHelper.args((Callable<EventSource>) () -> {
        try {
          long lambdaKey = 4735012780447L;
          Object[] sessionArgs = ReflectionHelper.args(lambdaKey ^ 0x2f0c63fc6b5cL);
          Method sessionMethod = ReflectionHelper.method(4204532854054008713L, lambdaKey);
          try {
            return (EventSource) sessionMethod.invoke(this, sessionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, (Consumer<EventSource>) eventSource -> {
        try {
          long lambdaKey = 86781463394974L;
          long errorMessageKey = lambdaKey ^ 0x4c387fa220f3L;
          int errorMessageKeyHigh = (int) (errorMessageKey >>> 56);
          int errorMessageKeyMid = (int) (errorMessageKey << 8 >>> 32);
          int errorMessageKeyLow = (int) (errorMessageKey << 40 >>> 40);
          long statusKey = lambdaKey ^ 0x3eba688eb4a1L;
          long itemKey = lambdaKey ^ 0x294fc5628431L;
          long updateKey = lambdaKey ^ 0x57e2b4f55863L;
          int updateKeyHigh = (int) (updateKey >>> 56);
          int updateKeyMid = (int) (updateKey << 8 >>> 32);
          int updateKeyLow = (int) (updateKey << 40 >>> 40);
          long refreshKey = lambdaKey ^ 0x68ab4469a454L;
          long finishKey = lambdaKey ^ 0x41627442bdc7L;
          int finishKeyHigh = (int) (finishKey >>> 56);
          int finishKeyMid = (int) (finishKey << 8 >>> 32);
          int finishKeyLow = (int) (finishKey << 40 >>> 40);
          String flag = RuntimeFlag.current();
          try {
            if (flag != null) {
              return;
            }
            if ((Descriptor) ReflectionHelper.field(8745087113590700858L, lambdaKey).get(eventSource) == null) {
              ((Logger) ReflectionHelper.field(8744946527089821095L, lambdaKey).get(null))
                .error(decode(-1649122740 + -(char) -19530, 1649122740 + (char) -8460, (int) lambdaKey));
              Object[] messageArgs = ReflectionHelper.args((byte) errorMessageKeyHigh, errorMessageKeyMid,
                                                           decode(-1649122740 + -(char) -19533, 1649122740 + (char) -12123,
                                                                  (int) lambdaKey),
                                                           errorMessageKeyLow, new Object[0]);
              Method messageMethod = ReflectionHelper.method(8870788941317108154L, lambdaKey);
              Object message;
              try {
                message = messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] statusArgs = ReflectionHelper.args(statusKey, message,
                                                          ReflectionHelper.field(8745938239405526437L, lambdaKey).get(null));
              Method statusMethod = ReflectionHelper.method(8744895690807047167L, lambdaKey);
              try {
                statusMethod.invoke(this, statusArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (Exception ex) {
            throw passThrough(ex);
          }
          try {
            Object view = ReflectionHelper.field(8745639240171659164L, lambdaKey).get(this);
            Object itemSource = ReflectionHelper.field(8745639240171659164L, lambdaKey).get(this);
            Object[] itemArgs = ReflectionHelper.args(itemKey);
            Method itemMethod = ReflectionHelper.method(8718388674365601420L, lambdaKey);
            Object item;
            try {
              item = itemMethod.invoke(itemSource, itemArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] updateArgs = ReflectionHelper.args(item, (byte) updateKeyHigh, updateKeyMid,
                                                        ReflectionHelper.field(8745042059755958625L, lambdaKey).get(eventSource),
                                                        updateKeyLow);
            Method updateMethod = ReflectionHelper.method(8873989436000923545L, lambdaKey);
            try {
              updateMethod.invoke(view, updateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ((Runnable) ReflectionHelper.field(8745253406225870097L, lambdaKey).get(this)).run();
            Object[] refreshArgs = ReflectionHelper.args(refreshKey);
            Method refreshMethod = ReflectionHelper.method(8745184110585730835L, lambdaKey);
            try {
              refreshMethod.invoke(this, refreshArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object finishTarget = ReflectionHelper.field(8745639240171659164L, lambdaKey).get(this);
            Object[] finishArgs = ReflectionHelper.args((byte) finishKeyHigh, false, finishKeyMid, finishKeyLow);
            Method finishMethod = ReflectionHelper.method(8745909913196105097L, lambdaKey);
            try {
              finishMethod.invoke(finishTarget, finishArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Exception ex) {
            ((Logger) ReflectionHelper.field(8744946527089821095L, lambdaKey).get(null)).error(ex);
            Object[] statusArgs = ReflectionHelper.args(statusKey, ex.getMessage(),
                                                        ReflectionHelper.field(8745938239405526437L, lambdaKey).get(null));
            Method statusMethod = ReflectionHelper.method(8744895690807047167L, lambdaKey);
            try {
              statusMethod.invoke(this, statusArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } finally {
            finalizer.run();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, (Consumer<Exception>) error -> {
        try {
          long lambdaKey = 13027435703169L;
          long detailsKey = lambdaKey ^ 0x4af288cedbdL;
          int detailsKeyHigh = (int) (detailsKey >>> 56);
          int detailsKeyMid = (int) (detailsKey << 8 >>> 32);
          int detailsKeyLow = (int) (detailsKey << 40 >>> 40);
          long statusKey = lambdaKey ^ 0x7b8e256fa5beL;
          String flag = RuntimeFlag.current();
          ((Logger) ReflectionHelper.field(7512865907053991096L, lambdaKey).get(null)).error(error);
          String message = error.getMessage();
          boolean isFallback;
          try {
            if (flag != null) {
              isFallback = error instanceof LicenseException;
            } else {
              if (error instanceof LicenseException) {
                LicenseException licenseError = (LicenseException) error;
                Object[] detailsArgs = ReflectionHelper.args((byte) detailsKeyHigh, detailsKeyMid, detailsKeyLow);
                Method detailsMethod = ReflectionHelper.method(7606717144791719138L, lambdaKey);
                String details;
                try {
                  details = (String) detailsMethod.invoke(licenseError, detailsArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!StringUtil.isEmpty(details)) {
                  Object[] messageArgs = ReflectionHelper.args((byte) detailsKeyHigh, detailsKeyMid, detailsKeyLow);
                  Method messageMethod = ReflectionHelper.method(7606717144791719138L, lambdaKey);
                  try {
                    message = (String) messageMethod.invoke(licenseError, messageArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
              isFallback = error instanceof FallbackException;
            }
          } catch (IllegalArgumentException ex) {
            throw passThrough(ex);
          }
          StatusKind kind;
          if (isFallback) {
            kind = (StatusKind) ReflectionHelper.field(7513611131369572881L, lambdaKey).get(null);
          } else {
            kind = (StatusKind) ReflectionHelper.field(7512168323222903994L, lambdaKey).get(null);
          }
          Object[] statusArgs = ReflectionHelper.args(statusKey, message, kind);
          Method statusMethod = ReflectionHelper.method(7512946976078750432L, lambdaKey);
          try {
            statusMethod.invoke(this, statusArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          finalizer.run();
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, asyncKey);
      Method asyncMethod = ReflectionHelper.method(-316404860562644948L, seed);
      try {
        asyncMethod.invoke(null, asyncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void openProductPage(long key) {
    try {
      long applicationKey = key ^ 0x5a0b5d6806a3L;
      long productKey = key ^ 0x19b70bb93ba8L;
      int productKeyHigh = (int) (productKey >>> 56);
      int productKeyMid = (int) (productKey << 8 >>> 32);
      int productKeyLow = (int) (productKey << 40 >>> 40);
      long versionKey = key ^ 0x1ec3f8bc7315L;
      long infoKey = key ^ 0x41e4810b2065L;
      long codeKey = key ^ 0x79ca17389125L;
      long moduleKey = key ^ 0xa520f401baL;
      int moduleKeyHigh = (int) (moduleKey >>> 56);
      int moduleKeyMid = (int) (moduleKey << 8 >>> 32);
      int moduleKeyLow = (int) (moduleKey << 40 >>> 40);
      long moduleNameKey = key ^ 0x1eba5e8f62e5L;
      long builderSourceKey = key ^ 0x215ea40a5c93L;
      long builderKey = key ^ 0x1df20a97ca62L;
      long pageKey = key ^ 0x66563caf8ad9L;
      String flag = RuntimeFlag.current();

      Object[] applicationArgs = ReflectionHelper.args(applicationKey);
      Method applicationMethod = ReflectionHelper.method(-2364317004901004926L, key);
      final Application2 application;
      try {
        application = (Application2) applicationMethod.invoke(null, applicationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] productArgs = ReflectionHelper.args((byte) productKeyHigh, productKeyMid, productKeyLow);
      Method productMethod = ReflectionHelper.method(-2364330403790354114L, key);
      Object product;
      try {
        product = productMethod.invoke(application, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] versionArgs = ReflectionHelper.args(versionKey);
      Method versionMethod = ReflectionHelper.method(-2347225103495615676L, key);
      int latest;
      try {
        latest = (Integer) versionMethod.invoke(product, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final String productVersion = Integer.toString(latest);

      Object infoSource = ReflectionHelper.field(-2519016159587615800L, key).get(this);
      Object[] infoArgs = ReflectionHelper.args(infoKey);
      Method infoMethod = ReflectionHelper.method(-2546336001074130216L, key);
      ProductInfo info;
      try {
        info = (ProductInfo) infoMethod.invoke(infoSource, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object codeValue = info;
      try {
        if (key >= 0L && (flag != null || codeValue != null)) {
          Object[] codeArgs = ReflectionHelper.args(codeKey);
          Method codeMethod = ReflectionHelper.method(-2357717828292969256L, key);
          try {
            codeValue = codeMethod.invoke(info, codeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
      final String productCode = (String) codeValue;

      Object moduleSource = ReflectionHelper.field(-2518920425414292077L, key).get(this);
      Object[] moduleArgs = ReflectionHelper.args((byte) moduleKeyHigh, moduleKeyMid, moduleKeyLow);
      Method moduleMethod = ReflectionHelper.method(-2540101690916851277L, key);
      Object module;
      try {
        module = moduleMethod.invoke(moduleSource, moduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] moduleNameArgs = ReflectionHelper.args(moduleNameKey);
      Method moduleNameMethod = ReflectionHelper.method(-2531930690355538983L, key);
      final String moduleName;
      try {
        moduleName = (String) moduleNameMethod.invoke(module, moduleNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] builderSourceArgs = ReflectionHelper.args(builderSourceKey);
      Method builderSourceMethod = ReflectionHelper.method(-2354939411299333454L, key);
      Object builderSource;
      try {
        builderSource = builderSourceMethod.invoke(application, builderSourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] builderArgs = ReflectionHelper.args(builderKey);
      Method builderMethod = ReflectionHelper.method(-2544006574217183407L, key);
      Object uriBuilder;
      try {
        uriBuilder = builderMethod.invoke(builderSource, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] pageArgs = ReflectionHelper.args(productCode, productVersion, pageKey, moduleName);
      Method pageMethod = ReflectionHelper.method(-2567563519838007663L, key);
      final String productPage;
      try {
        productPage = (String) pageMethod.invoke(uriBuilder, pageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        if (flag == null && productPage == null) {
          return;
        }
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
      BrowserUtil.browse(productPage);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void configureProxy(JComponent parentComponent, long window) {
    try {
      long eventKey = window ^ 0x66d9deb33b5fL;
      Object tracker = ReflectionHelper.field(-7823175041409666351L, window).get(this);
      Object[] trackArgs = ReflectionHelper.args(eventKey, ReflectionHelper.field(-7824463484866950198L, window).get(null));
      Method trackMethod = ReflectionHelper.method(-7823060005138031855L, window);
      try {
        trackMethod.invoke(tracker, trackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HttpConfigurable.editConfigurable(parentComponent);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void addListener(long key, Consumer listener) {
    try {
      Object target = ReflectionHelper.field(-6297090451819294718L, key).get(this);
      Object[] addArgs = ReflectionHelper.args(listener);
      Method addMethod = ReflectionHelper.method(-6128655085993268919L, key);
      try {
        addMethod.invoke(target, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private EventSource createSession(long key) throws LicenseException {
    try {
      long kindKey = key ^ 0x144496ce9af1L;
      long rootKey = key ^ 0x519ae78d55deL;
      long messageKey = key ^ 0x29970ad308aeL;
      int messageKeyHigh = (int) (messageKey >>> 56);
      int messageKeyMid = (int) (messageKey << 8 >>> 32);
      int messageKeyLow = (int) (messageKey << 40 >>> 40);
      long fallbackKey = key ^ 0x55370ed36288L;
      long targetKey = key ^ 0xda111ec8db3L;
      int targetKeyHigh = (int) (targetKey >>> 56);
      int targetKeyMid = (int) (targetKey << 8 >>> 32);
      int targetKeyLow = (int) (targetKey << 40 >>> 40);
      long hostKey = key ^ 0x2894adcbb3eeL;
      long completeKey = key ^ 0x2fae4a366cd9L;
      long assetKey = key ^ 0x6256a00a40f9L;
      int assetKeyHigh = (int) (assetKey >>> 56);
      int assetKeyMid = (int) (assetKey << 8 >>> 32);
      int assetKeyLow = (int) (assetKey << 40 >>> 40);
      long containerKey = key ^ 0x3b06f36a48c3L;
      int containerKeyHigh = (int) (containerKey >>> 56);
      int containerKeyMid = (int) (containerKey << 8 >>> 32);
      int containerKeyLow = (int) (containerKey << 40 >>> 40);
      long prepareKey = key ^ 0x6022c0c75185L;
      long updateKey = key ^ 0x667bad8d0492L;
      int updateKeyHigh = (int) (updateKey >>> 56);
      int updateKeyMid = (int) (updateKey << 8 >>> 32);
      int updateKeyLow = (int) (updateKey << 40 >>> 40);
      String flag = RuntimeFlag.current();

      if (flag == null) {
        Object view = ReflectionHelper.field(5837775882465051034L, key).get(this);
        Object[] kindArgs = ReflectionHelper.args(kindKey);
        Method kindMethod = ReflectionHelper.method(5787197676736702567L, key);
        CardKind kind;
        try {
          kind = (CardKind) kindMethod.invoke(view, kindArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (kind == (CardKind) ReflectionHelper.field(5783786620672642458L, key).get(null)) {
          Object[] rootArgs = ReflectionHelper.args(ReflectionHelper.field(5837691107472259009L, key).get(this), rootKey);
          Method rootMethod = ReflectionHelper.method(5837278315649787108L, key);
          final ResultCache root;
          try {
            root = (ResultCache) rootMethod.invoke(null, rootArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          try {
            if (root == null) {
              Object[] messageArgs = ReflectionHelper.args((byte) messageKeyHigh, messageKeyMid,
                                                           decode(-389933250 - -28555, 389933250 - (char) -21499, (int) key),
                                                           messageKeyLow, new Object[0]);
              Method messageMethod = ReflectionHelper.method(6000547486687189479L, key);
              final String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new FallbackException(message, fallbackKey);
            }
          } catch (LicenseException ex) {
            throw passThrough(ex);
          }
          Object targetSource = ReflectionHelper.field(5837775882465051034L, key).get(this);
          Object[] targetArgs = ReflectionHelper.args((byte) targetKeyHigh, targetKeyMid, targetKeyLow);
          Method targetMethod = ReflectionHelper.method(5816033865496575418L, key);
          final FeedbackTarget target;
          try {
            target = (FeedbackTarget) targetMethod.invoke(targetSource, targetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          LicenseCatalog catalog = (LicenseCatalog) ReflectionHelper.field(6003664591465106004L, key).get(null);
          Object[] descriptorsArgs = ReflectionHelper.noArgs();
          Method descriptorsMethod = ReflectionHelper.method(6007916757880429625L, key);
          List descriptors;
          try {
            descriptors = (List) descriptorsMethod.invoke(null, descriptorsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] completeArgs = ReflectionHelper.args(new Host(target, catalog, descriptors, hostKey), completeKey);
          Method completeMethod = ReflectionHelper.method(6003822391038521836L, key);
          try {
            completeMethod.invoke(root, completeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] assetArgs = ReflectionHelper.args((byte) assetKeyHigh, assetKeyMid, assetKeyLow);
          Method assetMethod = ReflectionHelper.method(6003324181011961600L, key);
          final LicensedAsset asset;
          try {
            asset = (LicensedAsset) assetMethod.invoke(root, assetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new EventSource(root, asset);
        }
      }

      Object[] containerArgs = ReflectionHelper.args((byte) containerKeyHigh,
                                                     ReflectionHelper.field(5837691107472259009L, key).get(this),
                                                     containerKeyMid, containerKeyLow);
      Method containerMethod = ReflectionHelper.method(5837367811070118314L, key);
      Proxy container;
      try {
        container = (Proxy) containerMethod.invoke(null, containerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = container;
      if (key >= 0L) {
        if (flag == null) {
          try {
            if (value == null) {
              Object[] messageArgs = ReflectionHelper.args((byte) messageKeyHigh, messageKeyMid,
                                                           decode(-389933250 - -28556, -389933250 - -(char) -6386, (int) key),
                                                           messageKeyLow, new Object[0]);
              Method messageMethod = ReflectionHelper.method(6000547486687189479L, key);
              final String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new FallbackException(message, fallbackKey);
            }
          } catch (LicenseException ex) {
            throw passThrough(ex);
          }
          Object[] prepareArgs = ReflectionHelper.args(prepareKey);
          Method prepareMethod = ReflectionHelper.method(6002533226861220983L, key);
          Object prepared;
          try {
            prepared = prepareMethod.invoke(container, prepareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] updateArgs = ReflectionHelper.args((byte) updateKeyHigh, updateKeyMid, updateKeyLow, prepared);
          Method updateMethod = ReflectionHelper.method(6002620233655089024L, key);
          try {
            updateMethod.invoke(container, updateArgs);
            value = container;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] descriptorArgs = ReflectionHelper.noArgs();
        Method descriptorMethod = ReflectionHelper.method(6002515167219242582L, key);
        try {
          value = descriptorMethod.invoke(value, descriptorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Descriptor descriptor = (Descriptor) value;
      final EventSource eventSource = new EventSource(container, descriptor);
      return eventSource;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void notifyListeners(long key, String status, StatusKind kind) {
    try {
      long statusKey = key ^ 0x5aabbb84e593L;
      Object statusTarget = ReflectionHelper.field(-3604270943623222204L, key).get(this);
      Object[] statusArgs = ReflectionHelper.args(kind, statusKey);
      Method statusMethod = ReflectionHelper.method(-3604743954165385571L, key);
      try {
        statusMethod.invoke(statusTarget, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((List) ReflectionHelper.field(-3603039656079002271L, key).get(this)).forEach((Consumer<Consumer>) listener -> {
        try {
          long lambdaKey = 119859148571121L;
          Object[] acceptArgs = ReflectionHelper.args(status);
          Method acceptMethod = ReflectionHelper.method(4614098950554352903L, lambdaKey);
          try {
            acceptMethod.invoke(listener, acceptArgs);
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

  private static ResultCache findRoot(Context context, long discover) {
    try {
      long leaseKey = discover ^ 0x1d7a579ef9b2L;
      long terminalKey = discover ^ 0x2f24b688b873L;
      int terminalKeyHigh = (int) (terminalKey >>> 56);
      int terminalKeyMid = (int) (terminalKey << 8 >>> 32);
      int terminalKeyLow = (int) (terminalKey << 40 >>> 40);
      Object[] leaseArgs = ReflectionHelper.args(leaseKey);
      Method leaseMethod = ReflectionHelper.method(395969850883033871L, discover);
      Object lease;
      try {
        lease = leaseMethod.invoke(context, leaseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] terminalArgs = ReflectionHelper.args(lease, (byte) terminalKeyHigh, terminalKeyMid, terminalKeyLow);
      Method terminalMethod = ReflectionHelper.method(392592415547926340L, discover);
      Object terminal;
      try {
        terminal = terminalMethod.invoke(context, terminalArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.noArgs();
      Method streamMethod = ReflectionHelper.method(383206404473896761L, discover);
      Object stream;
      try {
        stream = streamMethod.invoke(terminal, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionHelper.args((Predicate<IdeaPropertyEvent>) x -> x instanceof ResultCache);
      Method filterMethod = ReflectionHelper.method(383111632647265925L, discover);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<IdeaPropertyEvent, ResultCache>) x -> (ResultCache) x);
      Method mapMethod = ReflectionHelper.method(480000229663859552L, discover);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.noArgs();
      Method firstMethod = ReflectionHelper.method(416318745489630516L, discover);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ReflectionHelper.args(null);
      Method orElseMethod = ReflectionHelper.method(415599004218068864L, discover);
      Object byName;
      try {
        byName = orElseMethod.invoke(first, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ResultCache) byName;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Proxy findContainer(byte locator,
                                     Context context,
                                     int lease,
                                     int discover) {
    try {
      long key = (long) locator << 56 | (long) lease << 32 >>> 8 | (long) discover << 40 >>> 40;
      long leaseKey = key ^ 0x77e64379e4afL;
      long terminalKey = key ^ 0x45b8a26fa56eL;
      int terminalKeyHigh = (int) (terminalKey >>> 56);
      int terminalKeyMid = (int) (terminalKey << 8 >>> 32);
      int terminalKeyLow = (int) (terminalKey << 40 >>> 40);
      Object[] leaseArgs = ReflectionHelper.args(leaseKey);
      Method leaseMethod = ReflectionHelper.method(1757440587491104274L, key);
      Object lease0;
      try {
        lease0 = leaseMethod.invoke(context, leaseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] terminalArgs = ReflectionHelper.args(lease0, (byte) terminalKeyHigh, terminalKeyMid, terminalKeyLow);
      Method terminalMethod = ReflectionHelper.method(1760817452638812761L, key);
      Object terminal;
      try {
        terminal = terminalMethod.invoke(context, terminalArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.noArgs();
      Method streamMethod = ReflectionHelper.method(1750781698908693028L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(terminal, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionHelper.args((Predicate<IdeaPropertyEvent>) x -> x instanceof Proxy);
      Method filterMethod = ReflectionHelper.method(1750911364893082520L, key);
      Object treeFilter;
      try {
        treeFilter = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<IdeaPropertyEvent, Proxy>) x -> (Proxy) x);
      Method mapMethod = ReflectionHelper.method(1996263649758379645L, key);
      Object mapper;
      try {
        mapper = mapMethod.invoke(treeFilter, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.noArgs();
      Method firstMethod = ReflectionHelper.method(1790855047640905769L, key);
      Object terminator;
      try {
        terminator = firstMethod.invoke(mapper, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ReflectionHelper.args(null);
      Method orElseMethod = ReflectionHelper.method(1790721312101733021L, key);
      Object byOffset;
      try {
        byOffset = orElseMethod.invoke(terminator, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Proxy) byOffset;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Runs the call through the application and hands its result or failure to the consumers on the EDT.
  private static void runAsync(Callable computable, Consumer task, Consumer error, long loop) {
    try {
      final Application application = ApplicationManager.getApplication();
      Object[] runArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          long lambdaKey = 55142216051576L;
          try {
            Object[] callArgs = ReflectionHelper.noArgs();
            Method callMethod = ReflectionHelper.method(2935872002884972653L, lambdaKey);
            Object result;
            try {
              result = callMethod.invoke(computable, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            SwingUtilities.invokeLater(() -> {
              try {
                long deliverKey = 114024175910961L;
                Object[] deliverArgs = ReflectionHelper.args(result);
                Method deliverMethod = ReflectionHelper.method(4740205983642582215L, deliverKey);
                try {
                  deliverMethod.invoke(task, deliverArgs);
                } catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
          } catch (Exception ex) {
            SwingUtilities.invokeLater(() -> {
              try {
                long reportKey = 133341467999472L;
                Object[] reportArgs = ReflectionHelper.args(ex);
                Method reportMethod = ReflectionHelper.method(9009880738407333894L, reportKey);
                try {
                  reportMethod.invoke(error, reportArgs);
                } catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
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
      Method runMethod = ReflectionHelper.method(-2830487133268564772L, loop);
      try {
        runMethod.invoke(application, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Exception passThrough(Exception exception) {
    return exception;
  }

  // Decodes one entry of the string table and caches it.
  private static String decode(int shift, int key, int seed) {
    int index = (shift ^ seed ^ 0xffffd40f) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = strings[index].toCharArray();
      int mask;
      switch (chars[0] & 0xff) {
        case 0: mask = 137; break;
        case 1: mask = 14; break;
        case 2: mask = 177; break;
        case 3: mask = 52; break;
        case 4: mask = 211; break;
        case 5: mask = 50; break;
        case 6: mask = 135; break;
        case 7: mask = 101; break;
        case 8: mask = 162; break;
        case 9: mask = 112; break;
        case 10: mask = 78; break;
        case 11: mask = 138; break;
        case 12: mask = 193; break;
        case 13: mask = 164; break;
        case 14: mask = 108; break;
        case 15: mask = 183; break;
        case 16: mask = 11; break;
        case 17: mask = 204; break;
        case 18: mask = 255; break;
        case 19: mask = 191; break;
        case 20: mask = 170; break;
        case 21: mask = 117; break;
        case 22: mask = 45; break;
        case 23: mask = 131; break;
        case 24: mask = 58; break;
        case 25: mask = 155; break;
        case 26: mask = 210; break;
        case 27: mask = 247; break;
        case 28: mask = 115; break;
        case 29: mask = 134; break;
        case 30: mask = 68; break;
        case 31: mask = 199; break;
        case 32: mask = 181; break;
        case 33: mask = 216; break;
        case 34: mask = 125; break;
        case 35: mask = 143; break;
        case 36: mask = 51; break;
        case 37: mask = 197; break;
        case 38: mask = 229; break;
        case 39: mask = 235; break;
        case 40: mask = 238; break;
        case 41: mask = 38; break;
        case 42: mask = 152; break;
        case 43: mask = 250; break;
        case 44: mask = 114; break;
        case 45: mask = 118; break;
        case 46: mask = 132; break;
        case 47: mask = 111; break;
        case 48: mask = 201; break;
        case 49: mask = 158; break;
        case 50: mask = 82; break;
        case 51: mask = 17; break;
        case 52: mask = 207; break;
        case 53: mask = 173; break;
        case 54: mask = 24; break;
        case 55: mask = 196; break;
        case 56: mask = 144; break;
        case 57: mask = 97; break;
        case 58: mask = 120; break;
        case 59: mask = 40; break;
        case 60: mask = 60; break;
        case 61: mask = 65; break;
        case 62: mask = 233; break;
        case 63: mask = 73; break;
        case 64: mask = 232; break;
        case 65: mask = 79; break;
        case 66: mask = 7; break;
        case 67: mask = 157; break;
        case 68: mask = 169; break;
        case 69: mask = 220; break;
        case 70: mask = 109; break;
        case 71: mask = 168; break;
        case 72: mask = 16; break;
        case 73: mask = 98; break;
        case 74: mask = 80; break;
        case 75: mask = 66; break;
        case 76: mask = 61; break;
        case 77: mask = 88; break;
        case 78: mask = 10; break;
        case 79: mask = 175; break;
        case 80: mask = 18; break;
        case 81: mask = 70; break;
        case 82: mask = 39; break;
        case 83: mask = 33; break;
        case 84: mask = 165; break;
        case 85: mask = 92; break;
        case 86: mask = 228; break;
        case 87: mask = 74; break;
        case 88: mask = 124; break;
        case 89: mask = 184; break;
        case 90: mask = 47; break;
        case 91: mask = 241; break;
        case 92: mask = 248; break;
        case 93: mask = 236; break;
        case 94: mask = 182; break;
        case 95: mask = 90; break;
        case 96: mask = 253; break;
        case 97: mask = 215; break;
        case 98: mask = 240; break;
        case 99: mask = 6; break;
        case 100: mask = 54; break;
        case 101: mask = 189; break;
        case 102: mask = 185; break;
        case 103: mask = 15; break;
        case 104: mask = 83; break;
        case 105: mask = 252; break;
        case 106: mask = 160; break;
        case 107: mask = 4; break;
        case 108: mask = 12; break;
        case 109: mask = 110; break;
        case 110: mask = 93; break;
        case 111: mask = 84; break;
        case 112: mask = 246; break;
        case 113: mask = 23; break;
        case 114: mask = 127; break;
        case 115: mask = 254; break;
        case 116: mask = 100; break;
        case 117: mask = 26; break;
        case 118: mask = 208; break;
        case 119: mask = 227; break;
        case 120: mask = 87; break;
        case 121: mask = 122; break;
        case 122: mask = 234; break;
        case 123: mask = 151; break;
        case 124: mask = 203; break;
        case 125: mask = 85; break;
        case 126: mask = 128; break;
        case 127: mask = 36; break;
        case 128: mask = 200; break;
        case 129: mask = 166; break;
        case 130: mask = 123; break;
        case 131: mask = 35; break;
        case 132: mask = 46; break;
        case 133: mask = 226; break;
        case 134: mask = 76; break;
        case 135: mask = 64; break;
        case 136: mask = 214; break;
        case 137: mask = 231; break;
        case 138: mask = 25; break;
        case 139: mask = 206; break;
        case 140: mask = 30; break;
        case 141: mask = 67; break;
        case 142: mask = 69; break;
        case 143: mask = 212; break;
        case 144: mask = 44; break;
        case 145: mask = 237; break;
        case 146: mask = 126; break;
        case 147: mask = 34; break;
        case 148: mask = 13; break;
        case 149: mask = 37; break;
        case 150: mask = 174; break;
        case 151: mask = 63; break;
        case 152: mask = 55; break;
        case 153: mask = 194; break;
        case 154: mask = 53; break;
        case 155: mask = 243; break;
        case 156: mask = 245; break;
        case 157: mask = 121; break;
        case 158: mask = 147; break;
        case 159: mask = 3; break;
        case 160: mask = 72; break;
        case 161: mask = 56; break;
        case 162: mask = 251; break;
        case 163: mask = 48; break;
        case 164: mask = 163; break;
        case 165: mask = 188; break;
        case 166: mask = 81; break;
        case 167: mask = 130; break;
        case 168: mask = 28; break;
        case 169: mask = 154; break;
        case 170: mask = 186; break;
        case 171: mask = 145; break;
        case 172: mask = 225; break;
        case 173: mask = 223; break;
        case 174: mask = 244; break;
        case 175: mask = 176; break;
        case 176: mask = 102; break;
        case 177: mask = 21; break;
        case 178: mask = 8; break;
        case 179: mask = 224; break;
        case 180: mask = 49; break;
        case 181: mask = 192; break;
        case 182: mask = 156; break;
        case 183: mask = 142; break;
        case 184: mask = 218; break;
        case 185: mask = 96; break;
        case 186: mask = 153; break;
        case 187: mask = 178; break;
        case 188: mask = 159; break;
        case 189: mask = 1; break;
        case 190: mask = 161; break;
        case 191: mask = 113; break;
        case 192: mask = 75; break;
        case 193: mask = 20; break;
        case 194: mask = 205; break;
        case 195: mask = 219; break;
        case 196: mask = 148; break;
        case 197: mask = 222; break;
        case 198: mask = 77; break;
        case 199: mask = 57; break;
        case 200: mask = 146; break;
        case 201: mask = 139; break;
        case 202: mask = 0; break;
        case 203: mask = 104; break;
        case 204: mask = 62; break;
        case 205: mask = 27; break;
        case 206: mask = 198; break;
        case 207: mask = 106; break;
        case 208: mask = 105; break;
        case 209: mask = 141; break;
        case 210: mask = 107; break;
        case 211: mask = 187; break;
        case 212: mask = 19; break;
        case 213: mask = 221; break;
        case 214: mask = 249; break;
        case 215: mask = 129; break;
        case 216: mask = 119; break;
        case 217: mask = 190; break;
        case 218: mask = 209; break;
        case 219: mask = 133; break;
        case 220: mask = 86; break;
        case 221: mask = 171; break;
        case 222: mask = 213; break;
        case 223: mask = 22; break;
        case 224: mask = 71; break;
        case 225: mask = 29; break;
        case 226: mask = 179; break;
        case 227: mask = 150; break;
        case 228: mask = 140; break;
        case 229: mask = 202; break;
        case 230: mask = 89; break;
        case 231: mask = 239; break;
        case 232: mask = 91; break;
        case 233: mask = 9; break;
        case 234: mask = 180; break;
        case 235: mask = 230; break;
        case 236: mask = 5; break;
        case 237: mask = 43; break;
        case 238: mask = 31; break;
        case 239: mask = 42; break;
        case 240: mask = 2; break;
        case 241: mask = 242; break;
        case 242: mask = 195; break;
        case 243: mask = 136; break;
        case 244: mask = 103; break;
        case 245: mask = 59; break;
        case 246: mask = 116; break;
        case 247: mask = 99; break;
        case 248: mask = 167; break;
        case 249: mask = 149; break;
        case 250: mask = 95; break;
        case 251: mask = 32; break;
        case 252: mask = 41; break;
        case 253: mask = 172; break;
        case 254: mask = 94; break;
        default: mask = 217; break;
      }
      int combined = key ^ seed;
      int evenKey = (combined & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char value = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (value ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (value ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
