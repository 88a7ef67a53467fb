/*
 * Runs browser, settings and load tasks for a plugin list host on the shared application executor
 * and hands each result back as a CompletableFuture. The constructor asks the owner for its
 * components and keeps the first one of each handler type it finds. Most public methods first
 * check that the handler they rely on is present. If it is missing they log an error and return an
 * early future; otherwise they wrap their work in a ThrowableComputable and pass it, with three
 * key parts, to a run method invoked on this object that has runAsync's argument shape. Fields and
 * methods are reached through ReflectionHelper using a numeric id plus a key taken from
 * encodedData. Messages come from getString, which rebuilds each string from a static table and
 * caches it.
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.core.ActionContext;
import com.intellij.ide.core.AssetLoadException;
import com.intellij.ide.core.BrowserCancelException;
import com.intellij.ide.core.BrowserComponent;
import com.intellij.ide.core.BrowserEmptyException;
import com.intellij.ide.core.BrowserFilter;
import com.intellij.ide.core.BrowserLoadException;
import com.intellij.ide.asyncactions.BrowserContext;
import com.intellij.ide.asyncactions.BrowserState;
import com.intellij.ide.reflect.AbstractAssetLicense;
import com.intellij.ide.reflect.BrowserActionHandler;
import com.intellij.ide.reflect.BrowserCallbackHandler;
import com.intellij.ide.reflect.BrowserEventHandler;
import com.intellij.ide.reflect.BrowserOperation;
import com.intellij.ide.reflect.BrowserRequest;
import com.intellij.ide.reflect.BrowserResultCollector;
import com.intellij.ide.reflect.BrowserSettingsProvider;
import com.intellij.ide.reflect.BrowserTaskHandler;
import com.intellij.ide.reflect.ConnectionSettings;
import com.intellij.ide.core.reflect.ReflectionHelper;
import com.intellij.ide.core.reflect.RequestResult;
import com.intellij.ide.reflect.TicketClient;
import com.intellij.account.model.Asset;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every field is final and set once, either in the constructor or in the static initializer, so
 * all later calls read the same handlers, owner and settings. The four handler fields may be null,
 * and each public method's early check decides whether its task can run at all.
 */
public class AsyncBrowserHelper {
  /**
   * Assigned at the end of the static initializer, after both string tables are filled; the
   * early-exit branches of the public methods use it to log an IllegalStateException before they
   * return.
   */
  private static final Logger LOG;

  /**
   * Taken from AppExecutorUtil.getAppExecutorService(), the application-wide pool, so tasks from
   * every instance share its threads; nothing in this class shuts it down.
   */
  @NotNull private final ExecutorService executor;
  @NotNull private final BrowserContext context;
  @NotNull private final PluginListHost owner;
  @NotNull private final ActionContext settings;

  /**
   * Each of these four stays null when the owner's component collection holds no element of the
   * matching interface, and later methods test that before they schedule work.
   */
  @Nullable private final BrowserActionHandler actionHandler;
  @Nullable private final BrowserEventHandler browserHandler;
  @Nullable private final TicketClient filterHandler;
  @Nullable private final BrowserCallbackHandler callbackHandler;

  /**
   * The encodedData argument feeds every key used here: it is XORed with a constant to get
   * argsKey, and it is also passed to ReflectionHelper.method so the right owner method is found.
   */
  public AsyncBrowserHelper(@NotNull BrowserContext context, @NotNull PluginListHost owner,
                            @NotNull ActionContext settings, long encodedData) {
    try {
      long argsKey = encodedData ^ 0x4ad36ffaee60L;

      this.executor = AppExecutorUtil.getAppExecutorService();
      this.context = context;
      this.owner = owner;
      this.settings = settings;

      // Builds the argument array from argsKey and settings, then calls the resolved method on
      // owner; the returned collection holds the components this helper searches for handlers.
      Object[] args = ReflectionHelper.args(argsKey, settings);
      Method method = ReflectionHelper.method(-941405488461614641L, encodedData);
      Collection<?> componentsRaw;
      try {
        componentsRaw = (Collection<?>) method.invoke(owner, args);
      } catch (InvocationTargetException e) {
        // InvocationTargetException only wraps what the invoked method threw, so rethrowing
        // getTargetException lets callers see the real exception type; later catch blocks, such as
        // those for AssetLoadException or BrowserLoadException, depend on that. The same unwrap
        // follows every reflective call in this class.
        throw e.getTargetException();
      }
      // The cast is unchecked; the element types are tested only by the instanceof predicates that
      // follow, so a collection holding other kinds of object still passes this point.
      @SuppressWarnings("unchecked")
      Collection<BrowserComponent> items = (Collection<BrowserComponent>) componentsRaw;

      // ContainerUtil.find returns the first element that matches, or null if none does. If two
      // components implement the same interface only the first is kept, and one component that
      // implements several interfaces can fill several of these fields.
      this.browserHandler = (BrowserEventHandler) ContainerUtil.find(items, item -> item instanceof BrowserEventHandler);
      this.actionHandler = (BrowserActionHandler) ContainerUtil.find(items, item -> item instanceof BrowserActionHandler);
      this.filterHandler = (TicketClient) ContainerUtil.find(items, item -> item instanceof TicketClient);
      this.callbackHandler = (BrowserCallbackHandler) ContainerUtil.find(items, item -> item instanceof BrowserCallbackHandler);
    } catch (Throwable thrown) {
      // sneakyThrow rethrows any Throwable, checked ones included, without a throws clause, so a
      // failure in the owner call reaches the caller of new unchanged.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Checks the list and the context state, then schedules an operation built from the list and a
   * fresh result. The task runs that operation on a target and then returns a newly created
   * handler. Each failed check returns a future from a static factory instead of throwing.
   */
  public CompletableFuture refresh(List list, long encodedData) {
    try {
      long formatKey = encodedData ^ 0x3d0b2f40c3f3L;
      long stateKey = encodedData ^ 0x1fc4b8962b9cL;
      long resultKey = encodedData ^ 0x23f0c2fd9179L;
      // Each 64-bit key is split into three parts: the top 16 bits, the middle 32 bits and the low
      // 16 bits. For example, a key of 0x0001000000020003 gives high 1, mid 2 and low 3. runAsync
      // rebuilds the same long from these parts.
      int resultHigh = (int) (resultKey >>> 48);
      int resultMid = (int) (resultKey << 16 >>> 32);
      int resultLow = (int) (resultKey << 48 >>> 48);
      long operationKey = encodedData ^ 0x2ccc6d1497L;
      int operationHigh = (int) (operationKey >>> 48);
      int operationMid = (int) (operationKey << 16 >>> 32);
      int operationLow = (int) (operationKey << 48 >>> 48);
      long runKey = encodedData ^ 0x1402c13b4a11L;
      int runHigh = (int) (runKey >>> 48);
      int runMid = (int) (runKey << 16 >>> 32);
      int runLow = (int) (runKey << 48 >>> 48);
      String[] flags = FlowGuard.state();

      // Only a null guard state takes the validation and scheduling path; any other state skips
      // straight to the fallback future at the end of the method.
      if (flags == null) {
        // The value read here, cast to BrowserActionHandler, starts out as the checked object. A
        // null means there is no handler to run the operation, and the error is logged before the
        // early return.
        Object checked = (BrowserActionHandler) ReflectionHelper.field(-7633667570828381955L, encodedData).get(this);
        if (encodedData >= 0L) {
          if (checked == null) {
            ((Logger) ReflectionHelper.field(-7634108487039110617L, encodedData).get(null))
              .error(new IllegalStateException(getString(-1082376060 - 10343, -1082376060 - 202, (int) encodedData)));
            Object[] failArgs = ReflectionHelper.args(new BrowserTaskContext());
            Method fail = ReflectionHelper.method(-7500414604398670801L, encodedData);
            try {
              return (CompletableFuture) fail.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Calls a method on the list itself, passing a string from getString; its result
          // replaces checked and is cast to Boolean in the next test, so that method must return a
          // Boolean.
          Object[] checkArgs = ReflectionHelper.args(getString(-1082376060 - 10344, 1082376060 + 15570, (int) encodedData));
          Method check = ReflectionHelper.method(-7716970916186841282L, encodedData);
          try {
            checked = check.invoke(list, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        // A false result builds a message through the static format method (formatKey, the string
        // and an empty argument array), wraps it in an IllegalStateException and returns the
        // future that the static factory makes from that exception.
        if (!(Boolean) checked) {
          Object[] formatArgs = ReflectionHelper.args(formatKey, getString(-1082376060 - 10341, -1082376060 - 15711, (int) encodedData), new Object[0]);
          Method format = ReflectionHelper.method(-7729850104685559573L, encodedData);
          String message;
          try {
            message = (String) format.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] failArgs = ReflectionHelper.args(new IllegalStateException(message));
          Method fail = ReflectionHelper.method(-7500414604398670801L, encodedData);
          try {
            return (CompletableFuture) fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        // Asks the object held in a field for its current BrowserState, using stateKey.
        Object stateSource = ReflectionHelper.field(-7634085207915065027L, encodedData).get(this);
        Object[] stateArgs = ReflectionHelper.args(stateKey);
        Method stateMethod = ReflectionHelper.method(-7517394679215354786L, encodedData);
        BrowserState state;
        try {
          state = (BrowserState) stateMethod.invoke(stateSource, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The state is compared by reference with a state held in a static field, so only that
        // exact instance lets the refresh go ahead; any other state, null included, returns a
        // failed future with a formatted message.
        if (state != (BrowserState) ReflectionHelper.field(-7514071347367099979L, encodedData).get(null)) {
          Object[] formatArgs = ReflectionHelper.args(formatKey, getString(-1082376060 - 10342, 1082376060 + 3593, (int) encodedData), new Object[0]);
          Method format = ReflectionHelper.method(-7729850104685559573L, encodedData);
          String message;
          try {
            message = (String) format.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] failArgs = ReflectionHelper.args(new IllegalStateException(message));
          Method fail = ReflectionHelper.method(-7500414604398670801L, encodedData);
          try {
            return (CompletableFuture) fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        // Produces a BrowserResult from the same field object, then builds a BrowserOperation that
        // joins the result, a static settings provider and the caller's list; the operation is
        // captured by the task below.
        Object resultSource = ReflectionHelper.field(-7634085207915065027L, encodedData).get(this);
        Object[] resultArgs = ReflectionHelper.args((char) resultHigh, resultMid, (char) resultLow);
        Method resultMethod = ReflectionHelper.method(-7545466622764651558L, encodedData);
        BrowserResult result;
        try {
          result = (BrowserResult) resultMethod.invoke(resultSource, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BrowserOperation operation = new BrowserOperation((char) operationHigh, operationMid, result,
          (BrowserSettingsProvider) ReflectionHelper.field(-7517593473914881463L, encodedData).get(null), list, (char) operationLow);

        // The task runs later on a pool thread. Its lambdaKey is a fixed constant, not taken from
        // encodedData, so the lookups inside it do not depend on the caller's key.
        Object[] runArgs = ReflectionHelper.args((char) runHigh, runMid, (char) runLow, (ThrowableComputable) () -> {
          long lambdaKey = 79353438827190L;
          long callKey = lambdaKey ^ 0x6060c465d706L;
          int callHigh = (int) (callKey >>> 48);
          int callMid = (int) (callKey << 16 >>> 32);
          int callLow = (int) (callKey << 48 >>> 48);
          long handlerKey = lambdaKey ^ 0x2df0ec656a4cL;
          // Runs the captured operation on the object held in a field, then builds the returned
          // Asset by calling a method on this with that same field value and a key, the argument
          // shape of createHandler.
          Object target = ReflectionHelper.field(8180373896425445236L, lambdaKey).get(this);
          Object[] callArgs = ReflectionHelper.args((char) callHigh, callMid, operation, (char) callLow);
          Method call = ReflectionHelper.method(8296918183011925599L, lambdaKey);
          try {
            call.invoke(target, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(8180373896425445236L, lambdaKey).get(this), handlerKey);
          Method handlerMethod = ReflectionHelper.method(8180279886990741942L, lambdaKey);
          try {
            return (Asset) handlerMethod.invoke(this, handlerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        });
        // Schedules the task; the returned future completes with the Asset or fails with whatever
        // the task threw.
        Method run = ReflectionHelper.method(-7633382248619620732L, encodedData);
        try {
          return (CompletableFuture) run.invoke(this, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Reached only when the guard state is not null; the result comes from the static factory
      // given a new BrowserTaskContext.
      Object[] failArgs = ReflectionHelper.args(new BrowserTaskContext());
      Method fail = ReflectionHelper.method(-7500414604398670801L, encodedData);
      try {
        return (CompletableFuture) fail.invoke(null, failArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Schedules a task that copies a value within one field object, creates a handler from that
   * object and subscribes to it, then returns the handler. A missing event handler, when the guard
   * state is null, logs an error and returns an early future.
   */
  public CompletableFuture openInBrowser(long encodedData) {
    try {
      long runKey = encodedData ^ 0x56d8ebca3e85L;
      int runHigh = (int) (runKey >>> 48);
      int runMid = (int) (runKey << 16 >>> 32);
      int runLow = (int) (runKey << 48 >>> 48);
      String[] flags = FlowGuard.state();

      // The && means the field is read only when the guard state is null; with any other state the
      // task is scheduled without this check.
      if (flags == null && (BrowserEventHandler) ReflectionHelper.field(-2117963239373574610L, encodedData).get(this) == null) {
        ((Logger) ReflectionHelper.field(-2118257404468771149L, encodedData).get(null))
          .error(new IllegalStateException(getString(-1785828750 + -(char) -539, -1785959820 - -(char) -9385, (int) encodedData)));
        Object[] failArgs = ReflectionHelper.args(new BrowserTaskContext());
        Method fail = ReflectionHelper.method(-2054364368264808261L, encodedData);
        try {
          return (CompletableFuture) fail.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] runArgs = ReflectionHelper.args((char) runHigh, runMid, (char) runLow, (ThrowableComputable) () -> {
        long lambdaKey = 78920299693696L;
        long readKey = lambdaKey ^ 0x295dfb786103L;
        long writeKey = lambdaKey ^ 0x517e53de50ecL;
        long handlerKey = lambdaKey ^ 0x221c1580de7aL;
        long subscribeKey = lambdaKey ^ 0x7be33d1f8ceL;
        // target and source are read with the same field id, so the value read through readKey is
        // written back to the same object through writeKey.
        Object target = ReflectionHelper.field(-4201730991534749435L, lambdaKey).get(this);
        Object source = ReflectionHelper.field(-4201730991534749435L, lambdaKey).get(this);
        Object[] readArgs = ReflectionHelper.args(readKey);
        Method read = ReflectionHelper.method(-4103285326058308413L, lambdaKey);
        Object value;
        try {
          value = read.invoke(source, readArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] writeArgs = ReflectionHelper.args(writeKey, value);
        Method write = ReflectionHelper.method(-4103092272049755458L, lambdaKey);
        try {
          write.invoke(target, writeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The handler is built from the field object before the subscribe call and is returned
        // only after subscribe succeeds; if subscribe throws, the future fails and the handler is
        // dropped.
        Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(-4201730991534749435L, lambdaKey).get(this), handlerKey);
        Method handlerMethod = ReflectionHelper.method(-4201789339287509632L, lambdaKey);
        Asset handler;
        try {
          handler = (Asset) handlerMethod.invoke(this, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] subscribeArgs = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(-4201730991534749435L, lambdaKey).get(this));
        Method subscribe = ReflectionHelper.method(-4201231788641546692L, lambdaKey);
        try {
          subscribe.invoke(this, subscribeArgs);
          return handler;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      });
      Method run = ReflectionHelper.method(-2124426253935037936L, encodedData);
      try {
        return (CompletableFuture) run.invoke(this, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a chain from the handler: a static method turns it into a source, each element is
   * mapped to an Asset, the Assets are filtered by a license check, and each Asset that passes
   * triggers opening a URL in the browser. Each stage is a call on the object returned by the
   * stage before it, so their order cannot change.
   */
  private void subscribe(long encodedData, BrowserEventHandler handler) {
    try {
      Object[] sourceArgs = ReflectionHelper.args(handler);
      Method sourceMethod = ReflectionHelper.method(4383526035382173820L, encodedData);
      Object source;
      try {
        source = sourceMethod.invoke(null, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Maps each element to an Asset through a no-argument method. The lambda catches Throwable
      // and rethrows it through sneakyThrow, because Function cannot declare checked exceptions.
      Object[] mapArgs = ReflectionHelper.args((Function<BrowserEventHandler, Asset>) eventHandler -> {
        try {
          long lambdaKey = 66319993693129L;
          Object[] assetArgs = ReflectionHelper.noArgs();
          Method assetMethod = ReflectionHelper.method(7081680804507860576L, lambdaKey);
          try {
            return (Asset) assetMethod.invoke(eventHandler, assetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method mapMethod = ReflectionHelper.method(4383409913944112098L, encodedData);
      Object mapped;
      try {
        mapped = mapMethod.invoke(source, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The predicate, when the guard state is null, rejects any Asset that is not an
      // AbstractAssetLicense. For a license it gets a view with viewKey and runs a check on that
      // view with a new BrowserResultCollector and the three check-key parts.
      Object[] filterArgs = ReflectionHelper.args((Predicate<Asset>) asset -> {
        try {
          long lambdaKey = 119293858845590L;
          long viewKey = lambdaKey ^ 0x7b9f271e6cf8L;
          long checkKey = lambdaKey ^ 0x4ce1e7e0ae1fL;
          int checkHigh = (int) (checkKey >>> 48);
          int checkMid = (int) (checkKey << 16 >>> 32);
          int checkLow = (int) (checkKey << 48 >>> 48);
          String[] flags = FlowGuard.state();
          if (flags == null && !(asset instanceof AbstractAssetLicense)) {
            return false;
          }
          AbstractAssetLicense license = (AbstractAssetLicense) asset;
          Boolean expected = Boolean.TRUE;
          Object[] viewArgs = ReflectionHelper.args(viewKey);
          Method viewMethod = ReflectionHelper.method(-7911675707368542688L, lambdaKey);
          Object view;
          try {
            view = viewMethod.invoke(license, viewArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          BrowserResultCollector collector = new BrowserResultCollector();
          Object[] checkArgs = ReflectionHelper.args((char) checkHigh, collector, checkMid, (char) checkLow);
          Method checkMethod = ReflectionHelper.method(-7911428683533295166L, lambdaKey);
          Object result;
          try {
            result = checkMethod.invoke(view, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Comparing with Boolean.TRUE.equals means a null or FALSE check result gives false
          // instead of a NullPointerException; only an exact TRUE keeps the Asset.
          return expected.equals(result);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method filterMethod = ReflectionHelper.method(4383585771147194539L, encodedData);
      Object filtered;
      try {
        filtered = filterMethod.invoke(mapped, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // For each Asset that passes, the URL is built from the handler passed to subscribe and from
      // this object's field, not from the Asset; the Asset itself is not read.
      Object[] actionArgs = ReflectionHelper.args((Consumer<Asset>) asset -> {
        try {
          long lambdaKey = 6525835185041L;
          long dataKey = lambdaKey ^ 0xe86f949187fL;
          long codeKey = lambdaKey ^ 0x7c5a18dc5fe1L;
          long idKey = lambdaKey ^ 0x4d8f9be69951L;
          long providerKey = lambdaKey ^ 0x95020357fe4L;
          long serviceKey = lambdaKey ^ 0x3219db8f41bfL;
          long builderKey = lambdaKey ^ 0x53406bf1d25aL;
          long urlKey = lambdaKey ^ 0x5c2107e9583L;
          Object[] dataArgs = ReflectionHelper.args(dataKey);
          Method dataMethod = ReflectionHelper.method(-8529858798660020396L, lambdaKey);
          Object data;
          try {
            // Reads data from the outer handler parameter, then reads an int code from that data.
            data = dataMethod.invoke(handler, dataArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] codeArgs = ReflectionHelper.args(codeKey);
          Method codeMethod = ReflectionHelper.method(-8487038918020281617L, lambdaKey);
          int resultCode;
          try {
            resultCode = (Integer) codeMethod.invoke(data, codeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The code becomes its decimal text, so 404 becomes "404", before it is passed to the
          // URL builder.
          String code = Integer.toString(resultCode);
          Object idSource = ReflectionHelper.field(-8601640660393347283L, lambdaKey).get(this);
          Object[] idArgs = ReflectionHelper.args(idKey);
          Method idMethod = ReflectionHelper.method(-8494760493025189668L, lambdaKey);
          String id;
          try {
            id = (String) idMethod.invoke(idSource, idArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The guard state is read here, before the provider, service and builder calls, and is
          // used only by the null-URL test further down.
          String[] flags = FlowGuard.state();
          Object[] providerArgs = ReflectionHelper.args(providerKey);
          Method providerMethod = ReflectionHelper.method(-8472522055768932086L, lambdaKey);
          Object provider;
          try {
            // The provider comes from a static method, the service from the provider and the
            // builder from the service; each step needs the object returned by the one before it.
            provider = providerMethod.invoke(null, providerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] serviceArgs = ReflectionHelper.args(serviceKey);
          Method serviceMethod = ReflectionHelper.method(-8499787232154792924L, lambdaKey);
          Object service;
          try {
            service = serviceMethod.invoke(provider, serviceArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] builderArgs = ReflectionHelper.args(builderKey);
          Method builderMethod = ReflectionHelper.method(-8508049823495598048L, lambdaKey);
          Object builder;
          try {
            builder = builderMethod.invoke(service, builderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The builder gets the id, the code text, a null third argument and urlKey, and returns
          // the URL string.
          Object[] urlArgs = ReflectionHelper.args(id, code, null, urlKey);
          Method urlMethod = ReflectionHelper.method(-8573268864037449853L, lambdaKey);
          String url;
          try {
            url = (String) urlMethod.invoke(builder, urlArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // When the guard state is null, a null URL ends this element with no browser call.
          if (flags == null && url == null) {
            return;
          }
          // Opens the URL through BrowserUtil.browse, which uses the platform's browser.
          BrowserUtil.browse(url);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // Runs the per-element action on the filtered chain; only this terminal call makes the
      // Assets flow through the earlier stages.
      Method actionMethod = ReflectionHelper.method(4383664947167299219L, encodedData);
      try {
        actionMethod.invoke(filtered, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Works like the scheduling half of refresh without its list and state checks: when an action
   * handler is present it builds an operation from a new result and the caller's list and
   * schedules running it, and the task returns a handler created afterwards.
   */
  public CompletableFuture applyOperation(long encodedData, List list) {
    try {
      long resultKey = encodedData ^ 0x2d2073a7a24bL;
      int resultHigh = (int) (resultKey >>> 48);
      int resultMid = (int) (resultKey << 16 >>> 32);
      int resultLow = (int) (resultKey << 48 >>> 48);
      long operationKey = encodedData ^ 0xefc7d3727a5L;
      int operationHigh = (int) (operationKey >>> 48);
      int operationMid = (int) (operationKey << 16 >>> 32);
      int operationLow = (int) (operationKey << 48 >>> 48);
      long runKey = encodedData ^ 0x1ad270617923L;
      int runHigh = (int) (runKey >>> 48);
      int runMid = (int) (runKey << 16 >>> 32);
      int runLow = (int) (runKey << 48 >>> 48);
      String[] flags = FlowGuard.state();

      if (flags == null) {
        // The check is reversed from the other methods: a present handler returns the scheduled
        // future from inside this block, and a missing one falls out of it to log the error.
        if ((BrowserActionHandler) ReflectionHelper.field(-6539845569198636081L, encodedData).get(this) != null) {
          Object resultSource = ReflectionHelper.field(-6540272140343401969L, encodedData).get(this);
          Object[] resultArgs = ReflectionHelper.args((char) resultHigh, resultMid, (char) resultLow);
          Method resultMethod = ReflectionHelper.method(-6594658790038972184L, encodedData);
          BrowserResult result;
          try {
            result = (BrowserResult) resultMethod.invoke(resultSource, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The static settings provider and the list are captured at call time, so later changes
          // to the list are seen by the task because it holds the same list object.
          BrowserOperation operation = new BrowserOperation((char) operationHigh, operationMid, result,
            (BrowserSettingsProvider) ReflectionHelper.field(-6368296337246040033L, encodedData).get(null), list, (char) operationLow);
          Object[] runArgs = ReflectionHelper.args((char) runHigh, runMid, (char) runLow, (ThrowableComputable) () -> {
            long lambdaKey = 84427772456972L;
            long callKey = lambdaKey ^ 0x6482728f55bcL;
            int callHigh = (int) (callKey >>> 48);
            int callMid = (int) (callKey << 16 >>> 32);
            int callLow = (int) (callKey << 48 >>> 48);
            long handlerKey = lambdaKey ^ 0x29125a8fe8f6L;
            Object target = ReflectionHelper.field(-919716921958754866L, lambdaKey).get(this);
            Object[] callArgs = ReflectionHelper.args((char) callHigh, callMid, operation, (char) callLow);
            Method call = ReflectionHelper.method(-1036224003392586523L, lambdaKey);
            try {
              call.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(-919716921958754866L, lambdaKey).get(this), handlerKey);
            Method handlerMethod = ReflectionHelper.method(-919801030958279924L, lambdaKey);
            try {
              return (Asset) handlerMethod.invoke(this, handlerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          });
          Method run = ReflectionHelper.method(-6547449247177149002L, encodedData);
          try {
            return (CompletableFuture) run.invoke(this, runArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ((Logger) ReflectionHelper.field(-6540286487011327723L, encodedData).get(null))
          .error(new IllegalStateException(getString(237367770 + 14673, 237367770 + 4243, (int) encodedData)));
      }

      // Shared exit for both a missing handler (after the error is logged) and a guard state that
      // is not null.
      Object[] failArgs = ReflectionHelper.args(new BrowserTaskContext());
      Method fail = ReflectionHelper.method(-6567617735785677027L, encodedData);
      try {
        return (CompletableFuture) fail.invoke(null, failArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Schedules a task that applies the given settings to a field object and then returns a handler
   * cast to ConnectionSettings. A missing action handler, when the guard state is null, logs an
   * error and returns an early future.
   */
  public CompletableFuture applySettings(long encodedData, @NotNull ConnectionSettings connectionSettings) {
    try {
      long runKey = encodedData ^ 0x435b6cae901cL;
      int runHigh = (int) (runKey >>> 48);
      int runMid = (int) (runKey << 16 >>> 32);
      int runLow = (int) (runKey << 48 >>> 48);
      String[] flags = FlowGuard.state();

      Object[] runArgs = flags;
      if (encodedData > 0L) {
        if (flags == null && (BrowserActionHandler) ReflectionHelper.field(5477103458715642608L, encodedData).get(this) == null) {
          ((Logger) ReflectionHelper.field(5477333303518881834L, encodedData).get(null))
            .error(new IllegalStateException(getString(317320470 - 11010, 317320470 - 452, (int) encodedData)));
          Object[] failArgs = ReflectionHelper.args(new BrowserTaskContext());
          Method fail = ReflectionHelper.method(5612747367825511970L, encodedData);
          try {
            return (CompletableFuture) fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The settings object is captured by the task, so it is read on the pool thread when the
        // task runs, not when this method is called.
        runArgs = ReflectionHelper.args((char) runHigh, runMid, (char) runLow, (ThrowableComputable) () -> {
          long lambdaKey = 103195091240048L;
          long applyKey = lambdaKey ^ 0x499f664e8deeL;
          int applyHigh = (int) (applyKey >>> 48);
          int applyMid = (int) (applyKey << 16 >>> 32);
          int applyLow = (int) (applyKey << 48 >>> 48);
          long handlerKey = lambdaKey ^ 0x3801ff2c9c8aL;
          Object target = ReflectionHelper.field(-8700792548251606606L, lambdaKey).get(this);
          Object[] applyArgs = ReflectionHelper.args((char) applyHigh, connectionSettings, applyMid, (char) applyLow);
          Method apply = ReflectionHelper.method(-8806178249401027196L, lambdaKey);
          try {
            apply.invoke(target, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(-8700792548251606606L, lambdaKey).get(this), handlerKey);
          Method handlerMethod = ReflectionHelper.method(-8700914046048475280L, lambdaKey);
          Object handler;
          try {
            handler = handlerMethod.invoke(this, handlerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A non-null handler that is not a ConnectionSettings makes this cast throw
          // ClassCastException inside the task, where it ends up with the task's other failures.
          return (ConnectionSettings) handler;
        });
      }
      Method run = ReflectionHelper.method(5484698321242332297L, encodedData);
      try {
        return (CompletableFuture) run.invoke(this, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Schedules a task that stores the trimmed text, reads an Asset, and, unless that Asset passes
   * the license check, waits up to five seconds for a background load. A load failure is rethrown;
   * otherwise the task returns a newly created handler.
   */
  public CompletableFuture submitText(long encodedData, @NotNull String text) {
    try {
      long runKey = encodedData ^ 0x3bcabdcc9808L;
      int runHigh = (int) (runKey >>> 48);
      int runMid = (int) (runKey << 16 >>> 32);
      int runLow = (int) (runKey << 48 >>> 48);
      String[] flags = FlowGuard.state();

      Object[] runArgs = flags;
      if (encodedData > 0L) {
        // Needs the event handler: when it is missing and the guard state is null, an error is
        // logged and an early future is returned instead of a task.
        if (flags == null && (BrowserEventHandler) ReflectionHelper.field(4906133814667626659L, encodedData).get(this) == null) {
          ((Logger) ReflectionHelper.field(4906422270408974398L, encodedData).get(null))
            .error(new IllegalStateException(getString(-1014219660 - 29300, -1014219660 - 22830, (int) encodedData)));
          Object[] failArgs = ReflectionHelper.args(new BrowserTaskContext());
          Method fail = ReflectionHelper.method(5039531760457457206L, encodedData);
          try {
            return (CompletableFuture) fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        runArgs = ReflectionHelper.args((char) runHigh, runMid, (char) runLow, (ThrowableComputable) () -> {
          long lambdaKey = 78722166522013L;
          long inputKey = lambdaKey ^ 0x5121ad7616f1L;
          long viewKey = lambdaKey ^ 0x50788dcf7ff3L;
          long checkKey = lambdaKey ^ 0x67064d31bd14L;
          int checkHigh = (int) (checkKey >>> 48);
          int checkMid = (int) (checkKey << 16 >>> 32);
          int checkLow = (int) (checkKey << 48 >>> 48);
          long waitKey = lambdaKey ^ 0x5ecc6f7d5fb3L;
          int waitHigh = (int) (waitKey >>> 48);
          int waitMid = (int) (waitKey << 16 >>> 32);
          int waitLow = (int) (waitKey << 48 >>> 48);
          long handlerKey = lambdaKey ^ 0x2243eb289867L;
          String[] innerFlags = FlowGuard.state();

          Object inputTarget = ReflectionHelper.field(-8958376870169407720L, lambdaKey).get(this);
          // Leading and trailing whitespace is stripped before storing, so "  key  " is stored as
          // "key"; text must not be null or trim throws NullPointerException.
          Object[] inputArgs = ReflectionHelper.args(inputKey, text.trim());
          Method inputMethod = ReflectionHelper.method(-9145716766079800157L, lambdaKey);
          try {
            inputMethod.invoke(inputTarget, inputArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Stays null unless a wait finishes with an AssetLoadException; a null error lets the
          // task go on to build the handler.
          AssetLoadException error = null;
          try {
            Object assetSource = ReflectionHelper.field(-8958376870169407720L, lambdaKey).get(this);
            Object[] assetArgs = ReflectionHelper.noArgs();
            Method assetMethod = ReflectionHelper.method(-9145873087008645836L, lambdaKey);
            Asset asset;
            try {
              asset = (Asset) assetMethod.invoke(assetSource, assetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // value first holds the Asset. After a license check it holds TRUE, and after a wait
            // it holds whatever the wait returned.
            Object value = asset;
            boolean licensed = false;
            if (innerFlags == null) {
              // An Asset that is not an AbstractAssetLicense leaves licensed false, so it always
              // goes on to the wait.
              if (value instanceof AbstractAssetLicense) {
                AbstractAssetLicense license = (AbstractAssetLicense) asset;
                value = Boolean.TRUE;
                Object[] viewArgs = ReflectionHelper.args(viewKey);
                Method viewMethod = ReflectionHelper.method(-9133511996532785877L, lambdaKey);
                Object view;
                try {
                  view = viewMethod.invoke(license, viewArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                BrowserResultCollector collector = new BrowserResultCollector();
                Object[] checkArgs = ReflectionHelper.args((char) checkHigh, collector, checkMid, (char) checkLow);
                Method checkMethod = ReflectionHelper.method(-9133337011913461047L, lambdaKey);
                Object result;
                try {
                  result = checkMethod.invoke(view, checkArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // licensed is true only when the check returns a value equal to TRUE, using the
                // same test as the filter in subscribe.
                licensed = ((Boolean) value).equals(result);
              }

              if (!licensed) {
                // waits up to 5 seconds for the background load and keeps its failure, if any
                Object[] waitArgs = ReflectionHelper.args((char) waitHigh, waitMid, (char) waitLow, (ThrowableComputable) () -> {
                  // The load failure is returned as the computable's result instead of thrown, so
                  // the waiting side gets it as a value and can cast it to AssetLoadException. A
                  // load that succeeds returns null.
                  long loadLambdaKey = 86906426771419L;
                  long loadKey = loadLambdaKey ^ 0x35d1d667fa4dL;
                  try {
                    Object loadTarget = ReflectionHelper.field(4966198398673602654L, loadLambdaKey).get(this);
                    Object[] loadArgs = ReflectionHelper.args(loadKey);
                    Method loadMethod = ReflectionHelper.method(4965282144676982664L, loadLambdaKey);
                    try {
                      loadMethod.invoke(loadTarget, loadArgs);
                      return null;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (AssetLoadException loadError) {
                    return loadError;
                  }
                });
                // Schedules the load with a call on this object that has runAsync's argument shape
                // and keeps the returned pending future.
                Method schedule = ReflectionHelper.method(-8956941096281746650L, lambdaKey);
                Object pending;
                try {
                  pending = schedule.invoke(this, waitArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Waits at most 5000 milliseconds. If the wait throws, for example because it
                // timed out, the catch below leaves error null, so the task goes on to create the
                // handler.
                Object[] timeoutArgs = ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS);
                Method await = ReflectionHelper.method(-9086088996272318647L, lambdaKey);
                try {
                  value = await.invoke(pending, timeoutArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }

            // With no license, the awaited value is cast to AssetLoadException: null after a
            // successful load, or the failure that was returned.
            if (!licensed) {
              error = (AssetLoadException) value;
            }
          } catch (Throwable ignored) {
            // a failed check or wait leaves the error unset
          }

          // A stored error is thrown here so the task's future fails with the load failure;
          // otherwise the handler is created from the field object.
          if (innerFlags != null || error != null) {
            throw error;
          }
          Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(-8958376870169407720L, lambdaKey).get(this), handlerKey);
          Method handlerMethod = ReflectionHelper.method(-8958435345568439395L, lambdaKey);
          try {
            return (Asset) handlerMethod.invoke(this, handlerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        });
      }
      Method run = ReflectionHelper.method(4902705313082676381L, encodedData);
      try {
        return (CompletableFuture) run.invoke(this, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Schedules a task that takes a settings snapshot, applies a new operation, reads back a list
   * and then restores the snapshot. A missing action handler, when the guard state is null, logs
   * an error and returns an early future.
   */
  public CompletableFuture loadSettings(long encodedData) {
    try {
      long runKey = encodedData ^ 0x441323ea796fL;
      int runHigh = (int) (runKey >>> 48);
      int runMid = (int) (runKey << 16 >>> 32);
      int runLow = (int) (runKey << 48 >>> 48);
      String[] flags = FlowGuard.state();

      if (flags == null && (BrowserActionHandler) ReflectionHelper.field(-6525271812357766269L, encodedData).get(this) == null) {
        ((Logger) ReflectionHelper.field(-6525607185040539303L, encodedData).get(null))
          .error(new IllegalStateException(getString(1571660370 - 30443, 1571660370 - (char) -24527, (int) encodedData)));
        Object[] failArgs = ReflectionHelper.args(new BrowserTaskContext());
        Method fail = ReflectionHelper.method(-6586658808368758959L, encodedData);
        try {
          return (CompletableFuture) fail.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] runArgs = ReflectionHelper.args((char) runHigh, runMid, (char) runLow, (ThrowableComputable) () -> {
        long lambdaKey = 24568277291232L;
        long snapshotKey = lambdaKey ^ 0x5195206c3556L;
        long resultKey = lambdaKey ^ 0x38febd0ed4a6L;
        int resultHigh = (int) (resultKey >>> 48);
        int resultMid = (int) (resultKey << 16 >>> 32);
        int resultLow = (int) (resultKey << 48 >>> 48);
        long operationKey = lambdaKey ^ 0x5402a961de1L;
        long applyKey = lambdaKey ^ 0x3e13129d7550L;
        int applyHigh = (int) (applyKey >>> 48);
        int applyMid = (int) (applyKey << 16 >>> 32);
        int applyLow = (int) (applyKey << 48 >>> 48);
        long listKey = lambdaKey ^ 0x1ed6ae422751L;
        int listHigh = (int) (listKey >>> 48);
        int listMid = (int) (listKey << 16 >>> 32);
        int listLow = (int) (listKey << 48 >>> 48);
        long restoreKey = lambdaKey ^ 0x21da3ffd97eL;
        int restoreHigh = (int) (restoreKey >>> 48);
        int restoreMid = (int) (restoreKey << 16 >>> 32);
        int restoreLow = (int) (restoreKey << 48 >>> 48);

        // The snapshot is taken before anything is changed, so the finally block can put back the
        // settings the target had when the task began.
        Object snapshotSource = ReflectionHelper.field(-3183806598268472030L, lambdaKey).get(this);
        Object[] snapshotArgs = ReflectionHelper.args(snapshotKey);
        Method snapshotMethod = ReflectionHelper.method(-3354283166148948466L, lambdaKey);
        ConnectionSettings snapshot;
        try {
          snapshot = (ConnectionSettings) snapshotMethod.invoke(snapshotSource, snapshotArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The inner catch turns BrowserEmptyException into a list from a static no-argument
        // method, while the outer finally restores the snapshot whether the list was read,
        // replaced or never reached.
        List list;
        try {
          try {
            Object target = ReflectionHelper.field(-3183806598268472030L, lambdaKey).get(this);
            Object resultSource = ReflectionHelper.field(-3183661219158698782L, lambdaKey).get(this);
            Object[] resultArgs = ReflectionHelper.args((char) resultHigh, resultMid, (char) resultLow);
            Method resultMethod = ReflectionHelper.method(-3272422461647835643L, lambdaKey);
            BrowserResult result;
            try {
              result = (BrowserResult) resultMethod.invoke(resultSource, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // This operation is built from the new result and operationKey alone, without a
            // settings provider or caller list, unlike the ones in refresh and applyOperation.
            Object[] applyArgs = ReflectionHelper.args((char) applyHigh, applyMid, new BrowserOperation(result, operationKey), (char) applyLow);
            Method applyMethod = ReflectionHelper.method(-3354393015230718967L, lambdaKey);
            try {
              applyMethod.invoke(target, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object listSource = ReflectionHelper.field(-3183806598268472030L, lambdaKey).get(this);
            Object[] listArgs = ReflectionHelper.args((char) listHigh, listMid, (char) listLow);
            Method listMethod = ReflectionHelper.method(-3273806952915350313L, lambdaKey);
            try {
              list = (List) listMethod.invoke(listSource, listArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (BrowserEmptyException e) {
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method emptyMethod = ReflectionHelper.method(-3367730667562060426L, lambdaKey);
            try {
              list = (List) emptyMethod.invoke(null, emptyArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
        } finally {
          // The restore runs on every path. If it throws, its exception replaces any that was
          // thrown in the try, and the computed list is not returned.
          Object target = ReflectionHelper.field(-3183806598268472030L, lambdaKey).get(this);
          Object[] restoreArgs = ReflectionHelper.args((char) restoreHigh, snapshot, restoreMid, (char) restoreLow);
          Method restoreMethod = ReflectionHelper.method(-3361268581011594988L, lambdaKey);
          try {
            restoreMethod.invoke(target, restoreArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Returned only after the restore has finished, so the future completes after the target
        // is back to its earlier settings.
        return list;
      });
      Method run = ReflectionHelper.method(-6526112405019134470L, encodedData);
      try {
        return (CompletableFuture) run.invoke(this, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Schedules a task that prepares a field object, submits a request carrying the message and a
   * callback that runs task, and returns a new handler. Failures trigger a cleanup call before
   * they are rethrown. It needs the ticket client.
   */
  public CompletableFuture runInBackground(@NotNull String message, @Nullable Runnable task, long encodedData) {
    try {
      long runKey = encodedData ^ 0xa1c4a493fb9L;
      int runHigh = (int) (runKey >>> 48);
      int runMid = (int) (runKey << 16 >>> 32);
      int runLow = (int) (runKey << 48 >>> 48);
      String[] flags = FlowGuard.state();

      Object[] runArgs = flags;
      if (encodedData >= 0L) {
        if (flags == null && (TicketClient) ReflectionHelper.field(-2043017095998207608L, encodedData).get(this) == null) {
          ((Logger) ReflectionHelper.field(-2042896067387766897L, encodedData).get(null))
            .error(new IllegalStateException(getString(873319410 + (char) -24129, 873319410 + 30981, (int) encodedData)));
          Object[] failArgs = ReflectionHelper.args(new BrowserTaskContext());
          Method fail = ReflectionHelper.method(-2143376175490647673L, encodedData);
          try {
            return (CompletableFuture) fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // innerFlags is read when the task starts and decides, in the catch below, whether a
        // BrowserLoadException is inspected at all.
        runArgs = ReflectionHelper.args((char) runHigh, runMid, (char) runLow, (ThrowableComputable) () -> {
          long lambdaKey = 104109106934963L;
          long prepareKey = lambdaKey ^ 0x51d537021a80L;
          long requestKey = lambdaKey ^ 0x2e6936702be6L;
          long submitKey = lambdaKey ^ 0x6de73fe26004L;
          int submitHigh = (int) (submitKey >>> 48);
          int submitMid = (int) (submitKey << 16 >>> 32);
          int submitLow = (int) (submitKey << 48 >>> 48);
          long handlerKey = lambdaKey ^ 0x3b74cfbb2c49L;
          long retryKey = lambdaKey ^ 0x2b17ea9d87dfL;
          long messageKey = lambdaKey ^ 0x180493afe8edL;
          long cleanupKey = lambdaKey ^ 0x41490c53e203L;
          int cleanupHigh = (int) (cleanupKey >>> 48);
          int cleanupMid = (int) (cleanupKey << 16 >>> 32);
          int cleanupLow = (int) (cleanupKey << 48 >>> 48);
          String[] innerFlags = FlowGuard.state();
          try {
            // Prepare must come before submit on the same field object, and both use that object
            // again for the handler and for cleanup.
            Object prepareTarget = ReflectionHelper.field(3999745269479366060L, lambdaKey).get(this);
            Object[] prepareArgs = ReflectionHelper.args(prepareKey);
            Method prepare = ReflectionHelper.method(3931717956116406938L, lambdaKey);
            try {
              prepare.invoke(prepareTarget, prepareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object submitTarget = ReflectionHelper.field(3999745269479366060L, lambdaKey).get(this);
            // The callback ignores a null result. When the callback's guard state is null, a null
            // task is skipped; otherwise task.run() is called on the thread that delivers the
            // result.
            Object[] submitArgs = ReflectionHelper.args((char) submitHigh, submitMid, new BrowserRequest(requestKey, message, (Consumer<RequestResult>) result -> {
              try {
                String[] callbackFlags = FlowGuard.state();
                if (result == null) {
                  return;
                }
                if (callbackFlags == null && task == null) {
                  return;
                }
                task.run();
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            }), (char) submitLow);
            Method submit = ReflectionHelper.method(3932884961992549791L, lambdaKey);
            try {
              submit.invoke(submitTarget, submitArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(3999745269479366060L, lambdaKey).get(this), handlerKey);
            Method handlerMethod = ReflectionHelper.method(4000084545809766323L, lambdaKey);
            Object handler;
            try {
              handler = handlerMethod.invoke(this, handlerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The handler is created right after the submit call and returned as a
            // BrowserTaskHandler; the request's callback may fire before or after this point.
            return (BrowserTaskHandler) handler;
          }
          catch (BrowserLoadException e) {
            if (innerFlags == null) {
              Object[] retryArgs = ReflectionHelper.args(retryKey);
              Method retryMethod = ReflectionHelper.method(3901195507812391526L, lambdaKey);
              boolean rethrowable;
              try {
                rethrowable = (Boolean) retryMethod.invoke(e, retryArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              boolean cleanup = rethrowable;
              if (!rethrowable) {
                Object[] messageArgs = ReflectionHelper.args(messageKey);
                Method messageMethod = ReflectionHelper.method(3901146928938069658L, lambdaKey);
                String errorMessage;
                try {
                  errorMessage = (String) messageMethod.invoke(e, messageArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                cleanup = errorMessage == null;
              }
              if (cleanup) {
                Object cleanupTarget = ReflectionHelper.field(3999745269479366060L, lambdaKey).get(this);
                Object[] cleanupArgs = ReflectionHelper.args((char) cleanupHigh, cleanupMid, (char) cleanupLow);
                Method cleanupMethod = ReflectionHelper.method(3900788677660495480L, lambdaKey);
                try {
                  cleanupMethod.invoke(cleanupTarget, cleanupArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              }
            }
            throw e;
          }
          catch (Throwable e) {
            Object cleanupTarget = ReflectionHelper.field(3999745269479366060L, lambdaKey).get(this);
            Object[] cleanupArgs = ReflectionHelper.args((char) cleanupHigh, cleanupMid, (char) cleanupLow);
            Method cleanupMethod = ReflectionHelper.method(3900788677660495480L, lambdaKey);
            try {
              cleanupMethod.invoke(cleanupTarget, cleanupArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            throw e;
          }
        });
      }
      Method run = ReflectionHelper.method(-2037639862505229524L, encodedData);
      try {
        return (CompletableFuture) run.invoke(this, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Schedules a task that creates a handler from a field object with a key taken from its own
   * fixed lambdaKey. A missing callback handler, when the guard state is null, logs an error and
   * returns an early future.
   */
  public CompletableFuture fetchCallbackAsset(long encodedData) {
    try {
      long runKey = encodedData ^ 0x23c3cdfc751aL;
      int runHigh = (int) (runKey >>> 48);
      int runMid = (int) (runKey << 16 >>> 32);
      int runLow = (int) (runKey << 48 >>> 48);
      String[] flags = FlowGuard.state();

      if (flags == null && (BrowserCallbackHandler) ReflectionHelper.field(-6266983860998518381L, encodedData).get(this) == null) {
        ((Logger) ReflectionHelper.field(-6267597782249763540L, encodedData).get(null))
          .error(new IllegalStateException(getString(-1279636410 - -(char) -9523, 1279505340 + (char) -4546, (int) encodedData)));
        Object[] failArgs = ReflectionHelper.args(new BrowserTaskContext());
        Method fail = ReflectionHelper.method(-6277424801666731228L, encodedData);
        try {
          return (CompletableFuture) fail.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] runArgs = ReflectionHelper.args((char) runHigh, runMid, (char) runLow, (ThrowableComputable) () -> {
        long lambdaKey = 126015765704724L;
        Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(8297736537821680563L, lambdaKey).get(this), lambdaKey ^ 0x1747511e68eeL);
        Method handlerMethod = ReflectionHelper.method(8296769061767877396L, lambdaKey);
        try {
          return (Asset) handlerMethod.invoke(this, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      });
      Method run = ReflectionHelper.method(-6261146386792285809L, encodedData);
      try {
        return (CompletableFuture) run.invoke(this, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Registers a component in a registry held in a field, keyed by another field's value, then
   * looks up a BrowserFilter under the same key and asks it for an Asset. The task lambdas above
   * call a method with this argument shape to build what they return.
   */
  @Nullable
  private Asset createHandler(BrowserComponent component, long encodedData) throws Exception {
    try {
      long registerKey = encodedData ^ 0x6473a39b1d73L;
      long lookupKey = encodedData ^ 0x477733224884L;
      long dataKey = encodedData ^ 0x48feda644fb7L;
      int dataHigh = (int) (dataKey >>> 48);
      int dataMid = (int) (dataKey << 16 >>> 32);
      int dataLow = (int) (dataKey << 48 >>> 48);

      // Register must run before the lookup, since the lookup reads from the same registry with
      // the same key value.
      Object registry = ReflectionHelper.field(2002971788005635468L, encodedData).get(this);
      Object[] registerArgs = ReflectionHelper.args(ReflectionHelper.field(2002893818261218374L, encodedData).get(this), component, registerKey);
      Method register = ReflectionHelper.method(1820171996776408397L, encodedData);
      try {
        register.invoke(registry, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String[] flags = FlowGuard.state();
      Object lookupTarget = ReflectionHelper.field(2002971788005635468L, encodedData).get(this);
      Object[] lookupArgs = ReflectionHelper.args(ReflectionHelper.field(2002893818261218374L, encodedData).get(this), lookupKey);
      Method lookup = ReflectionHelper.method(1918256257585673687L, encodedData);
      BrowserFilter browserFilter;
      try {
        browserFilter = (BrowserFilter) lookup.invoke(lookupTarget, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] dataArgs = flags;
      if (encodedData >= 0L) {
        // With a non-negative encodedData and a null guard state, a missing filter returns null
        // instead of calling the data method, so the calling task completes with null.
        if (flags == null && browserFilter == null) {
          return null;
        }
        // The data key's high, middle and low parts are packed into the call arguments only on
        // this branch.
        dataArgs = ReflectionHelper.args((char) dataHigh, dataMid, (char) dataLow);
      }
      Method dataMethod = ReflectionHelper.method(1825595137583620889L, encodedData);
      try {
        return (Asset) dataMethod.invoke(browserFilter, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Turns a computable into a CompletableFuture completed on a pool thread. The three key parts
   * are joined back into one long: key1 1, key2 2 and key3 3 give 0x0001000000020003. Shifting
   * key2 left by 32 drops its sign extension before it moves into bits 16 to 47.
   */
  private CompletableFuture runAsync(char key1, int key2, char key3, ThrowableComputable task) {
    try {
      long encodedData = (long) key1 << 48 | (long) key2 << 32 >>> 16 | (long) key3 << 48 >>> 48;

      // The future exists before submission so it can be returned at once and captured by the
      // runnable.
      CompletableFuture future = new CompletableFuture<>();

      // Submits the runnable through a method called on a field object; the computable runs there,
      // not on the caller's thread.
      Object target = ReflectionHelper.field(-2585478304119417106L, encodedData).get(this);
      Object[] executeArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          long lambdaKey = 37157458083017L;
          long cancelKey = lambdaKey ^ 0x76cb8740189dL;
          try {
            // A normal result is passed to a completion method on the future.
            Object[] completeArgs = ReflectionHelper.args(task.compute());
            Method complete = ReflectionHelper.method(-203633100502130578L, lambdaKey);
            try {
              complete.invoke(future, completeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (BrowserCancelException cancelException) {
            Object cancelTarget = ReflectionHelper.field(-2133677731612469L, lambdaKey).get(this);
            Object[] cancelArgs = ReflectionHelper.args(cancelKey);
            Method cancel = ReflectionHelper.method(-117366135864401614L, lambdaKey);
            try {
              cancel.invoke(cancelTarget, cancelArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] failArgs = ReflectionHelper.args(cancelException);
            Method fail = ReflectionHelper.method(-1398625004021041L, lambdaKey);
            try {
              fail.invoke(future, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable exception) {
            Object[] failArgs = ReflectionHelper.args(exception);
            Method fail = ReflectionHelper.method(-1398625004021041L, lambdaKey);
            try {
              fail.invoke(future, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method execute = ReflectionHelper.method(-2423818057149813899L, encodedData);
      try {
        execute.invoke(target, executeArgs);
        // Returned straight after submission; the caller receives the result, or the failure,
        // through the future.
        return future;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns one table entry, rebuilding it on first use and serving the cached copy after that.
   * data1 and data3 pick the slot, while data2 and data3 set the starting masks.
   */
  private static String getString(int data1, int data2, int data3) {
    // The slot is (data1 ^ data3 ^ 0xffff8d22) & 0xffff. For example, if data1 ^ data3 equals
    // 0xffff8d25, the slot is 7. Both tables have 18 entries, so callers must give a slot from 0
    // to 17.
    int index = (data1 ^ data3 ^ 0xffff8d22) & 0xffff;
    // A null slot means it has not been built yet. Two threads may build the same slot at once;
    // each builds from the same input and stores an interned result.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();

      // The prefix comes from the low byte of the entry's first char, looked up in a fixed table
      // of 256 values; the default branch covers byte 255.
      int prefix; {
        switch (chars[0] & 255) {
          case 0: prefix = 144;
                  break;
          case 1: prefix = 134;
                  break;
          case 2: prefix = 235;
                  break;
          case 3: prefix = 217;
                  break;
          case 4: prefix = 19;
                  break;
          case 5: prefix = 60;
                  break;
          case 6: prefix = 116;
                  break;
          case 7: prefix = 178;
                  break;
          case 8: prefix = 13;
                  break;
          case 9: prefix = 59;
                  break;
          case 10: prefix = 180;
                   break;
          case 11: prefix = 100;
                   break;
          case 12: prefix = 135;
                   break;
          case 13: prefix = 222;
                   break;
          case 14: prefix = 186;
                   break;
          case 15: prefix = 163;
                   break;
          case 16: prefix = 0;
                   break;
          case 17: prefix = 149;
                   break;
          case 18: prefix = 141;
                   break;
          case 19: prefix = 62;
                   break;
          case 20: prefix = 114;
                   break;
          case 21: prefix = 86;
                   break;
          case 22: prefix = 112;
                   break;
          case 23: prefix = 22;
                   break;
          case 24: prefix = 61;
                   break;
          case 25: prefix = 32;
                   break;
          case 26: prefix = 187;
                   break;
          case 27: prefix = 80;
                   break;
          case 28: prefix = 152;
                   break;
          case 29: prefix = 234;
                   break;
          case 30: prefix = 167;
                   break;
          case 31: prefix = 36;
                   break;
          case 32: prefix = 54;
                   break;
          case 33: prefix = 219;
                   break;
          case 34: prefix = 250;
                   break;
          case 35: prefix = 108;
                   break;
          case 36: prefix = 97;
                   break;
          case 37: prefix = 239;
                   break;
          case 38: prefix = 41;
                   break;
          case 39: prefix = 111;
                   break;
          case 40: prefix = 21;
                   break;
          case 41: prefix = 213;
                   break;
          case 42: prefix = 174;
                   break;
          case 43: prefix = 166;
                   break;
          case 44: prefix = 254;
                   break;
          case 45: prefix = 147;
                   break;
          case 46: prefix = 73;
                   break;
          case 47: prefix = 226;
                   break;
          case 48: prefix = 247;
                   break;
          case 49: prefix = 238;
                   break;
          case 50: prefix = 190;
                   break;
          case 51: prefix = 201;
                   break;
          case 52: prefix = 195;
                   break;
          case 53: prefix = 120;
                   break;
          case 54: prefix = 55;
                   break;
          case 55: prefix = 173;
                   break;
          case 56: prefix = 205;
                   break;
          case 57: prefix = 215;
                   break;
          case 58: prefix = 23;
                   break;
          case 59: prefix = 218;
                   break;
          case 60: prefix = 196;
                   break;
          case 61: prefix = 64;
                   break;
          case 62: prefix = 209;
                   break;
          case 63: prefix = 236;
                   break;
          case 64: prefix = 158;
                   break;
          case 65: prefix = 155;
                   break;
          case 66: prefix = 67;
                   break;
          case 67: prefix = 225;
                   break;
          case 68: prefix = 16;
                   break;
          case 69: prefix = 96;
                   break;
          case 70: prefix = 207;
                   break;
          case 71: prefix = 43;
                   break;
          case 72: prefix = 142;
                   break;
          case 73: prefix = 214;
                   break;
          case 74: prefix = 136;
                   break;
          case 75: prefix = 164;
                   break;
          case 76: prefix = 253;
                   break;
          case 77: prefix = 52;
                   break;
          case 78: prefix = 2;
                   break;
          case 79: prefix = 124;
                   break;
          case 80: prefix = 161;
                   break;
          case 81: prefix = 17;
                   break;
          case 82: prefix = 33;
                   break;
          case 83: prefix = 68;
                   break;
          case 84: prefix = 45;
                   break;
          case 85: prefix = 165;
                   break;
          case 86: prefix = 231;
                   break;
          case 87: prefix = 123;
                   break;
          case 88: prefix = 156;
                   break;
          case 89: prefix = 188;
                   break;
          case 90: prefix = 47;
                   break;
          case 91: prefix = 4;
                   break;
          case 92: prefix = 88;
                   break;
          case 93: prefix = 15;
                   break;
          case 94: prefix = 200;
                   break;
          case 95: prefix = 191;
                   break;
          case 96: prefix = 72;
                   break;
          case 97: prefix = 10;
                   break;
          case 98: prefix = 74;
                   break;
          case 99: prefix = 104;
                   break;
          case 100: prefix = 119;
                    break;
          case 101: prefix = 76;
                    break;
          case 102: prefix = 183;
                    break;
          case 103: prefix = 3;
                    break;
          case 104: prefix = 127;
                    break;
          case 105: prefix = 192;
                    break;
          case 106: prefix = 118;
                    break;
          case 107: prefix = 129;
                    break;
          case 108: prefix = 12;
                    break;
          case 109: prefix = 27;
                    break;
          case 110: prefix = 7;
                    break;
          case 111: prefix = 24;
                    break;
          case 112: prefix = 128;
                    break;
          case 113: prefix = 113;
                    break;
          case 114: prefix = 110;
                    break;
          case 115: prefix = 35;
                    break;
          case 116: prefix = 9;
                    break;
          case 117: prefix = 202;
                    break;
          case 118: prefix = 170;
                    break;
          case 119: prefix = 168;
                    break;
          case 120: prefix = 115;
                    break;
          case 121: prefix = 11;
                    break;
          case 122: prefix = 83;
                    break;
          case 123: prefix = 50;
                    break;
          case 124: prefix = 169;
                    break;
          case 125: prefix = 151;
                    break;
          case 126: prefix = 133;
                    break;
          case 127: prefix = 162;
                    break;
          case 128: prefix = 14;
                    break;
          case 129: prefix = 94;
                    break;
          case 130: prefix = 51;
                    break;
          case 131: prefix = 179;
                    break;
          case 132: prefix = 122;
                    break;
          case 133: prefix = 121;
                    break;
          case 134: prefix = 57;
                    break;
          case 135: prefix = 184;
                    break;
          case 136: prefix = 148;
                    break;
          case 137: prefix = 228;
                    break;
          case 138: prefix = 177;
                    break;
          case 139: prefix = 107;
                    break;
          case 140: prefix = 38;
                    break;
          case 141: prefix = 87;
                    break;
          case 142: prefix = 246;
                    break;
          case 143: prefix = 182;
                    break;
          case 144: prefix = 224;
                    break;
          case 145: prefix = 1;
                    break;
          case 146: prefix = 252;
                    break;
          case 147: prefix = 244;
                    break;
          case 148: prefix = 25;
                    break;
          case 149: prefix = 106;
                    break;
          case 150: prefix = 30;
                    break;
          case 151: prefix = 240;
                    break;
          case 152: prefix = 138;
                    break;
          case 153: prefix = 105;
                    break;
          case 154: prefix = 176;
                    break;
          case 155: prefix = 216;
                    break;
          case 156: prefix = 92;
                    break;
          case 157: prefix = 63;
                    break;
          case 158: prefix = 78;
                    break;
          case 159: prefix = 93;
                    break;
          case 160: prefix = 89;
                    break;
          case 161: prefix = 49;
                    break;
          case 162: prefix = 203;
                    break;
          case 163: prefix = 243;
                    break;
          case 164: prefix = 90;
                    break;
          case 165: prefix = 8;
                    break;
          case 166: prefix = 82;
                    break;
          case 167: prefix = 117;
                    break;
          case 168: prefix = 242;
                    break;
          case 169: prefix = 232;
                    break;
          case 170: prefix = 103;
                    break;
          case 171: prefix = 248;
                    break;
          case 172: prefix = 210;
                    break;
          case 173: prefix = 91;
                    break;
          case 174: prefix = 95;
                    break;
          case 175: prefix = 153;
                    break;
          case 176: prefix = 18;
                    break;
          case 177: prefix = 48;
                    break;
          case 178: prefix = 251;
                    break;
          case 179: prefix = 102;
                    break;
          case 180: prefix = 140;
                    break;
          case 181: prefix = 29;
                    break;
          case 182: prefix = 211;
                    break;
          case 183: prefix = 99;
                    break;
          case 184: prefix = 109;
                    break;
          case 185: prefix = 81;
                    break;
          case 186: prefix = 130;
                    break;
          case 187: prefix = 181;
                    break;
          case 188: prefix = 145;
                    break;
          case 189: prefix = 132;
                    break;
          case 190: prefix = 223;
                    break;
          case 191: prefix = 160;
                    break;
          case 192: prefix = 249;
                    break;
          case 193: prefix = 154;
                    break;
          case 194: prefix = 79;
                    break;
          case 195: prefix = 69;
                    break;
          case 196: prefix = 143;
                    break;
          case 197: prefix = 227;
                    break;
          case 198: prefix = 71;
                    break;
          case 199: prefix = 31;
                    break;
          case 200: prefix = 220;
                    break;
          case 201: prefix = 185;
                    break;
          case 202: prefix = 208;
                    break;
          case 203: prefix = 56;
                    break;
          case 204: prefix = 34;
                    break;
          case 205: prefix = 221;
                    break;
          case 206: prefix = 77;
                    break;
          case 207: prefix = 65;
                    break;
          case 208: prefix = 159;
                    break;
          case 209: prefix = 139;
                    break;
          case 210: prefix = 229;
                    break;
          case 211: prefix = 237;
                    break;
          case 212: prefix = 255;
                    break;
          case 213: prefix = 40;
                    break;
          case 214: prefix = 233;
                    break;
          case 215: prefix = 137;
                    break;
          case 216: prefix = 20;
                    break;
          case 217: prefix = 44;
                    break;
          case 218: prefix = 157;
                    break;
          case 219: prefix = 6;
                    break;
          case 220: prefix = 131;
                    break;
          case 221: prefix = 204;
                    break;
          case 222: prefix = 126;
                    break;
          case 223: prefix = 75;
                    break;
          case 224: prefix = 206;
                    break;
          case 225: prefix = 98;
                    break;
          case 226: prefix = 42;
                    break;
          case 227: prefix = 230;
                    break;
          case 228: prefix = 171;
                    break;
          case 229: prefix = 84;
                    break;
          case 230: prefix = 125;
                    break;
          case 231: prefix = 199;
                    break;
          case 232: prefix = 198;
                    break;
          case 233: prefix = 101;
                    break;
          case 234: prefix = 172;
                    break;
          case 235: prefix = 197;
                    break;
          case 236: prefix = 175;
                    break;
          case 237: prefix = 58;
                    break;
          case 238: prefix = 85;
                    break;
          case 239: prefix = 189;
                    break;
          case 240: prefix = 212;
                    break;
          case 241: prefix = 245;
                    break;
          case 242: prefix = 28;
                    break;
          case 243: prefix = 26;
                    break;
          case 244: prefix = 150;
                    break;
          case 245: prefix = 241;
                    break;
          case 246: prefix = 194;
                    break;
          case 247: prefix = 66;
                    break;
          case 248: prefix = 53;
                    break;
          case 249: prefix = 70;
                    break;
          case 250: prefix = 146;
                    break;
          case 251: prefix = 37;
                    break;
          case 252: prefix = 39;
                    break;
          case 253: prefix = 193;
                    break;
          case 254: prefix = 5;
                    break;
          default: prefix = 46;
          }
      }

      int mask;
      {
        // Each starting mask is one byte of data2 ^ data3 minus the prefix, wrapped into 0 to 255.
        // For example, a low byte of 10 with prefix 30 gives -20, and adding 256 makes it 236.
        mask = data2 ^ data3;
        int maskPart1 = (mask & 255) - prefix;
        int maskPart2 = ((mask & 65535) >>> 8) - prefix;

        if (maskPart1 < 0) {
          maskPart1 += 256;
        }

        if (maskPart2 < 0) {
          maskPart2 += 256;
        }

        // Even and odd positions use separate running masks. After each char, its mask is rotated
        // right by 3 within eight bits and XORed with the char just produced, so every output
        // depends on all earlier chars of the same parity. Rotating 0x01 gives 0x20.
        for (int i = 0; i < chars.length; i++) {
          if (i % 2 == 0) {
            chars[i] = (char)(chars[i] ^ maskPart1);
            maskPart1 = ((maskPart1 >>> 3 | maskPart1 << 5) ^ chars[i]) & 255;
          }
          else {
            chars[i] = (char)(chars[i] ^ maskPart2);
            maskPart2 = ((maskPart2 >>> 3 | maskPart2 << 5) ^ chars[i]) & 255;
          }
        }
      }

      // The result is interned and cached, so later calls for the same slot return the same String
      // instance without rebuilding it.
      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  /**
   * Raw table entries filled by the static initializer; getString reads them but never changes
   * them.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache with one slot per raw entry; getString writes each slot once.
   */
  private static final String[] decodedStrings;

  /**
   * The unchecked cast to T is erased at run time, so the original Throwable is thrown unwrapped.
   * The RuntimeException return type lets callers write throw sneakyThrow(t), which satisfies the
   * compiler's flow checks although the method never returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    // Raw entries go into this 18-slot array, which becomes encodedStrings, with count as the next
    // free slot.
    String[] targetArray = new String[0x12];
    int count = 0;
    String something = "";
    int k = "".length();
    char k1 = '0';
    int k2 = -1;
    int key = 118;
    boolean lastBlock = false;

    // each chunk is prefixed by its length; the first block uses key 118, the second key 73
    while (true) {
      k2++;
      char[] chars2 = something.substring(k2, k2 + k1).toCharArray();

      int i = 0;
      do {
        int mix;
        // The mix value cycles through seven constants by char position, and each char is XORed
        // with key ^ mix.
        switch (i % 7) {
          case 0: mix = 29;
                  break;
          case 1: mix = 18;
                  break;
          case 2: mix = 49;
                  break;
          case 3: mix = 12;
                  break;
          case 4: mix = 79;
                  break;
          case 5: mix = 25;
                  break;
          default: mix = 75;
        }
        chars2[i] = (char)(chars2[i] ^ (key ^ mix));
        i++;
      } while (i < chars2.length);

      // Stored interned in the next slot, so equal entries share one String instance.
      targetArray[count++] = new String(chars2).intern();
      k2 += k1;

      // The char just after a chunk gives the next chunk's length. The k2++ at the top of the loop
      // then skips that char before the next substring is taken.
      if (k2 < k) {
        k1 = something.charAt(k2);
        continue;
      }
      // After the second block's chunks are used up, this flag ends the loop.
      if (lastBlock) {
        break;
      }
      // Resets the source, its length, the first chunk length, the position and the key for the
      // second block.
      something = "";
      k = "".length();
      k1 = '\u0010';
      k2 = -1;
      key = 73;
      lastBlock = true;
    }

    // The cache is made the same size as the table, so each slot index used by getString is valid
    // in both arrays.
    encodedStrings = targetArray;
    decodedStrings = new String[0x12];
    LOG = Logger.getInstance(AsyncBrowserHelper.class);
  }

}
