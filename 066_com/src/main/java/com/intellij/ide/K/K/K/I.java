package com.intellij.ide.K.K.K;

import com.intellij.icons.AllIcons;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

final class I extends H implements Q_ {
  /**
   * Executor given to the constructor and assigned right after super; final, so it is set exactly
   * once for each instance.
   */
  private final @NotNull Executor executor;
  /**
   * Object returned by the reflective call on sessionFactory in the constructor; the cast to a
   * means a result of any other type fails the constructor with ClassCastException.
   */
  private final @NotNull com.intellij.ide.K.K.a delegate;
  /**
   * Caller-supplied consumer of a Boolean, assigned once in the constructor after the delegate has
   * been created.
   */
  private final @NotNull Consumer<Boolean> completionCallback;

  /**
   * Validates the references, runs super, then builds the delegate and calls the setup method; a
   * failure in any of these steps leaves the constructor through rethrow with the original
   * exception, so no half-built instance is returned.
   */
  I(@NotNull com.intellij.ide.K.B session,
    @NotNull com.intellij.ide.K.c clientId,
    @NotNull com.intellij.ide.K.K.z callback,
    @NotNull long key,
    @NotNull com.intellij.ide.K.P.k remoteProxy,
    @NotNull Executor executor,
    @NotNull com.intellij.ide.K.K.E sessionFactory,
    @NotNull Consumer<Boolean> completionCallback,
    @NotNull com.intellij.ide.K.K.m actionHost) {
    // Each derived key is the caller's key XORed with its own constant, so one long from the
    // caller yields separate values for the superclass, the factory call and the setup call; XOR
    // with the same constant again gives back the input key.
    long superKey = key ^ 0x55d668187b55L;
    long factoryKey = key ^ 0x2d7f66e6f62bL;
    long initKey = key ^ 0x52966adbb8e3L;
    // initKey is cut into three parts: the top 32 bits, bits 16 to 31 and the low 16 bits. For
    // initKey 0x0000000100020003 this gives high 1, middle 2 and low 3, and the shift-and-or at
    // the top of initializeSession puts them back together exactly.
    int initHigh = (int) (initKey >>> 32);
    // Shifting left by 32 and then unsigned right by 48 keeps only bits 16 to 31, so the value is
    // in 0..65535 before the later short cast, which can make it negative (0x8000 becomes -32768);
    // the recombination masks the sign away again.
    int initMiddle = (int) (initKey << 32 >>> 48);
    int initLow = (int) (initKey << 48 >>> 48);
    // The eight checks run in parameter order and before super, so the first null argument decides
    // the index passed to throwInvalidArgument (session 0 through actionHost 7) and nothing is
    // built for a rejected call; key is a primitive long and needs no check.
    if (session == null) {
      throwInvalidArgument(0);
    }
    if (clientId == null) {
      throwInvalidArgument(1);
    }
    if (callback == null) {
      throwInvalidArgument(2);
    }
    if (remoteProxy == null) {
      throwInvalidArgument(3);
    }
    if (executor == null) {
      throwInvalidArgument(4);
    }
    if (sessionFactory == null) {
      throwInvalidArgument(5);
    }
    if (completionCallback == null) {
      throwInvalidArgument(6);
    }
    if (actionHost == null) {
      throwInvalidArgument(7);
    }
    // The superclass receives its own derived key plus six of the arguments; executor,
    // sessionFactory and completionCallback stay with this class.
    super(superKey, session, clientId, callback, remoteProxy, actionHost);
    // Everything after super runs inside one try so that any Throwable, checked or not, is
    // rethrown unchanged through rethrow.
    try {
      this.executor = executor;
      // The factory call receives factoryKey, remoteProxy, callback and clientId, in that order,
      // as its argument array.
      Object[] createArgs = com.jetbrains.codeWithMe.model.r.a(factoryKey, remoteProxy, callback, clientId);
      // The looked-up Method is invoked on sessionFactory, so it must be an instance method that
      // the factory's runtime type accepts; otherwise invoke throws IllegalArgumentException.
      Method createMethod = com.jetbrains.codeWithMe.model.r.d(1107189210159888579L, key);
      com.intellij.ide.K.K.a created;
      try {
        created = (com.intellij.ide.K.K.a) createMethod.invoke(sessionFactory, createArgs);
      }
      catch (InvocationTargetException failure) {
        // Method.invoke wraps whatever the target throws in InvocationTargetException; throwing
        // getTargetException passes the original exception on, so callers see the same failure a
        // direct call would give.
        throw failure.getTargetException();
      }
      // delegate is assigned only after the call returns, so a throwing factory leaves it unset
      // and the constructor fails.
      delegate = created;
      this.completionCallback = completionCallback;
      // The setup call receives the three parts of initKey in the int, short, int order that
      // initializeSession declares.
      Object[] initArgs = com.jetbrains.codeWithMe.model.r.a(initHigh, (short) initMiddle, initLow);
      Method initMethod = com.jetbrains.codeWithMe.model.r.d(1064831273672767077L, key);
      try {
        // Invoked on this while the constructor is still running, after every field of this class
        // has been assigned; nothing follows except the return.
        initMethod.invoke(this, initArgs);
        return;
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      // rethrow's RuntimeException return type lets this throw statement end the path for the
      // compiler, while rethrow itself throws the original Throwable.
      throw rethrow(undeclared);
    }
  }


  /**
   * Loads a list, pushes a boolean into a state object, sets a freshly created value on a
   * property, and then, under the lock of a field value of type z, passes the list on and attaches
   * mayBeTrust as the handler of what comes back.
   */
  @Override
  public void Y() {
    try {
      // Y uses a fixed base key rather than one passed in, and derives three more keys from it by
      // XOR: one for both checks, one for the property update and one for the list hand-off.
      long key = 8620096095750L;
      long checkKey = key ^ 0x28031dc978baL;
      long setKey = key ^ 0x6bb2127b6f34L;
      long initKey = key ^ 0x4821aee70dd4L;
      List sessions;
      // The labelled block has two exits: break load once the first source produced a list, or
      // falling through to the second source when the check returned false.
      load: {
        try {
          // The check receives a static field value and checkKey; its result is cast to Boolean,
          // so a null or non-Boolean return fails with an exception here instead of choosing a
          // source.
          Object[] supportedArgs = com.jetbrains.codeWithMe.model.r.a(com.jetbrains.codeWithMe.model.r.c(424447313483442144L,
              key).get(null), checkKey);
          Method supportedMethod = com.jetbrains.codeWithMe.model.r.d(308910406056827523L, key);
          Object supported;
          try {
            supported = supportedMethod.invoke(this, supportedArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          if ((Boolean) supported) {
            // The first source is a static call whose only argument is a string from the encoded
            // table.
            Object[] loadArgs = com.jetbrains.codeWithMe.model.r.a(decryptString(-96729660 - 15358, 96729660 + 5977, (int) key));
            Method loadMethod = com.jetbrains.codeWithMe.model.r.d(307339784292224393L, key);
            try {
              sessions = (List) loadMethod.invoke(null, loadArgs);
              break load;
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException caught) {
          throw unwrapException(caught);
        }
        // Fallback path: a static call with an empty argument array supplies the list when the
        // check returned false.
        Object[] emptyArgs = com.jetbrains.codeWithMe.model.r.d();
        Method emptyMethod = com.jetbrains.codeWithMe.model.r.d(551007637266134123L, key);
        try {
          sessions = (List) emptyMethod.invoke(null, emptyArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      }
      // Both sources give a List, so the steps below do not depend on which one ran.
      List sessionInfos = sessions;
      Object sessionState = com.jetbrains.codeWithMe.model.r.c(423649493162563080L, key).get(this);
      // Same Method lookup values as the first check, with a different static field as input; the
      // Boolean result is forwarded to the state object below.
      Object[] flagArgs = com.jetbrains.codeWithMe.model.r.a(com.jetbrains.codeWithMe.model.r.c(423504728235903982L, key)
          .get(null), checkKey);
      Method flagMethod = com.jetbrains.codeWithMe.model.r.d(308910406056827523L, key);
      Object flag;
      try {
        flag = flagMethod.invoke(this, flagArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] stateArgs = com.jetbrains.codeWithMe.model.r.a((Boolean) flag);
      Method stateMethod = com.jetbrains.codeWithMe.model.r.d(536628538615169117L, key);
      try {
        // Invoked on a value read from a field of this, so that field must hold an object before Y
        // runs; with null there, invoke throws NullPointerException for an instance method.
        stateMethod.invoke(sessionState, stateArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // A property key from a static field and a new object from a no-argument static call are set
      // together on this, with setKey as the third argument.
      Object property = com.jetbrains.codeWithMe.model.r.c(318009901523099417L, key).get(null);
      Object[] createArgs = com.jetbrains.codeWithMe.model.r.d();
      Method createMethod = com.jetbrains.codeWithMe.model.r.d(323876204158339530L, key);
      Object created;
      try {
        created = createMethod.invoke(null, createArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] propertyArgs = com.jetbrains.codeWithMe.model.r.a(property, created, setKey);
      Method propertyMethod = com.jetbrains.codeWithMe.model.r.d(303632549486412061L, key);
      try {
        propertyMethod.invoke(this, propertyArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // The list hand-off and the handler attachment both happen while holding the monitor of this
      // field value, so code that synchronizes on the same object cannot run between them.
      synchronized ((com.intellij.ide.K.K.z) com.jetbrains.codeWithMe.model.r.c(321682927071501454L, key).get(this)) {
        Object sessionsHolder = com.jetbrains.codeWithMe.model.r.c(423753969466394084L, key).get(this);
        // initKey and the loaded list go to a method on another field's value; the object it
        // returns is the one the handler is attached to.
        Object[] initArgs = com.jetbrains.codeWithMe.model.r.a(initKey, sessionInfos);
        Method initMethod = com.jetbrains.codeWithMe.model.r.d(423827495522432028L, key);
        Object initialized;
        try {
          initialized = initMethod.invoke(sessionsHolder, initArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        // The BiConsumer forwards both of its arguments to mayBeTrust; the second array element is
        // another field of this, read at this moment and handed over next to the handler.
        Object[] adviseArgs = com.jetbrains.codeWithMe.model.r.a(
            (BiConsumer<com.intellij.Q.k.K, Throwable>) (sessionInfo, error) -> mayBeTrust(sessionInfo, error),
            com.jetbrains.codeWithMe.model.r.c(423894393499742009L, key).get(this));
        Method adviseMethod = com.jetbrains.codeWithMe.model.r.d(324035784708544116L, key);
        try {
          adviseMethod.invoke(initialized, adviseArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Builds the displayed items: a first G with an encoded link text, a second whose text is built
   * from the items of a source field, and a last one built from the same items through another
   * mapping, set only when the enabled check lets control reach it. The flags for the first two
   * are set to false, and the slot for the last is cleared to null before the check.
   */
  private void initializeSession(int high, short middle, int low) {
    try {
      // Reassembles the long from its parts: high fills bits 32 to 63, middle bits 16 to 31 and
      // low bits 0 to 15, and the shifts by 48 drop the sign bits that widening a negative short
      // or int adds. For high 1, middle 2 and low 3 the result is 0x0000000100020003.
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      // messageKey goes to each title lookup, setKey to each property update, listKey to both list
      // reads and checkKey to the enabled check.
      long messageKey = key ^ 0x59a4e8a8b5L;
      long itemKey = key ^ 0x6d4464ee444eL;
      // itemKey is split the same way as initKey in the constructor, and the same three parts go
      // into every G built here.
      int itemHigh = (int) (itemKey >>> 32);
      int itemMiddle = (int) (itemKey << 32 >>> 48);
      int itemLow = (int) (itemKey << 48 >>> 48);
      long setKey = key ^ 0x541abc7bdcfeL;
      long listKey = key ^ 0x78dc65d1dee2L;
      long checkKey = key ^ 0x440cd12ac075L;
      // Its null test steers the flow further down: with a null value and a positive low, the
      // enabled check is skipped and control goes straight to setting the last item.
      String[] strings = Qt.Q();
      // First item: the property key is a static field, and the title comes from a static lookup
      // with an encoded key, messageKey and an empty argument array, cast to String.
      Object firstProperty = com.jetbrains.codeWithMe.model.r.c(-5320537027890572900L, key).get(null);
      Object[] firstTitleArgs = com.jetbrains.codeWithMe.model.r.a(decryptString(1413196740 - 12732, -1413196740 - -30355, (int) key), messageKey,
          new Object[0]);
      Method firstTitleMethod = com.jetbrains.codeWithMe.model.r.d(-5428982371485131983L, key);
      String firstTitle;
      try {
        firstTitle = (String) firstTitleMethod.invoke(null, firstTitleArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // The G receives the first two parts of itemKey, then the title, the icon and a second
      // encoded string, with itemLow last.
      Object[] firstItemArgs = com.jetbrains.codeWithMe.model.r.a(firstProperty,
          new G(itemHigh, (short) itemMiddle, firstTitle, AllIcons.Ide.External_link_arrow,
          decryptString(1413196740 - 12731, -1413196740 - -(char) -24232, (int) key), itemLow), setKey);
      Method firstItemMethod = com.jetbrains.codeWithMe.model.r.d(-5189123578357681449L, key);
      try {
        firstItemMethod.invoke(this, firstItemArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // Right after the first item, its companion flag is set to false through the same setter
      // lookup.
      Object[] firstFlagArgs = com.jetbrains.codeWithMe.model.r.a(com.jetbrains.codeWithMe.model.r.c(-5320493621243538390L,
          key).get(null), Boolean.valueOf(false), setKey);
      Method firstFlagMethod = com.jetbrains.codeWithMe.model.r.d(-5189123578357681449L, key);
      try {
        firstFlagMethod.invoke(this, firstFlagArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      String[] stringsCopy = strings;
      // The items come from a field of this queried with listKey; the same read is repeated for
      // the last item, so each text reflects the field's contents at its own moment.
      Object source = com.jetbrains.codeWithMe.model.r.c(-5207032797010120892L, key).get(this);
      Object[] listArgs = com.jetbrains.codeWithMe.model.r.a(listKey);
      Method listMethod = com.jetbrains.codeWithMe.model.r.d(-5320424214427445329L, key);
      Object items;
      try {
        items = listMethod.invoke(source, listArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // A static call takes the items, and the object it returns receives g::K in the next call.
      Object[] wrapArgs = com.jetbrains.codeWithMe.model.r.a(items);
      Method wrapMethod = com.jetbrains.codeWithMe.model.r.d(-5216437995765939657L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // g::K turns each g into a String; g::P takes its place for the last item, so the two texts
      // can differ even though they come from the same items.
      Object[] mapArgs = com.jetbrains.codeWithMe.model.r.a((Function<com.intellij.ide.K.K.g, String>) com.intellij.ide.K.K.g::K);
      Method mapMethod = com.jetbrains.codeWithMe.model.r.d(-5216388013163988080L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(wrapped, mapArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // The call on the mapped result takes an empty string, and its return value is cast to
      // String below, so it must be a String or null.
      Object[] joinArgs = com.jetbrains.codeWithMe.model.r.a("");
      Method joinMethod = com.jetbrains.codeWithMe.model.r.d(-5271434486825627379L, key);
      Object joined;
      try {
        joined = joinMethod.invoke(mapped, joinArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // credential holds that String and goes straight into the second G; it is not stored in a
      // field here.
      String credential = (String) joined;
      // The update block ends in one of three ways: break update continues to the last item,
      // return ends the method without it, and an IllegalArgumentException leaves through
      // unwrapException.
      update: {
        IllegalArgumentException error;
        try {
          // The second item and its flag follow the same pattern as the first, with the text built
          // above in place of an encoded string.
          Object secondProperty = com.jetbrains.codeWithMe.model.r.c(-5320368900125155239L, key).get(null);
          Object[] secondTitleArgs = com.jetbrains.codeWithMe.model.r.a(decryptString(1413196740 - 12730, 1413196740 - 26083, (int) key),
              messageKey, new Object[0]);
          Method secondTitleMethod = com.jetbrains.codeWithMe.model.r.d(-5428982371485131983L, key);
          String secondTitle;
          try {
            secondTitle = (String) secondTitleMethod.invoke(null, secondTitleArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          Object[] secondItemArgs = com.jetbrains.codeWithMe.model.r.a(secondProperty,
              new G(itemHigh, (short) itemMiddle, secondTitle, AllIcons.Ide.External_link_arrow, credential, itemLow), setKey);
          Method secondItemMethod = com.jetbrains.codeWithMe.model.r.d(-5189123578357681449L, key);
          try {
            secondItemMethod.invoke(this, secondItemArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          Object[] secondFlagArgs = com.jetbrains.codeWithMe.model.r.a(com.jetbrains.codeWithMe.model.r.c(-5320254300344829916L,
              key).get(null), Boolean.valueOf(false), setKey);
          Method secondFlagMethod = com.jetbrains.codeWithMe.model.r.d(-5189123578357681449L, key);
          try {
            secondFlagMethod.invoke(this, secondFlagArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          // The property that later holds the last item is set to null before the check, so when
          // the method returns early that slot is empty rather than keeping an older value.
          Object[] clearArgs = com.jetbrains.codeWithMe.model.r.a(com.jetbrains.codeWithMe.model.r.c(-5320208954156475792L,
              key).get(null), null, setKey);
          Method clearMethod = com.jetbrains.codeWithMe.model.r.d(-5189123578357681449L, key);
          try {
            clearMethod.invoke(this, clearArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          Object checked = stringsCopy;
          InvocationTargetException wrappedFailure;
          // With a positive low the flag comes from a static check that takes checkKey; with a
          // null strings value that check is skipped and control jumps to the last item.
          if (low > 0) {
            if (checked == null) {
              break update;
            }
            Object[] checkArgs = com.jetbrains.codeWithMe.model.r.a(checkKey);
            Method checkMethod = com.jetbrains.codeWithMe.model.r.d(-5222625469981330249L, key);
            try {
              checked = checkMethod.invoke(null, checkArgs);
            }
            catch (InvocationTargetException failure) {
              wrappedFailure = failure;
              throw wrappedFailure.getTargetException();
            }
          }
          boolean enabled;
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            // The value is cast to Boolean; a false result returns here, leaving the second flag
            // false and the last slot null.
            enabled = (Boolean) checked;
          }
          catch (InvocationTargetException failure) {
            wrappedFailure = failure;
            throw wrappedFailure.getTargetException();
          }
          if (!enabled) {
            return;
          }
        }
        catch (IllegalArgumentException caught) {
          try {
            throw unwrapException(caught);
          }
          catch (IllegalArgumentException rethrown) {
            error = rethrown;
            throw unwrapException(error);
          }
        }
        try {
          // Uses the same static field as the second flag above, so a passed check turns that flag
          // from false to true before the last item is built.
          Object[] enableArgs = com.jetbrains.codeWithMe.model.r.a(com.jetbrains.codeWithMe.model.r.c(-5320254300344829916L,
              key).get(null), Boolean.valueOf(true), setKey);
          Method enableMethod = com.jetbrains.codeWithMe.model.r.d(-5189123578357681449L, key);
          try {
            enableMethod.invoke(this, enableArgs);
            break update;
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        catch (IllegalArgumentException caught) {
          error = caught;
        }
        throw unwrapException(error);
      }
      // The last item goes into the same property that was cleared to null above; its text is
      // built like the second item's, but with g::P instead of g::K.
      Object lastProperty = com.jetbrains.codeWithMe.model.r.c(-5320208954156475792L, key).get(null);
      Object[] lastTitleArgs = com.jetbrains.codeWithMe.model.r.a(decryptString(1413196740 - 12729, -1413196740 - -31644, (int) key), messageKey,
          new Object[0]);
      Method lastTitleMethod = com.jetbrains.codeWithMe.model.r.d(-5428982371485131983L, key);
      String lastTitle;
      try {
        lastTitle = (String) lastTitleMethod.invoke(null, lastTitleArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // itemMiddle holds 16 bits, so the short cast keeps the bit pattern given to the other two
      // items.
      short lastMiddle = (short) itemMiddle;
      Icon icon = AllIcons.Ide.External_link_arrow;
      Object lastSource = com.jetbrains.codeWithMe.model.r.c(-5207032797010120892L, key).get(this);
      Object[] lastListArgs = com.jetbrains.codeWithMe.model.r.a(listKey);
      Method lastListMethod = com.jetbrains.codeWithMe.model.r.d(-5320424214427445329L, key);
      Object lastItems;
      try {
        lastItems = lastListMethod.invoke(lastSource, lastListArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] lastWrapArgs = com.jetbrains.codeWithMe.model.r.a(lastItems);
      Method lastWrapMethod = com.jetbrains.codeWithMe.model.r.d(-5216437995765939657L, key);
      Object lastWrapped;
      try {
        lastWrapped = lastWrapMethod.invoke(null, lastWrapArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] lastMapArgs = com.jetbrains.codeWithMe.model.r.a((Function<com.intellij.ide.K.K.g, String>) com.intellij.ide.K.K.g::P);
      Method lastMapMethod = com.jetbrains.codeWithMe.model.r.d(-5216388013163988080L, key);
      Object lastMapped;
      try {
        lastMapped = lastMapMethod.invoke(lastWrapped, lastMapArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] lastJoinArgs = com.jetbrains.codeWithMe.model.r.a("");
      Method lastJoinMethod = com.jetbrains.codeWithMe.model.r.d(-5271434486825627379L, key);
      Object lastJoined;
      try {
        lastJoined = lastJoinMethod.invoke(lastMapped, lastJoinArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // All three items share itemHigh, itemMiddle, itemLow and the icon; they differ only in
      // title and text.
      Object[] lastItemArgs = com.jetbrains.codeWithMe.model.r.a(lastProperty, new G(itemHigh, lastMiddle, lastTitle, icon, (String) lastJoined, itemLow), setKey);
      Method lastItemMethod = com.jetbrains.codeWithMe.model.r.d(-5189123578357681449L, key);
      try {
        lastItemMethod.invoke(this, lastItemArgs);
        return;
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Handler reached through the BiConsumer built in Y. Without an error it runs a static
   * verification, updates state, stores the converted session result, passes null for the error
   * property and sets a done flag. With an error it stores the converter's result for null and
   * then records a description of the error.
   */
  private void mayBeTrust(com.intellij.Q.k.K sessionInfo, Throwable error) {
    try {
      // Fixed base key with five keys derived by XOR; checkKey is also split into int, short and
      // int parts for the verification call.
      long key = 15658646225461L;
      long checkKey = key ^ 0x652090278276L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMiddle = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long stateKey = key ^ 0x466a472e7206L;
      long setKey = key ^ 0x6258c7b4ab07L;
      long updateKey = key ^ 0x556a902f9341L;
      long errorKey = key ^ 0x22f09056b8e1L;
      // When this array is null, the method skips both the success and the clear steps and goes
      // directly to the report step, which then receives the error argument as it is, possibly
      // null.
      String[] strings = Qt.Q();
      beforeErrorReport: {
        IllegalArgumentException outerError;
        beforeClear: {
          IllegalArgumentException innerError;
          beforeRethrow: {
            try {
              if (strings == null) {
                break beforeErrorReport;
              }
              // A non-null error jumps past the success steps to the clear step, and from there to
              // the error report.
              if (error != null) {
                break beforeClear;
              }
            }
            catch (IllegalArgumentException caught) {
              try {
                throw unwrapException(caught);
              }
              catch (IllegalArgumentException rethrown) {
                innerError = rethrown;
                break beforeRethrow;
              }
            }
            try {
              try {
                // The verification is a static call with the three parts of checkKey; if it
                // throws, the remaining success steps are skipped and its exception leaves through
                // rethrow.
                Object[] verifyArgs = com.jetbrains.codeWithMe.model.r.a(checkHigh, (short) checkMiddle, checkLow);
                Method verifyMethod = com.jetbrains.codeWithMe.model.r.d(-4477367589096441628L,
                    key);
                try {
                  verifyMethod.invoke(null, verifyArgs);
                }
                catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
                }
                // A state update on this takes stateKey and a static field value.
                Object[] stateArgs = com.jetbrains.codeWithMe.model.r.a(stateKey,
                    com.jetbrains.codeWithMe.model.r.c(-4591059955342720072L, key)
                    .get(null));
                Method stateMethod = com.jetbrains.codeWithMe.model.r.d(-4589292049868040408L,
                    key);
                try {
                  stateMethod.invoke(this, stateArgs);
                }
                catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
                }
                // sessionInfo is converted by a static call, and the result is stored under the
                // result property with setKey.
                Object resultProperty = com.jetbrains.codeWithMe.model.r.c(-4586135872791340246L, key)
                    .get(null);
                Object[] convertArgs = com.jetbrains.codeWithMe.model.r.a(sessionInfo);
                Method convertMethod = com.jetbrains.codeWithMe.model.r.d(-4592511983733626611L,
                    key);
                Object converted;
                try {
                  converted = convertMethod.invoke(null, convertArgs);
                }
                catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
                }
                Object[] resultArgs = com.jetbrains.codeWithMe.model.r.a(resultProperty, converted, setKey);
                Method resultMethod = com.jetbrains.codeWithMe.model.r.d(-4610083088386652882L,
                    key);
                try {
                  resultMethod.invoke(this, resultArgs);
                }
                catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
                }
                // This update names the same static field that the report step uses for the error,
                // and passes null with updateKey, so the success path never writes an error
                // description.
                Object[] updateArgs = com.jetbrains.codeWithMe.model.r.a(updateKey,
                    com.jetbrains.codeWithMe.model.r.c(-4593065068437737118L, key)
                    .get(null), null);
                Method updateMethod = com.jetbrains.codeWithMe.model.r.d(-4589675352965544790L,
                    key);
                try {
                  updateMethod.invoke(this, updateArgs);
                }
                catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
                }
                // Last success step: a flag is set to true through the same setter lookup used for
                // the result.
                Object[] doneArgs = com.jetbrains.codeWithMe.model.r.a(com.jetbrains.codeWithMe.model.r.c(-4590667977775218936L,
                    key).get(null), Boolean.valueOf(true), setKey);
                Method doneMethod = com.jetbrains.codeWithMe.model.r.d(-4610083088386652882L,
                    key);
                try {
                  doneMethod.invoke(this, doneArgs);
                }
                catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
                }
                if (strings == null) {
                  break beforeClear;
                }
                return;
              }
              catch (IllegalArgumentException caught) {
                innerError = caught;
              }
            }
            catch (IllegalArgumentException caught) {
              outerError = caught;
              throw unwrapException(outerError);
            }
          }
          // An IllegalArgumentException from the early checks or from the success steps ends here
          // and is thrown as is through unwrapException.
          try {
            throw unwrapException(innerError);
          }
          catch (IllegalArgumentException rethrown) {
            outerError = rethrown;
            throw unwrapException(outerError);
          }
        }
        // Error path: the result property is set to whatever the converter returns for null, then
        // control goes on to the report.
        try {
          Object resultProperty = com.jetbrains.codeWithMe.model.r.c(-4586135872791340246L, key).get(null);
          Object[] convertArgs = com.jetbrains.codeWithMe.model.r.a(null);
          Method convertMethod = com.jetbrains.codeWithMe.model.r.d(-4592511983733626611L, key);
          Object converted;
          try {
            converted = convertMethod.invoke(null, convertArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          Object[] resultArgs = com.jetbrains.codeWithMe.model.r.a(resultProperty, converted, setKey);
          Method resultMethod = com.jetbrains.codeWithMe.model.r.d(-4610083088386652882L, key);
          try {
            resultMethod.invoke(this, resultArgs);
            break beforeErrorReport;
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        catch (IllegalArgumentException caught) {
          outerError = caught;
        }
        throw unwrapException(outerError);
      }
      // The description comes from a static call with errorKey and the error, and is stored under
      // the error property with setKey.
      Object errorProperty = com.jetbrains.codeWithMe.model.r.c(-4593065068437737118L, key).get(null);
      Object[] describeArgs = com.jetbrains.codeWithMe.model.r.a(errorKey, error);
      Method describeMethod = com.jetbrains.codeWithMe.model.r.d(-4589179392229070326L, key);
      Object description;
      try {
        description = describeMethod.invoke(null, describeArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] reportArgs = com.jetbrains.codeWithMe.model.r.a(errorProperty, description, setKey);
      Method reportMethod = com.jetbrains.codeWithMe.model.r.d(-4610083088386652882L, key);
      try {
        reportMethod.invoke(this, reportArgs);
        return;
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns the exception it is given, so each throw unwrapException(e) throws e itself.
   */
  private static IllegalArgumentException unwrapException(IllegalArgumentException exception) {
    return exception;
  }

  // Throws for a null argument at the given parameter position.
  private static void throwInvalidArgument(int index) {
    // The message pattern and the text for each parameter position come from the encoded table
    // with this fixed key; positions 0 through 7 follow the order of the constructor's null
    // checks.
    long key = 24456741085406L;
    String[] strings = Qt.Q();
    String error;
    Object[] args;
    formatted: {
      IllegalArgumentException lastError;
      argument7: {
        IllegalArgumentException error6;
        failed6: {
          argument6: {
            IllegalArgumentException error5;
            failed5: {
              argument5: {
                IllegalArgumentException error4;
                failed4: {
                  argument4: {
                    IllegalArgumentException error3;
                    failed3: {
                      argument3: {
                        IllegalArgumentException error2;
                        failed2: {
                          argument2: {
                            IllegalArgumentException error1;
                            failed1: {
                              argument1: {
                                IllegalArgumentException error0;
                                failed0: {
                                  try {
                                    error = decryptString(-1197324450 - -26561,
                                        1197324450 - (char) -29891, (int) key);
                                    args = new Object[3];
                                    // A null strings value skips the position text, leaving
                                    // args[0] null when the message is formatted.
                                    if (strings == null) {
                                      break formatted;
                                    }
                                    // The labelled blocks act as a switch: case n breaks out past
                                    // the code for the lower positions to the block that puts the
                                    // text for n in args[0] and then breaks to formatted. Index 0,
                                    // negative values and anything above 7 take the default and
                                    // use the text for position 0.
                                    switch (index) {
                                      case 1:
                                        break argument1;
                                      case 2:
                                        break argument2;
                                      case 3:
                                        break argument3;
                                      case 4:
                                        break argument4;
                                      case 5:
                                        break argument5;
                                      case 6:
                                        break argument6;
                                      case 7:
                                        break argument7;
                                      default:
                                        break;
                                    }
                                  }
                                  catch (IllegalArgumentException caught) {
                                    try {
                                      throw unwrapException(caught);
                                    }
                                    catch (IllegalArgumentException rethrown) {
                                      error0 = rethrown;
                                      break failed0;
                                    }
                                  }
                                  // Position 0, and any index without a case, lands here: its text
                                  // goes into args[0] and control jumps to the formatting.
                                  try {
                                    try {
                                      args[0] = decryptString(-1197324450 - -26558,
                                          1197324450 - 22556, (int) key);
                                      if (strings == null) {
                                        break argument1;
                                      }
                                      break formatted;
                                    }
                                    catch (IllegalArgumentException caught) {
                                      error0 = caught;
                                    }
                                  }
                                  catch (IllegalArgumentException caught) {
                                    error1 = caught;
                                    break failed1;
                                  }
                                }
                                // A failure while setting a text runs through a chain of catch
                                // blocks that each pass the same IllegalArgumentException outward
                                // unchanged until it is thrown.
                                try {
                                  throw unwrapException(error0);
                                }
                                catch (IllegalArgumentException rethrown) {
                                  error1 = rethrown;
                                  break failed1;
                                }
                              }
                              // Reached by break argument1 for index 1; sets that position's text
                              // and breaks to formatted.
                              try {
                                try {
                                  args[0] = decryptString(-1197324450 - -26559, 1197324450 - 32214,
                                      (int) key);
                                  if (strings == null) {
                                    break argument2;
                                  }
                                  break formatted;
                                }
                                catch (IllegalArgumentException caught) {
                                  error1 = caught;
                                }
                              }
                              catch (IllegalArgumentException caught) {
                                error2 = caught;
                                break failed2;
                              }
                            }
                            try {
                              throw unwrapException(error1);
                            }
                            catch (IllegalArgumentException rethrown) {
                              error2 = rethrown;
                              break failed2;
                            }
                          }
                          // Reached by break argument2 for index 2; sets that position's text and
                          // breaks to formatted.
                          try {
                            try {
                              args[0] = decryptString(-1197324450 - -26548,
                                  -1197324450 - -(char) -19509, (int) key);
                              if (strings == null) {
                                break argument3;
                              }
                              break formatted;
                            }
                            catch (IllegalArgumentException caught) {
                              error2 = caught;
                            }
                          }
                          catch (IllegalArgumentException caught) {
                            error3 = caught;
                            break failed3;
                          }
                        }
                        try {
                          throw unwrapException(error2);
                        }
                        catch (IllegalArgumentException rethrown) {
                          error3 = rethrown;
                          break failed3;
                        }
                      }
                      // Reached by break argument3 for index 3; sets that position's text and
                      // breaks to formatted.
                      try {
                        try {
                          args[0] = decryptString(-1197324450 - -26549, 1197324450 - (char) -19653, (int) key);
                          if (strings == null) {
                            break argument4;
                          }
                          break formatted;
                        }
                        catch (IllegalArgumentException caught) {
                          error3 = caught;
                        }
                      }
                      catch (IllegalArgumentException caught) {
                        error4 = caught;
                        break failed4;
                      }
                    }
                    try {
                      throw unwrapException(error3);
                    }
                    catch (IllegalArgumentException rethrown) {
                      error4 = rethrown;
                      break failed4;
                    }
                  }
                  // Reached by break argument4 for index 4; sets that position's text and breaks
                  // to formatted.
                  try {
                    try {
                      args[0] = decryptString(-1197324450 - -26546, 1197324450 - 24537, (int) key);
                      if (strings == null) {
                        break argument5;
                      }
                      break formatted;
                    }
                    catch (IllegalArgumentException caught) {
                      error4 = caught;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    error5 = caught;
                    break failed5;
                  }
                }
                try {
                  throw unwrapException(error4);
                }
                catch (IllegalArgumentException rethrown) {
                  error5 = rethrown;
                  break failed5;
                }
              }
              // Reached by break argument5 for index 5; sets that position's text and breaks to
              // formatted.
              try {
                try {
                  args[0] = decryptString(-1197324450 - -26547, -1197324450 - -31436, (int) key);
                  if (strings == null) {
                    break argument6;
                  }
                  break formatted;
                }
                catch (IllegalArgumentException caught) {
                  error5 = caught;
                }
              }
              catch (IllegalArgumentException caught) {
                error6 = caught;
                break failed6;
              }
            }
            try {
              throw unwrapException(error5);
            }
            catch (IllegalArgumentException rethrown) {
              error6 = rethrown;
              break failed6;
            }
          }
          // Reached by break argument6 for index 6; sets that position's text and breaks to
          // formatted.
          try {
            try {
              args[0] = decryptString(-1197324450 - -26552, -1197324450 - -(char) -22260, (int) key);
              if (strings == null) {
                break argument7;
              }
              break formatted;
            }
            catch (IllegalArgumentException caught) {
              error6 = caught;
            }
          }
          catch (IllegalArgumentException caught) {
            lastError = caught;
            throw unwrapException(lastError);
          }
        }
        try {
          throw unwrapException(error6);
        }
        catch (IllegalArgumentException rethrown) {
          lastError = rethrown;
          throw unwrapException(lastError);
        }
      }
      // Reached by break argument7 for index 7, the actionHost check; sets its text and breaks to
      // formatted.
      try {
        args[0] = decryptString(-1197324450 - -26553, 1197324450 - (char) -28578, (int) key);
        break formatted;
      }
      catch (IllegalArgumentException caught) {
        lastError = caught;
      }
      throw unwrapException(lastError);
    }
    // Two more entries fill args[1] and args[2], so the pattern always gets three arguments;
    // String.format throws an IllegalFormatException, itself an IllegalArgumentException, if the
    // pattern and the arguments do not match.
    args[1] = decryptString(-1197324450 - -26550, 1197324450 - 16173, (int) key);
    args[2] = decryptString(-1197324450 - -26551, 1197324450 - (char) -25846, (int) key);
    String message = String.format(error, args);
    // Thrown with the formatted message; the method never returns normally.
    throw new IllegalArgumentException(message);
  }

  // Decodes an entry of the string table once and caches it.
  private static String decryptString(int index, int seed, int key) {
    // The slot is the low 16 bits of index XOR key XOR a constant, and it must land in 0..15, the
    // size of both tables, or the array access throws ArrayIndexOutOfBoundsException.
    int slot = (index ^ key ^ 0xffffcfc4) & 0xffff;
    // A non-null cache entry is returned at once; decoding runs only on the first request for a
    // slot.
    if (handledStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char picks an offset from a fixed table; cases cover 0
      // to 254 and the default covers 255, and the mask keeps the switch value in 0..255, so every
      // first char gets an offset.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 67;
          break;
        case 1:
          shift = 96;
          break;
        case 2:
          shift = 220;
          break;
        case 3:
          shift = 207;
          break;
        case 4:
          shift = 224;
          break;
        case 5:
          shift = 29;
          break;
        case 6:
          shift = 161;
          break;
        case 7:
          shift = 112;
          break;
        case 8:
          shift = 179;
          break;
        case 9:
          shift = 215;
          break;
        case 10:
          shift = 77;
          break;
        case 11:
          shift = 236;
          break;
        case 12:
          shift = 82;
          break;
        case 13:
          shift = 173;
          break;
        case 14:
          shift = 231;
          break;
        case 15:
          shift = 124;
          break;
        case 16:
          shift = 106;
          break;
        case 17:
          shift = 127;
          break;
        case 18:
          shift = 95;
          break;
        case 19:
          shift = 111;
          break;
        case 20:
          shift = 39;
          break;
        case 21:
          shift = 100;
          break;
        case 22:
          shift = 42;
          break;
        case 23:
          shift = 81;
          break;
        case 24:
          shift = 53;
          break;
        case 25:
          shift = 150;
          break;
        case 26:
          shift = 177;
          break;
        case 27:
          shift = 117;
          break;
        case 28:
          shift = 102;
          break;
        case 29:
          shift = 64;
          break;
        case 30:
          shift = 217;
          break;
        case 31:
          shift = 225;
          break;
        case 32:
          shift = 221;
          break;
        case 33:
          shift = 70;
          break;
        case 34:
          shift = 120;
          break;
        case 35:
          shift = 205;
          break;
        case 36:
          shift = 36;
          break;
        case 37:
          shift = 109;
          break;
        case 38:
          shift = 141;
          break;
        case 39:
          shift = 55;
          break;
        case 40:
          shift = 26;
          break;
        case 41:
          shift = 118;
          break;
        case 42:
          shift = 222;
          break;
        case 43:
          shift = 11;
          break;
        case 44:
          shift = 227;
          break;
        case 45:
          shift = 202;
          break;
        case 46:
          shift = 5;
          break;
        case 47:
          shift = 43;
          break;
        case 48:
          shift = 165;
          break;
        case 49:
          shift = 71;
          break;
        case 50:
          shift = 12;
          break;
        case 51:
          shift = 132;
          break;
        case 52:
          shift = 240;
          break;
        case 53:
          shift = 158;
          break;
        case 54:
          shift = 255;
          break;
        case 55:
          shift = 37;
          break;
        case 56:
          shift = 34;
          break;
        case 57:
          shift = 246;
          break;
        case 58:
          shift = 133;
          break;
        case 59:
          shift = 59;
          break;
        case 60:
          shift = 164;
          break;
        case 61:
          shift = 203;
          break;
        case 62:
          shift = 212;
          break;
        case 63:
          shift = 174;
          break;
        case 64:
          shift = 193;
          break;
        case 65:
          shift = 7;
          break;
        case 66:
          shift = 237;
          break;
        case 67:
          shift = 61;
          break;
        case 68:
          shift = 169;
          break;
        case 69:
          shift = 167;
          break;
        case 70:
          shift = 116;
          break;
        case 71:
          shift = 17;
          break;
        case 72:
          shift = 218;
          break;
        case 73:
          shift = 148;
          break;
        case 74:
          shift = 147;
          break;
        case 75:
          shift = 108;
          break;
        case 76:
          shift = 213;
          break;
        case 77:
          shift = 24;
          break;
        case 78:
          shift = 171;
          break;
        case 79:
          shift = 226;
          break;
        case 80:
          shift = 146;
          break;
        case 81:
          shift = 144;
          break;
        case 82:
          shift = 244;
          break;
        case 83:
          shift = 190;
          break;
        case 84:
          shift = 93;
          break;
        case 85:
          shift = 139;
          break;
        case 86:
          shift = 83;
          break;
        case 87:
          shift = 241;
          break;
        case 88:
          shift = 154;
          break;
        case 89:
          shift = 107;
          break;
        case 90:
          shift = 175;
          break;
        case 91:
          shift = 253;
          break;
        case 92:
          shift = 72;
          break;
        case 93:
          shift = 104;
          break;
        case 94:
          shift = 89;
          break;
        case 95:
          shift = 4;
          break;
        case 96:
          shift = 162;
          break;
        case 97:
          shift = 247;
          break;
        case 98:
          shift = 13;
          break;
        case 99:
          shift = 191;
          break;
        case 100:
          shift = 32;
          break;
        case 101:
          shift = 101;
          break;
        case 102:
          shift = 105;
          break;
        case 103:
          shift = 49;
          break;
        case 104:
          shift = 87;
          break;
        case 105:
          shift = 142;
          break;
        case 106:
          shift = 60;
          break;
        case 107:
          shift = 137;
          break;
        case 108:
          shift = 19;
          break;
        case 109:
          shift = 121;
          break;
        case 110:
          shift = 115;
          break;
        case 111:
          shift = 159;
          break;
        case 112:
          shift = 68;
          break;
        case 113:
          shift = 228;
          break;
        case 114:
          shift = 90;
          break;
        case 115:
          shift = 204;
          break;
        case 116:
          shift = 197;
          break;
        case 117:
          shift = 187;
          break;
        case 118:
          shift = 14;
          break;
        case 119:
          shift = 242;
          break;
        case 120:
          shift = 140;
          break;
        case 121:
          shift = 65;
          break;
        case 122:
          shift = 113;
          break;
        case 123:
          shift = 9;
          break;
        case 124:
          shift = 186;
          break;
        case 125:
          shift = 50;
          break;
        case 126:
          shift = 66;
          break;
        case 127:
          shift = 27;
          break;
        case 128:
          shift = 44;
          break;
        case 129:
          shift = 76;
          break;
        case 130:
          shift = 128;
          break;
        case 131:
          shift = 135;
          break;
        case 132:
          shift = 57;
          break;
        case 133:
          shift = 54;
          break;
        case 134:
          shift = 243;
          break;
        case 135:
          shift = 40;
          break;
        case 136:
          shift = 78;
          break;
        case 137:
          shift = 1;
          break;
        case 138:
          shift = 176;
          break;
        case 139:
          shift = 3;
          break;
        case 140:
          shift = 126;
          break;
        case 141:
          shift = 16;
          break;
        case 142:
          shift = 153;
          break;
        case 143:
          shift = 178;
          break;
        case 144:
          shift = 185;
          break;
        case 145:
          shift = 88;
          break;
        case 146:
          shift = 85;
          break;
        case 147:
          shift = 123;
          break;
        case 148:
          shift = 192;
          break;
        case 149:
          shift = 131;
          break;
        case 150:
          shift = 157;
          break;
        case 151:
          shift = 74;
          break;
        case 152:
          shift = 201;
          break;
        case 153:
          shift = 48;
          break;
        case 154:
          shift = 47;
          break;
        case 155:
          shift = 136;
          break;
        case 156:
          shift = 58;
          break;
        case 157:
          shift = 194;
          break;
        case 158:
          shift = 92;
          break;
        case 159:
          shift = 94;
          break;
        case 160:
          shift = 18;
          break;
        case 161:
          shift = 0;
          break;
        case 162:
          shift = 230;
          break;
        case 163:
          shift = 125;
          break;
        case 164:
          shift = 163;
          break;
        case 165:
          shift = 145;
          break;
        case 166:
          shift = 138;
          break;
        case 167:
          shift = 229;
          break;
        case 168:
          shift = 181;
          break;
        case 169:
          shift = 69;
          break;
        case 170:
          shift = 103;
          break;
        case 171:
          shift = 223;
          break;
        case 172:
          shift = 73;
          break;
        case 173:
          shift = 51;
          break;
        case 174:
          shift = 189;
          break;
        case 175:
          shift = 172;
          break;
        case 176:
          shift = 91;
          break;
        case 177:
          shift = 63;
          break;
        case 178:
          shift = 86;
          break;
        case 179:
          shift = 31;
          break;
        case 180:
          shift = 252;
          break;
        case 181:
          shift = 79;
          break;
        case 182:
          shift = 52;
          break;
        case 183:
          shift = 110;
          break;
        case 184:
          shift = 151;
          break;
        case 185:
          shift = 249;
          break;
        case 186:
          shift = 166;
          break;
        case 187:
          shift = 38;
          break;
        case 188:
          shift = 25;
          break;
        case 189:
          shift = 134;
          break;
        case 190:
          shift = 170;
          break;
        case 191:
          shift = 84;
          break;
        case 192:
          shift = 98;
          break;
        case 193:
          shift = 114;
          break;
        case 194:
          shift = 251;
          break;
        case 195:
          shift = 33;
          break;
        case 196:
          shift = 180;
          break;
        case 197:
          shift = 199;
          break;
        case 198:
          shift = 122;
          break;
        case 199:
          shift = 75;
          break;
        case 200:
          shift = 238;
          break;
        case 201:
          shift = 188;
          break;
        case 202:
          shift = 129;
          break;
        case 203:
          shift = 182;
          break;
        case 204:
          shift = 56;
          break;
        case 205:
          shift = 97;
          break;
        case 206:
          shift = 80;
          break;
        case 207:
          shift = 156;
          break;
        case 208:
          shift = 216;
          break;
        case 209:
          shift = 160;
          break;
        case 210:
          shift = 20;
          break;
        case 211:
          shift = 2;
          break;
        case 212:
          shift = 30;
          break;
        case 213:
          shift = 155;
          break;
        case 214:
          shift = 183;
          break;
        case 215:
          shift = 200;
          break;
        case 216:
          shift = 184;
          break;
        case 217:
          shift = 248;
          break;
        case 218:
          shift = 130;
          break;
        case 219:
          shift = 119;
          break;
        case 220:
          shift = 22;
          break;
        case 221:
          shift = 239;
          break;
        case 222:
          shift = 62;
          break;
        case 223:
          shift = 232;
          break;
        case 224:
          shift = 219;
          break;
        case 225:
          shift = 254;
          break;
        case 226:
          shift = 41;
          break;
        case 227:
          shift = 211;
          break;
        case 228:
          shift = 208;
          break;
        case 229:
          shift = 198;
          break;
        case 230:
          shift = 8;
          break;
        case 231:
          shift = 209;
          break;
        case 232:
          shift = 234;
          break;
        case 233:
          shift = 28;
          break;
        case 234:
          shift = 10;
          break;
        case 235:
          shift = 23;
          break;
        case 236:
          shift = 210;
          break;
        case 237:
          shift = 15;
          break;
        case 238:
          shift = 233;
          break;
        case 239:
          shift = 35;
          break;
        case 240:
          shift = 196;
          break;
        case 241:
          shift = 250;
          break;
        case 242:
          shift = 168;
          break;
        case 243:
          shift = 149;
          break;
        case 244:
          shift = 206;
          break;
        case 245:
          shift = 21;
          break;
        case 246:
          shift = 152;
          break;
        case 247:
          shift = 99;
          break;
        case 248:
          shift = 245;
          break;
        case 249:
          shift = 6;
          break;
        case 250:
          shift = 195;
          break;
        case 251:
          shift = 143;
          break;
        case 252:
          shift = 235;
          break;
        case 253:
          shift = 214;
          break;
        case 254:
          shift = 45;
          break;
        default:
          shift = 46;
          break;
      }
      int offset = shift;
      int mixed;
      // Two starting keys come from seed XOR key: its low byte minus the offset for even positions
      // and its second byte minus the offset for odd positions, each wrapped into 0..255. With a
      // low byte of 10 and an offset of 67, 10 - 67 = -57, and adding 256 gives 199.
      int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Each char is XORed with the key for its parity, and that key then becomes its 8-bit
      // rotation right by three XOR the char just produced, kept to 8 bits, so every output char
      // depends on all earlier ones of the same parity. Key 199 (binary 11000111) rotates to
      // 11111000, which is 248, before that XOR.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int charIndex = position;
        char ch = chars[charIndex];
        if (parity == 0) {
          chars[charIndex] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[charIndex] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The decoded text is interned and cached in its slot, so later calls for the same slot
      // return the same String instance.
      handledStrings[slot] = new String(chars).intern();
    }
    return handledStrings[slot];
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so nothing is checked at run time and the original
    // Throwable, checked or not, propagates; the declared RuntimeException is never actually
    // returned.
    throw (T) thrown;
  }

  /**
   * Sixteen encoded entries filled by the static initializer; decryptString picks one by slot.
   */
  private static final String[] encodedStrings;
  /**
   * Per-slot cache of decoded strings, the same size as encodedStrings and empty until
   * decryptString fills a slot.
   */
  private static final String[] handledStrings;

  // Fills the encoded string table.
  static {
    // Splits packed text into chunks: the char at the current position gives the next chunk's
    // length, each chunk's chars are XORed with the seed and a mask that repeats every seven
    // positions, and each result goes into the next free slot of table.
    String[] table = new String[16];
    int index = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // The first chunk length is the char value of '2', which is 50.
    char chunkLength = '2';
    int position = -1;
    decode: while (true) {
      // The seed is reset to 111 for every chunk of the first packed source; chunks of the second
      // source use 5.
      int seed = 111;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      // mode -1 marks the first source; when it runs out, the code switches to the second source
      // with mode 0, and finishing that one assigns both static tables.
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int remaining = charCount;
        char[] buffer = chars;
        int key = seed;
        int pending;
        // pending 1 means the end-of-chunk test runs before the next char; it is set again after
        // each char.
        if (charCount <= 1) {
          pending = 0;
        }
        else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int remainingCopy = remaining;
            char[] bufferCopy = buffer;
            int keyCopy = key;
            remaining = remainingCopy;
            // Once every char of the chunk has been processed, the chunk becomes a String, is
            // interned and stored at table[index]; then the next length is read from the char at
            // the new position.
            if (remainingCopy <= charIndex) {
              String decoded = new String(buffer).intern();
              int remainingLeft = remaining;
              // In mode 0, reaching the end publishes table as encodedStrings, creates the empty
              // cache and leaves the whole loop; in mode -1 it moves on to the second source,
              // which starts at position 0 with seed 5 and a first length of 24.
              switch (currentMode) {
                case 0:
                  table[index++] = decoded;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  encodedStrings = table;
                  handledStrings = new String[16];
                  break decode;
                default:
                  table[index++] = decoded;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue decode;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0018';
                  position = -1;
                  break;
              }
              seed = 5;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int keyValue = key;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] current = target;
            int currentIndex = targetIndex;
            int currentKey = keyValue;
            char ch = target[targetIndex];
            int mask;
            // The mask cycles through seven fixed values by position in the chunk, and each char
            // is XORed with seed XOR mask; position 9 uses the mask for 9 % 7 = 2, which is 2.
            switch (charIndex % 7) {
              case 0:
                mask = 115;
                break;
              case 1:
                mask = 38;
                break;
              case 2:
                mask = 2;
                break;
              case 3:
                mask = 50;
                break;
              case 4:
                mask = 109;
                break;
              case 5:
                mask = 16;
                break;
              default:
                mask = 1;
                break;
            }
            current[currentIndex] = (char) (ch ^ (currentKey ^ mask));
            charIndex++;
            // Both seeds used here, 111 and 5, are non-zero, so after each char control always
            // goes back to the end-of-chunk test.
            if (key != 0) {
              pending = 1;
              break;
            }
            keyValue = key;
            target = buffer;
            targetIndex = key;
          }
        }
      }
    }
  }
}
