/*
 * Drives a trial dialog: builds its actions, opens browser pages and the proxy settings editor,
 * logs user steps through the EventLogger and activates a trial license. activateTrial hands
 * createLicenseSession to runInBackground, which picks a license source from the AccountState,
 * loads it and wraps the result in an OsMapping. The outcome returns on the event dispatch thread:
 * success assigns the feature and runs onActivated, while failure goes to notifyListeners and so
 * to the consumers added by addListener. Each entry point takes a long key from which per-call
 * keys are XOR-derived for the logger, ReflectionHelper lookups and decodeString, whose pool the
 * static initializer fills before LOG is created.
 */
package com.C.help.ui;

import com.plugin.common.asset.Asset;
import com.plugin.core.license.AssetContext;
import com.plugin.core.license.AssetLookupException;
import com.plugin.core.license.LicenseSource;
import com.plugin.core.license.Messages;
import com.plugin.core.license.Session;
import com.login.ui.AuthSession;
import com.login.ui.FeedbackSession;
import com.login.ui.LoginState;
import com.app.vfs.core.AssetCache;
import com.app.vfs.core.ClosedState;
import com.app.vfs.core.FeedbackSource;
import com.app.vfs.core.LicenseFeature;
import com.app.vfs.core.LicenseMode;
import com.app.vfs.core.LicenseRequest;
import com.app.vfs.core.ReflectionHelper;
import com.plugin.core.license.remote.AccountInfo;
import com.C.z.C.remote.AccountState;
import com.C.z.C.remote.Descriptor;
import com.elrora.events.session.Attribute;
import com.elrora.events.session.DialogId;
import com.elrora.events.session.EventLogger;
import com.elrora.events.session.Origin;
import com.intellij.ide.BrowserUtil;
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
import java.util.Collection;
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

public class TrialDialogController {
  /**
   * Created at the end of the static initializer, because its category name comes from
   * decodeString.
   */
  private static final Logger LOG;

  /**
   * Message consumers registered through addListener; notifyListeners calls each one in list order
   * with a user-facing message.
   */
  private final List<Consumer<String>> listeners;

  /**
   * Source of the current AssetContext and of the license sources; activation assigns the chosen
   * feature back into it and clears its busy flag.
   */
  private final @NotNull AccountState appContext;

  /**
   * Created in the constructor from the context's version; its login state picks the branch in
   * createLicenseSession, and its descriptor supplies the account and the client id for the
   * account page.
   */
  private final @NotNull AuthSession session;

  /**
   * Package-visible; records requests, aborts and attributed events, each call given a key derived
   * from the caller's key.
   */
  final @NotNull
  EventLogger usageTracker;

  /**
   * Run on the event dispatch thread after the feature is assigned and before the account page
   * opens.
   */
  final @NotNull
  Runnable onActivated;

  /**
   * Returned unchanged by getLicense; may be null.
   */
  @Nullable
  Descriptor license;

  /**
   * Encoded strings in 20 slots, filled once by the static initializer; decodeString copies a
   * slot's chars before working on them, so the pool itself stays as built.
   */
  private static final String[] encodedStrings;

  /**
   * Lazily filled cache aligned with encodedStrings by index; a null slot means that string has
   * not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string pool read by decodeString.
  static {
    // Only its low 32 bits are used, as the key for the LOG name below.
    long key = 96959111430027L;
    String[] pool = new String[20];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // The first chunk is 24 chars; every later chunk length is read from the char just after the
    // previous chunk.
    int chunkLength = 24;
    int index = -1;
    // Each char is XORed with seed ^ mask, where mask cycles through seven fixed values by
    // position.
    int seed = 126;
    boolean lastBlock = false;
    while (true) {
      index++;
      // index was advanced past the length char at the top of the loop: the first chunk covers 0
      // to 23, its successor's length sits at 24, and that chunk starts at 25.
      char[] chunk = data.substring(index, index + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
          case 0: mask = 34; break;
          case 1: mask = 42; break;
          case 2: mask = 79; break;
          case 3: mask = 27; break;
          case 4: mask = 76; break;
          case 5: mask = 7; break;
          default: mask = 91; break;
        }
        chunk[position] = (char) (chunk[position] ^ (seed ^ mask));
        position++;
      } while (position < chunk.length);
      // Interned and stored in order; the pool holds 20 entries across both passes, and a 21st
      // would overflow it.
      pool[count++] = new String(chunk).intern();
      // While data remains, the length char at the new index sets the next chunk size and the loop
      // continues within the same segment.
      if ((index += chunkLength) < dataLength) {
        chunkLength = data.charAt(index);
        continue;
      }
      // lastBlock makes the loop cover exactly two segments before stopping.
      if (lastBlock) {
        break;
      }
      // The second segment restarts with its own first chunk length of 15 and seed 88.
      data = "";
      dataLength = data.length();
      chunkLength = 15;
      index = -1;
      seed = 88;
      lastBlock = true;
    }
    encodedStrings = pool;
    decodedStrings = new String[20];
    // This must come after both arrays are assigned, because decodeString reads encodedStrings and
    // writes decodedStrings.
    LOG = Logger.getInstance(decodeString(-224653980 + -(char) -25783, 224653980 + (char) -16362, (int) key));
  }

  public TrialDialogController(@NotNull AccountState context, @NotNull EventLogger usageTracker, @NotNull Runnable onActivated) {
    this.listeners = new ArrayList<>();
    this.appContext = context;
    // The context version is read once, here, and FeedbackSource.OTHER is fixed as the session's
    // source.
    this.session = new FeedbackSession(context.getVersion(), FeedbackSource.OTHER);
    this.onActivated = onActivated;
    this.usageTracker = usageTracker;
  }

  @Nullable
  public Descriptor getLicense() {
    return this.license;
  }

  @NlsSafe
  @NotNull
  public String getFullApplicationName() {
    // Read from the shadow ApplicationInfoImpl instance on each call, with no caching in this
    // class.
    return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
  }

  @NotNull
  public String getVersionName() {
    // Also inserted into the activate action's label in showTrialOptions.
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Returns the dialog's action list, built by a static method resolved through ReflectionHelper.
   * With a licensed product the list receives activate, start and settings, and activate is
   * flagged true under a decoded key; otherwise only start and settings are passed and start gets
   * the flag. Any failure, including one thrown inside the reflective call, leaves as the original
   * throwable through sneakyThrow.
   */
  public List showTrialOptions(long key) {
    try {
      AbstractAction start = new StartTrialAction(this, Messages.get(decodeString(1769182860 - (char) -14407, 1769182860 - (char) -26106, (int) key)));
      OpenSettingsAction settings = new OpenSettingsAction(this, Messages.get(decodeString(1769182860 - (char) -14406, -1769182860 - -(char) -23652, (int) key)));
      AbstractAction activate = new OpenAccountAction(this, Messages.get(decodeString(1769182860 - (char) -14405, 1769182860 - (char) -13658, (int) key), getVersionName()));
      // A null context is handled exactly like one without a license.
      AssetContext product = this.appContext.getContext();
      if (product != null && product.hasLicense()) {
        activate.putValue(decodeString(1769182860 - (char) -14404, -1769182860 - -(char) -6051, (int) key), true);
        // the list is built by a method resolved at runtime
        Object[] args = ReflectionHelper.args(new Action[]{activate, start, settings});
        Method method = ReflectionHelper.findMethod(4836047358414860541L, key);
        try {
          return (List) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          // Unwrapping makes callers see the invoked method's own exception instead of the
          // reflection wrapper.
          throw e.getTargetException();
        }
      }
      // Same flag as above but set on start, because without a license the activate action is left
      // out of the list.
      start.putValue(decodeString(1769182860 - (char) -14411, -1769051790 + -(char) -2788, (int) key), true);
      Action[] actions = new Action[2];
      actions[0] = start;
      actions[1] = settings;
      Object[] args = ReflectionHelper.args(actions);
      Method method = ReflectionHelper.findMethod(4836047358414860541L, key);
      try {
        return (List) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // sneakyThrow always throws; the throw keyword only tells the compiler this path does not
      // return.
      throw sneakyThrow(t);
    }
  }

  public void startTrial(long key) {
    // Logged before the browser opens, so the event is recorded even if browsing fails.
    this.usageTracker.logRequest(key ^ 0x67a836e1fa2fL, DialogId.StartTrialDialog, Origin.TrialWizard);
    // The URL comes from the session links for the current context, with false as the second
    // argument.
    BrowserUtil.browse(Session.getInstance().getLinks().toUrl(this.appContext.getContext(), false));
  }

  /**
   * beforeApplyCustomLicense runs at once on the caller's thread; afterApplyCustomLicense runs
   * later on the event dispatch thread, from the success or failure handler.
   */
  public void activateTrial(Runnable beforeApplyCustomLicense, Runnable afterApplyCustomLicense, long key) {
    long abortKey = key ^ 0x51f3f0c3a2aL;
    long taskKey = key ^ 0x1f9f945fb85cL;
    // The abort is logged before any other step of the activation.
    this.usageTracker.logAbort(abortKey);
    beforeApplyCustomLicense.run();
    // The callable passes createLicenseSession a fixed key, not one derived from this method's
    // key.
    runInBackground(taskKey,
        () -> createLicenseSession(0x112156e12aafL ^ 0x107d4f4b37f1L),
        mapping -> {
          long lambdaKey = 13026074724292L;
          long notifyKey = lambdaKey ^ 0x3f8a8e63d672L;
          long pageKey = lambdaKey ^ 0x181c4623263cL;
          // A mapping without a cache is logged as an error, reported to listeners with a generic
          // message tagged Attribute.Other, and the activation stops here.
          if (mapping.cache == null) {
            LOG.error(decodeString(561110670 - (char) -11212, 561110670 - (char) -18531, (int) lambdaKey));
            notifyListeners(Messages.get(decodeString(561110670 - (char) -11207, -561110670 - -(char) -32477, (int) lambdaKey)), Attribute.Other, notifyKey);
            return;
          }
          try {
            // Order matters: the feature is assigned first, then onActivated runs, then the
            // account page opens, and only then is the busy flag cleared; an exception at any step
            // skips the rest.
            this.appContext.assign(this.appContext.getContext(), mapping.feature);
            this.onActivated.run();
            openAccountPage(pageKey);
            this.appContext.setBusy(false);
          } catch (Exception ex) {
            LOG.error(ex);
            notifyListeners(ex.getMessage(), Attribute.Other, notifyKey);
          } finally {
            // Runs whether the steps above completed or threw.
            afterApplyCustomLicense.run();
          }
        },
        ex -> {
          long failureKey = 0x71463ac337a3L ^ 0x45146a2e6615L;
          LOG.error(ex);
          String message = ex.getMessage();
          // Non-empty details of an AssetLookupException replace its plain message for the
          // listeners.
          if (ex instanceof AssetLookupException &&
              !StringUtil.isEmpty(((AssetLookupException) ex).getDetails()))
            message = ((AssetLookupException) ex).getDetails();
          // createLicenseSession throws LicenseException when no matching license source exists,
          // so that case is tagged TrialNotSupported.
          Attribute attribute = (ex instanceof LicenseException) ? Attribute.TrialNotSupported : Attribute.Other;
          notifyListeners(message, attribute, failureKey);
          // Runs after the listeners have been told about the failure.
          afterApplyCustomLicense.run();
        });
  }

  /**
   * Opens an account page whose URL is built from the build number, product code and client id.
   */
  private void openAccountPage(long key) {
    long urlKey = key ^ 0x2aa90a25f92aL;
    Session session = Session.getInstance();
    String build = Integer.toString(session.getBuildInfo().getBuildNumber());
    AssetContext product = this.appContext.getContext();
    // No context gives a null product code, which is still passed to buildUrl.
    String product_code = product == null ? null : product.getCode();
    String clientId = this.session.getDescriptor().getClientId();
    String link = session.getLinks().getUrlBuilder().buildUrl(urlKey, product_code, build, clientId);
    // A null link means no URL was built, and the method ends without opening a browser.
    if (link == null) {
      return;
    }
    BrowserUtil.browse(link);
  }

  public void openProxySettings(JComponent parent, long key) {
    long trackingKey = key ^ 0x1947855b8930L;
    // The derived key is split into its top 16 bits as a char, the middle 32 bits and the low 16
    // bits; for 0x0001000000020003 the parts are 1, 2 and 3.
    this.usageTracker.logTargetedRequest((char) (trackingKey >>> 48), (int) (trackingKey << 16 >>> 32), DialogId.StartTrialDialog, (int) (trackingKey << 48 >>> 48));
    // The proxy editor opens relative to the given parent component.
    HttpConfigurable.editConfigurable(parent);
  }

  /**
   * Registers the consumer by invoking a method resolved through ReflectionHelper on the listeners
   * list, with the consumer as its argument.
   */
  public void addListener(long key, Consumer<String> listener) {
    try {
      Object[] args = ReflectionHelper.args(listener);
      Method method = ReflectionHelper.findMethod(8953491701557429227L, key);
      try {
        method.invoke(this.listeners, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Chooses and loads a license source and returns it paired with its current content. When logged
   * in, the AssetCache found by findTrialLicense is loaded with a TRIAL request for the logged-in
   * account; otherwise the ClosedState found by findLicense is loaded with its own stored request.
   * Either way, finding no source raises LicenseException with a decoded message.
   */
  private OsMapping createLicenseSession(long key) throws AssetLookupException {
    try {
      long trialKey = key ^ 0x78e44018b7abL;
      // The key is split into three parts because findTrialLicense takes them separately and
      // reassembles them into trialKey.
      int keyHigh = (int) (trialKey >>> 48);
      int keyMid = (int) (trialKey << 16 >>> 32);
      int keyLow = (int) (trialKey << 48 >>> 48);
      long licenseKey = key ^ 0x684fa012dc4aL;
      // LOGGED_IN selects the trial path; any other login state falls through to findLicense.
      if (this.session.getState() == LoginState.LOGGED_IN) {
        AssetCache cache = findTrialLicense((char) keyHigh, keyMid, keyLow, this.appContext);
        if (cache == null)
          throw new LicenseException(Messages.get(decodeString(-430564950 + -(char) -30488, -430564950 - 15582, (int) key)));
        AccountInfo account = this.session.getDescriptor();
        LicenseMode mode = LicenseMode.TRIAL;
        // The request's list comes from a no-argument static method resolved through
        // ReflectionHelper.
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.findMethod(2098219810518486406L, key);
        List list;
        try {
          list = (List) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The request carries the account descriptor, LicenseMode.TRIAL and that list.
        cache.load(new LicenseRequest(account, mode, list));
        // Read after load, so the feature reflects the request just loaded.
        LicenseFeature feature = cache.getCurrent();
        return new OsMapping(cache, feature);
      }
      ClosedState source = findLicense(licenseKey, this.appContext);
      if (source == null)
        throw new LicenseException(Messages.get(decodeString(-430564950 + -(char) -30487, 430564950 + 28006, (int) key)));
      // The ClosedState is reloaded with its own request, so no account or mode is applied on this
      // path.
      source.load(source.getRequest());
      Asset asset = source.getAsset();
      return new OsMapping(source, asset);
    } catch (Throwable t) {
      // Any throwable, checked or not, leaves through sneakyThrow, so the declared
      // AssetLookupException is not the only type a caller can receive.
      throw sneakyThrow(t);
    }
  }

  /**
   * Logs an attributed event and then passes the message to each listener; a listener that throws
   * stops the loop and its exception reaches the caller unchanged.
   */
  private void notifyListeners(String message, Attribute attribute, long key) {
    long trackingKey = key ^ 0x74cc5382524eL;
    // Same split as in openProxySettings: top 16 bits, middle 32 bits and low 16 bits of the
    // derived key.
    this.usageTracker.logAttributed((char) (trackingKey >>> 48), (int) (trackingKey << 16 >>> 32), (int) (trackingKey << 48 >>> 48), attribute);
    this.listeners.forEach(listener -> {
      try {
        long listenerKey = 45117538086517L;
        Object[] args = ReflectionHelper.args(message);
        Method method = ReflectionHelper.findMethod(-5886338621696083601L, listenerKey);
        try {
          // Each listener is invoked reflectively with the message as the single argument.
          method.invoke(listener, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    });
  }

  /**
   * Picks an AssetCache from the context's license sources. The collection from findAll goes
   * through five calls resolved through ReflectionHelper: the first on the collection, the second
   * given a filter keeping AssetCache entries, the third a mapping that casts each entry, the
   * fourth with no arguments, and the last given null. Its result is returned cast to AssetCache,
   * and createLicenseSession treats null as no license.
   */
  private static AssetCache findTrialLicense(char keyHigh, int keyMid, int keyLow, AccountState context) {
    try {
      // Reassembles the three parts into one long: parts 1, 2 and 3 give 0x0001000000020003,
      // undoing the split in createLicenseSession.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // findAll is asked for the sources of the context's current AssetContext.
      Collection collection = context.findAll(context.getContext());
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.findMethod(-6144174584554646944L, key);
      Object elements;
      try {
        elements = method.invoke(collection, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionHelper.args((Predicate<LicenseSource>) entry -> entry instanceof AssetCache);
      Method filterMethod = ReflectionHelper.findMethod(-6144470491018730864L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(elements, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The mapping casts each entry to AssetCache, matching the filter passed just before it.
      Object[] mapArgs = ReflectionHelper.args((Function<LicenseSource, AssetCache>) entry -> (AssetCache) entry);
      Method mapMethod = ReflectionHelper.findMethod(-6144600307135744562L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pickArgs = ReflectionHelper.noArgs();
      Method pickMethod = ReflectionHelper.findMethod(-6152293619278936014L, key);
      Object candidate;
      try {
        candidate = pickMethod.invoke(mapped, pickArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resultArgs = ReflectionHelper.args(null);
      Method resultMethod = ReflectionHelper.findMethod(-6152054510843720716L, key);
      Object result;
      try {
        result = resultMethod.invoke(candidate, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (AssetCache) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same five-call chain as findTrialLicense, but filtering for ClosedState and casting to it;
   * here the key is taken whole instead of in three parts.
   */
  private static ClosedState findLicense(long key, AccountState context) {
    try {
      Collection collection = context.findAll(context.getContext());
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.findMethod(-4514135769993348735L, key);
      Object elements;
      try {
        elements = method.invoke(collection, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionHelper.args((Predicate<LicenseSource>) entry -> entry instanceof ClosedState);
      Method filterMethod = ReflectionHelper.findMethod(-4513904184680052367L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(elements, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<LicenseSource, ClosedState>) entry -> (ClosedState) entry);
      Method mapMethod = ReflectionHelper.findMethod(-4514596699496210897L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pickArgs = ReflectionHelper.noArgs();
      Method pickMethod = ReflectionHelper.findMethod(-4503677523901520941L, key);
      Object candidate;
      try {
        candidate = pickMethod.invoke(mapped, pickArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resultArgs = ReflectionHelper.args(null);
      Method resultMethod = ReflectionHelper.findMethod(-4504000195040092139L, key);
      Object result;
      try {
        result = resultMethod.invoke(candidate, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ClosedState) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs getLicenseCallback inside a Runnable handed to a method of the Application resolved
   * through ReflectionHelper, then delivers the outcome through SwingUtilities.invokeLater: the
   * result to onSuccess, or the exception to onFailed. A throwable that is not an Exception, such
   * as an Error, is rethrown by the Runnable's outer catch and never reaches onFailed.
   */
  private static void runInBackground(long key, Callable<OsMapping> getLicenseCallback, Consumer<OsMapping> onSuccess, Consumer<Exception> onFailed) {
    try {
      Application application = ApplicationManager.getApplication();
      Object[] args = ReflectionHelper.args((Runnable) () -> {
        try {
          long taskKey = 80534983473958L;
          try {
            Object[] callArgs = ReflectionHelper.noArgs();
            Method callMethod = ReflectionHelper.findMethod(-339347353672111648L, taskKey);
            Object result;
            try {
              result = callMethod.invoke(getLicenseCallback, callArgs);
            } catch (InvocationTargetException callException) {
              // Unwrapping hands onFailed the callable's own exception, so checks such as
              // instanceof LicenseException in activateTrial see its real type.
              throw callException.getTargetException();
            }
            // results are handed back on the event dispatch thread
            SwingUtilities.invokeLater(() -> {
              try {
                long successKey = 53706585366077L;
                Object[] successArgs = ReflectionHelper.args(result);
                Method successMethod = ReflectionHelper.findMethod(6775559973603739943L, successKey);
                try {
                  successMethod.invoke(onSuccess, successArgs);
                } catch (InvocationTargetException successException) {
                  throw successException.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
          } catch (Exception failure) {
            SwingUtilities.invokeLater(() -> {
              try {
                long failureKey = 19442964520135L;
                Object[] failureArgs = ReflectionHelper.args(failure);
                Method failureMethod = ReflectionHelper.findMethod(6700721361952607197L, failureKey);
                try {
                  failureMethod.invoke(onFailed, failureArgs);
                } catch (InvocationTargetException failureException) {
                  throw failureException.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // The Runnable built above is the only argument; the Application method is looked up with
      // the caller's key.
      Method method = ReflectionHelper.findMethod(626116801917286390L, key);
      try {
        method.invoke(application, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the decoded string for a slot, decoding it on its first request and caching it.
   * leftNum and key pick the slot, while rightNum and key seed the two running XOR keys.
   */
  private static String decodeString(int leftNum, int rightNum, int key) {
    // Only the low 16 bits form the index, and the result must be below 20, the pool size.
    final int keyIndex = (leftNum ^ key ^ 0xFFFF8D99) & 0x0000FFFF;
    // Each slot is decoded only on its first request; later requests return the cached string.
    if (decodedStrings[keyIndex] == null) {
      final char[] toChar = encodedStrings[keyIndex].toCharArray();
      int keyCharCode;

      // The low byte of the first encoded char selects keyChar from this fixed 256-entry table;
      // the char is read before decoding changes it.
      switch (toChar[0] & 0xFF) {
        case 0: keyCharCode = 9; break;
        case 1: keyCharCode = 38; break;
        case 2: keyCharCode = 29; break;
        case 3: keyCharCode = 10; break;
        case 4: keyCharCode = 130; break;
        case 5: keyCharCode = 8; break;
        case 6: keyCharCode = 97; break;
        case 7: keyCharCode = 21; break;
        case 8: keyCharCode = 180; break;
        case 9: keyCharCode = 60; break;
        case 10: keyCharCode = 134; break;
        case 11: keyCharCode = 217; break;
        case 12: keyCharCode = 166; break;
        case 13: keyCharCode = 124; break;
        case 14: keyCharCode = 218; break;
        case 15: keyCharCode = 177; break;
        case 16: keyCharCode = 244; break;
        case 17: keyCharCode = 151; break;
        case 18: keyCharCode = 234; break;
        case 19: keyCharCode = 117; break;
        case 20: keyCharCode = 113; break;
        case 21: keyCharCode = 52; break;
        case 22: keyCharCode = 175; break;
        case 23: keyCharCode = 63; break;
        case 24: keyCharCode = 237; break;
        case 25: keyCharCode = 78; break;
        case 26: keyCharCode = 210; break;
        case 27: keyCharCode = 15; break;
        case 28: keyCharCode = 196; break;
        case 29: keyCharCode = 155; break;
        case 30: keyCharCode = 40; break;
        case 31: keyCharCode = 127; break;
        case 32: keyCharCode = 251; break;
        case 33: keyCharCode = 188; break;
        case 34: keyCharCode = 122; break;
        case 35: keyCharCode = 152; break;
        case 36: keyCharCode = 219; break;
        case 37: keyCharCode = 86; break;
        case 38: keyCharCode = 204; break;
        case 39: keyCharCode = 56; break;
        case 40: keyCharCode = 67; break;
        case 41: keyCharCode = 65; break;
        case 42: keyCharCode = 249; break;
        case 43: keyCharCode = 191; break;
        case 44: keyCharCode = 224; break;
        case 45: keyCharCode = 75; break;
        case 46: keyCharCode = 211; break;
        case 47: keyCharCode = 252; break;
        case 48: keyCharCode = 6; break;
        case 49: keyCharCode = 203; break;
        case 50: keyCharCode = 255; break;
        case 51: keyCharCode = 59; break;
        case 52: keyCharCode = 195; break;
        case 53: keyCharCode = 13; break;
        case 54: keyCharCode = 235; break;
        case 55: keyCharCode = 162; break;
        case 56: keyCharCode = 146; break;
        case 57: keyCharCode = 206; break;
        case 58: keyCharCode = 2; break;
        case 59: keyCharCode = 229; break;
        case 60: keyCharCode = 247; break;
        case 61: keyCharCode = 96; break;
        case 62: keyCharCode = 171; break;
        case 63: keyCharCode = 228; break;
        case 64: keyCharCode = 48; break;
        case 65: keyCharCode = 197; break;
        case 66: keyCharCode = 167; break;
        case 67: keyCharCode = 54; break;
        case 68: keyCharCode = 209; break;
        case 69: keyCharCode = 85; break;
        case 70: keyCharCode = 212; break;
        case 71: keyCharCode = 173; break;
        case 72: keyCharCode = 165; break;
        case 73: keyCharCode = 3; break;
        case 74: keyCharCode = 154; break;
        case 75: keyCharCode = 221; break;
        case 76: keyCharCode = 47; break;
        case 77: keyCharCode = 28; break;
        case 78: keyCharCode = 161; break;
        case 79: keyCharCode = 25; break;
        case 80: keyCharCode = 158; break;
        case 81: keyCharCode = 74; break;
        case 82: keyCharCode = 116; break;
        case 83: keyCharCode = 22; break;
        case 84: keyCharCode = 103; break;
        case 85: keyCharCode = 214; break;
        case 86: keyCharCode = 225; break;
        case 87: keyCharCode = 102; break;
        case 88: keyCharCode = 156; break;
        case 89: keyCharCode = 129; break;
        case 90: keyCharCode = 153; break;
        case 91: keyCharCode = 23; break;
        case 92: keyCharCode = 144; break;
        case 93: keyCharCode = 169; break;
        case 94: keyCharCode = 112; break;
        case 95: keyCharCode = 79; break;
        case 96: keyCharCode = 57; break;
        case 97: keyCharCode = 133; break;
        case 98: keyCharCode = 157; break;
        case 99: keyCharCode = 90; break;
        case 100: keyCharCode = 34; break;
        case 101: keyCharCode = 230; break;
        case 102: keyCharCode = 205; break;
        case 103: keyCharCode = 12; break;
        case 104: keyCharCode = 238; break;
        case 105: keyCharCode = 239; break;
        case 106: keyCharCode = 208; break;
        case 107: keyCharCode = 66; break;
        case 108: keyCharCode = 69; break;
        case 109: keyCharCode = 179; break;
        case 110: keyCharCode = 61; break;
        case 111: keyCharCode = 194; break;
        case 112: keyCharCode = 231; break;
        case 113: keyCharCode = 58; break;
        case 114: keyCharCode = 11; break;
        case 115: keyCharCode = 233; break;
        case 116: keyCharCode = 73; break;
        case 117: keyCharCode = 216; break;
        case 118: keyCharCode = 128; break;
        case 119: keyCharCode = 100; break;
        case 120: keyCharCode = 76; break;
        case 121: keyCharCode = 19; break;
        case 122: keyCharCode = 141; break;
        case 123: keyCharCode = 147; break;
        case 124: keyCharCode = 91; break;
        case 125: keyCharCode = 7; break;
        case 126: keyCharCode = 14; break;
        case 127: keyCharCode = 115; break;
        case 128: keyCharCode = 121; break;
        case 129: keyCharCode = 135; break;
        case 130: keyCharCode = 215; break;
        case 131: keyCharCode = 132; break;
        case 132: keyCharCode = 138; break;
        case 133: keyCharCode = 30; break;
        case 134: keyCharCode = 95; break;
        case 135: keyCharCode = 174; break;
        case 136: keyCharCode = 190; break;
        case 137: keyCharCode = 5; break;
        case 138: keyCharCode = 39; break;
        case 139: keyCharCode = 89; break;
        case 140: keyCharCode = 16; break;
        case 141: keyCharCode = 193; break;
        case 142: keyCharCode = 186; break;
        case 143: keyCharCode = 44; break;
        case 144: keyCharCode = 55; break;
        case 145: keyCharCode = 20; break;
        case 146: keyCharCode = 64; break;
        case 147: keyCharCode = 240; break;
        case 148: keyCharCode = 202; break;
        case 149: keyCharCode = 49; break;
        case 150: keyCharCode = 120; break;
        case 151: keyCharCode = 99; break;
        case 152: keyCharCode = 109; break;
        case 153: keyCharCode = 98; break;
        case 154: keyCharCode = 82; break;
        case 155: keyCharCode = 149; break;
        case 156: keyCharCode = 43; break;
        case 157: keyCharCode = 160; break;
        case 158: keyCharCode = 136; break;
        case 159: keyCharCode = 111; break;
        case 160: keyCharCode = 236; break;
        case 161: keyCharCode = 223; break;
        case 162: keyCharCode = 32; break;
        case 163: keyCharCode = 198; break;
        case 164: keyCharCode = 164; break;
        case 165: keyCharCode = 92; break;
        case 166: keyCharCode = 185; break;
        case 167: keyCharCode = 108; break;
        case 168: keyCharCode = 87; break;
        case 169: keyCharCode = 123; break;
        case 170: keyCharCode = 83; break;
        case 171: keyCharCode = 189; break;
        case 172: keyCharCode = 107; break;
        case 173: keyCharCode = 192; break;
        case 174: keyCharCode = 226; break;
        case 175: keyCharCode = 80; break;
        case 176: keyCharCode = 148; break;
        case 177: keyCharCode = 200; break;
        case 178: keyCharCode = 77; break;
        case 179: keyCharCode = 4; break;
        case 180: keyCharCode = 220; break;
        case 181: keyCharCode = 246; break;
        case 182: keyCharCode = 88; break;
        case 183: keyCharCode = 42; break;
        case 184: keyCharCode = 137; break;
        case 185: keyCharCode = 53; break;
        case 186: keyCharCode = 110; break;
        case 187: keyCharCode = 101; break;
        case 188: keyCharCode = 70; break;
        case 189: keyCharCode = 36; break;
        case 190: keyCharCode = 248; break;
        case 191: keyCharCode = 50; break;
        case 192: keyCharCode = 84; break;
        case 193: keyCharCode = 139; break;
        case 194: keyCharCode = 142; break;
        case 195: keyCharCode = 172; break;
        case 196: keyCharCode = 170; break;
        case 197: keyCharCode = 106; break;
        case 198: keyCharCode = 145; break;
        case 199: keyCharCode = 45; break;
        case 200: keyCharCode = 68; break;
        case 201: keyCharCode = 243; break;
        case 202: keyCharCode = 201; break;
        case 203: keyCharCode = 140; break;
        case 204: keyCharCode = 159; break;
        case 205: keyCharCode = 105; break;
        case 206: keyCharCode = 131; break;
        case 207: keyCharCode = 182; break;
        case 208: keyCharCode = 0; break;
        case 209: keyCharCode = 245; break;
        case 210: keyCharCode = 17; break;
        case 211: keyCharCode = 242; break;
        case 212: keyCharCode = 187; break;
        case 213: keyCharCode = 114; break;
        case 214: keyCharCode = 126; break;
        case 215: keyCharCode = 62; break;
        case 216: keyCharCode = 184; break;
        case 217: keyCharCode = 1; break;
        case 218: keyCharCode = 104; break;
        case 219: keyCharCode = 207; break;
        case 220: keyCharCode = 227; break;
        case 221: keyCharCode = 222; break;
        case 222: keyCharCode = 31; break;
        case 223: keyCharCode = 125; break;
        case 224: keyCharCode = 118; break;
        case 225: keyCharCode = 168; break;
        case 226: keyCharCode = 250; break;
        case 227: keyCharCode = 181; break;
        case 228: keyCharCode = 143; break;
        case 229: keyCharCode = 46; break;
        case 230: keyCharCode = 18; break;
        case 231: keyCharCode = 72; break;
        case 232: keyCharCode = 94; break;
        case 233: keyCharCode = 41; break;
        case 234: keyCharCode = 150; break;
        case 235: keyCharCode = 71; break;
        case 236: keyCharCode = 253; break;
        case 237: keyCharCode = 178; break;
        case 238: keyCharCode = 33; break;
        case 239: keyCharCode = 26; break;
        case 240: keyCharCode = 119; break;
        case 241: keyCharCode = 37; break;
        case 242: keyCharCode = 176; break;
        case 243: keyCharCode = 24; break;
        case 244: keyCharCode = 163; break;
        case 245: keyCharCode = 183; break;
        case 246: keyCharCode = 81; break;
        case 247: keyCharCode = 51; break;
        case 248: keyCharCode = 213; break;
        case 249: keyCharCode = 27; break;
        case 250: keyCharCode = 35; break;
        case 251: keyCharCode = 199; break;
        case 252: keyCharCode = 93; break;
        case 253: keyCharCode = 241; break;
        case 254: keyCharCode = 254; break;
        default: keyCharCode = 232; break;
      }
      final int keyChar = keyCharCode;

      // Two running keys come from the low two bytes of rightNum ^ key minus keyChar, wrapped into
      // 0 to 255: with mixed 0x1234 and keyChar 64, left is 52 - 64 + 256 = 244 and right is 18 -
      // 64 + 256 = 210.
      int mixed = rightNum ^ key;
      int left = (mixed & 0x000000FF) - keyChar;
      if (left < 0) left += 0x100;

      int right = ((mixed & 0x0000FFFF) >>> 8) - keyChar;
      if (right < 0) right += 0x100;

      // Even positions use left and odd positions use right, each key advancing independently.
      for (int charIndex = 0; charIndex < toChar.length; charIndex++) {
        if (charIndex % 2 == 0) {
          toChar[charIndex] = (char) (toChar[charIndex] ^ left);
          // The key is rotated right by 3 within 8 bits and mixed with the char just decoded; from
          // 1 the rotation gives 32 before the XOR. Since each key depends on earlier output,
          // decoding must start at index 0 and proceed in order.
          left = (((left >>> 3) | (left << 5)) ^ toChar[charIndex]) & 0xFF;
        } else {
          toChar[charIndex] = (char) (toChar[charIndex] ^ right);
          right = (((right >>> 3) | (right << 5)) ^ toChar[charIndex]) & 0xFF;
        }
      }
      // The cache is keyed only by slot, so the rightNum and key used on a slot's first request
      // fix its string for every later call.
      decodedStrings[keyIndex] = new String(toChar).intern();
    }
    return decodedStrings[keyIndex];
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is erased, so the cast checks nothing and the original throwable propagates unchanged;
    // callers write throw sneakyThrow(t) so the compiler sees the path end.
    throw (T) thrown;
  }
}
