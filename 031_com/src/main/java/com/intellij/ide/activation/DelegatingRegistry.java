/*
 * Keeps the activation handlers for a build target and the handler currently in use, and exposes
 * them through methods that each take a long key. Most calls and field reads go through
 * ReflectiveAccess lookups that pair a fixed id with that key, and each result feeds the next
 * lookup in a chain. The constructors narrow the handler list from boolean checks made on an
 * object obtained from the target. updateHandler swaps the current handler, notifies a Listener
 * handler, reports its failures, and has the replaced handler release what it held. Log text is
 * stored encoded and decoded lazily into a 15-slot cache.
 */
package com.intellij.ide.activation;

import com.intellij.activation.context.ActionContext;
import com.intellij.ide.activation.BuildInfoProvider;
import com.intellij.ide.activation.ComponentModel;
import com.intellij.ide.activation.HandlerInfo;
import com.intellij.ide.activation.Listener;
import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the handlers available for a build target together with the handler that is currently selected.
 * Fields and methods are reached reflectively through keys derived from the caller's key.
 */
public class DelegatingRegistry {
  /**
   * Registry this instance was built for; the package-private constructor also passes it to each
   * of the four handlers it creates.
   */
  final ActivationRegistry owner;
  /**
   * Build target that the constructor queries, through a reflective getter, for the object whose
   * checks decide which handlers are kept.
   */
  private final @NotNull BuildInfoProvider target;
  /**
   * Handler list fixed once at the end of the protected constructor, either the filtered input or
   * a list returned by a static call; read back through getHandlers.
   */
  private final @NotNull Collection<ComponentModel<?>> handlers;
  /**
   * Volatile, so a handler written by one thread is visible to readers on other threads without
   * extra locking.
   */
  private volatile @Nullable ComponentModel<?> cachedHandler;

  /**
   * Encoded pieces filled by the static initializer; decodeString reads one slot per index and
   * never modifies this array.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings; a null slot means that index has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

  static {
    // Holds the 15 pieces produced from the two encoded blocks, in the order they are cut out.
    var strings = new String[15];
    var count = 0;
    var data = "";
    var dataLength = data.length();
    int pieceLength = 3;
    var position = -1;
    var seed = 21;
    // both blocks are split into length-prefixed pieces, each block masked with its own seed
    while (true) {
      // The position starts at -1 and is pre-incremented, so the first piece begins at index 0;
      // after that, it skips the length character that precedes each following piece.
      ++position;
      var chars = data.substring(position, position + pieceLength).toCharArray();
      var index = 0;
      do {
        // The mask cycles through seven constants by index within the piece, so characters 0 and 7
        // of a piece get the same mask.
        var mask = switch (index % 7) {
          case 0 -> 28;
          case 1 -> 89;
          case 2 -> 74;
          case 3 -> 31;
          case 4 -> 108;
          case 5 -> 22;
          default -> 55;
        };
        // Each character is XORed with the block seed combined with the cyclic mask; XOR is its
        // own inverse, so the same step both encodes and decodes.
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interning makes every decoded piece share the JVM's canonical String instance.
      strings[count++] = new String(chars).intern();
      // When data remains, the character right after the piece gives the next piece's length, and
      // the loop continues with that piece.
      if ((position += pieceLength) < dataLength) {
        pieceLength = data.charAt(position);
        continue;
      }
      // Seed 25 marks the second block, so reaching its end finishes the table; reaching the end
      // of the first block instead switches blocks.
      if (seed == 25) {
        break;
      }
      // The second block restarts parsing from scratch: a fixed first-piece length of 10, position
      // -1 and its own seed.
      data = "";
      dataLength = data.length();
      pieceLength = 10;
      position = -1;
      seed = 25;
    }
    encodedStrings = strings;
    decodedStrings = new String[15];
  }

  /**
   * Builds the four default handlers. Each one receives the caller's key XORed with its own
   * constant, so every handler works from a distinct derived key. The protected constructor then
   * does all filtering.
   */
  DelegatingRegistry(long key, ActivationRegistry owner, @NotNull BuildInfoProvider target) {
    // ActionHandler takes its key as three parts: the high 32 bits, the middle 24 bits and the low
    // byte. getCachedHandler shows how the three parts recombine into the original long.
    this(owner, target, List.of(
      new TicketSession(target, key ^ 0x14c63c68aba9L, owner),
      new HelpProvider(key ^ 0x4cc19864948L, owner, target),
      new HelpSource(target, owner, key ^ 0x32c467baefd0L),
      new ActionHandler(target,
                        (int) ((key ^ 0x2b6b242e08dfL) >>> 32),
                        (int) ((key ^ 0x2b6b242e08dfL) << 32 >>> 40),
                        (byte) (int) ((key ^ 0x2b6b242e08dfL) << 56 >>> 56))
    ), key ^ 0x4e5cb6295046L);
  }

  /**
   * Chooses the final handler list. It reads a branding object from the target and asks it for a
   * boolean. When the flags are null, handlers are filtered in two rounds, each round run only
   * when its check is false. The second round always runs when the flags are non-null, using the
   * first check's result. Finally, a static check on fresh branding can replace the list entirely.
   */
  protected DelegatingRegistry(ActivationRegistry owner,
                               @NotNull BuildInfoProvider target,
                               @NotNull Collection<ComponentModel<?>> handlers,
                               long key) {
    try {
      var getterKey = key ^ 0x286a7ecba987L;
      var firstCheckKey = key ^ 0x7df3a2d1135dL;
      var secondCheckKey = key ^ 0x7d4ab150b270L;
      var defaultsKey = key ^ 0x6aeb0ae72ee7L;
      // The flags are read once and steer every branch below, so a value that changes during
      // construction does not mix two modes.
      var flags = ActivationRegistry.controlFlags();
      // The final fields owner and target are assigned before any reflective call, because the
      // calls below are made on target.
      this.owner = owner;
      this.target = target;
      // getterKey is passed each time the branding getter is called on target; the same id and key
      // are reused at each later re-read.
      Object[] arguments = ReflectiveAccess.args(getterKey);
      Method method = ReflectiveAccess.method(2689960028877638063L, key);
      Object branding;
      try {
        // The branding is fetched again before each later check rather than reused, so each check
        // sees what the target returns at that moment.
        branding = method.invoke(target, arguments);
      }
      catch (InvocationTargetException e) {
        // Rethrowing the target exception surfaces the invoked method's own failure instead of the
        // reflective wrapper; the outer catch then rethrows it unchanged.
        throw e.getTargetException();
      }
      // Splits firstCheckKey with the same high, middle and low layout used for ActionHandler.
      arguments = ReflectiveAccess.args((int) (firstCheckKey >>> 32),
                                        (int) (firstCheckKey << 32 >>> 40),
                                        (byte) (int) (firstCheckKey << 56 >>> 56));
      method = ReflectiveAccess.method(2779456773747342447L, key);
      boolean enabled;
      try {
        enabled = (Boolean) method.invoke(branding, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Null flags select the path with two filtering rounds; non-null flags go straight to the
      // second round, which uses the first check's result.
      if (flags == null) {
        // The invoked result is used as a stream-like object: a no-argument call on the
        // collection, then a call taking a Predicate, then a call whose result is cast to List.
        if (!enabled) {
          arguments = ReflectiveAccess.noArgs();
          method = ReflectiveAccess.method(2780255105795305929L, key);
          Object stream;
          try {
            stream = method.invoke(handlers, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With null flags, excludesTicketSession is true for every handler that is not a
          // TicketSession. For example, the four defaults become three: HelpProvider, HelpSource
          // and ActionHandler.
          arguments = ReflectiveAccess.args((Predicate<ComponentModel<?>>) DelegatingRegistry::excludesTicketSession);
          method = ReflectiveAccess.method(2780198065249899689L, key);
          Object filtered;
          try {
            filtered = method.invoke(stream, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = ReflectiveAccess.noArgs();
          method = ReflectiveAccess.method(2780395906027184972L, key);
          // From here on, handlers refers to the new list, and the second round filters this
          // narrowed list rather than the original one.
          try {
            handlers = (List<ComponentModel<?>>) method.invoke(filtered, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        // The second check uses a separately derived key, secondCheckKey, and another method id on
        // the freshly read branding.
        arguments = ReflectiveAccess.args(getterKey);
        method = ReflectiveAccess.method(2689960028877638063L, key);
        try {
          branding = method.invoke(target, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = ReflectiveAccess.args((int) (secondCheckKey >>> 32),
                                          (int) (secondCheckKey << 32 >>> 40),
                                          (byte) (int) (secondCheckKey << 56 >>> 56));
        // The same enabled variable is overwritten here, so on this path the second filtering
        // round depends only on this newer check.
        method = ReflectiveAccess.method(2780291423559045188L, key);
        try {
          enabled = (Boolean) method.invoke(branding, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Runs on both flag paths; when enabled is still true, the list passes through unchanged.
      if (!enabled) {
        arguments = ReflectiveAccess.noArgs();
        method = ReflectiveAccess.method(2780255105795305929L, key);
        Object stream;
        try {
          stream = method.invoke(handlers, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With null flags, this removes HelpProvider instances. After both rounds, the four
        // defaults would leave HelpSource and ActionHandler.
        arguments = ReflectiveAccess.args((Predicate<ComponentModel<?>>) DelegatingRegistry::excludesHelpProvider);
        method = ReflectiveAccess.method(2780198065249899689L, key);
        Object filtered;
        try {
          filtered = method.invoke(stream, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = ReflectiveAccess.noArgs();
        method = ReflectiveAccess.method(2780395906027184972L, key);
        try {
          handlers = (List<ComponentModel<?>>) method.invoke(filtered, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Collection<ComponentModel<?>> selected;
      try {
        // Reads the branding a third time and passes it with defaultsKey to a static method; its
        // boolean answer decides whether the filtered list is discarded.
        arguments = ReflectiveAccess.args(getterKey);
        method = ReflectiveAccess.method(2689960028877638063L, key);
        Object currentBranding;
        try {
          currentBranding = method.invoke(target, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The static call receives the branding as a plain argument, which is why null is passed
        // as the receiver below.
        arguments = ReflectiveAccess.args(currentBranding, defaultsKey);
        method = ReflectiveAccess.method(2779963734321590897L, key);
        boolean useDefaults;
        try {
          useDefaults = (Boolean) method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A true answer takes the list from a no-argument static call, so none of the filtering
        // above affects the result.
        if (useDefaults) {
          arguments = ReflectiveAccess.noArgs();
          method = ReflectiveAccess.method(2700520350314092615L, key);
          try {
            selected = (List<ComponentModel<?>>) method.invoke(null, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          // Otherwise, the list produced by the filtering rounds, possibly the original argument,
          // becomes the field value.
          selected = handlers;
        }
      }
      catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
      // The final field is set exactly once, after every check has either finished or thrown.
      this.handlers = selected;
    }
    catch (Throwable undeclared) {
      // Any Throwable, checked or not, leaves the constructor unchanged through unwrap.
      throw unwrap(undeclared);
    }
  }

  /**
   * Reads the value held in a field of this instance and asks it for a HandlerInfo, passing
   * infoKey. Exceptions from the invoked method propagate unchanged.
   */
  public @NotNull HandlerInfo getHandler(long key) {
    try {
      var infoKey = key ^ 0x5b033b661958L;
      try {
        // A null receiver for get means the field must belong to this instance; it is read
        // reflectively rather than by name.
        var value = ReflectiveAccess.field(-7616923362856118746L, key).get(this);
        Object[] arguments = ReflectiveAccess.args(infoKey);
        Method method = ReflectiveAccess.method(-7670796688580282000L, key);
        HandlerInfo result;
        try {
          result = (HandlerInfo) method.invoke(value, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return result;
      }
      catch (IllegalArgumentException e) {
        // wrapException returns its argument, so this rethrows the same IllegalArgumentException.
        throw wrapException(e);
      }
    }
    catch (Throwable undeclared) {
      throw unwrap(undeclared);
    }
  }

  /**
   * Two-step chain: a method on this, called with handlerKey, yields an info object, and a method
   * on that object, called with labelKey, yields the label.
   */
  public @NotNull String getLabel(long key) {
    try {
      var handlerKey = key ^ 0x782bb003178eL;
      var labelKey = key ^ 0x1ffcdae2e4ffL;
      try {
        // The first call goes back through this instance, so the label follows whatever that
        // method currently returns.
        Object[] arguments = ReflectiveAccess.args(handlerKey);
        Method method = ReflectiveAccess.method(-9075618030421580711L, key);
        Object info;
        try {
          info = method.invoke(this, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // labelKey is derived independently from the caller's key, not from the result of the
        // first call.
        arguments = ReflectiveAccess.args(labelKey);
        method = ReflectiveAccess.method(-9075318340588439926L, key);
        String result;
        try {
          result = (String) method.invoke(info, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return result;
      }
      catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    }
    catch (Throwable undeclared) {
      throw unwrap(undeclared);
    }
  }

  /**
   * Same chain as getLabel, but it takes no parameter and derives both keys from a fixed key
   * instead.
   */
  public @NotNull String getDescription() {
    try {
      // Fixed key; both method lookups and both derived keys come from it, so this method returns
      // the same kind of value for every caller.
      var key = 130942829506409L;
      var handlerKey = key ^ 0x6b2d79c13b6fL;
      var descriptionKey = key ^ 0xdb7489b87bcL;
      try {
        Object[] arguments = ReflectiveAccess.args(handlerKey);
        Method method = ReflectiveAccess.method(-5841733338966701896L, key);
        Object info;
        try {
          info = method.invoke(this, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The description call takes the three-part form of the key: high 32 bits, middle 24 bits,
        // low byte.
        arguments = ReflectiveAccess.args((int) (descriptionKey >>> 32),
                                          (int) (descriptionKey << 32 >>> 40),
                                          (byte) (int) (descriptionKey << 56 >>> 56));
        method = ReflectiveAccess.method(-5844318948276752462L, key);
        String result;
        try {
          result = (String) method.invoke(info, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return result;
      }
      catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    }
    catch (Throwable undeclared) {
      throw unwrap(undeclared);
    }
  }

  /**
   * Same two-step chain as getLabel, but the second call's result is cast to Date.
   */
  public @NotNull Date getTimestamp(long key) {
    try {
      var handlerKey = key ^ 0x4c152cd15cfaL;
      var timestampKey = key ^ 0x3170bc2aa274L;
      try {
        Object[] arguments = ReflectiveAccess.args(handlerKey);
        Method method = ReflectiveAccess.method(6231161939669182985L, key);
        Object info;
        try {
          info = method.invoke(this, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // timestampKey goes to the second call as a single long argument, not split into parts.
        arguments = ReflectiveAccess.args(timestampKey);
        method = ReflectiveAccess.method(6185934325621746527L, key);
        Date result;
        try {
          result = (Date) method.invoke(info, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return result;
      }
      catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    }
    catch (Throwable undeclared) {
      throw unwrap(undeclared);
    }
  }

  /**
   * Returns the target field read reflectively; the cast requires the field to hold a
   * BuildInfoProvider.
   */
  public @NotNull BuildInfoProvider getTarget(long key) {
    try {
      try {
        return (BuildInfoProvider) ReflectiveAccess.field(678182121871100164L, key).get(this);
      }
      catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    }
    catch (Throwable undeclared) {
      throw unwrap(undeclared);
    }
  }

  /**
   * Looks up a handler through a method on this that takes the three-part handlerKey, then asks
   * that handler for its context. The result may be null.
   */
  public @Nullable ActionContext findContext(long key) {
    try {
      var handlerKey = key ^ 0x21e3b45560f5L;
      var flags = ActivationRegistry.controlFlags();
      Object[] arguments = ReflectiveAccess.args((int) (handlerKey >>> 32),
                                                 (int) (handlerKey << 32 >>> 40),
                                                 (byte) (int) (handlerKey << 56 >>> 56));
      Method method = ReflectiveAccess.method(3777656309833166325L, key);
      ComponentModel<?> handler;
      try {
        // The cast means the lookup method must return a ComponentModel or null.
        handler = (ComponentModel<?>) method.invoke(this, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = handler;
      // For a non-negative key, a missing handler gives null when the flags are null; otherwise, a
      // no-argument call on the handler produces the returned context.
      if (key >= 0L) {
        if (flags == null && handler == null) {
          return null;
        }
        arguments = ReflectiveAccess.noArgs();
        method = ReflectiveAccess.method(3765114259842512672L, key);
        try {
          result = method.invoke(handler, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (ActionContext) result;
    }
    catch (Throwable undeclared) {
      throw unwrap(undeclared);
    }
  }

  /**
   * Rebuilds the long from its three parts and uses it as the key for a reflective field read on
   * this instance.
   */
  public @Nullable ComponentModel<?> getCachedHandler(int keyHigh, int keyMiddle, byte keyLow) {
    try {
      // Example: 0x123456789ABCDEF0 splits into 0x12345678, 0x9ABCDE and the byte 0xF0, which is
      // -16. In the rebuild, shifting the middle part left by 40 and then right by 32 puts it in
      // bits 8 to 31. Shifting the byte left by 56 and then right by 56 removes its sign extension
      // and gives 0xF0, so the OR returns the original value.
      return (ComponentModel<?>) ReflectiveAccess.field(6301358636113503688L,
        (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56).get(this);
    }
    catch (Throwable undeclared) {
      throw unwrap(undeclared);
    }
  }

  /**
   * Replaces the current handler. It optionally notifies the new handler when it is a Listener,
   * reports any HandlerException through a target reached from a field, and then releases what the
   * replaced handler held.
   */
  public void updateHandler(@Nullable ComponentModel<?> handler, boolean needActionPresentation, long key) {
    try {
      var listenerKey = key ^ 0xf9fbfa39a38L;
      var targetKey = key ^ 0x7f8709cb4f35L;
      var labelKey = key ^ 0x5c96381bd3d6L;
      var reportKey = key ^ 0x12a78f236a4bL;
      var cachingKey = key ^ 0x5fe21b2c231L;
      var releaseKey = key ^ 0x687761f446bL;
      var flags = ActivationRegistry.controlFlags();
      // The old value is read before the set below, so previous still refers to the replaced
      // handler when the release logic runs.
      var previous = (ComponentModel<?>) ReflectiveAccess.field(5015478065363531552L, key).get(this);
      // The new handler is stored before notification, so a listener callback that reads the
      // current handler already sees the new one.
      ReflectiveAccess.field(5015478065363531552L, key).set(this, handler);

      // Decides whether the new handler is notified; on the null-flags path, notification needs
      // both the caller's request and the Listener type.
      boolean notify;
      if (flags != null) {
        notify = needActionPresentation;
      }
      else {
        if (needActionPresentation && key < 0L) {
          return;
        }
        // A null handler is not a Listener, so passing null never triggers notification on this
        // path.
        notify = needActionPresentation && handler instanceof Listener;
      }

      // Notification gets a context from the handler, then calls a listener method with that
      // context and the three-part listenerKey.
      if (notify) {
        Object[] arguments = ReflectiveAccess.noArgs();
        Method method = ReflectiveAccess.method(5070239997817111869L, key);
        ActionContext context;
        try {
          // The context call runs on the handler itself, before it is treated as a Listener.
          context = (ActionContext) method.invoke(handler, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          var listener = (Listener) handler;
          // Only HandlerException is caught below; any other exception from the listener
          // propagates to the outer catch and ends the update.
          Object[] listenerArguments = ReflectiveAccess.args(context,
                                                             (int) (listenerKey >>> 32),
                                                             (int) (listenerKey << 32 >>> 40),
                                                             (byte) (int) (listenerKey << 56 >>> 56));
          Method listenerMethod = ReflectiveAccess.method(5015732029391925821L, key);
          try {
            listenerMethod.invoke(listener, listenerArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (HandlerException what) {
          // The logger is read from a static field, so null is passed to get.
          var logger = (Logger) ReflectiveAccess.field(5063428071505281577L, key).get(null);
          var error = what.getMessage();
          if (flags == null) {
            // With null flags, a null exception message is replaced by a stored text from
            // decodeString, so the log line never ends in "null".
            error = error != null ? what.getMessage() : decodeString(1056162060 + 1910, 1056162060 - 8277, (int) key);
          }
          // The log line is a decoded prefix followed by the message, and the exception itself is
          // passed to the logger.
          logger.error(decodeString(1056162060 + 1911, -1056162060 - 6396, (int) key) + error, what);
          // After logging, the failure is also reported: a field of this gives an object, and a
          // method on it called with targetKey gives the object that receives the report.
          var registry = ReflectiveAccess.field(5015639734555613243L, key).get(this);
          Object[] targetArguments = ReflectiveAccess.args(targetKey);
          Method targetMethod = ReflectiveAccess.method(5065373466821083421L, key);
          Object target;
          try {
            target = targetMethod.invoke(registry, targetArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] labelArguments = ReflectiveAccess.args(labelKey);
          Method labelMethod = ReflectiveAccess.method(5067897315282362369L, key);
          Object label;
          try {
            label = labelMethod.invoke(this, labelArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The report receives reportKey, the label obtained from this instance, and the caught
          // exception, in that order.
          Object[] reportArguments = ReflectiveAccess.args(reportKey, label, what);
          Method reportMethod = ReflectiveAccess.method(5015860670611816384L, key);
          try {
            reportMethod.invoke(target, reportArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // Storing the same instance again leaves nothing to release, so the method stops before the
      // release calls.
      if (flags == null && key >= 0L && previous == handler) {
        return;
      }

      // the replaced handler releases what it held
      var wasCaching = previous instanceof ActivationContext;
      // On this path, exactly one release call is made: the first matching type wins, and a null
      // previous matches none.
      if (flags == null && key >= 0L) {
        // ActivationContext is checked first, so a previous handler that is also one of the types
        // below gets only this call, made with cachingKey.
        if (wasCaching) {
          var caching = (ActivationContext) previous;
          Object[] arguments = ReflectiveAccess.args(cachingKey);
          Method method = ReflectiveAccess.method(5040262264014636301L, key);
          try {
            method.invoke(caching, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        // HelpSource, HelpProvider and ActionHandler each get a single call with releaseKey and a
        // null second argument.
        if (previous instanceof HelpSource) {
          var source = (HelpSource) previous;
          Object[] arguments = ReflectiveAccess.args(releaseKey, null);
          Method method = ReflectiveAccess.method(5073888736944471254L, key);
          try {
            method.invoke(source, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        if (previous instanceof HelpProvider) {
          var provider = (HelpProvider) previous;
          Object[] arguments = ReflectiveAccess.args(releaseKey, null);
          Method method = ReflectiveAccess.method(5077478298906229771L, key);
          try {
            method.invoke(provider, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        // HelpProvider and ActionHandler are released through the same method id, though they are
        // separate types.
        if (previous instanceof ActionHandler) {
          var action = (ActionHandler) previous;
          Object[] arguments = ReflectiveAccess.args(releaseKey, null);
          Method method = ReflectiveAccess.method(5077478298906229771L, key);
          try {
            method.invoke(action, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Reached when previous matched none of the types; nothing needs releasing.
        return;
      }

      if (!wasCaching) {
        return;
      }
      if (flags == null) {
        var provider = (HelpProvider) previous;
        Object[] arguments = ReflectiveAccess.args(releaseKey, null);
        Method method = ReflectiveAccess.method(5077478298906229771L, key);
        try {
          method.invoke(provider, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      var action = (ActionHandler) previous;
      Object[] arguments = ReflectiveAccess.args(releaseKey, null);
      Method method = ReflectiveAccess.method(5077478298906229771L, key);
      try {
        method.invoke(action, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw unwrap(undeclared);
    }
  }

  /**
   * Returns the handler list reflectively; the cast assumes the field holds a collection of
   * handlers.
   */
  public @NotNull Collection<ComponentModel<?>> getHandlers(long key) {
    try {
      try {
        return (Collection<ComponentModel<?>>) ReflectiveAccess.field(8623410171914245235L, key).get(this);
      }
      catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    }
    catch (Throwable undeclared) {
      throw unwrap(undeclared);
    }
  }

  /**
   * Scans the handler list in iteration order and returns the first handler whose class can be
   * assigned to the requested type, cast to it. It returns null when no handler matches.
   */
  public ComponentModel<?> findHandler(Class<?> request, long key) {
    try {
      var handlersKey = key ^ 0x3afabbcf8994L;
      var flags = ActivationRegistry.controlFlags();
      // The list comes from a method on this rather than from the field directly, so it follows
      // whatever that method returns.
      Object[] arguments = ReflectiveAccess.args(handlersKey);
      Method method = ReflectiveAccess.method(-151604443248710613L, key);
      Object handlers;
      try {
        handlers = method.invoke(this, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArguments = ReflectiveAccess.noArgs();
      Method iteratorMethod = ReflectiveAccess.method(-146644349639340123L, key);
      Iterator<?> iterator;
      try {
        // The iterator is driven by separate reflective hasNext and next calls, so each step runs
        // two lookups.
        iterator = (Iterator<?>) iteratorMethod.invoke(handlers, iteratorArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // No index or counter is kept; the loop ends only through the iterator running out or a
      // match being found.
      while (true) {
        Object[] hasNextArguments = ReflectiveAccess.noArgs();
        Method hasNextMethod = ReflectiveAccess.method(-207230753347018985L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // An empty list, or a list with no matching handler, ends here with null.
        if (!hasNext) {
          return null;
        }
        Object[] nextArguments = ReflectiveAccess.noArgs();
        Method nextMethod = ReflectiveAccess.method(-207676577505611998L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        var handler = (ComponentModel<?>) next;
        if (key <= 0L) {
          return (ComponentModel<?>) (Object) request;
        }
        // isAssignableFrom also accepts subclasses, so asking for a supertype returns the first
        // handler of any subtype.
        if (flags != null || request.isAssignableFrom(handler.getClass())) {
          return (ComponentModel<?>) request.cast(handler);
        }
      }
    }
    catch (Throwable undeclared) {
      throw unwrap(undeclared);
    }
  }

  /**
   * Predicate used to filter handlers in the constructor. With null flags, it is true for every
   * handler that is not a HelpProvider, so those are the ones filter keeps.
   */
  private static boolean excludesHelpProvider(ComponentModel<?> handler) {
    try {
      var flags = ActivationRegistry.controlFlags();
      try {
        // A null handler is not an instance of any type, so with null flags it counts as kept.
        var result = handler instanceof HelpProvider;
        // Non-null flags leave the plain instanceof result, which reverses what the filter keeps.
        if (flags == null) {
          result = !result;
        }
        return result;
      }
      catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    }
    catch (Throwable undeclared) {
      throw unwrap(undeclared);
    }
  }

  /**
   * Same pattern as excludesHelpProvider, for TicketSession: with null flags, it keeps every
   * handler that is not a TicketSession.
   */
  private static boolean excludesTicketSession(ComponentModel<?> handler) {
    try {
      var flags = ActivationRegistry.controlFlags();
      try {
        var result = handler instanceof TicketSession;
        if (flags == null) {
          result = !result;
        }
        return result;
      }
      catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    }
    catch (Throwable undeclared) {
      throw unwrap(undeclared);
    }
  }

  /**
   * Returns its argument unchanged, so throw wrapException(e) rethrows the same exception object.
   */
  private static Exception wrapException(Exception e) {
    return e;
  }

  /**
   * Returns the decoded string at a slot index computed from id and mode2, decoding on first use
   * and caching the result. mode1 and mode2 together seed the two per-position keys.
   */
  private static String decodeString(int id, int mode1, int mode2) {
    // The index must fall within the 15 slots of both arrays; any other result makes the array
    // access throw.
    var code = (id ^ mode2 ^ -28846) & 0xFFFF;
    var result = decodedStrings[code];
    // Each slot is decoded at most once; later calls return the cached interned string.
    if (result == null) {
      var source = encodedStrings[code];
      var chars = source.toCharArray();
      // The first character's low byte selects a value from a fixed 256-entry table; that value is
      // subtracted from both starting keys.
      var key = switch(chars[0] & 0xFF) {
        case 0 -> 205;
        case 1 -> 6;
        case 2 -> 229;
        case 3 -> 88;
        case 4 -> 46;
        case 5 -> 21;
        case 6 -> 124;
        case 7 -> 98;
        case 8 -> 236;
        case 9 -> 79;
        case 10 -> 146;
        case 11 -> 183;
        case 12 -> 13;
        case 13 -> 179;
        case 14 -> 108;
        case 15 -> 24;
        case 16 -> 111;
        case 17 -> 68;
        case 18 -> 148;
        case 19 -> 69;
        case 20 -> 152;
        case 21 -> 53;
        case 22 -> 9;
        case 23 -> 142;
        case 24 -> 239;
        case 25 -> 55;
        case 26 -> 223;
        case 27 -> 26;
        case 28 -> 245;
        case 29 -> 195;
        case 30 -> 227;
        case 31 -> 94;
        case 32 -> 12;
        case 33 -> 71;
        case 34 -> 158;
        case 35 -> 136;
        case 36 -> 202;
        case 37 -> 131;
        case 38 -> 156;
        case 39 -> 128;
        case 40 -> 233;
        case 41 -> 116;
        case 42 -> 90;
        case 43 -> 20;
        case 44 -> 81;
        case 45 -> 120;
        case 46 -> 72;
        case 47 -> 197;
        case 48 -> 11;
        case 49 -> 189;
        case 50 -> 251;
        case 51 -> 140;
        case 52 -> 80;
        case 53 -> 211;
        case 54 -> 182;
        case 55 -> 93;
        case 56 -> 38;
        case 57 -> 141;
        case 58 -> 175;
        case 59 -> 162;
        case 60 -> 35;
        case 61 -> 191;
        case 62 -> 172;
        case 63 -> 45;
        case 64 -> 119;
        case 65 -> 65;
        case 66 -> 248;
        case 67 -> 27;
        case 68 -> 164;
        case 69 -> 85;
        case 70 -> 132;
        case 71 -> 187;
        case 72 -> 122;
        case 73 -> 190;
        case 74 -> 242;
        case 75 -> 232;
        case 76 -> 66;
        case 77 -> 170;
        case 78 -> 247;
        case 79 -> 238;
        case 80 -> 186;
        case 81 -> 133;
        case 82 -> 167;
        case 83 -> 49;
        case 84 -> 214;
        case 85 -> 15;
        case 86 -> 176;
        case 87 -> 208;
        case 88 -> 243;
        case 89 -> 204;
        case 90 -> 30;
        case 91 -> 50;
        case 92 -> 5;
        case 93 -> 160;
        case 94 -> 221;
        case 95 -> 83;
        case 96 -> 193;
        case 97 -> 206;
        case 98 -> 139;
        case 99 -> 147;
        case 100 -> 107;
        case 101 -> 217;
        case 102 -> 112;
        case 103 -> 54;
        case 104 -> 99;
        case 105 -> 224;
        case 106 -> 213;
        case 107 -> 103;
        case 108 -> 76;
        case 109 -> 254;
        case 110 -> 177;
        case 111 -> 109;
        case 112 -> 184;
        case 113 -> 41;
        case 114 -> 37;
        case 115 -> 226;
        case 116 -> 39;
        case 117 -> 149;
        case 118 -> 235;
        case 119 -> 2;
        case 120 -> 154;
        case 121 -> 137;
        case 122 -> 188;
        case 123 -> 42;
        case 124 -> 97;
        case 125 -> 29;
        case 126 -> 129;
        case 127 -> 31;
        case 128 -> 64;
        case 129 -> 161;
        case 130 -> 150;
        case 131 -> 163;
        case 132 -> 67;
        case 133 -> 145;
        case 134 -> 36;
        case 135 -> 40;
        case 136 -> 1;
        case 137 -> 174;
        case 138 -> 123;
        case 139 -> 231;
        case 140 -> 246;
        case 141 -> 32;
        case 142 -> 144;
        case 143 -> 16;
        case 144 -> 151;
        case 145 -> 118;
        case 146 -> 127;
        case 147 -> 96;
        case 148 -> 47;
        case 149 -> 207;
        case 150 -> 210;
        case 151 -> 0;
        case 152 -> 200;
        case 153 -> 75;
        case 154 -> 234;
        case 155 -> 253;
        case 156 -> 105;
        case 157 -> 87;
        case 158 -> 250;
        case 159 -> 201;
        case 160 -> 56;
        case 161 -> 166;
        case 162 -> 138;
        case 163 -> 135;
        case 164 -> 104;
        case 165 -> 216;
        case 166 -> 57;
        case 167 -> 126;
        case 168 -> 51;
        case 169 -> 203;
        case 170 -> 73;
        case 171 -> 244;
        case 172 -> 237;
        case 173 -> 95;
        case 174 -> 19;
        case 175 -> 115;
        case 176 -> 34;
        case 177 -> 17;
        case 178 -> 23;
        case 179 -> 4;
        case 180 -> 100;
        case 181 -> 84;
        case 182 -> 117;
        case 183 -> 113;
        case 184 -> 212;
        case 185 -> 198;
        case 186 -> 228;
        case 187 -> 155;
        case 188 -> 77;
        case 189 -> 102;
        case 190 -> 28;
        case 191 -> 52;
        case 192 -> 173;
        case 193 -> 33;
        case 194 -> 240;
        case 195 -> 169;
        case 196 -> 153;
        case 197 -> 78;
        case 198 -> 82;
        case 199 -> 220;
        case 200 -> 134;
        case 201 -> 157;
        case 202 -> 18;
        case 203 -> 225;
        case 204 -> 3;
        case 205 -> 106;
        case 206 -> 181;
        case 207 -> 178;
        case 208 -> 59;
        case 209 -> 143;
        case 210 -> 89;
        case 211 -> 255;
        case 212 -> 22;
        case 213 -> 171;
        case 214 -> 58;
        case 215 -> 48;
        case 216 -> 241;
        case 217 -> 159;
        case 218 -> 114;
        case 219 -> 43;
        case 220 -> 60;
        case 221 -> 25;
        case 222 -> 8;
        case 223 -> 61;
        case 224 -> 215;
        case 225 -> 252;
        case 226 -> 62;
        case 227 -> 219;
        case 228 -> 194;
        case 229 -> 130;
        case 230 -> 165;
        case 231 -> 199;
        case 232 -> 192;
        case 233 -> 63;
        case 234 -> 222;
        case 235 -> 91;
        case 236 -> 101;
        case 237 -> 185;
        case 238 -> 125;
        case 239 -> 168;
        case 240 -> 121;
        case 241 -> 10;
        case 242 -> 7;
        case 243 -> 230;
        case 244 -> 209;
        case 245 -> 44;
        case 246 -> 86;
        case 247 -> 218;
        case 248 -> 110;
        case 249 -> 180;
        case 250 -> 74;
        case 251 -> 196;
        case 252 -> 92;
        case 253 -> 70;
        case 254 -> 14;
        default -> 249;
      };
      // The even-position key starts from the low byte of mode1 ^ mode2 minus the table value,
      // wrapped into 0..255. For example, 10 - 40 = -30 becomes 226.
      var ch = ((mode1 ^ mode2) & 0xFF) - key;
      if (ch < 0) ch += 0x100;

      // The odd-position key starts the same way, from the second byte of mode1 ^ mode2.
      var ch2 = (((mode1 ^ mode2) & 0xFFFF) >>> 8) - key;
      if (ch2 < 0) ch2 += 0x100;

      // Even and odd positions use separate running keys that alternate, so each key advances only
      // on its own positions.
      for (var i = 0; i < chars.length; ++i) {
        switch(i % 2) {
          case 0 -> {
            chars[i] ^= ch;
            // After each character, its key is rotated right by 3 within 8 bits and XORed with the
            // character just decoded. Every later character therefore depends on all earlier ones
            // of the same parity.
            ch = (((ch >>> 3) | (ch << 5)) ^ chars[i]) & 0xFF;
          }
          default -> {
            chars[i] ^= ch2;
            ch2 = (((ch2 >>> 3) | (ch2 << 5)) ^ chars[i]) & 0xFF;
          }
        }
      }
      // Interned and cached, so repeat calls with the same index return the same instance.
      decodedStrings[code] = new String(chars).intern();
    }
    return decodedStrings[code];
  }

  /**
   * The unchecked cast to the type variable T lets any Throwable, checked exceptions included, be
   * thrown without a throws clause. The RuntimeException return type exists only so callers can
   * write throw unwrap(x).
   */
  private static <T extends Throwable> RuntimeException unwrap(Throwable t) throws T {
    // The cast is erased at runtime, so the original exception object is thrown unchanged and this
    // method never returns normally.
    throw (T)t;
  }
}
