package com.intellij.ide.actions.reflect;

import com.intellij.common.serial.AssetSerializer;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.report.AssetContext;
import com.intellij.ide.report.AssetException;
import com.intellij.ide.report.ProductInfo;
import com.intellij.ide.report.TreeItem;
import com.intellij.ide.report.UrlBuilder;
import com.intellij.ide.reflect.ConsentAction;
import com.intellij.ide.reflect.ConsentRequest;
import com.intellij.ide.reflect.FilterItem;
import com.intellij.ide.reflect.GroupItem;
import com.intellij.ide.report.model.ItemSerializer;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.report.model.ReportDescriptor;
import com.intellij.ide.report.model.ReportType;
import com.intellij.ide.consent.ConfigStore;
import com.intellij.ide.report.state.ConsentStatus;
import com.intellij.ide.consent.Owner;
import com.intellij.ide.report.stats.ReportStatus;
import com.intellij.ide.eventlog.StatsEventLogger;
import com.intellij.ide.ai.ConfirmCallback;
import com.intellij.ide.ai.Item;
import com.intellij.ide.report.ui.ReportDialog;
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

public class ErrorReportHelper {
  @NotNull
  private final Runnable onFinished;
  @NotNull
  private final ConfirmCallback handler;
  private final List<Consumer<String>> listeners;
  private static final Logger LOG;
  @Nullable
  private ReportDialog owner;
  @NotNull
  private final ConfigStore configStore;
  @NotNull
  private final StatsEventLogger logger;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // The key is split into a long and a short part; they are joined back before every lookup.
  public ErrorReportHelper(@NotNull long key, @NotNull ConfirmCallback handler, @NotNull StatsEventLogger logger, @NotNull Runnable onFinished, short keyTail) {
    try {
      long mergedKey = key << 16 | (long) keyTail << 48 >>> 48;
      long actionKey = mergedKey ^ 0x19354684864L;
      this.listeners = new ArrayList<>();
      this.handler = handler;
      ConsentAction consentAction = (ConsentAction) call(handler, ReflectionHelper.args(actionKey >>> 16, (short) (actionKey << 48 >>> 48)), 1176113583672076933L, mergedKey);
      this.configStore = new Owner(consentAction, (ConsentRequest) ReflectionHelper.field(1176980287136758377L, mergedKey).get(null));
      this.onFinished = onFinished;
      this.logger = logger;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public ReportDialog getOwner(long key, short keyTail) {
    try {
      return (ReportDialog) ReflectionHelper.field(9030961633399702543L, key << 16 | (long) keyTail << 48 >>> 48).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NlsSafe
  @NotNull
  public String getFullAppName(long key) {
    return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
  }

  @NotNull
  public String getVersionName(long key, short keyTail) {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  public List buildActions(long key) {
    try {
      long bundleKey = key ^ 0x46184473b7bcL;
      long nameKey = key ^ 0x23526fd8bfacL;
      boolean flag = BannerCallback.primaryFlag();
      String submitText = (String) call(null, ReflectionHelper.args(decrypt(-929679510 - -(char) -31141, -929679510 - -(char) -22269, (int) key), bundleKey, new Object[0]), 6713742559979883395L, key);
      AbstractAction submitAction = new SubmitAction(this, submitText);
      String cancelText = (String) call(null, ReflectionHelper.args(decrypt(-929679510 - -(char) -31142, -929679510 - -(char) -22813, (int) key), bundleKey, new Object[0]), 6713742559979883395L, key);
      CancelAction cancelAction = new CancelAction(this, cancelText);
      String helpPattern = decrypt(-929679510 - -(char) -31139, 929679510 - 28464, (int) key);
      Object[] helpParams = new Object[1];
      helpParams[0] = (String) call(this, ReflectionHelper.args(nameKey >>> 16, (short) (nameKey << 48 >>> 48)), 6908449672176174313L, key);
      String helpText = (String) call(null, ReflectionHelper.args(helpPattern, bundleKey, helpParams), 6713742559979883395L, key);
      AbstractAction helpAction = new HelpAction(this, helpText);
      AssetContext context = (AssetContext) call(ReflectionHelper.field(6908477325492646900L, key).get(this), ReflectionHelper.args(key ^ 0x602d4b9803d0L), 6776911175878091876L, key);
      if (flag) {
        if (context != null && (Boolean) call(context, ReflectionHelper.args(key ^ 0x7ed1a7fa35abL), 6901745977460431114L, key)) {
          helpAction.putValue(decrypt(-929679510 - -(char) -31140, -929679510 - -(char) -18753, (int) key), true);
          return (List) call(null, ReflectionHelper.args(new Action[]{helpAction, submitAction, cancelAction}), 6773895413389046212L, key);
        }
        submitAction.putValue(decrypt(-929679510 - -(char) -31145, 929679510 - 32443, (int) key), true);
      }
      return (List) call(null, ReflectionHelper.args(new Action[]{submitAction, cancelAction}), 6773895413389046212L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void openBrowser(long key, short keyTail) {
    try {
      long mergedKey = key << 16 | (long) keyTail << 48 >>> 48;
      call(ReflectionHelper.field(2640164049698942707L, mergedKey).get(this), ReflectionHelper.args(mergedKey ^ 0x601a15ca22daL, ReflectionHelper.field(2639994656092234329L, mergedKey).get(null), ReflectionHelper.field(2639951120151269741L, mergedKey).get(null)), 2640077527253500031L, mergedKey);
      Object provider = call(null, ReflectionHelper.args(mergedKey ^ 0x3203a6fde0baL), 2803206331273622089L, mergedKey);
      UrlBuilder urlBuilder = (UrlBuilder) call(provider, ReflectionHelper.args(mergedKey ^ 0x6b1228ae6934L), 2776060263388548340L, mergedKey);
      Object context = call(ReflectionHelper.field(2639066378279979188L, mergedKey).get(this), ReflectionHelper.args(mergedKey ^ 0x6f4897427890L), 2687632662856523556L, mergedKey);
      String url = (String) call(urlBuilder, ReflectionHelper.args(mergedKey ^ 0x3aedc0b935abL, context, false), 2806493105170129671L, mergedKey);
      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void runTask(Runnable before, Runnable after, long key) {
    try {
      long startKey = key ^ 0x22d1518b589fL;
      long asyncKey = key ^ 0x2e3f5bc38588L;
      call(ReflectionHelper.field(-1200508626069478138L, key).get(this), ReflectionHelper.args(startKey >>> 16, (short) (startKey << 48 >>> 48)), -1200859183570561416L, key);
      before.run();
      call(null, ReflectionHelper.args((Callable<ReportHolder>) () -> {
        try {
          long lambdaKey = 64359244630310L;
          long holderKey = lambdaKey ^ 0x4316e0001496L;
          return (ReportHolder) call(this, ReflectionHelper.args(holderKey >>> 16, (short) (holderKey << 48 >>> 48)), 758278575859607835L, lambdaKey);
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, asyncKey >>> 16, (short) (asyncKey << 48 >>> 48), (Consumer<ReportHolder>) holder -> {
        try {
          long lambdaKey = 122113996745521L;
          boolean flag = BannerCallback.secondaryFlag();
          if (flag) {
            return;
          }
          if ((AssetSerializer) ReflectionHelper.field(-1680229323028071041L, lambdaKey).get(holder) == null) {
            ((Logger) ReflectionHelper.field(-1680367800262680610L, lambdaKey).get(null)).error(decrypt(513401190 + 10571, 513401190 + (char) -26280, (int) lambdaKey));
            Object message = call(null, ReflectionHelper.args(decrypt(513401190 + 10584, 513401190 + 19834, (int) lambdaKey), lambdaKey ^ 0x1ae3927f00cfL, new Object[0]), -1558423925769536272L, lambdaKey);
            call(this, ReflectionHelper.args(lambdaKey ^ 0x6de43341559L, message, ReflectionHelper.field(-1679963714133844477L, lambdaKey).get(null)), -1680162198767686281L, lambdaKey);
            return;
          }
          try {
            Object session = ReflectionHelper.field(-1680815189599402873L, lambdaKey).get(this);
            Object sessionValue = call(ReflectionHelper.field(-1680815189599402873L, lambdaKey).get(this), ReflectionHelper.args(lambdaKey ^ 0x3cd69d94b4a3L), -1621524337601670377L, lambdaKey);
            call(session, ReflectionHelper.args(sessionValue, lambdaKey ^ 0x8325a0e2472L, ReflectionHelper.field(-1688433988464057916L, lambdaKey).get(holder)), -1544562635930803152L, lambdaKey);
            ((Runnable) ReflectionHelper.field(-1688522177458041201L, lambdaKey).get(this)).run();
            call(this, ReflectionHelper.args(lambdaKey ^ 0x202aa042453cL), -1688295429503632343L, lambdaKey);
            call(ReflectionHelper.field(-1680815189599402873L, lambdaKey).get(this), ReflectionHelper.args(false, lambdaKey ^ 0x2ae8ecec685aL), -1680273665628017567L, lambdaKey);
          } catch (Exception e) {
            ((Logger) ReflectionHelper.field(-1680367800262680610L, lambdaKey).get(null)).error(e);
            call(this, ReflectionHelper.args(lambdaKey ^ 0x6de43341559L, e.getMessage(), ReflectionHelper.field(-1679963714133844477L, lambdaKey).get(null)), -1680162198767686281L, lambdaKey);
          } finally {
            after.run();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, (Consumer<Exception>) error -> {
        try {
          long lambdaKey = 57678105595008L;
          long messageKey = lambdaKey ^ 0x6cf8133d205cL;
          boolean flag = BannerCallback.secondaryFlag();
          ((Logger) ReflectionHelper.field(-3521963232500795281L, lambdaKey).get(null)).error(error);
          String message = error.getMessage();
          boolean usePrimaryStatus;
          if (flag) {
            usePrimaryStatus = error instanceof AssetException;
          } else {
            if (error instanceof AssetException) {
              AssetException assetError = (AssetException) error;
              String detail = (String) call(assetError, ReflectionHelper.args(messageKey >>> 16, (short) (messageKey << 48 >>> 48)), -3640042341317775956L, lambdaKey);
              if (!StringUtil.isEmpty(detail)) {
                message = (String) call(assetError, ReflectionHelper.args(messageKey >>> 16, (short) (messageKey << 48 >>> 48)), -3640042341317775956L, lambdaKey);
              }
            }
            usePrimaryStatus = error instanceof ReportException;
          }
          ReportStatus status;
          if (usePrimaryStatus) {
            status = (ReportStatus) ReflectionHelper.field(-3521275211607210175L, lambdaKey).get(null);
          } else {
            status = (ReportStatus) ReflectionHelper.field(-3522155079608387150L, lambdaKey).get(null);
          }
          call(this, ReflectionHelper.args(lambdaKey ^ 0x5da498af32e8L, message, status), -3521948932874532154L, lambdaKey);
          after.run();
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }), -1201219357831843239L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void openReportUrl(long key) {
    try {
      long versionKey = key ^ 0x2014fcaa0707L;
      boolean flag = BannerCallback.primaryFlag();
      ProductInfo product = (ProductInfo) call(null, ReflectionHelper.args(key ^ 0x41b70c6969b5L), -5770924239663908026L, key);
      Object version = call(product, ReflectionHelper.args(versionKey >>> 16, (short) (versionKey << 48 >>> 48)), -5770805303760775358L, key);
      int number = (Integer) call(version, ReflectionHelper.args(key ^ 0x2732ae6f6e86L), -5799868747217467901L, key);
      String numberText = Integer.toString(number);
      AssetContext context = (AssetContext) call(ReflectionHelper.field(-5940059517636410949L, key).get(this), ReflectionHelper.args(key ^ 0x1cfc3dd6f19fL), -6033961352985815509L, key);
      String contextValue;
      if (key <= 0L) {
        // A non-positive key takes the context object itself.
        contextValue = (String) (Object) context;
      } else if (flag && context == null) {
        contextValue = null;
      } else {
        contextValue = (String) call(context, ReflectionHelper.args(key ^ 0x6eaf212c1a64L), -5801782809473562706L, key);
      }
      Object settings = call(ReflectionHelper.field(-5939270504484986469L, key).get(this), ReflectionHelper.args(key ^ 0x4d6be5f266e7L), -6022139014468980122L, key);
      String settingsValue = (String) call(settings, ReflectionHelper.args(key ^ 0x5e948991e40eL), -6049435850731250373L, key);
      Object urls = call(product, ReflectionHelper.args(key ^ 0x18a6823ae03bL), -5797821925278448133L, key);
      Object urlBuilder = call(urls, ReflectionHelper.args(key ^ 0x7e9597ce8edeL), -6022479709378744411L, key);
      String url = (String) call(urlBuilder, ReflectionHelper.args(contextValue, numberText, settingsValue, key ^ 0x4654a9d2fd79L), -6020294593071922650L, key);
      if (flag && url == null) {
        return;
      }
      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void openProxySettings(JComponent component, long key) {
    try {
      call(ReflectionHelper.field(-6572180212386074982L, key).get(this), ReflectionHelper.args(ReflectionHelper.field(-6572309885807943120L, key).get(null), key ^ 0x798f99996a02L), -6572626074548862064L, key);
      HttpConfigurable.editConfigurable(component);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void addListener(long key, Consumer listener, short keyTail) {
    try {
      long mergedKey = key << 16 | (long) keyTail << 48 >>> 48;
      call(ReflectionHelper.field(-5043114598299715557L, mergedKey).get(this), ReflectionHelper.args(listener), -5185440457525321394L, mergedKey);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private ReportHolder createHolder(long key, short keyTail) throws AssetException {
    try {
      long mergedKey = key << 16 | (long) keyTail << 48 >>> 48;
      long filterKey = mergedKey ^ 0x6e8c65f585deL;
      boolean flag = BannerCallback.primaryFlag();
      if (flag) {
        ConsentStatus status = (ConsentStatus) call(ReflectionHelper.field(2174761753961435686L, mergedKey).get(this), ReflectionHelper.args(mergedKey ^ 0x2a689b264600L), 2291905899658100118L, mergedKey);
        if (status == (ConsentStatus) ReflectionHelper.field(2288306143891769596L, mergedKey).get(null)) {
          GroupItem group = (GroupItem) call(null, ReflectionHelper.args(mergedKey ^ 0x644297fb2c6L, ReflectionHelper.field(2174567833207779846L, mergedKey).get(this)), 2174722081561659384L, mergedKey);
          if (group == null) {
            String text = (String) call(null, ReflectionHelper.args(decrypt(-770298390 - 12728, -770298390 - 21504, (int) mergedKey), mergedKey ^ 0xc725ef0f64eL, new Object[0]), 2080182693928536689L, mergedKey);
            throw new ReportException(mergedKey ^ 0x740381c5c4d1L, text);
          }
          Item item = (Item) call(ReflectionHelper.field(2174761753961435686L, mergedKey).get(this), ReflectionHelper.args(mergedKey ^ 0x7bd0893fd55aL), 2292374827048337883L, mergedKey);
          ReportType type = (ReportType) ReflectionHelper.field(2074783743076029399L, mergedKey).get(null);
          List entries = (List) call(null, ReflectionHelper.noArgs(), 2034523429446435018L, mergedKey);
          call(group, ReflectionHelper.args(new ReportDescriptor(item, mergedKey ^ 0x4b71bbcd2a61L, type, entries), mergedKey ^ 0x56cbb4b88169L), 2074921545552241405L, mergedKey);
          ItemSerializer serializer = (ItemSerializer) call(group, ReflectionHelper.args(mergedKey ^ 0x30d3d81d5c00L), 2075114400711647686L, mergedKey);
          return new ReportHolder(group, serializer);
        }
      }
      FilterItem filter = (FilterItem) call(null, ReflectionHelper.args(ReflectionHelper.field(2174567833207779846L, mergedKey).get(this), filterKey >>> 16, (short) (filterKey << 48 >>> 48)), 2174892416179895818L, mergedKey);
      Object result = filter;
      // A negative key takes the filter item itself as the serializer.
      if (key >= 0L) {
        if (flag) {
          if (filter == null) {
            String text = (String) call(null, ReflectionHelper.args(decrypt(-770298390 - 12729, -770298390 - 21579, (int) mergedKey), mergedKey ^ 0xc725ef0f64eL, new Object[0]), 2080182693928536689L, mergedKey);
            throw new ReportException(mergedKey ^ 0x740381c5c4d1L, text);
          }
          Object value = call(filter, ReflectionHelper.args(mergedKey ^ 0x267d688978f5L), 2073639403161888296L, mergedKey);
          call(filter, ReflectionHelper.args(mergedKey ^ 0x47e4af3980cL, value), 2073887369228083853L, mergedKey);
        }
        result = call(filter, ReflectionHelper.noArgs(), 2073753336063026589L, mergedKey);
      }
      return new ReportHolder(filter, (AssetSerializer) result);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void notifyListeners(long key, String message, ReportStatus status) {
    try {
      call(ReflectionHelper.field(-159338513850091623L, key).get(this), ReflectionHelper.args(status, key ^ 0x6ff0e0472520L), -159026710986044791L, key);
      ((List) ReflectionHelper.field(-147200829740711955L, key).get(this)).forEach((Consumer<Consumer>) listener -> {
        try {
          long lambdaKey = 59222376533317L;
          call(listener, ReflectionHelper.args(message), 5521795896445620540L, lambdaKey);
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static GroupItem findTargetEditor(long key, ConfirmCallback callback) {
    try {
      long splitKey = key ^ 0x7dbb0a743f80L;
      Object source = call(callback, ReflectionHelper.args(key ^ 0x2c037864f0e4L), -5964981555118319792L, key);
      Object items = call(callback, ReflectionHelper.args(source, splitKey >>> 16, (short) (splitKey << 48 >>> 48)), -5968353082313954732L, key);
      Object stream = call(items, ReflectionHelper.noArgs(), -5962484655484640007L, key);
      Object filtered = call(stream, ReflectionHelper.args((Predicate<TreeItem>) item -> item instanceof GroupItem), -5962612564672442042L, key);
      Object mapped = call(filtered, ReflectionHelper.args((Function<TreeItem, GroupItem>) item -> (GroupItem) item), -5842500392160533390L, key);
      Object first = call(mapped, ReflectionHelper.noArgs(), -5930297935639108441L, key);
      return (GroupItem) call(first, ReflectionHelper.args(null), -5930462120954707535L, key);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static FilterItem findSettingsModel(ConfirmCallback callback, long key, short keyTail) {
    try {
      long mergedKey = key << 16 | (long) keyTail << 48 >>> 48;
      long splitKey = mergedKey ^ 0x157346fe0898L;
      Object source = call(callback, ReflectionHelper.args(mergedKey ^ 0x44cb34eec7fcL), -7340788049806073784L, mergedKey);
      Object items = call(callback, ReflectionHelper.args(source, splitKey >>> 16, (short) (splitKey << 48 >>> 48)), -7335151349386207924L, mergedKey);
      Object stream = call(items, ReflectionHelper.noArgs(), -7324938751831649311L, mergedKey);
      Object filtered = call(stream, ReflectionHelper.args((Predicate<TreeItem>) item -> item instanceof FilterItem), -7324854384542538146L, mergedKey);
      Object mapped = call(filtered, ReflectionHelper.args((Function<TreeItem, FilterItem>) item -> (FilterItem) item), -7353485313265970326L, mergedKey);
      Object first = call(mapped, ReflectionHelper.noArgs(), -7301687692269087809L, mergedKey);
      return (FilterItem) call(first, ReflectionHelper.args(null), -7301833804360976727L, mergedKey);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Runs the task off the UI thread and hands its result or failure back on the EDT.
  private static void runAsync(Callable task, long key, short keyTail, Consumer onSuccess, Consumer onError) {
    try {
      long mergedKey = key << 16 | (long) keyTail << 48 >>> 48;
      Application application = ApplicationManager.getApplication();
      call(application, ReflectionHelper.args((Runnable) () -> {
        try {
          long lambdaKey = 107278994087025L;
          try {
            Object result = call(task, ReflectionHelper.noArgs(), -6930236063739043011L, lambdaKey);
            SwingUtilities.invokeLater(() -> {
              try {
                long callbackKey = 132728987424449L;
                call(onSuccess, ReflectionHelper.args(result), -7555613596621010248L, callbackKey);
              } catch (Throwable t) {
                throw rethrow(t);
              }
            });
          } catch (Exception e) {
            SwingUtilities.invokeLater(() -> {
              try {
                long callbackKey = 85081563975366L;
                call(onError, ReflectionHelper.args(e), -3521211680966356289L, callbackKey);
              } catch (Throwable t) {
                throw rethrow(t);
              }
            });
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }), 7501660055303880469L, mergedKey);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Resolves a method through ReflectionHelper and calls it, rethrowing the callee's own exception.
  private static Object call(Object target, Object[] args, long id, long key) throws Throwable {
    Method method = ReflectionHelper.method(id, key);
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decrypt(int slotCode, int keyCode, int salt) {
    int slot = (slotCode ^ salt ^ 0xffffe187) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 241; break;
        case 1: shift = 170; break;
        case 2: shift = 111; break;
        case 3: shift = 2; break;
        case 4: shift = 80; break;
        case 5: shift = 176; break;
        case 6: shift = 78; break;
        case 7: shift = 216; break;
        case 8: shift = 4; break;
        case 9: shift = 161; break;
        case 10: shift = 172; break;
        case 11: shift = 249; break;
        case 12: shift = 232; break;
        case 13: shift = 193; break;
        case 14: shift = 105; break;
        case 15: shift = 84; break;
        case 16: shift = 244; break;
        case 17: shift = 7; break;
        case 18: shift = 135; break;
        case 19: shift = 229; break;
        case 20: shift = 178; break;
        case 21: shift = 68; break;
        case 22: shift = 35; break;
        case 23: shift = 85; break;
        case 24: shift = 208; break;
        case 25: shift = 62; break;
        case 26: shift = 53; break;
        case 27: shift = 245; break;
        case 28: shift = 175; break;
        case 29: shift = 247; break;
        case 30: shift = 40; break;
        case 31: shift = 225; break;
        case 32: shift = 0; break;
        case 33: shift = 41; break;
        case 34: shift = 240; break;
        case 35: shift = 82; break;
        case 36: shift = 166; break;
        case 37: shift = 63; break;
        case 38: shift = 125; break;
        case 39: shift = 27; break;
        case 40: shift = 230; break;
        case 41: shift = 165; break;
        case 42: shift = 210; break;
        case 43: shift = 168; break;
        case 44: shift = 191; break;
        case 45: shift = 190; break;
        case 46: shift = 160; break;
        case 47: shift = 152; break;
        case 48: shift = 17; break;
        case 49: shift = 13; break;
        case 50: shift = 213; break;
        case 51: shift = 39; break;
        case 52: shift = 83; break;
        case 53: shift = 187; break;
        case 54: shift = 231; break;
        case 55: shift = 217; break;
        case 56: shift = 19; break;
        case 57: shift = 69; break;
        case 58: shift = 116; break;
        case 59: shift = 24; break;
        case 60: shift = 51; break;
        case 61: shift = 214; break;
        case 62: shift = 204; break;
        case 63: shift = 235; break;
        case 64: shift = 55; break;
        case 65: shift = 150; break;
        case 66: shift = 158; break;
        case 67: shift = 251; break;
        case 68: shift = 129; break;
        case 69: shift = 220; break;
        case 70: shift = 197; break;
        case 71: shift = 60; break;
        case 72: shift = 145; break;
        case 73: shift = 177; break;
        case 74: shift = 71; break;
        case 75: shift = 126; break;
        case 76: shift = 138; break;
        case 77: shift = 113; break;
        case 78: shift = 119; break;
        case 79: shift = 148; break;
        case 80: shift = 77; break;
        case 81: shift = 144; break;
        case 82: shift = 25; break;
        case 83: shift = 143; break;
        case 84: shift = 196; break;
        case 85: shift = 120; break;
        case 86: shift = 54; break;
        case 87: shift = 28; break;
        case 88: shift = 121; break;
        case 89: shift = 219; break;
        case 90: shift = 56; break;
        case 91: shift = 224; break;
        case 92: shift = 198; break;
        case 93: shift = 72; break;
        case 94: shift = 66; break;
        case 95: shift = 174; break;
        case 96: shift = 252; break;
        case 97: shift = 89; break;
        case 98: shift = 102; break;
        case 99: shift = 239; break;
        case 100: shift = 67; break;
        case 101: shift = 110; break;
        case 102: shift = 188; break;
        case 103: shift = 74; break;
        case 104: shift = 183; break;
        case 105: shift = 234; break;
        case 106: shift = 118; break;
        case 107: shift = 162; break;
        case 108: shift = 14; break;
        case 109: shift = 104; break;
        case 110: shift = 117; break;
        case 111: shift = 226; break;
        case 112: shift = 31; break;
        case 113: shift = 61; break;
        case 114: shift = 255; break;
        case 115: shift = 91; break;
        case 116: shift = 199; break;
        case 117: shift = 9; break;
        case 118: shift = 149; break;
        case 119: shift = 94; break;
        case 120: shift = 163; break;
        case 121: shift = 203; break;
        case 122: shift = 180; break;
        case 123: shift = 52; break;
        case 124: shift = 139; break;
        case 125: shift = 86; break;
        case 126: shift = 37; break;
        case 127: shift = 194; break;
        case 128: shift = 21; break;
        case 129: shift = 98; break;
        case 130: shift = 233; break;
        case 131: shift = 45; break;
        case 132: shift = 59; break;
        case 133: shift = 185; break;
        case 134: shift = 58; break;
        case 135: shift = 192; break;
        case 136: shift = 92; break;
        case 137: shift = 131; break;
        case 138: shift = 206; break;
        case 139: shift = 205; break;
        case 140: shift = 250; break;
        case 141: shift = 100; break;
        case 142: shift = 99; break;
        case 143: shift = 16; break;
        case 144: shift = 76; break;
        case 145: shift = 211; break;
        case 146: shift = 1; break;
        case 147: shift = 109; break;
        case 148: shift = 218; break;
        case 149: shift = 181; break;
        case 150: shift = 3; break;
        case 151: shift = 179; break;
        case 152: shift = 5; break;
        case 153: shift = 209; break;
        case 154: shift = 132; break;
        case 155: shift = 30; break;
        case 156: shift = 167; break;
        case 157: shift = 107; break;
        case 158: shift = 11; break;
        case 159: shift = 189; break;
        case 160: shift = 15; break;
        case 161: shift = 73; break;
        case 162: shift = 159; break;
        case 163: shift = 200; break;
        case 164: shift = 32; break;
        case 165: shift = 46; break;
        case 166: shift = 184; break;
        case 167: shift = 48; break;
        case 168: shift = 254; break;
        case 169: shift = 47; break;
        case 170: shift = 103; break;
        case 171: shift = 114; break;
        case 172: shift = 153; break;
        case 173: shift = 115; break;
        case 174: shift = 87; break;
        case 175: shift = 134; break;
        case 176: shift = 182; break;
        case 177: shift = 124; break;
        case 178: shift = 75; break;
        case 179: shift = 136; break;
        case 180: shift = 123; break;
        case 181: shift = 10; break;
        case 182: shift = 64; break;
        case 183: shift = 212; break;
        case 184: shift = 195; break;
        case 185: shift = 164; break;
        case 186: shift = 50; break;
        case 187: shift = 253; break;
        case 188: shift = 146; break;
        case 189: shift = 228; break;
        case 190: shift = 108; break;
        case 191: shift = 137; break;
        case 192: shift = 201; break;
        case 193: shift = 95; break;
        case 194: shift = 70; break;
        case 195: shift = 43; break;
        case 196: shift = 242; break;
        case 197: shift = 186; break;
        case 198: shift = 97; break;
        case 199: shift = 127; break;
        case 200: shift = 8; break;
        case 201: shift = 42; break;
        case 202: shift = 237; break;
        case 203: shift = 142; break;
        case 204: shift = 12; break;
        case 205: shift = 29; break;
        case 206: shift = 33; break;
        case 207: shift = 207; break;
        case 208: shift = 215; break;
        case 209: shift = 22; break;
        case 210: shift = 44; break;
        case 211: shift = 202; break;
        case 212: shift = 93; break;
        case 213: shift = 49; break;
        case 214: shift = 243; break;
        case 215: shift = 223; break;
        case 216: shift = 88; break;
        case 217: shift = 38; break;
        case 218: shift = 36; break;
        case 219: shift = 81; break;
        case 220: shift = 128; break;
        case 221: shift = 6; break;
        case 222: shift = 130; break;
        case 223: shift = 246; break;
        case 224: shift = 154; break;
        case 225: shift = 173; break;
        case 226: shift = 141; break;
        case 227: shift = 26; break;
        case 228: shift = 238; break;
        case 229: shift = 23; break;
        case 230: shift = 79; break;
        case 231: shift = 101; break;
        case 232: shift = 171; break;
        case 233: shift = 65; break;
        case 234: shift = 236; break;
        case 235: shift = 57; break;
        case 236: shift = 133; break;
        case 237: shift = 112; break;
        case 238: shift = 248; break;
        case 239: shift = 90; break;
        case 240: shift = 155; break;
        case 241: shift = 151; break;
        case 242: shift = 221; break;
        case 243: shift = 222; break;
        case 244: shift = 169; break;
        case 245: shift = 140; break;
        case 246: shift = 106; break;
        case 247: shift = 18; break;
        case 248: shift = 147; break;
        case 249: shift = 157; break;
        case 250: shift = 227; break;
        case 251: shift = 122; break;
        case 252: shift = 96; break;
        case 253: shift = 156; break;
        case 254: shift = 34; break;
        default: shift = 20; break;
      }
      int mixed = keyCode ^ salt;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys fed by the decoded characters.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    long seed = 139274705454036L;
    String[] strings = new String[20];
    int count = 0;
    // Two packed blocks; every segment after the first is preceded by its length.
    String[] blocks = {"", ""};
    char[] firstLengths = {'\u0018', '\u000f'};
    int[] blockKeys = {52, 47};
    for (int block = 0; block < blocks.length; block++) {
      String packed = blocks[block];
      int segmentLength = firstLengths[block];
      int position = 0;
      while (true) {
        char[] chars = packed.substring(position, position + segmentLength).toCharArray();
        int i = 0;
        do {
          int mask;
          switch (i % 7) {
            case 0: mask = 89; break;
            case 1: mask = 1; break;
            case 2: mask = 25; break;
            case 3: mask = 110; break;
            case 4: mask = 28; break;
            case 5: mask = 91; break;
            default: mask = 30; break;
          }
          chars[i] = (char) (chars[i] ^ (blockKeys[block] ^ mask));
          i++;
        } while (i < chars.length);
        strings[count++] = new String(chars).intern();
        position += segmentLength;
        if (position >= packed.length()) {
          break;
        }
        segmentLength = packed.charAt(position);
        position++;
      }
    }
    encryptedStrings = strings;
    decryptedStrings = new String[20];
    LOG = Logger.getInstance(decrypt(-1800901800 + -(char) -14082, -1800901800 + -(char) -6863, (int) seed));
  }
}
