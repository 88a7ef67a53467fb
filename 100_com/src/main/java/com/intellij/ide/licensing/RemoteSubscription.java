/*
 * Maintains a subscription-style session that maps action contexts to ProjectLicensing objects and
 * answers lookups, record creation, refresh and removal against them. Nearly every member and
 * library call is reached through CodeWithMeReflection, picked by a numeric id together with a
 * long state value, and each method derives further state values from its incoming one by XOR. The
 * constructor fills the lookup from the iterator of a value read off the shared StringTable.
 * refresh and removeEntry then read that lookup through further reflective calls, and refresh ends
 * by going through the same record-building path as createRecord. Every reflective failure is
 * unwrapped and rethrown unchecked, so callers see the original exception type.
 */
package com.intellij.ide.licensing;

import com.intellij.account.actions.ActionResult;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.CwmListener;
import com.intellij.ide.licensing.MessageHandler;
import com.intellij.ide.licensing.SessionRecord;
import com.intellij.ide.dialogs.Callback;
import com.intellij.ide.dialogs.ClientState;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import org.jetbrains.annotations.NotNull;

/**
 * Implements Callback on top of AbstractSessionBase; the StringTable passed in is both handed to
 * the base class and kept in owner, so both share one table.
 */
final class RemoteSubscription extends AbstractSessionBase implements Callback {

  /**
   * Set once in the constructor; nothing in this class reads it by name, so it is reached only
   * through reflective field access.
   */
  private final ActionContext key;
  /**
   * Declared non-null, so callers must not pass null for the initial state; getStatus returns a
   * field read reflectively and casts it to this type.
   */
  @NotNull
  private final ClientState status;
  private final CwmListener mode;
  /**
   * Starts empty for every instance; it is the only map field here.
   */
  private final Map<ActionContext, ProjectLicensing> handlers = new HashMap<>();
  /**
   * Package-visible so code in the same package can reach the table this session was built from.
   */
  final StringTable owner;

  /**
   * Besides storing its arguments, the constructor walks every ProjectLicensing the table yields
   * and registers each one, so a failure on any element aborts construction with that element's
   * exception.
   */
  RemoteSubscription(StringTable stringTable, @NotNull ActionContext key, long startupState, @NlsContexts.DetailedDescription ClientState initial, @NlsContexts.DetailedDescription CwmListener listener, String host) {
    super(stringTable, host);
    this.owner = stringTable;
    // Derived from startupState by XOR and passed to each licensing object to obtain its context;
    // changing startupState changes this value too.
    long entryState = startupState ^ 0x35ed5f9a0efbL;
    this.key = key;
    this.status = initial;
    this.mode = listener;
    try {
      // The value read from stringTable supplies the iterator; its elements are cast to
      // ProjectLicensing, so any other element type fails with ClassCastException.
      Object source = CodeWithMeReflection.field(2271646115137151699L, startupState).get(stringTable);
      Object[] iteratorArgs = CodeWithMeReflection.noArgs();
      Iterator iterator = (Iterator) CodeWithMeReflection.method(2234542898969406794L, startupState).invoke(source, iteratorArgs);

      // Hand-rolled hasNext/next loop, because both calls are made reflectively; the constructor
      // returns from inside the loop once hasNext reports false.
      while (true) {
        Object[] hasNextArgs = CodeWithMeReflection.noArgs();
        boolean hasNext = (Boolean) CodeWithMeReflection.method(2235796016127622522L, startupState).invoke(iterator, hasNextArgs);
        if (!hasNext) {
          return;
        }

        Object[] nextArgs = CodeWithMeReflection.noArgs();
        ProjectLicensing licensing = (ProjectLicensing) CodeWithMeReflection.method(2235978272784056075L, startupState).invoke(iterator, nextArgs);
        // The target field is read again on every pass rather than once before the loop.
        Object target = CodeWithMeReflection.field(2043594935420239359L, startupState).get(this);
        Object[] contextArgs = CodeWithMeReflection.args(entryState);
        // Asks the licensing object for its context; the pair (context, licensing) is then handed
        // to the target in that order.
        Object context = CodeWithMeReflection.method(2271359899746275866L, startupState).invoke(licensing, contextArgs);
        Object[] putArgs = CodeWithMeReflection.args(context, licensing);
        CodeWithMeReflection.method(2290915954075471862L, startupState).invoke(target, putArgs);
      }
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public ActionContext getKey(long state) {
    try {
      long fallbackState = state ^ 0x3f465861ad56L;
      ActionContext current = (ActionContext) CodeWithMeReflection.field(3136675984630735156L, state).get(this);
      if (current != null) {
        return current;
      }

      // fallbackState is state XOR a fixed mask, so the same incoming state always yields the same
      // fallback argument.
      Object[] fallbackArgs = CodeWithMeReflection.args(fallbackState);
      return (ActionContext) CodeWithMeReflection.method(3136309448430547471L, state).invoke(this, fallbackArgs);
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public ClientState getStatus(long state) {
    try {
      return (ClientState) CodeWithMeReflection.field(9177845490950046861L, state).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public ActionContext findKey(long state) {
    return null;
  }

  @Override
  public Collection getEntries(long state) {
    try {
      Object target = CodeWithMeReflection.field(8809638270301625313L, state).get(this);
      Object[] valuesArgs = CodeWithMeReflection.noArgs();
      Object values = CodeWithMeReflection.method(8768501465140078153L, state).invoke(target, valuesArgs);
      Object[] copyArgs = CodeWithMeReflection.args(values);
      return (Collection) CodeWithMeReflection.method(8767977480674567985L, state).invoke(null, copyArgs);
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public SessionRecord createRecord(char stateHigh, int stateMiddle, ActionContext context, short stateLow) {
    try {
      // the key arrives split into char/int/short parts and is joined back into one long
      long state = (long) stateHigh << 48 | (long) stateMiddle << 32 >>> 16 | (long) stateLow << 48 >>> 48;
      // Each XOR gives a separate state per downstream call, so each of the handler, checker,
      // check and record calls gets its own argument.
      long handlerState = state ^ 0x527ec5b7180L;
      long checkerState = state ^ 0x203695505372L;
      long checkState = state ^ 0x3f4b2cab84e6L;
      // Splits a long into the char/int/short triple the check call expects: top 16 bits, middle
      // 32 bits, low 16 bits. For example 0x0001_00000002_0003 gives 1, 2 and 3.
      int checkHigh = (int) (checkState >>> 48);
      int checkMiddle = (int) (checkState << 16 >>> 32);
      int checkLow = (int) (checkState << 48 >>> 48);
      long recordState = state ^ 0x6b7580042d62L;
      Object target = CodeWithMeReflection.field(1674816576349517469L, state).get(this);
      Object[] lookupArgs = CodeWithMeReflection.args(context);
      // A null result here is the only reason createRecord returns null.
      ProjectLicensing licensing = (ProjectLicensing) CodeWithMeReflection.method(1485925694196962908L, state).invoke(target, lookupArgs);
      if (licensing != null) {
        Object[] handlerArgs = CodeWithMeReflection.args(handlerState);
        MessageHandler handler = (MessageHandler) CodeWithMeReflection.method(1507437667686116872L, state).invoke(licensing, handlerArgs);
        Object[] checkerArgs = CodeWithMeReflection.args(checkerState);
        Object checker = CodeWithMeReflection.method(1500824968317073795L, state).invoke(licensing, checkerArgs);
        Object[] checkArgs = CodeWithMeReflection.args((char) checkHigh, checkMiddle, (short) checkLow);
        boolean checked = (Boolean) CodeWithMeReflection.method(1501275064863031262L, state).invoke(checker, checkArgs);
        return new SessionRecord(context, handler, recordState, true, checked);
      }

      return null;
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean hasEntry(long state, ActionContext context) {
    try {
      long entryState = state ^ 0x20695c379fa0L;
      Object target = CodeWithMeReflection.field(-4788036824674067410L, state).get(this);
      Object[] lookupArgs = CodeWithMeReflection.args(context);
      ProjectLicensing licensing = (ProjectLicensing) CodeWithMeReflection.method(-4743332027622490897L, state).invoke(target, lookupArgs);
      if (licensing == null) {
        return false;
      }

      Object[] entryArgs = CodeWithMeReflection.args(entryState);
      return (Boolean) CodeWithMeReflection.method(-4726754501610135541L, state).invoke(licensing, entryArgs);
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public Collection getChildren(ActionContext context, long state) {
    try {
      long childState = state ^ 0x6a816e6ff186L;
      Object target = CodeWithMeReflection.field(-4059405458232089079L, state).get(this);
      Object[] lookupArgs = CodeWithMeReflection.args(context);
      RemoteSessionProxy proxy = (RemoteSessionProxy) CodeWithMeReflection.method(-4320309419905087800L, state).invoke(target, lookupArgs);
      Collection children;
      if (proxy == null) {
        Object[] emptyArgs = CodeWithMeReflection.noArgs();
        children = (List) CodeWithMeReflection.method(-4313671473409829192L, state).invoke(null, emptyArgs);
      } else {
        Object[] childArgs = CodeWithMeReflection.args(childState);
        children = (Collection) CodeWithMeReflection.method(-4293914977312923012L, state).invoke(proxy, childArgs);
      }

      return children;
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String describe(ActionContext context) {
    try {
      long state = 126987831457601L;
      long sourceState = state ^ 0x4b284f39f104L;
      long textState = state ^ 0x6b23d890e96bL;
      int textHigh = (int) (textState >>> 48);
      int textMiddle = (int) (textState << 16 >>> 32);
      int textLow = (int) (textState << 48 >>> 48);
      long fallbackState = state ^ 0x27c7212d07d2L;
      int fallbackHigh = (int) (fallbackState >>> 48);
      int fallbackMiddle = (int) (fallbackState << 16 >>> 32);
      int fallbackLow = (int) (fallbackState << 48 >>> 48);
      // Starts as null so that both a missing licensing object and a null text from it fall
      // through to the context-based fallback.
      String description = null;
      Object target = CodeWithMeReflection.field(-5383965584124406549L, state).get(this);
      Object[] lookupArgs = CodeWithMeReflection.args(context);
      ProjectLicensing licensing = (ProjectLicensing) CodeWithMeReflection.method(-5266543508472859606L, state).invoke(target, lookupArgs);
      if (licensing != null) {
        Object[] sourceArgs = CodeWithMeReflection.args(sourceState);
        Object source = CodeWithMeReflection.method(-5286545065379177483L, state).invoke(licensing, sourceArgs);
        Object[] textArgs = CodeWithMeReflection.args((char) textHigh, textMiddle, (short) textLow);
        description = (String) CodeWithMeReflection.method(-5285805450937595042L, state).invoke(source, textArgs);
      }

      if (description != null) {
        return description;
      }

      Object[] fallbackArgs = CodeWithMeReflection.args((char) fallbackHigh, fallbackMiddle, (short) fallbackLow);
      // The fallback is asked of the context itself, so a null context here ends in an exception,
      // which is rethrown.
      return (String) CodeWithMeReflection.method(-5315067996414518063L, state).invoke(context, fallbackArgs);
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public SessionRecord refresh(long state, ActionContext context, MessageHandler handler) {
    try {
      long validateState = state ^ 0x402dfc849829L;
      long resultState = state ^ 0x3c8199784415L;
      int resultHigh = (int) (resultState >>> 48);
      int resultMiddle = (int) (resultState << 16 >>> 32);
      int resultLow = (int) (resultState << 48 >>> 48);
      long updateState = state ^ 0x22f3d4673c3bL;
      int updateHigh = (int) (updateState >>> 48);
      int updateMiddle = (int) (updateState << 16 >>> 32);
      int updateLow = (int) (updateState << 48 >>> 48);
      long notifyState = state ^ 0x1863bcfc5f94L;
      long flushState = state ^ 0x75df1fd42bdL;
      long recordState = state ^ 0x7ac30a78986eL;
      int recordHigh = (int) (recordState >>> 48);
      int recordMiddle = (int) (recordState << 16 >>> 32);
      int recordLow = (int) (recordState << 48 >>> 48);
      Object target = CodeWithMeReflection.field(-8119886711992406285L, state).get(this);
      Object[] lookupArgs = CodeWithMeReflection.args(context);
      ProjectLicensing licensing = (ProjectLicensing) CodeWithMeReflection.method(-8290727478687379918L, state).invoke(target, lookupArgs);
      if (licensing != null) {
        // The validation call receives the licensing object, the handler, a derived state and an
        // explicit null as its fourth argument.
        Object service = CodeWithMeReflection.field(-8119981915219833119L, state).get(this);
        Object[] validateArgs = CodeWithMeReflection.args(licensing, handler, validateState, null);
        RefreshResult result = (RefreshResult) CodeWithMeReflection.method(-8306179562880678721L, state).invoke(service, validateArgs);
        Object[] resultArgs = CodeWithMeReflection.args((char) resultHigh, resultMiddle, (short) resultLow);
        boolean changed = (Boolean) CodeWithMeReflection.method(-8317634121092771542L, state).invoke(result, resultArgs);
        // Only a true answer from the result triggers the update, notify and flush steps, in that
        // order.
        if (changed) {
          Object[] updateArgs = CodeWithMeReflection.args((char) updateHigh, handler, updateMiddle, (short) updateLow, true);
          CodeWithMeReflection.method(-8312593499838506634L, state).invoke(licensing, updateArgs);
          // The service field is read again before the notify call and again before the flush, not
          // reused from the validation step.
          service = CodeWithMeReflection.field(-8119981915219833119L, state).get(this);
          Object[] notifyArgs = CodeWithMeReflection.args(true, null, notifyState);
          CodeWithMeReflection.method(-8318797552483913579L, state).invoke(service, notifyArgs);
          service = CodeWithMeReflection.field(-8119981915219833119L, state).get(this);
          Object[] flushArgs = CodeWithMeReflection.args(flushState);
          CodeWithMeReflection.method(-8306823945309931115L, state).invoke(service, flushArgs);
        }
      }

      // The split record state and the context go to a method on this, the same argument shape as
      // createRecord takes.
      Object[] recordArgs = CodeWithMeReflection.args((char) recordHigh, recordMiddle, context, (short) recordLow);
      return (SessionRecord) CodeWithMeReflection.method(-8119101203992357982L, state).invoke(this, recordArgs);
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void removeEntry(ActionContext context, long state) {
    try {
      long childState = state ^ 0x482e71c46a24L;
      long resetState = state ^ 0x78a0fb42a9a4L;
      long updateState = state ^ 0x54c62609e14bL;
      long checkState = state ^ 0x70a573bf2fb2L;
      int checkHigh = (int) (checkState >>> 48);
      int checkMiddle = (int) (checkState << 16 >>> 32);
      int checkLow = (int) (checkState << 48 >>> 48);
      long removeState = state ^ 0xe1e4c4822deL;
      long flushState = state ^ 0x943bdb56063L;
      Object[] childArgs = CodeWithMeReflection.args(context, childState);
      // The children come from a method on this called with the context and a derived state, the
      // same argument shape as getChildren takes.
      Collection children = (Collection) CodeWithMeReflection.method(-5940545989730616291L, state).invoke(this, childArgs);

      try {
        Object[] iteratorArgs = CodeWithMeReflection.noArgs();
        Iterator iterator = (Iterator) CodeWithMeReflection.method(-5848965887159149939L, state).invoke(children, iteratorArgs);

        while (true) {
          Object[] hasNextArgs = CodeWithMeReflection.noArgs();
          boolean hasNext = (Boolean) CodeWithMeReflection.method(-5848704264435102552L, state).invoke(iterator, hasNextArgs);
          if (!hasNext) {
            break;
          }

          Object[] nextArgs = CodeWithMeReflection.noArgs();
          MessageHandler handler = (MessageHandler) CodeWithMeReflection.method(-5848534687025901863L, state).invoke(iterator, nextArgs);
          // Exceptions from a single reset are swallowed, so one failing handler cannot keep the
          // remaining handlers from being reset.
          try {
            Object[] resetArgs = CodeWithMeReflection.args(resetState);
            CodeWithMeReflection.method(-5880176314327785314L, state).invoke(handler, resetArgs);
          } catch (Throwable ignored) {
            // a failing handler does not stop the remaining ones
          }
        }

        iteratorArgs = CodeWithMeReflection.noArgs();
        // A fresh iterator is obtained for the second pass; the first one is already exhausted.
        iterator = (Iterator) CodeWithMeReflection.method(-5848965887159149939L, state).invoke(children, iteratorArgs);

        while (true) {
          Object[] hasNextArgs = CodeWithMeReflection.noArgs();
          boolean hasNext = (Boolean) CodeWithMeReflection.method(-5848704264435102552L, state).invoke(iterator, hasNextArgs);
          if (!hasNext) {
            break;
          }

          Object[] nextArgs = CodeWithMeReflection.noArgs();
          MessageHandler handler = (MessageHandler) CodeWithMeReflection.method(-5848534687025901863L, state).invoke(iterator, nextArgs);
          Object[] updateArgs = CodeWithMeReflection.args(updateState);
          CodeWithMeReflection.method(-5887507255892675567L, state).invoke(handler, updateArgs);
          Object[] resultArgs = CodeWithMeReflection.noArgs();
          ActionResult result = (ActionResult) CodeWithMeReflection.method(-5849001303108227174L, state).invoke(handler, resultArgs);
          // A null result counts as passing, so the loop moves on to the next handler.
          if (result != null) {
            Object[] checkArgs = CodeWithMeReflection.args((char) checkHigh, checkMiddle, (short) checkLow);
            boolean passed = (Boolean) CodeWithMeReflection.method(-5837799933846703409L, state).invoke(result, checkArgs);
            // On the first failed check the handler is dropped via a call on this with the
            // context, and the loop stops, so later handlers are neither updated nor checked.
            if (!passed) {
              Object[] removeArgs = CodeWithMeReflection.args(removeState, context, handler);
              CodeWithMeReflection.method(-5940617857385589827L, state).invoke(this, removeArgs);
              break;
            }
          }
        }
      } finally {
        // Runs in finally, so the flush happens even when a reset lookup, an update or the removal
        // throws.
        Object target = CodeWithMeReflection.field(-5940800522801779649L, state).get(this);
        Object[] flushArgs = CodeWithMeReflection.args(flushState);
        CodeWithMeReflection.method(-5879953180499928245L, state).invoke(target, flushArgs);
      }
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void notifyLater(long state, boolean enabled) {
    try {
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // Only the enabled flag is captured by the task; the state argument is used solely to pick
      // the submit call.
      Object[] submitArgs = CodeWithMeReflection.args((Runnable) () -> applyChange(enabled));
      CodeWithMeReflection.method(2498610721943187438L, state).invoke(appExecutorService, submitArgs);
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Always runs the prepare and start steps first, then either enables and returns or runs the
   * filter-and-check path with a finishing call.
   */
  private void applyChange(boolean enabled) {
    try {
      // Fixed state constant, so this method does not depend on the state that notifyLater
      // received.
      long state = 11782752432971L;
      long prepareState = state ^ 0x1325d5d1c929L;
      long startState = state ^ 0x6e35fea787faL;
      int startHigh = (int) (startState >>> 48);
      int startMiddle = (int) (startState << 16 >>> 32);
      int startLow = (int) (startState << 48 >>> 48);
      long enableState = state ^ 0x322a8c11a42aL;
      long filterState = state ^ 0x7077a6bd2186L;
      long checkState = state ^ 0x6e63e82bc54eL;
      long disableState = state ^ 0x685f54c5b223L;
      long finishState = state ^ 0x3edcbab53124L;
      Object outer = CodeWithMeReflection.field(-1062164051872141069L, state).get(this);
      Object[] prepareArgs = CodeWithMeReflection.args(prepareState);
      Object prepared = CodeWithMeReflection.method(-959650335967665310L, state).invoke(outer, prepareArgs);
      Object[] startArgs = CodeWithMeReflection.args((char) startHigh, startMiddle, (short) startLow);
      CodeWithMeReflection.method(-959563082207495672L, state).invoke(prepared, startArgs);

      // The enabled branch returns before the try below, so the finishing call in its finally
      // block is skipped on this path.
      if (enabled) {
        outer = CodeWithMeReflection.field(-1062164051872141069L, state).get(this);
        Object[] enableArgs = CodeWithMeReflection.args(enableState);
        CodeWithMeReflection.method(-968436522034552148L, state).invoke(outer, enableArgs);
        return;
      }

      try {
        StringTable table = (StringTable) CodeWithMeReflection.field(-1062164051872141069L, state).get(this);
        outer = CodeWithMeReflection.field(-1062164051872141069L, state).get(this);
        // The filter call receives false, the matches predicate and a derived state; its result is
        // then checked against the table.
        Object[] filterArgs = CodeWithMeReflection.args(false, (Predicate<ActionResult>) RemoteSubscription::matches, filterState);
        Object filtered = CodeWithMeReflection.method(-963812481945317753L, state).invoke(outer, filterArgs);
        Object[] checkArgs = CodeWithMeReflection.args(checkState, filtered);
        Object check = CodeWithMeReflection.method(-968257560709280451L, state).invoke(table, checkArgs);
        Object[] resultArgs = CodeWithMeReflection.noArgs();
        boolean passed = (Boolean) CodeWithMeReflection.method(-970307013616664856L, state).invoke(check, resultArgs);
        // The disable step runs only when the table check reports false.
        if (!passed) {
          outer = CodeWithMeReflection.field(-1062164051872141069L, state).get(this);
          Object[] disableArgs = CodeWithMeReflection.args(disableState);
          CodeWithMeReflection.method(-960031880802090248L, state).invoke(outer, disableArgs);
        }
      } finally {
        // Runs in finally, so the finishing call happens on the disabled path even if filtering or
        // the check throws; it passes the value of a second field along with finishState.
        Object finishTarget = CodeWithMeReflection.field(-1062164051872141069L, state).get(this);
        Object[] finishArgs = CodeWithMeReflection.args(finishState, CodeWithMeReflection.field(-1062373360726028181L, state).get(this));
        CodeWithMeReflection.method(-958100342754791868L, state).invoke(finishTarget, finishArgs);
      }
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Any result that is not a CheckedActionResult, including null, passes; only checked results are
   * tested further.
   */
  private static boolean matches(ActionResult result) {
    try {
      long state = 52794921139608L;
      long checkState = state ^ 0x576c24e088fbL;
      if (!(result instanceof CheckedActionResult)) {
        return true;
      }

      CheckedActionResult checked = (CheckedActionResult) result;
      Object[] checkArgs = CodeWithMeReflection.args(checkState);
      return (Boolean) CodeWithMeReflection.method(4348138444062950194L, state).invoke(checked, checkArgs);
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // throws the given exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast is erased at runtime, so checked exceptions leave without a throws
    // clause; the RuntimeException return type exists only so callers can write throw rethrow(...)
    // and the compiler treats that path as ending.
    throw (T) thrown;
  }
}
