/*
 * Keeps a registry that maps ActionContext keys to ProjectCheck entries taken from the owning
 * AbstractLicenseTask, and answers the ActionHandler queries (root, children, name, containment,
 * node creation and removal) from that registry. Nearly every field read and method call goes
 * through ReflectionHelper lookups keyed by a long id plus the caller's seed, with results cast to
 * the expected type. Seeds travel either whole or split into 16-, 32- and 16-bit parts, and
 * further arguments are made by XOR-ing the seed with fixed constants. Many branches depend on
 * whether AbstractLicenseTask.getContexts() returned null and on the seed's sign. Failure messages
 * are built from a lazily decoded string table filled by the static initializer.
 */
package com.intellij.ide.licensing;

import com.intellij.account.resources.AssetResource;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ConsentInfo;
import com.intellij.ide.licensing.ContextMarker;
import com.intellij.ide.licensing.Handler;
import com.intellij.ide.licensing.LicenseEvent;
import com.intellij.ide.consent.ActionHandler;
import com.intellij.ide.consent.ConsentPanel;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Registry node type that extends AbstractNodeRegistry and serves ActionHandler; every public
 * query resolves its targets reflectively, so a wrong seed makes the lookup resolve to something
 * else or fail rather than taking a normal code path.
 */
final class RefreshScheduler extends AbstractNodeRegistry implements ActionHandler {
  /**
   * Context given at construction; stored as is and not read directly anywhere in this class.
   */
  private final ActionContext key;
  /**
   * Panel passed to the constructor; it is never null because the constructor calls fail before
   * storing it.
   */
  private final @NotNull ConsentPanel handler;
  private final LicenseEvent state;
  /**
   * HashMap from context to check; no method here touches it by name, since lookups go through
   * ReflectionHelper fields.
   */
  private final Map<ActionContext, ProjectCheck> entries = new HashMap<ActionContext, ProjectCheck>();
  /**
   * The owning task passed to the constructor, kept so it can be reached from outside this class.
   */
  final AbstractLicenseTask outer;
  /**
   * Checks the panel, stores the arguments, then walks the owner's checks and files each one under
   * the context it reports; any throwable from that walk is rethrown unchecked.
   */
  RefreshScheduler(AbstractLicenseTask service, @NotNull ActionContext key, ConsentPanel detectSystemTemperature, @NlsContexts.DetailedDescription long seed, @NlsContexts.DetailedDescription LicenseEvent destroy, String name) {
    super(service, name);
    // Derives the key the per-check context lookup needs; XOR with a constant leaves the seed's
    // own bits recoverable by XOR-ing again.
    long seedSample = seed ^ 0x3e87395225bL;
    // Splits the derived key into three parts: the top 16 bits, the 32 bits below them and the
    // lowest 16 bits; for 0x0001000000020003 that gives 1, 2 and 3, and collectAll or
    // removeSubtree reassemble exactly this value.
    int high = (int) (seedSample >>> 48);
    int middle = (int) ((seedSample << 16) >>> 32);
    int low = (int) ((seedSample << 48) >>> 48);
    ContextMarker[] localhost = AbstractLicenseTask.getContexts();
    // A null panel ends construction here: fail(0) takes its default branch and throws
    // IllegalArgumentException, so the fields below are never set.
    if (detectSystemTemperature == null) {
      fail(0);
    }
    outer = service;
    this.key = key;
    this.handler = detectSystemTemperature;
    this.state = destroy;
    try {
      // Reads a field of the owning service and takes an iterator from it; the cast to Iterator
      // fails with ClassCastException if the resolved method returns something else.
      Object checks = ReflectionHelper.getField(-7234297990615201243L, seed).get(service);
      Iterator iterator = (Iterator) call(ReflectionHelper.getMethod(-7247958282635764187L, seed), checks, ReflectionHelper.noArgs());
      do {
        // A no-argument boolean method on the iterator decides whether to go on; when it yields
        // false the constructor returns, which is the loop's only normal exit.
        if (!(Boolean) call(ReflectionHelper.getMethod(-7244111064494591366L, seed), iterator, ReflectionHelper.noArgs())) {
          return;
        }
        // Fetches the next element, which must be a ProjectCheck, and the map-like field of this
        // registry it is filed into.
        ProjectCheck check = (ProjectCheck) call(ReflectionHelper.getMethod(-7244480409284180084L, seed), iterator, ReflectionHelper.noArgs());
        Object checksByContext = ReflectionHelper.getField(-7469953143279045884L, seed).get(this);
        // Asks the check for its context, passing the split key as char, int, int in that order.
        Object context = call(ReflectionHelper.getMethod(-7234508923308549876L, seed), check, ReflectionHelper.args((char) high, middle, low));
        // Stores the check under that context; a later check with an equal context lands in the
        // same slot, so how duplicates resolve depends on the resolved put-like method.
        call(ReflectionHelper.getMethod(-7249532137398636234L, seed), checksByContext, ReflectionHelper.args(context, check));
      } while (localhost != null);
    } catch (Throwable undeclared) {
      // Turns any throwable, checked ones included, into an unchecked throw without wrapping, so
      // callers see the original exception type.
      throw sneakyThrow(undeclared);
    }
  }
  
  @Override
  public ActionContext findRoot(long seed) {
    try {
      // Key for the fallback call, made by XOR with a method-specific constant.
      long seedSample = seed ^ 0xb6b7e3e392aL;
      ContextMarker[] localhost = AbstractLicenseTask.getContexts();
      ActionContext result = (ActionContext) ReflectionHelper.getField(6959095668044646501L, seed).get(this);
      // A stored non-null root is returned as is; when getContexts() gave null the stored value is
      // returned even if it is null.
      if (localhost == null || result != null) {
        return result;
      }
      // Computes the root through a method on this registry that takes the derived key.
      return (ActionContext) call(ReflectionHelper.getMethod(6958193026718274789L, seed), this, ReflectionHelper.args(seedSample));
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }
  
  @Override
  public @NotNull ConsentPanel getRootSource(long seed) {
    try {
      ConsentPanel result = (ConsentPanel) ReflectionHelper.getField(3864404094140621509L, seed).get(this);
      // The guard runs only for seeds above zero; with zero or a negative seed a null field is
      // returned unchanged.
      if (seed > 0L && result == null) {
        call(ReflectionHelper.getMethod(3864741271411865332L, seed), null, ReflectionHelper.args(1));
      }
      return result;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }
  
  @Override
  public ActionContext findParent(long seed) {
    return null;
  }
  
  @Override
  public Collection collectAll(char keyHigh, int keyMiddle, int keyLow) {
    try {
      // Rebuilds the 64-bit seed from its parts: keyHigh fills bits 48–63, keyMiddle bits 16–47
      // and keyLow bits 0–15; the shifts drop the sign extension of keyMiddle and keyLow, so parts
      // 1, 2 and 3 give 0x0001000000020003.
      long seed = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object source = ReflectionHelper.getField(-7911939881246443166L, seed).get(this);
      // Takes a view of the source's values with a no-argument method and hands it to a static
      // method whose result is returned as the Collection.
      Object values = call(ReflectionHelper.getMethod(-7952650918811268009L, seed), source, ReflectionHelper.noArgs());
      return (Collection) call(ReflectionHelper.getMethod(-7927178670154288467L, seed), null, ReflectionHelper.args(values));
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }
  
  @Override
  public ConsentInfo createEntry(long seed, ActionContext parent) {
    try {
      // The split key feeds the handler lookup; the other three derived keys go to the details
      // call, the flag call and the ConsentInfo constructor, each with its own XOR constant.
      long seedSample = seed ^ 0x33e8aa8451f4L;
      int high = (int) (seedSample >>> 48);
      int middle = (int) ((seedSample << 16) >>> 32);
      int low = (int) ((seedSample << 48) >>> 48);
      long seedSample1 = seed ^ 0x4fe2ad8b7818L;
      long seedSample2 = seed ^ 0x32fa53c42b4cL;
      long seedSample3 = seed ^ 0x474920c060b8L;
      // Looks the parent up in a registry field; a null result means the parent was never
      // registered.
      ProjectCheck parentTask = (ProjectCheck) call(ReflectionHelper.getMethod(-6242949333023739744L, seed), ReflectionHelper.getField(-6142026811145780846L, seed).get(this), ReflectionHelper.args(parent));
      if (parentTask != null) {
        // Gets the check's Handler using the split key, then a details object whose boolean result
        // becomes the flag.
        Handler parentHandler = (Handler) call(ReflectionHelper.getMethod(-6256973072078076288L, seed), parentTask, ReflectionHelper.args((char) high, middle, low));
        Object details = call(ReflectionHelper.getMethod(-6258560436357704947L, seed), parentTask, ReflectionHelper.args(seedSample1));
        boolean flag = (Boolean) call(ReflectionHelper.getMethod(-6252349494824414902L, seed), details, ReflectionHelper.args(seedSample2));
        // The third constructor argument is always true here; only the flag read from the details
        // varies.
        return new ConsentInfo(parent, parentHandler, true, flag, seedSample3);
      }
      return null;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }
  
  @Override
  public boolean contains(ActionContext action, long seed) {
    try {
      long seedSample = seed ^ 0x560dbc4ab4ccL;
      int high = (int) (seedSample >>> 48);
      int middle = (int) ((seedSample << 16) >>> 32);
      int low = (int) ((seedSample << 48) >>> 48);
      ContextMarker[] localhost = AbstractLicenseTask.getContexts();
      // Looks up the check for the given context through a registry field.
      ProjectCheck task = (ProjectCheck) call(ReflectionHelper.getMethod(-270537337969580606L, seed), ReflectionHelper.getField(-26618930869611280L, seed).get(this), ReflectionHelper.args(action));
      // By default the array from getContexts() is used as the argument list of the final call,
      // which is the path taken for negative seeds.
      Object[] callArgs = localhost;
      // For a seed of zero or more, an unregistered context answers false at once when
      // getContexts() was non-null, and the check is then asked with the split key instead.
      if (seed >= 0L) {
        if (localhost != null && task == null) {
          return false;
        }
        callArgs = ReflectionHelper.args((char) high, middle, low);
      }
      // The check's boolean method gives the answer; when task is null on a path that reaches
      // here, the reflective call is made with a null target.
      return (Boolean) call(ReflectionHelper.getMethod(-264176703371907713L, seed), task, callArgs);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }
  
  @Override
  public @NotNull Collection getChildren(ActionContext actionContext, long seed) {
    try {
      long seedSample = seed ^ 0x24919b7d9b7cL;
      int high = (int) (seedSample >>> 48);
      int middle = (int) ((seedSample << 16) >>> 32);
      int low = (int) ((seedSample << 48) >>> 48);
      ContextMarker[] localhost = AbstractLicenseTask.getContexts();
      // Looks up the HandlerChain registered for the context.
      HandlerChain chain = (HandlerChain) call(ReflectionHelper.getMethod(8540204513811132280L, seed), ReflectionHelper.getField(8438429868198649418L, seed).get(this), ReflectionHelper.args(actionContext));
      Collection visibleChildList;
      // The default list is used only when the seed is not negative, getContexts() was non-null
      // and no chain exists.
      if (seed >= 0L && localhost != null && chain == null) {
        visibleChildList = (List) call(ReflectionHelper.getMethod(8570370333785003507L, seed), null, ReflectionHelper.noArgs());
      } else {
        // Otherwise the chain's own method supplies the children, with the split key as arguments
        // for non-negative seeds and the contexts array for negative ones.
        Object[] callArgs = localhost;
        if (seed >= 0L) {
          callArgs = ReflectionHelper.args((char) high, middle, low);
        }
        visibleChildList = (Collection) call(ReflectionHelper.getMethod(8557719065010811999L, seed), chain, callArgs);
      }
      // A null child list under a non-negative seed triggers a static call with argument 2, which
      // keeps a null result from being returned quietly on that path.
      if (seed >= 0L && visibleChildList == null) {
        call(ReflectionHelper.getMethod(8438158165440984652L, seed), null, ReflectionHelper.args(2));
      }
      return visibleChildList;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }
  
  @Override
  public String getName(ActionContext action) {
    try {
      // Uses a fixed seed rather than a caller-supplied one, so every call resolves the same
      // members.
      long parent = 81874977539004L;
      long seedSample = parent ^ 0xee00bf1132fL;
      long seedSample1 = parent ^ 0x2578c23ae6b2L;
      long seedSample2 = parent ^ 0x3b6f360383baL;
      ContextMarker[] localhost = AbstractLicenseTask.getContexts();
      String result = null;
      ProjectCheck task = (ProjectCheck) call(ReflectionHelper.getMethod(-4437215879072982121L, parent), ReflectionHelper.getField(-4470840594880435547L, parent).get(this), ReflectionHelper.args(action));
      // The check's handler is asked only when a check exists, or unconditionally when
      // getContexts() gave null.
      if (localhost == null || task != null) {
        Object handler = call(ReflectionHelper.getMethod(-4462397130330359750L, parent), task, ReflectionHelper.args(seedSample));
        result = (String) call(ReflectionHelper.getMethod(-4465116232307270291L, parent), handler, ReflectionHelper.args(seedSample1));
      }
      // A name from the handler wins; when getContexts() was null the result is returned even if
      // it is null.
      if (localhost == null || result != null) {
        return result;
      }
      // Fallback: asks the context object itself for a name.
      return (String) call(ReflectionHelper.getMethod(-4451273169436033135L, parent), action, ReflectionHelper.args(seedSample2));
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }
  
  @Override
  public ConsentInfo createNode(long seed, ActionContext parent, Handler handler) {
    try {
      long seedSample = seed ^ 0x7a4112bf5c94L;
      int high = (int) (seedSample >>> 48);
      int middle = (int) ((seedSample << 16) >>> 32);
      int low = (int) ((seedSample << 48) >>> 48);
      long seedSample1 = seed ^ 0x5f63ead9dd4cL;
      long seedSample2 = seed ^ 0x232abd5fa8c1L;
      long seedSample3 = seed ^ 0x3b24a61233f1L;
      long seedSample4 = seed ^ 0x97789792df5L;
      long seedSample5 = seed ^ 0x4e628a9fafa7L;
      ContextMarker[] localhost = AbstractLicenseTask.getContexts();
      // Looks up the parent's check; the branches below depend on whether it exists, the seed's
      // sign and getContexts().
      ProjectCheck task = (ProjectCheck) call(ReflectionHelper.getMethod(503234149583429383L, seed), ReflectionHelper.getField(388555635444461109L, seed).get(this), ReflectionHelper.args(parent));
      Object[] callArgs;
      // For an existing check and a seed of zero or less, the binding step is skipped and the
      // contexts array becomes the final call's arguments.
      if (task != null && seed <= 0L) {
        callArgs = localhost;
      } else {
        if (task != null && localhost != null) {
          // Creates a Binding from the bindings field; the split key is interleaved with the other
          // arguments as char, int, task, int, handler, null, so the order has to match the
          // resolved method.
          Object bindings = ReflectionHelper.getField(388493022943507800L, seed).get(this);
          Binding binding = (Binding) call(ReflectionHelper.getMethod(476528204919085385L, seed), bindings, ReflectionHelper.args((char) high, middle, task, low, handler, null));
          // Only when the Binding reports success is the handler attached to the check and the
          // bindings field updated, in the two calls that follow; a false result leaves both
          // untouched.
          if ((Boolean) call(ReflectionHelper.getMethod(479501767121141613L, seed), binding, ReflectionHelper.args(seedSample1))) {
            call(ReflectionHelper.getMethod(469079421120453574L, seed), task, ReflectionHelper.args(handler, seedSample2, true));
            call(ReflectionHelper.getMethod(481680555906479251L, seed), ReflectionHelper.getField(388493022943507800L, seed).get(this), ReflectionHelper.args(seedSample3, true, null));
            call(ReflectionHelper.getMethod(476609234650928726L, seed), ReflectionHelper.getField(388493022943507800L, seed).get(this), ReflectionHelper.args(seedSample4));
          }
        }
        // On every path through this branch the final call gets a derived key and the parent.
        callArgs = ReflectionHelper.args(seedSample5, parent);
      }
      // The ConsentInfo returned comes from this registry's own method, whichever branch built the
      // arguments.
      return (ConsentInfo) call(ReflectionHelper.getMethod(388719643425605693L, seed), this, callArgs);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }
  
  @Override
  public void removeSubtree(char charParam, ActionContext parent, int intParam, int intParam1) {
    try {
      // Rebuilds the seed from its three parts in the same way as collectAll.
      long seed = (long) charParam << 48 | (long) intParam << 32 >>> 16 | (long) intParam1 << 48 >>> 48;
      long parentSample = seed ^ 0x2bb5b61baea2L;
      long parentSample1 = seed ^ 0x6ff4f1653cb5L;
      long parentSample2 = seed ^ 0x6edc4838dd28L;
      long parentSample3 = seed ^ 0x41b2648648b0L;
      long parentSample4 = seed ^ 0x15bea039deddL;
      long parentSample5 = seed ^ 0x1cc92940f328L;
      ContextMarker[] localhost = AbstractLicenseTask.getContexts();
      // Fetches the current handlers under the parent as a Collection; both loops below walk it.
      Collection prevNodes = (Collection) call(ReflectionHelper.getMethod(-2613797366355245501L, seed), this, ReflectionHelper.args(parent, parentSample));
      try {
        Iterator iterator = (Iterator) call(ReflectionHelper.getMethod(-2849827975326837643L, seed), prevNodes, ReflectionHelper.noArgs());
        // Stays true when the first loop runs to the end, so the second loop starts from a fresh
        // iterator at the first handler.
        boolean restart = true;
        while ((Boolean) call(ReflectionHelper.getMethod(-2838496350784065130L, seed), iterator, ReflectionHelper.noArgs())) {
          Handler handler = (Handler) call(ReflectionHelper.getMethod(-2838830485432417184L, seed), iterator, ReflectionHelper.noArgs());
          boolean failed = false;
          try {
            // A throwable from one handler is caught so the rest still get the first action.
            call(ReflectionHelper.getMethod(-2871953179114173778L, seed), handler, ReflectionHelper.args(parentSample1));
          } catch (Throwable e) {
            // failures of single handlers are ignored
            failed = true;
          }
          // When getContexts() gave null only the first handler is processed, and restart takes
          // that handler's failure state.
          if (localhost == null) {
            restart = failed;
            break;
          }
        }
        if (restart) {
          // Starts a new iterator so the second pass sees every handler again from the start.
          iterator = (Iterator) call(ReflectionHelper.getMethod(-2849827975326837643L, seed), prevNodes, ReflectionHelper.noArgs());
        }
        while ((Boolean) call(ReflectionHelper.getMethod(-2838496350784065130L, seed), iterator, ReflectionHelper.noArgs())) {
          Handler handler = (Handler) call(ReflectionHelper.getMethod(-2838830485432417184L, seed), iterator, ReflectionHelper.noArgs());
          call(ReflectionHelper.getMethod(-2854728021149842971L, seed), handler, ReflectionHelper.args(parentSample2));
          // After the second action, reads the handler's AssetResource, which decides whether the
          // walk goes on.
          AssetResource licenseResource = (AssetResource) call(ReflectionHelper.getMethod(-2847387374269514766L, seed), handler, ReflectionHelper.noArgs());
          if (localhost == null) {
            return;
          }
          Object[] checkArgs = localhost;
          // The null check applies when the middle part of the key is not negative: a handler
          // without a resource is skipped, and the resource is then asked with a derived key
          // rather than the contexts array.
          if (intParam >= 0) {
            if (licenseResource == null) {
              continue;
            }
            checkArgs = ReflectionHelper.args(parentSample3);
          }
          // The first resource that answers false makes this registry run a method with the parent
          // and that handler, and the walk stops there.
          if (!(Boolean) call(ReflectionHelper.getMethod(-2863946954859163486L, seed), licenseResource, checkArgs)) {
            call(ReflectionHelper.getMethod(-2613913541500154954L, seed), this, ReflectionHelper.args(parentSample4, parent, handler));
            break;
          }
        }
      } catch (Throwable e) {
        // Runs the same closing call as after the try before rethrowing, so it happens whether the
        // walk ends normally or with a throwable.
        call(ReflectionHelper.getMethod(-2864196813975205749L, seed), ReflectionHelper.getField(-2614020836071691387L, seed).get(this), ReflectionHelper.args(parentSample5));
        throw e;
      }
      call(ReflectionHelper.getMethod(-2864196813975205749L, seed), ReflectionHelper.getField(-2614020836071691387L, seed).get(this), ReflectionHelper.args(parentSample5));
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }
  
  @Override
  public void scheduleUpdate(boolean visibility, long seed) {
    try {
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // The Runnable captures the visibility flag and calls refresh with it when the executor runs
      // it.
      call(ReflectionHelper.getMethod(3211298696807559560L, seed), appExecutorService, ReflectionHelper.args((Runnable) () -> refresh(visibility)));
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }
  
  /**
   * Brings the owner's state up to date by filtering its resources through matchesBuildInfo and
   * applying the result, with a closing call on the owner that runs after the filter step whether
   * it succeeds or throws.
   */
  private void refresh(boolean updateEntries) {
    try {
      // A fixed seed, so the members resolved here do not depend on any caller.
      long seed = 53126040974765L;
      long seedSample = seed ^ 0x5964c7ccb00dL;
      long seedSample1 = seed ^ 0x6a1819d752b1L;
      long seedSample2 = seed ^ 0x2cdbe5faac48L;
      long seedSample3 = seed ^ 0x4e62d4c8c170L;
      long seedSample4 = seed ^ 0x3861e6c0778aL;
      int high = (int) (seedSample4 >>> 48);
      int middle = (int) ((seedSample4 << 16) >>> 32);
      int low = (int) ((seedSample4 << 48) >>> 48);
      long seedSample5 = seed ^ 0x7b18eeeccd6fL;
      long seedSample6 = seed ^ 0x40f39fc664ceL;
      ContextMarker[] localhost = AbstractLicenseTask.getContexts();
      // Takes an object from the owner field and calls a method on it before any other work.
      Object lock = call(ReflectionHelper.getMethod(-860087476399952507L, seed), ReflectionHelper.getField(-583988975734552615L, seed).get(this), ReflectionHelper.args(seedSample));
      call(ReflectionHelper.getMethod(-859991484284320484L, seed), lock, ReflectionHelper.args(seedSample1));
      boolean stateChanged = updateEntries;
      // With getContexts() non-null and updateEntries true, only one call is made on the owner and
      // the method returns before the filter step.
      if (localhost != null && updateEntries) {
        call(ReflectionHelper.getMethod(-851023074085898291L, seed), ReflectionHelper.getField(-583988975734552615L, seed).get(this), ReflectionHelper.args(seedSample2));
        return;
      }
      try {
        if (localhost != null) {
          AbstractLicenseTask owner = (AbstractLicenseTask) ReflectionHelper.getField(-583988975734552615L, seed).get(this);
          // Asks the owner for its resources filtered by matchesBuildInfo, with false as the flag
          // argument.
          Object filtered = call(ReflectionHelper.getMethod(-851689748448786926L, seed), ReflectionHelper.getField(-583988975734552615L, seed).get(this), ReflectionHelper.args(seedSample3, false, (Predicate<AssetResource>) RefreshScheduler::matchesBuildInfo));
          // Passes the filtered result to the owner with the split key around it (char, result,
          // int, int); the outcome's boolean says whether anything changed.
          Object outcome = call(ReflectionHelper.getMethod(-860966871105727949L, seed), owner, ReflectionHelper.args((char) high, filtered, middle, low));
          stateChanged = (Boolean) call(ReflectionHelper.getMethod(-837260000094846973L, seed), outcome, ReflectionHelper.noArgs());
        }
        // When nothing changed, or when the filter step was skipped and updateEntries was false,
        // the owner gets one more call with its own derived key.
        if (!stateChanged) {
          call(ReflectionHelper.getMethod(-837238960872409704L, seed), ReflectionHelper.getField(-583988975734552615L, seed).get(this), ReflectionHelper.args(seedSample5));
        }
      } catch (Throwable e) {
        // The closing call passes another field of this registry to the owner; it runs here before
        // a throwable is rethrown and again after normal completion.
        call(ReflectionHelper.getMethod(-851586597975757569L, seed), ReflectionHelper.getField(-583988975734552615L, seed).get(this), ReflectionHelper.args(seedSample6, ReflectionHelper.getField(-584132840891847821L, seed).get(this)));
        throw e;
      }
      call(ReflectionHelper.getMethod(-851586597975757569L, seed), ReflectionHelper.getField(-583988975734552615L, seed).get(this), ReflectionHelper.args(seedSample6, ReflectionHelper.getField(-584132840891847821L, seed).get(this)));
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }
  
  /**
   * Filter used by refresh: with getContexts() non-null every non-BuildInfo resource passes and a
   * BuildInfo passes only if its own check answers true.
   */
  private static boolean matchesBuildInfo(AssetResource action) {
    try {
      long seed = 129110207041639L;
      long seedSample = seed ^ 0x5271c7799347L;
      ContextMarker[] localhost = AbstractLicenseTask.getContexts();
      boolean result = action instanceof BuildInfo;
      // When getContexts() gave null the rule is simply whether the resource is a BuildInfo.
      if (localhost == null) {
        return result;
      }
      if (!result) {
        return true;
      }
      BuildInfo buildInfo = (BuildInfo) action;
      return (Boolean) call(ReflectionHelper.getMethod(1293336410136951982L, seed), buildInfo, ReflectionHelper.args(seedSample));
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }
  
  /**
   * Builds a formatted message from the string table and always throws: IllegalStateException for
   * codes 1 and 2, IllegalArgumentException for any other code.
   */
  private static void fail(int i) {
    long seed = 112647383071786L;
    ContextMarker[] localhost = AbstractLicenseTask.getContexts();
    String template;
    switch (i) {
      case 1:
      case 2:
        template = decodeString(1019200320 - 25077, 1019200320 - 22909, (int) seed);
        break;
      default:
        template = decodeString(1019200320 - 25078, 1019200320 - (char) -16455, (int) seed);
        break;
    }
    int argCount;
    if (localhost == null) {
      argCount = i;
    } else {
      // With getContexts() non-null, codes 1 and 2 fill two format arguments and other codes fill
      // three, matching the slots assigned below.
      argCount = (i == 1) || (i == 2) ? 2 : 3;
    }
    Object[] args = new Object[argCount];
    if (localhost != null) {
      switch (i) {
        case 1:
        case 2:
          // The first argument is chosen by code, in the same two groups as the template.
          args[0] = decodeString(1019200320 - 25079, 1019200320 - (char) -28024, (int) seed);
          break;
        default:
          args[0] = decodeString(1019200320 - 25080, -1019200320 - -17396, (int) seed);
          break;
      }
    }
    // The second argument depends on the exact code: 1 and 2 have their own case, and every other
    // code shares the default.
    switch (i) {
      case 1:
        args[1] = decodeString(1019200320 - 25073, 1019200320 - 28425, (int) seed);
        if (localhost == null) {
          args[1] = decodeString(1019200320 - 25076, 1019200320 - 17659, (int) seed);
        }
        break;
      case 2:
        args[1] = decodeString(1019200320 - 25076, 1019200320 - 17659, (int) seed);
        break;
      default:
        args[1] = decodeString(1019200320 - 25074, -1019200320 - -(char) -19430, (int) seed);
        if (localhost == null) {
          args[1] = decodeString(1019200320 - 25073, 1019200320 - 28425, (int) seed);
          args[1] = decodeString(1019200320 - 25076, 1019200320 - 17659, (int) seed);
        }
        break;
    }
    // A third argument exists only for codes other than 1 and 2.
    if ((i != 1) && (i != 2)) {
      args[2] = decodeString(1019200320 - 25075, -1019200320 - -26273, (int) seed);
    }
    // String.format fills the chosen template's placeholders from the array built above.
    template = String.format(template, args);
    switch (i) {
      case 1:
      case 2:
        throw new IllegalStateException(template);
      default:
        throw new IllegalArgumentException(template);
    }
  }

  /**
   * Raw entries filled by the static initializer.
   */
  private static final String[] encodedStrings;
  /**
   * Cache of decoded entries, same length as the raw table; a null slot means that entry has not
   * been decoded yet.
   */
  private static final String[] decodedStrings;
  
  // Invokes the method and rethrows what the invoked code threw.
  private static Object call(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  
  /**
   * Decodes a table entry on first use and caches it, so each slot is decoded at most once and
   * later calls return the cached string.
   */
  private static String decodeString(int charCount, int index, int id) {
    // Both the slot number and the starting keys come from the three arguments, so callers must
    // pass exactly the triple meant for an entry; the slot is masked to 16 bits.
    int pos = (charCount ^ id ^ 0xffffdd60) & 0xffff;
    if (decodedStrings[pos] == null) {
      int lBase;
      int rBase;
      char[] chars = encodedStrings[pos].toCharArray();
      // The low byte of the entry's first char chooses a base value from a fixed 256-way table,
      // and that base is subtracted from both keys below.
      switch (chars[0] & 0xff) {
        case 0: {
          lBase = 37;
          break;
        }
        case 1: {
          lBase = 234;
          break;
        }
        case 2: {
          lBase = 64;
          break;
        }
        case 3: {
          lBase = 215;
          break;
        }
        case 4: {
          lBase = 56;
          break;
        }
        case 5: {
          lBase = 102;
          break;
        }
        case 6: {
          lBase = 198;
          break;
        }
        case 7: {
          lBase = 123;
          break;
        }
        case 8: {
          lBase = 23;
          break;
        }
        case 9: {
          lBase = 239;
          break;
        }
        case 10: {
          lBase = 214;
          break;
        }
        case 11: {
          lBase = 248;
          break;
        }
        case 12: {
          lBase = 139;
          break;
        }
        case 13: {
          lBase = 144;
          break;
        }
        case 14: {
          lBase = 238;
          break;
        }
        case 15: {
          lBase = 28;
          break;
        }
        case 16: {
          lBase = 16;
          break;
        }
        case 17: {
          lBase = 9;
          break;
        }
        case 18: {
          lBase = 142;
          break;
        }
        case 19: {
          lBase = 87;
          break;
        }
        case 20: {
          lBase = 241;
          break;
        }
        case 21: {
          lBase = 174;
          break;
        }
        case 22: {
          lBase = 196;
          break;
        }
        case 23: {
          lBase = 38;
          break;
        }
        case 24: {
          lBase = 225;
          break;
        }
        case 25: {
          lBase = 8;
          break;
        }
        case 26: {
          lBase = 231;
          break;
        }
        case 27: {
          lBase = 88;
          break;
        }
        case 28: {
          lBase = 228;
          break;
        }
        case 29: {
          lBase = 132;
          break;
        }
        case 30: {
          lBase = 221;
          break;
        }
        case 31: {
          lBase = 124;
          break;
        }
        case 32: {
          lBase = 152;
          break;
        }
        case 33: {
          lBase = 156;
          break;
        }
        case 34: {
          lBase = 74;
          break;
        }
        case 35: {
          lBase = 58;
          break;
        }
        case 36: {
          lBase = 73;
          break;
        }
        case 37: {
          lBase = 110;
          break;
        }
        case 38: {
          lBase = 130;
          break;
        }
        case 39: {
          lBase = 81;
          break;
        }
        case 40: {
          lBase = 85;
          break;
        }
        case 41: {
          lBase = 191;
          break;
        }
        case 42: {
          lBase = 103;
          break;
        }
        case 43: {
          lBase = 158;
          break;
        }
        case 44: {
          lBase = 187;
          break;
        }
        case 45: {
          lBase = 90;
          break;
        }
        case 46: {
          lBase = 208;
          break;
        }
        case 47: {
          lBase = 223;
          break;
        }
        case 48: {
          lBase = 94;
          break;
        }
        case 49: {
          lBase = 30;
          break;
        }
        case 50: {
          lBase = 204;
          break;
        }
        case 51: {
          lBase = 159;
          break;
        }
        case 52: {
          lBase = 120;
          break;
        }
        case 53: {
          lBase = 93;
          break;
        }
        case 54: {
          lBase = 148;
          break;
        }
        case 55: {
          lBase = 255;
          break;
        }
        case 56: {
          lBase = 244;
          break;
        }
        case 57: {
          lBase = 135;
          break;
        }
        case 58: {
          lBase = 3;
          break;
        }
        case 59: {
          lBase = 89;
          break;
        }
        case 60: {
          lBase = 68;
          break;
        }
        case 61: {
          lBase = 163;
          break;
        }
        case 62: {
          lBase = 51;
          break;
        }
        case 63: {
          lBase = 59;
          break;
        }
        case 64: {
          lBase = 176;
          break;
        }
        case 65: {
          lBase = 65;
          break;
        }
        case 66: {
          lBase = 220;
          break;
        }
        case 67: {
          lBase = 195;
          break;
        }
        case 68: {
          lBase = 52;
          break;
        }
        case 69: {
          lBase = 86;
          break;
        }
        case 70: {
          lBase = 10;
          break;
        }
        case 71: {
          lBase = 166;
          break;
        }
        case 72: {
          lBase = 44;
          break;
        }
        case 73: {
          lBase = 224;
          break;
        }
        case 74: {
          lBase = 249;
          break;
        }
        case 75: {
          lBase = 48;
          break;
        }
        case 76: {
          lBase = 80;
          break;
        }
        case 77: {
          lBase = 72;
          break;
        }
        case 78: {
          lBase = 55;
          break;
        }
        case 79: {
          lBase = 184;
          break;
        }
        case 80: {
          lBase = 104;
          break;
        }
        case 81: {
          lBase = 100;
          break;
        }
        case 82: {
          lBase = 18;
          break;
        }
        case 83: {
          lBase = 11;
          break;
        }
        case 84: {
          lBase = 35;
          break;
        }
        case 85: {
          lBase = 121;
          break;
        }
        case 86: {
          lBase = 6;
          break;
        }
        case 87: {
          lBase = 146;
          break;
        }
        case 88: {
          lBase = 154;
          break;
        }
        case 89: {
          lBase = 49;
          break;
        }
        case 90: {
          lBase = 79;
          break;
        }
        case 91: {
          lBase = 126;
          break;
        }
        case 92: {
          lBase = 115;
          break;
        }
        case 93: {
          lBase = 190;
          break;
        }
        case 94: {
          lBase = 189;
          break;
        }
        case 95: {
          lBase = 240;
          break;
        }
        case 96: {
          lBase = 164;
          break;
        }
        case 97: {
          lBase = 134;
          break;
        }
        case 98: {
          lBase = 161;
          break;
        }
        case 99: {
          lBase = 47;
          break;
        }
        case 100: {
          lBase = 183;
          break;
        }
        case 101: {
          lBase = 113;
          break;
        }
        case 102: {
          lBase = 2;
          break;
        }
        case 103: {
          lBase = 193;
          break;
        }
        case 104: {
          lBase = 210;
          break;
        }
        case 105: {
          lBase = 170;
          break;
        }
        case 106: {
          lBase = 202;
          break;
        }
        case 107: {
          lBase = 172;
          break;
        }
        case 108: {
          lBase = 31;
          break;
        }
        case 109: {
          lBase = 149;
          break;
        }
        case 110: {
          lBase = 112;
          break;
        }
        case 111: {
          lBase = 53;
          break;
        }
        case 112: {
          lBase = 138;
          break;
        }
        case 113: {
          lBase = 153;
          break;
        }
        case 114: {
          lBase = 114;
          break;
        }
        case 115: {
          lBase = 5;
          break;
        }
        case 116: {
          lBase = 22;
          break;
        }
        case 117: {
          lBase = 40;
          break;
        }
        case 118: {
          lBase = 98;
          break;
        }
        case 119: {
          lBase = 188;
          break;
        }
        case 120: {
          lBase = 252;
          break;
        }
        case 121: {
          lBase = 200;
          break;
        }
        case 122: {
          lBase = 84;
          break;
        }
        case 123: {
          lBase = 106;
          break;
        }
        case 124: {
          lBase = 216;
          break;
        }
        case 125: {
          lBase = 218;
          break;
        }
        case 126: {
          lBase = 67;
          break;
        }
        case 127: {
          lBase = 247;
          break;
        }
        case 128: {
          lBase = 119;
          break;
        }
        case 129: {
          lBase = 122;
          break;
        }
        case 130: {
          lBase = 177;
          break;
        }
        case 131: {
          lBase = 43;
          break;
        }
        case 132: {
          lBase = 243;
          break;
        }
        case 133: {
          lBase = 91;
          break;
        }
        case 134: {
          lBase = 60;
          break;
        }
        case 135: {
          lBase = 251;
          break;
        }
        case 136: {
          lBase = 162;
          break;
        }
        case 137: {
          lBase = 229;
          break;
        }
        case 138: {
          lBase = 71;
          break;
        }
        case 139: {
          lBase = 203;
          break;
        }
        case 140: {
          lBase = 19;
          break;
        }
        case 141: {
          lBase = 143;
          break;
        }
        case 142: {
          lBase = 61;
          break;
        }
        case 143: {
          lBase = 12;
          break;
        }
        case 144: {
          lBase = 26;
          break;
        }
        case 145: {
          lBase = 54;
          break;
        }
        case 146: {
          lBase = 36;
          break;
        }
        case 147: {
          lBase = 237;
          break;
        }
        case 148: {
          lBase = 160;
          break;
        }
        case 149: {
          lBase = 206;
          break;
        }
        case 150: {
          lBase = 137;
          break;
        }
        case 151: {
          lBase = 117;
          break;
        }
        case 152: {
          lBase = 39;
          break;
        }
        case 153: {
          lBase = 116;
          break;
        }
        case 154: {
          lBase = 62;
          break;
        }
        case 155: {
          lBase = 63;
          break;
        }
        case 156: {
          lBase = 232;
          break;
        }
        case 157: {
          lBase = 209;
          break;
        }
        case 158: {
          lBase = 127;
          break;
        }
        case 159: {
          lBase = 125;
          break;
        }
        case 160: {
          lBase = 96;
          break;
        }
        case 161: {
          lBase = 169;
          break;
        }
        case 162: {
          lBase = 242;
          break;
        }
        case 163: {
          lBase = 171;
          break;
        }
        case 164: {
          lBase = 141;
          break;
        }
        case 165: {
          lBase = 157;
          break;
        }
        case 166: {
          lBase = 205;
          break;
        }
        case 167: {
          lBase = 25;
          break;
        }
        case 168: {
          lBase = 167;
          break;
        }
        case 169: {
          lBase = 33;
          break;
        }
        case 170: {
          lBase = 201;
          break;
        }
        case 171: {
          lBase = 250;
          break;
        }
        case 172: {
          lBase = 150;
          break;
        }
        case 173: {
          lBase = 182;
          break;
        }
        case 174: {
          lBase = 145;
          break;
        }
        case 175: {
          lBase = 129;
          break;
        }
        case 176: {
          lBase = 118;
          break;
        }
        case 177: {
          lBase = 173;
          break;
        }
        case 178: {
          lBase = 95;
          break;
        }
        case 179: {
          lBase = 245;
          break;
        }
        case 180: {
          lBase = 46;
          break;
        }
        case 181: {
          lBase = 66;
          break;
        }
        case 182: {
          lBase = 29;
          break;
        }
        case 183: {
          lBase = 97;
          break;
        }
        case 184: {
          lBase = 207;
          break;
        }
        case 185: {
          lBase = 70;
          break;
        }
        case 186: {
          lBase = 32;
          break;
        }
        case 187: {
          lBase = 165;
          break;
        }
        case 188: {
          lBase = 213;
          break;
        }
        case 189: {
          lBase = 140;
          break;
        }
        case 190: {
          lBase = 14;
          break;
        }
        case 191: {
          lBase = 4;
          break;
        }
        case 192: {
          lBase = 235;
          break;
        }
        case 193: {
          lBase = 78;
          break;
        }
        case 194: {
          lBase = 227;
          break;
        }
        case 195: {
          lBase = 253;
          break;
        }
        case 196: {
          lBase = 15;
          break;
        }
        case 197: {
          lBase = 75;
          break;
        }
        case 198: {
          lBase = 131;
          break;
        }
        case 199: {
          lBase = 178;
          break;
        }
        case 200: {
          lBase = 50;
          break;
        }
        case 201: {
          lBase = 155;
          break;
        }
        case 202: {
          lBase = 217;
          break;
        }
        case 203: {
          lBase = 181;
          break;
        }
        case 204: {
          lBase = 27;
          break;
        }
        case 205: {
          lBase = 92;
          break;
        }
        case 206: {
          lBase = 226;
          break;
        }
        case 207: {
          lBase = 82;
          break;
        }
        case 208: {
          lBase = 219;
          break;
        }
        case 209: {
          lBase = 77;
          break;
        }
        case 210: {
          lBase = 136;
          break;
        }
        case 211: {
          lBase = 24;
          break;
        }
        case 212: {
          lBase = 212;
          break;
        }
        case 213: {
          lBase = 0;
          break;
        }
        case 214: {
          lBase = 13;
          break;
        }
        case 215: {
          lBase = 151;
          break;
        }
        case 216: {
          lBase = 222;
          break;
        }
        case 217: {
          lBase = 236;
          break;
        }
        case 218: {
          lBase = 1;
          break;
        }
        case 219: {
          lBase = 45;
          break;
        }
        case 220: {
          lBase = 194;
          break;
        }
        case 221: {
          lBase = 108;
          break;
        }
        case 222: {
          lBase = 179;
          break;
        }
        case 223: {
          lBase = 21;
          break;
        }
        case 224: {
          lBase = 211;
          break;
        }
        case 225: {
          lBase = 41;
          break;
        }
        case 226: {
          lBase = 230;
          break;
        }
        case 227: {
          lBase = 7;
          break;
        }
        case 228: {
          lBase = 233;
          break;
        }
        case 229: {
          lBase = 192;
          break;
        }
        case 230: {
          lBase = 20;
          break;
        }
        case 231: {
          lBase = 107;
          break;
        }
        case 232: {
          lBase = 57;
          break;
        }
        case 233: {
          lBase = 69;
          break;
        }
        case 234: {
          lBase = 186;
          break;
        }
        case 235: {
          lBase = 17;
          break;
        }
        case 236: {
          lBase = 111;
          break;
        }
        case 237: {
          lBase = 101;
          break;
        }
        case 238: {
          lBase = 197;
          break;
        }
        case 239: {
          lBase = 105;
          break;
        }
        case 240: {
          lBase = 168;
          break;
        }
        case 241: {
          lBase = 180;
          break;
        }
        case 242: {
          lBase = 128;
          break;
        }
        case 243: {
          lBase = 246;
          break;
        }
        case 244: {
          lBase = 34;
          break;
        }
        case 245: {
          lBase = 83;
          break;
        }
        case 246: {
          lBase = 175;
          break;
        }
        case 247: {
          lBase = 42;
          break;
        }
        case 248: {
          lBase = 76;
          break;
        }
        case 249: {
          lBase = 133;
          break;
        }
        case 250: {
          lBase = 254;
          break;
        }
        case 251: {
          lBase = 99;
          break;
        }
        case 252: {
          lBase = 109;
          break;
        }
        case 253: {
          lBase = 199;
          break;
        }
        case 254: {
          lBase = 185;
          break;
        }
        default: {
          lBase = 147;
        }
      }
      int conv = lBase;
      // The low byte of index XOR id seeds the even-position key and the next byte seeds the
      // odd-position key.
      int mixed = index ^ id;
      lBase = (mixed & 0xff) - conv;
      rBase = ((mixed & 0xffff) >>> 8) - conv;
      // Wraps the differences back into 0–255; for example a low byte of 10 and a base of 37 give
      // 10 − 37 = −27, stored as 229.
      if (lBase < 0) {
        lBase += 256;
      }
      if (rBase < 0) {
        rBase += 256;
      }
      // even and odd positions each use their own rolling key
      for (int i1 = 0; i1 < chars.length; i1++) {
        if (i1 % 2 == 0) {
          chars[i1] ^= lBase;
          // After each char, its key is rotated right by three bits within one byte and XOR-ed
          // with the decoded char, so every output char depends on all earlier chars at its
          // parity.
          lBase = ((lBase >>> 3 | lBase << 5) ^ chars[i1]) & 0xff;
        }
        else {
          chars[i1] ^= rBase;
          rBase = ((rBase >>> 3 | rBase << 5) ^ chars[i1]) & 0xff;
        }
      }
      // Interned, so callers receive the canonical String instance for the decoded text.
      decodedStrings[pos] = new String(chars).intern();
    }
    return decodedStrings[pos];
  }
  static {
    // Fills the raw string table in two passes over two blobs, each with its own first chunk
    // length and XOR key.
    String[] strings = new String[8];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '>';
    int pos = -1;
    int xorKey = 29;
    boolean lastBlob = false;
    // each blob holds length-prefixed chunks; the first chunk length is given separately
    while (true) {
      pos++;
      // Takes the next chunk; pos starts at −1 and is raised by one before each read, which steps
      // over the length char that precedes every later chunk.
      char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      int sc = 0;
      do {
        int mask;
        // Each char is XOR-ed with the pass key combined with a mask that cycles over seven
        // positions, so char 7 reuses the mask of char 0.
        switch (sc % 7) {
          case 0:
            mask = 86;
            break;
          case 1:
            mask = 52;
            break;
          case 2:
            mask = 98;
            break;
          case 3:
            mask = 112;
            break;
          case 4:
            mask = 70;
            break;
          case 5:
            mask = 55;
            break;
          default:
            mask = 98;
            break;
        }
        chars[sc] = (char) (chars[sc] ^ (xorKey ^ mask));
        sc++;
      } while (sc < chars.length);
      strings[count++] = new String(chars).intern();
      // If the blob has more data, the char at the new position gives the next chunk's length.
      if ((pos += chunkLength) < blobLength) {
        chunkLength = blob.charAt(pos);
        continue;
      }
      // When the second blob is used up the loop ends; otherwise the state is reset for that blob
      // with its own first length and key.
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u001a';
      pos = -1;
      xorKey = 20;
      lastBlob = true;
    }
    // Publishes the filled table and an empty cache of the same length for decodeString.
    encodedStrings = strings;
    decodedStrings = new String[8];
  }
}
