/*
 * Implements a remote session in which most field reads, field writes and method calls are routed
 * through CallDispatcher: each step looks up a reflective Field or Method from a constant id plus
 * a long key, builds an argument array, and invokes it on this session, on an object read from one
 * of its fields, or statically. Long keys given to the public methods are XORed with constants to
 * make extra arguments, and their sign picks branches, so callers must pass keys the dispatcher
 * accepts. initSession and openWindow wrap a RemoteFuture in a helper object (ConsentStep,
 * SharedProperty) and store it in a field of this instance. openWindow does its remote step on the
 * shared application executor and its object setup on the Swing event thread. Every failure from a
 * reflected call is unwrapped and rethrown unchanged through sneakyThrow, and a small XOR-coded
 * string table supplies the message built by throwError.
 */
package com.intellij.ide.accessibility.components;

import com.intellij.ide.license.Service;
import com.intellij.ide.bootstrap.ElementProvider;
import com.intellij.ide.license.ConnectionContext;
import com.intellij.ide.license.RemoteFactory;
import com.intellij.ide.license.RemoteFuture;
import com.intellij.ide.license.RemoteResult;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.CallDispatcher;
import com.jetbrains.session.target.Target;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Declared final, so none of these methods can be overridden. Field.get(this) only works for
 * fields declared on this class or a supertype, so each dispatcher field read on this must resolve
 * to such a member.
 */
public final class RemoteSessionImpl implements RemoteSession {
  /**
   * Listener store. As an ArrayList it keeps insertion order, accepts the same listener more than
   * once and is not synchronized.
   */
  final Collection<Listener> listeners = new ArrayList<>();
  /**
   * Handler store, with the same ArrayList rules as the listener list: ordered, duplicates
   * allowed, not synchronized.
   */
  final Collection<Handler> handlers = new ArrayList<>();
  /**
   * Set once by the constructor and final afterwards.
   */
  private final ConnectionContext connection;
  /**
   * Mutable Acceptor reference. The constructor never sets it, so it starts null.
   */
  private Acceptor peer;
  /**
   * Set once by the constructor and final afterwards, like connection.
   */
  private final RemoteFactory sessionFactory;

  /**
   * Only stores the two collaborators and starts no remote work. The ConsentStep and
   * SharedProperty objects are created later, by initSession and openWindow.
   */
  public RemoteSessionImpl(ConnectionContext connection, RemoteFactory sessionFactory) {
    this.connection = connection;
    this.sessionFactory = sessionFactory;
  }

  /**
   * Reads an object from a field of this session, calls a dispatcher-chosen method on it and
   * returns that call's CompletableFuture. The raw key selects the reflective members, and the
   * same key XORed with a constant feeds the argument builder.
   */
  @Override
  @NotNull
  public CompletableFuture invokeAsync(long callerPackedArg) {
    try {
      // XOR with a fixed constant is reversible and deterministic, so a given caller key always
      // produces the same argument key.
      long callerPackedArg1 = callerPackedArg ^ 0x3ff677ae329eL;
      Object feature = CallDispatcher.field(5902222717585811447L, callerPackedArg).get(this);
      Object[] argsArray = CallDispatcher.args(callerPackedArg1);
      Method method = CallDispatcher.method(5901636248554778933L, callerPackedArg);
      CompletableFuture future;
      // Reflection wraps anything the target throws in InvocationTargetException. Rethrowing the
      // target exception lets callers see the original failure instead of the wrapper.
      try {
        future = (CompletableFuture)method.invoke(feature, argsArray);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      // A static method is called with the argument array built from 0 only when the key is
      // strictly positive and the future is null. With a zero or negative key that call is skipped
      // and the null future is returned as it is.
      if (callerPackedArg > 0L && future == null) {
        Object[] argsArray2 = CallDispatcher.args(0);
        Method method2 = CallDispatcher.method(5903024151637954975L, callerPackedArg);
        try {
          method2.invoke(null, argsArray2);
        } catch (InvocationTargetException exc) {
          throw exc.getTargetException();
        }
      }
      return future;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sets up the session for a target in a fixed order. First it makes a call on this session, then
   * it resolves a target name, then it calls a method that returns a RemoteFuture. Last, it wraps
   * that future in a ConsentStep, stores the step in a field and wires it up. Four argument keys
   * are derived by XOR, one for each later call that takes a key.
   */
  @Override
  public void initSession(long callerPackedArg, Target target) {
    try {
      long callerPackedArg1 = callerPackedArg ^ 0x49d81f79f3a1L;
      long callerPackedArg2 = callerPackedArg ^ 0x3e5d6019c8abL;
      long callerPackedArg3 = callerPackedArg ^ 0x6052c6f2a2deL;
      long callerPackedArg4 = callerPackedArg ^ 0x194ac8cce52L;
      // The services array is only tested for null here. For a negative key it is also used as the
      // argument array of the target call.
      Service[] services = CardType.getServices();
      Object[] argsArray_1 = CallDispatcher.args(callerPackedArg1);
      Method method = CallDispatcher.method(-8801685944788740476L, callerPackedArg);
      // This preliminary call on the session itself runs before anything else. If it throws, no
      // name is resolved and no future is requested.
      try {
        method.invoke(this, argsArray_1);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      String targetName;
      // The target call is skipped, and targetName stays null, only when the key is non-negative,
      // services is non-null and target is null. Example: key 5 with a null target and non-null
      // services gives a null name. Key -5 always makes the call, with services as its arguments.
      if (callerPackedArg >= 0L && services != null && target == null) {
        targetName = null;
      } else {
        Object[] argsArray = callerPackedArg < 0L ? services : CallDispatcher.args(callerPackedArg2);
        Method method13 = CallDispatcher.method(-8802287862599515327L, callerPackedArg);
        try {
          targetName = (String)method13.invoke(target, argsArray);
        } catch (InvocationTargetException exc) {
          throw exc.getTargetException();
        }
      }
      // Two session fields are read here. The first becomes the receiver of the call that returns
      // the RemoteFuture, and the second becomes that call's second argument.
      Object objResult4 = CallDispatcher.field(-8801453534347807803L, callerPackedArg).get(this);
      Object objResult5 = CallDispatcher.field(-8801972659571348342L, callerPackedArg).get(this);
      // A static method taking no arguments supplies the last argument of the RemoteFuture call.
      Object[] argsArray_4 = CallDispatcher.noArgs();
      Method method17 = CallDispatcher.method(-8801522499753376547L, callerPackedArg);
      Object objResult2;
      try {
        objResult2 = method17.invoke(null, argsArray_4);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      // Argument order is significant: target name, second field, third derived key, static
      // result.
      Object[] argsArray_5 = CallDispatcher.args(targetName, objResult5, callerPackedArg3, objResult2);
      Method method18 = CallDispatcher.method(-8802813398168870091L, callerPackedArg);
      RemoteFuture remoteFuture;
      try {
        remoteFuture = (RemoteFuture)method18.invoke(objResult4, argsArray_5);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      // The step is stored in a field and then read back. The following calls therefore act on
      // whatever object that field holds after the write.
      ConsentStep callback = new ConsentStep(this, remoteFuture);
      CallDispatcher.field(-8802763290896472793L, callerPackedArg).set(this, callback);
      Object objResult8 = CallDispatcher.field(-8802763290896472793L, callerPackedArg).get(this);
      // The same method id is applied to two different sub-objects of the step, and each receives
      // a different field of this session. If the first call throws, the later steps do not run,
      // and the step stays stored without those calls made.
      Object objResult9 = CallDispatcher.field(-8802408614880423443L, callerPackedArg).get(objResult8);
      Object[] argsArray_8 = CallDispatcher.args(CallDispatcher.field(-8801261455696603363L, callerPackedArg).get(this));
      Method method21 = CallDispatcher.method(-8802646179403518585L, callerPackedArg);
      try {
        method21.invoke(objResult9, argsArray_8);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      Object objResult10 = CallDispatcher.field(-8802763290896472793L, callerPackedArg).get(this);
      Object objResult11 = CallDispatcher.field(-8802432218698887572L, callerPackedArg).get(objResult10);
      Object[] argsArray_9 = CallDispatcher.args(CallDispatcher.field(-8801340328001211363L, callerPackedArg).get(this));
      Method method22 = CallDispatcher.method(-8802646179403518585L, callerPackedArg);
      try {
        method22.invoke(objResult11, argsArray_9);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      // This final call on the stored step uses the fourth derived key. It runs only after both
      // earlier calls have succeeded.
      Object objResult12 = CallDispatcher.field(-8802763290896472793L, callerPackedArg).get(this);
      Object[] argsArray_10 = CallDispatcher.args(callerPackedArg4);
      Method method23 = CallDispatcher.method(-8802626999397450389L, callerPackedArg);
      try {
        method23.invoke(objResult12, argsArray_10);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * First makes a preliminary call on this session, then hands a Runnable to the shared
   * application executor through a dispatcher-chosen method. The Runnable makes the remote call
   * away from the caller's thread and then posts work with SwingUtilities.invokeLater. As a
   * result, the SharedProperty is built and stored on the Swing event thread. visible and title
   * are captured and used only in that last step.
   */
  @Override
  public void openWindow(boolean visible, @Nullable long callSiteId, @Nullable String title) {
    try {
      // The argument key for the preliminary call is callSiteId XORed with a constant, while the
      // raw callSiteId selects the method.
      Object[] argsArray = CallDispatcher.args(callSiteId ^ 0x343b553d5ed6L);
      Method method = CallDispatcher.method(2931100806798457843L, callSiteId);
      try {
        method.invoke(this, argsArray);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      // The executor is the receiver of the dispatcher call further down that takes the Runnable
      // as its only argument.
      ExecutorService executorService = AppExecutorUtil.getAppExecutorService();
      Object[] argsArray_1 = CallDispatcher.args(
        (Runnable)() -> {
          try {
            // Keys inside the lambda are fixed constants rather than values derived from
            // callSiteId, so these lookups do not depend on the caller's key.
            long lookupKey = 30950187707510L;
            long mixedKey = lookupKey ^ 0x313014c621c8L;
            // The mixed key is split into its upper and lower 32 bits. Example:
            // 0x0000_0003_0000_0009 gives packedCallSite 3 and methodIndex 9, because shifting
            // left 32 and then unsigned right 32 clears the upper half.
            long packedCallSite = mixedKey >>> 32;
            int methodIndex = (int)(mixedKey << 32 >>> 32);
            Object featureInstance = CallDispatcher.field(-5970673257797477572L, lookupKey).get(this);
            Object remote = CallDispatcher.field(-5971772646691077005L, lookupKey).get(this);
            Object[] argsArray1 = CallDispatcher.noArgs();
            Method method1 = CallDispatcher.method(-5970742855267865564L, lookupKey);
            Object objResult;
            try {
              objResult = method1.invoke(null, argsArray1);
            } catch (InvocationTargetException exc) {
              throw exc.getTargetException();
            }
            // The first argument is an explicit null. The full order is null, high half, low half,
            // second field, static result.
            Object callbackTarget = null;
            Object[] argsArray2 = CallDispatcher.args(callbackTarget, packedCallSite, methodIndex, remote, objResult);
            Method method2 = CallDispatcher.method(-5971658280385108128L, lookupKey);
            RemoteFuture remoteFuture;
            try {
              remoteFuture = (RemoteFuture)method2.invoke(featureInstance, argsArray2);
            } catch (InvocationTargetException exc) {
              throw exc.getTargetException();
            }
            // The RemoteFuture call receives a 1000 ms timeout. Its result is then cast to
            // RemoteResult, so a value of any other type fails with ClassCastException inside the
            // Runnable.
            Object[] argsArray4 = CallDispatcher.args(1000L, TimeUnit.MILLISECONDS);
            Method method4 = CallDispatcher.method(-5970831935424701318L, lookupKey);
            Object waitResult;
            try {
              waitResult = method4.invoke(remoteFuture, argsArray4);
            } catch (InvocationTargetException exc) {
              throw exc.getTargetException();
            }
            RemoteResult remoteResult = (RemoteResult)waitResult;
            // The rest runs on the Swing event thread, after this background task has finished its
            // remote part. The UI-side object is therefore built from a result that is already
            // available.
            SwingUtilities.invokeLater(
              () -> {
                try {
                  // Another fixed key. Three argument keys are derived from it: one for the
                  // constructor and one for each of the two later calls on the property.
                  long callerPackedArg = 7811668502691L;
                  long callerPackedArg1 = callerPackedArg ^ 0x68637a6ced11L;
                  long callerPackedArg2 = callerPackedArg ^ 0x64294dda27eL;
                  long callerPackedArg3 = callerPackedArg ^ 0x45fcc0c3fbdcL;
                  SharedProperty property = new SharedProperty(this, remoteResult, visible, title, callerPackedArg1);
                  // As in initSession, one method id is applied to two sub-objects of the new
                  // property, each receiving a different field of this session. Two further
                  // methods are then called on the property itself.
                  Object firstTarget = CallDispatcher.field(-1586507497157968447L, callerPackedArg).get(property);
                  Object[] firstArgs = CallDispatcher.args(CallDispatcher.field(-1587619471989884111L, callerPackedArg).get(this));
                  Method method5 = CallDispatcher.method(-1586762241281801813L, callerPackedArg);
                  try {
                    method5.invoke(firstTarget, firstArgs);
                  } catch (InvocationTargetException exc) {
                    throw exc.getTargetException();
                  }
                  Object secondTarget = CallDispatcher.field(-1586536596932484544L, callerPackedArg).get(property);
                  Object[] secondArgs = CallDispatcher.args(CallDispatcher.field(-1587698860753709007L, callerPackedArg).get(this));
                  Method method6 = CallDispatcher.method(-1586762241281801813L, callerPackedArg);
                  try {
                    method6.invoke(secondTarget, secondArgs);
                  } catch (InvocationTargetException exc) {
                    throw exc.getTargetException();
                  }
                  Object[] thirdArgs = CallDispatcher.args(callerPackedArg2);
                  Method method7 = CallDispatcher.method(-1586966902336348510L, callerPackedArg);
                  try {
                    method7.invoke(property, thirdArgs);
                  } catch (InvocationTargetException exc) {
                    throw exc.getTargetException();
                  }
                  Object[] fourthArgs = CallDispatcher.args(callerPackedArg3);
                  Method method8 = CallDispatcher.method(-1587498438950841274L, callerPackedArg);
                  try {
                    method8.invoke(property, fourthArgs);
                  } catch (InvocationTargetException exc) {
                    throw exc.getTargetException();
                  }
                  // The property is stored only after all four calls succeed. If any of them
                  // throws, the field keeps its previous value.
                  CallDispatcher.field(-1586873750801544949L, callerPackedArg).set(this, property);
                } catch (Throwable thrown) {
                  // An exception here escapes to the event thread's handling, not to openWindow's
                  // caller, which has already moved on.
                  throw sneakyThrow(thrown);
                }
              }
            );
          } catch (Throwable thrown) {
            // A failure in the remote step also escapes only inside the executor task, and the
            // invokeLater step is then never posted.
            throw sneakyThrow(thrown);
          }
        }
      );
      Method method_1 = CallDispatcher.method(2930864663488995484L, callSiteId);
      try {
        method_1.invoke(executorService, argsArray_1);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Works on an Acceptor-typed field of this session, guided by the key's sign and by whether
   * CardType's services are present. With services present and the field null, it returns at once.
   * Otherwise it passes two session fields to two sub-objects of the Acceptor, in the same shape
   * as initSession's wiring. It may stop early on a true boolean query, and it ends with one call
   * on the Acceptor.
   */
  private void disposeState(long callerPackedArg) {
    try {
      // The first derived key feeds the boolean query and the second feeds the final call.
      long callerPackedArg1 = callerPackedArg ^ 0x6f2b164b4f80L;
      long callerPackedArg2 = callerPackedArg ^ 0x62839e6b475cL;
      Service[] services = CardType.getServices();
      Acceptor remoteListener = (Acceptor)CallDispatcher.field(8536296794462459526L, callerPackedArg).get(this);
      // When services is null this whole block, including the null check, is skipped.
      if (services != null) {
        if (remoteListener == null) {
          return;
        }
        Object feature = CallDispatcher.field(8536296794462459526L, callerPackedArg).get(this);
        Object objResult = CallDispatcher.field(8536249667096093260L, callerPackedArg).get(feature);
        Object[] argsArray = CallDispatcher.args(CallDispatcher.field(8537393940626941116L, callerPackedArg).get(this));
        Method method4 = CallDispatcher.method(8535558367213522645L, callerPackedArg);
        try {
          method4.invoke(objResult, argsArray);
        } catch (InvocationTargetException exc) {
          throw exc.getTargetException();
        }
        Object sink = CallDispatcher.field(8536296794462459526L, callerPackedArg).get(this);
        Object objResult_1 = CallDispatcher.field(8536066565966544333L, callerPackedArg).get(sink);
        Object[] argsArray_1 = CallDispatcher.args(CallDispatcher.field(8537156120279713724L, callerPackedArg).get(this));
        Method method5 = CallDispatcher.method(8535558367213522645L, callerPackedArg);
        try {
          method5.invoke(objResult_1, argsArray_1);
        } catch (InvocationTargetException exc) {
          throw exc.getTargetException();
        }
        // The Acceptor is read again after the two calls, so any change they make to the field is
        // seen by the later steps.
        remoteListener = (Acceptor)CallDispatcher.field(8536296794462459526L, callerPackedArg).get(this);
      }

      Object[] argsArray_3;
      // For a negative key the boolean query is skipped, and the services array itself becomes the
      // final call's argument array.
      if (callerPackedArg < 0L) {
        argsArray_3 = services;
      } else {
        // For a non-negative key with services present, a true result from the query ends the
        // method before the final call. A false result rereads the field and continues.
        if (services != null) {
          Object[] argsArray_2 = CallDispatcher.args(callerPackedArg1);
          Method localMethod_1 = CallDispatcher.method(8535466972731909303L, callerPackedArg);
          boolean handled;
          try {
            handled = (Boolean)localMethod_1.invoke(remoteListener, argsArray_2);
          } catch (InvocationTargetException exc) {
            throw exc.getTargetException();
          }
          if (handled) {
            return;
          }
          remoteListener = (Acceptor)CallDispatcher.field(8536296794462459526L, callerPackedArg).get(this);
        }
        // Each non-negative key reaches this point with the second derived key as the only
        // argument.
        argsArray_3 = CallDispatcher.args(callerPackedArg2);
      }

      Method method_1 = CallDispatcher.method(8535716778810358666L, callerPackedArg);
      try {
        method_1.invoke(remoteListener, argsArray_3);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Makes one call on a field's object with a derived key, then walks a handler collection read
   * from another field. For each handler it gets an object from a method on this session and
   * passes it to a method of the handler. The per-handler key is a constant, so each handler gets
   * a result produced from the same arguments, although that method is called again for every
   * handler.
   */
  @Override
  public void notifyHandlers(long callerPackedArg) {
    try {
      long callerPackedArg1 = callerPackedArg ^ 0x26906cc74f36L;
      Object featureInstance = CallDispatcher.field(-8792290684626684956L, callerPackedArg).get(this);
      Object[] argsArray = CallDispatcher.args(callerPackedArg1);
      Method method = CallDispatcher.method(-8793710670970072533L, callerPackedArg);
      try {
        method.invoke(featureInstance, argsArray);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      Object handlersVal = CallDispatcher.field(-8792480274042333380L, callerPackedArg).get(this);
      // The cast is unchecked; the field's contents are not verified here.
      Collection<Handler> collection = (Collection<Handler>)handlersVal;
      // Handlers run in collection order on the calling thread. An exception from one handler
      // leaves through sneakyThrow and skips the handlers after it.
      collection.forEach(
        handler -> {
          try {
            long handlerKey = 11719175083284L;
            long handlerMix = handlerKey ^ 0xe65f85943c5L;
            // The constant key is split into a long high half and an int low half, the same (long,
            // int) shape as getChild's parameters.
            Object[] childArgs = CallDispatcher.args(handlerMix >>> 32, (int)(handlerMix << 32 >>> 32));
            Method childMethod = CallDispatcher.method(-7759832382496934329L, handlerKey);
            Object child;
            try {
              child = childMethod.invoke(this, childArgs);
            } catch (InvocationTargetException exc) {
              throw exc.getTargetException();
            }
            Object[] handleArgs = CallDispatcher.args(child);
            Method handleMethod = CallDispatcher.method(-7759851711102313832L, handlerKey);
            try {
              handleMethod.invoke(handler, handleArgs);
            } catch (InvocationTargetException exc) {
              throw exc.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }
      );
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Packs its two parameters into one key and asks a method on this session for an object, then
   * reads a String from that object. It returns one of two static CardType fields, chosen only by
   * whether that string is null.
   */
  @Override
  public CardType getChild(long callerPackedArg, int name) {
    try {
      // callerPackedArg fills the upper 32 bits and name the lower 32. The cast followed by
      // shifting left then unsigned right 32 zero-extends name, so a negative int cannot set upper
      // bits. Example: 2 and -1 give 0x0000_0002_FFFF_FFFF. The upper 32 bits of callerPackedArg
      // are shifted out and lost.
      long callerPackedArg1 = callerPackedArg << 32 | (long)name << 32 >>> 32;
      // From here on the packed key, not the original parameter, selects the reflective members,
      // and this further derived key is the lookup call's only argument.
      long callerPackedArg2 = callerPackedArg1 ^ 0x708837e36c3aL;
      Object[] argsArray = CallDispatcher.args(callerPackedArg2);
      Method method = CallDispatcher.method(-2916530890548830518L, callerPackedArg1);
      Object objResult;
      try {
        objResult = method.invoke(this, argsArray);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      Object[] argsArray_1 = CallDispatcher.noArgs();
      Method method9 = CallDispatcher.method(-2916583773839236704L, callerPackedArg1);
      String nameVal;
      try {
        nameVal = (String)method9.invoke(objResult, argsArray_1);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      // A null string selects the first static field. Any non-null string, including an empty one,
      // selects the other, and its content is never examined.
      if (nameVal == null) {
        return (CardType)CallDispatcher.field(-2916469182366360776L, callerPackedArg1).get(null);
      }

      return (CardType)CallDispatcher.field(-2916390436063743471L, callerPackedArg1).get(null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  @Override
  public ElementProvider getProvider(long callerPackedArg) {
    // Splits a derived key into a long upper half and an int lower half, passes both to a method
    // on a field's object and returns the ElementProvider it yields.
    try {
      long callerPackedArg1 = callerPackedArg ^ 0x640a6f7e56b4L;
      long callSiteId = callerPackedArg1 >>> 32;
      int methodIndex = (int)(callerPackedArg1 << 32 >>> 32);
      Object fieldVal = CallDispatcher.field(-4918352811558597215L, callerPackedArg).get(this);
      Object[] argsArray = CallDispatcher.args(callSiteId, methodIndex);
      Method method = CallDispatcher.method(-4918518484735375744L, callerPackedArg);
      ElementProvider localProvider;
      try {
        localProvider = (ElementProvider)method.invoke(fieldVal, argsArray);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
      // Only a non-negative key with a null provider triggers a static call with the single
      // argument 1; a negative key returns null without it. Key 0 triggers it here, but
      // invokeAsync's matching check needs a strictly positive key.
      if (callerPackedArg >= 0L && localProvider == null) {
        Object[] argsArray1 = CallDispatcher.args(1);
        Method method4 = CallDispatcher.method(-4918589023617909815L, callerPackedArg);
        try {
          method4.invoke(null, argsArray1);
        } catch (InvocationTargetException exc) {
          throw exc.getTargetException();
        }
      }

      return localProvider;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes the listener to a method of a collection read from a field of this session. There is no
   * null or duplicate check here, so the argument reaches that method unchanged.
   */
  @Override
  public void addListener(long callerPackedArg, Listener listener) {
    try {
      Object collection = CallDispatcher.field(5678216678048939787L, callerPackedArg).get(this);
      Object[] argsArray = CallDispatcher.args(listener);
      Method method = CallDispatcher.method(5678270615613286492L, callerPackedArg);
      try {
        method.invoke(collection, argsArray);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Mirrors addListener with different dispatcher ids: the listener goes unchanged to a method of
   * a collection read from a field.
   */
  @Override
  public void removeListener(long callerPackedArg, Listener listener) {
    try {
      Object collection = CallDispatcher.field(-6295611219383494297L, callerPackedArg).get(this);
      Object[] argsArray = CallDispatcher.args(listener);
      Method method = CallDispatcher.method(-6293471715430536681L, callerPackedArg);
      try {
        method.invoke(collection, argsArray);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes the handler unchanged to a method of a collection read from a field. Like the listener
   * methods, it takes the key second.
   */
  @Override
  public void removeHandler(long callerPackedArg, Handler handler) {
    try {
      Object collection = CallDispatcher.field(2569806042033910127L, callerPackedArg).get(this);
      Object[] argsArray = CallDispatcher.args(handler);
      Method method = CallDispatcher.method(2569698068350321976L, callerPackedArg);
      try {
        method.invoke(collection, argsArray);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Takes the handler before the key, the reverse of the other three registration methods, so
   * callers must match this order.
   */
  @Override
  public void addHandler(Handler handler, long callerPackedArg) {
    try {
      Object collection = CallDispatcher.field(-5180059675524928806L, callerPackedArg).get(this);
      Object[] argsArray = CallDispatcher.args(handler);
      Method method = CallDispatcher.method(-5182475740883420502L, callerPackedArg);
      try {
        method.invoke(collection, argsArray);
      } catch (InvocationTargetException exc) {
        throw exc.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Always ends by throwing IllegalStateException with a message formatted from the string table.
   * request only chooses the second format argument.
   */
  private static void throwError(int request) {
    long callerPackedArg_1 = 80938237639166L;
    Service[] services = CardType.getServices();
    String formattedMsg = decryptString(-420996840 + -(char)-22322, -420996840 + -(char)-1375, (int)callerPackedArg_1);
    Object[] argsArray = new Object[2];
    argsArray[0] = decryptString(-420996840 + -(char)-22323, -420996840 + -(char)-8952, (int)callerPackedArg_1);
    // The second argument is filled only when CardType's services are non-null. Otherwise it stays
    // null, and String.format prints a null argument as null under %s.
    if (services != null) {
      // request 1 picks one table entry, and any other value, including 0 or negatives, picks
      // another.
      switch (request) {
        case 1:
          argsArray[1] = decryptString(-420996840 + -(char)-22321, 421127910 - (char)-105, (int)callerPackedArg_1);
          break;
        default:
          argsArray[1] = decryptString(-420996840 + -(char)-22320, -420996840 + -(char)-2191, (int)callerPackedArg_1);
          break;
      }
    }
    // argsArray is passed as the varargs array itself, so its two elements become the format's two
    // arguments.
    String s = String.format(formattedMsg, argsArray);
    throw new IllegalStateException(s);
  }

  /**
   * Holds the unpacked but still coded table entries, filled once by the static initializer.
   */
  private static final String[] encodedStrings;
  /**
   * A lazy cache of the same size. Each slot is filled by decryptString on first use and stays
   * null until then.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table in two parts, each with its own xor seed.
  static {
    // storeIdx advances once per record across both parts, so the two parts together fill the four
    // slots in order.
    String[] result = new String[4];
    int storeIdx = 0;
    String dataStr = "";
    int dataLen = "".length();
    // The first record's length comes from this initial value. Each later length is read from the
    // char just after the record before it.
    char blockSize = '*';
    // Starts at -1 because the loop increments before reading, so the first record begins at index
    // 0; for later records the increment steps past the length char. Example: with a length of 42
    // the first record spans 0 to 41, index 42 holds the next length, and the next record starts
    // at 43.
    int valueIndex = -1;
    int seed = 20;
    boolean secondPart = false;
    while (true) {
      valueIndex++;
      String block = dataStr.substring(valueIndex, valueIndex + blockSize);
      char[] chars = block.toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask cycles with period 7 by position within the record, and each char is XORed with
        // seed ^ mask. Example: in the first part, position 8 uses mask 75 and key 20 ^ 75 = 95.
        switch (pos % 7) {
          case 0:
            mask = 19;
            break;
          case 1:
            mask = 75;
            break;
          case 2:
            mask = 40;
            break;
          case 3:
            mask = 30;
            break;
          case 4:
            mask = 49;
            break;
          case 5:
            mask = 80;
            break;
          default:
            mask = 41;
            break;
        }
        chars[pos] = (char)(chars[pos] ^ (seed ^ mask));
        pos++;
      } while (pos < chars.length);
      // intern() makes equal results share one String instance.
      result[storeIdx++] = new String(chars).intern();
      valueIndex += blockSize;
      // While valueIndex is still inside the data another record follows; otherwise the current
      // part is finished.
      if (valueIndex < dataLen) {
        blockSize = dataStr.charAt(valueIndex);
        continue;
      }
      // After the first part, the state is reset for the second part with its own first length and
      // seed 56. After the second part the loop exits.
      if (secondPart) {
        break;
      }
      dataStr = "";
      dataLen = "".length();
      blockSize = 27;
      valueIndex = -1;
      seed = 56;
      secondPart = true;
    }
    encodedStrings = result;
    decodedStrings = new String[4];
  }

  // Decodes and caches one entry of the string table.
  private static String decryptString(int keyIndex, int mode, int idx) {
    // The three ints are XORed and masked to 16 bits to select the table entry. Nothing here
    // checks that the result falls inside the four-entry table.
    int keyIdx = (keyIndex ^ idx ^ 0x49b4) & 0xFFFF;
    // Each entry is decoded once and cached. Later calls that reach the same index get the cached
    // String, whatever mode and idx they pass.
    if (decodedStrings[keyIdx] == null) {
      char[] data = encodedStrings[keyIdx].toCharArray();
      // The low byte of the first coded char selects a substitution value from the table below.
      // Values 0 to 254 have explicit cases and 255 falls to the default.
      int k1 = data[0] & 0xFF;
      int noiseKey;
      switch (k1) {
        case 0:
          noiseKey = 214;
          break;
        case 1:
          noiseKey = 43;
          break;
        case 2:
          noiseKey = 115;
          break;
        case 3:
          noiseKey = 66;
          break;
        case 4:
          noiseKey = 161;
          break;
        case 5:
          noiseKey = 96;
          break;
        case 6:
          noiseKey = 120;
          break;
        case 7:
          noiseKey = 247;
          break;
        case 8:
          noiseKey = 184;
          break;
        case 9:
          noiseKey = 118;
          break;
        case 10:
          noiseKey = 228;
          break;
        case 11:
          noiseKey = 23;
          break;
        case 12:
          noiseKey = 26;
          break;
        case 13:
          noiseKey = 240;
          break;
        case 14:
          noiseKey = 160;
          break;
        case 15:
          noiseKey = 107;
          break;
        case 16:
          noiseKey = 83;
          break;
        case 17:
          noiseKey = 225;
          break;
        case 18:
          noiseKey = 253;
          break;
        case 19:
          noiseKey = 70;
          break;
        case 20:
          noiseKey = 176;
          break;
        case 21:
          noiseKey = 130;
          break;
        case 22:
          noiseKey = 246;
          break;
        case 23:
          noiseKey = 126;
          break;
        case 24:
          noiseKey = 241;
          break;
        case 25:
          noiseKey = 19;
          break;
        case 26:
          noiseKey = 9;
          break;
        case 27:
          noiseKey = 182;
          break;
        case 28:
          noiseKey = 213;
          break;
        case 29:
          noiseKey = 16;
          break;
        case 30:
          noiseKey = 57;
          break;
        case 31:
          noiseKey = 236;
          break;
        case 32:
          noiseKey = 94;
          break;
        case 33:
          noiseKey = 243;
          break;
        case 34:
          noiseKey = 141;
          break;
        case 35:
          noiseKey = 223;
          break;
        case 36:
          noiseKey = 47;
          break;
        case 37:
          noiseKey = 234;
          break;
        case 38:
          noiseKey = 209;
          break;
        case 39:
          noiseKey = 143;
          break;
        case 40:
          noiseKey = 61;
          break;
        case 41:
          noiseKey = 85;
          break;
        case 42:
          noiseKey = 86;
          break;
        case 43:
          noiseKey = 50;
          break;
        case 44:
          noiseKey = 29;
          break;
        case 45:
          noiseKey = 146;
          break;
        case 46:
          noiseKey = 41;
          break;
        case 47:
          noiseKey = 36;
          break;
        case 48:
          noiseKey = 142;
          break;
        case 49:
          noiseKey = 64;
          break;
        case 50:
          noiseKey = 186;
          break;
        case 51:
          noiseKey = 250;
          break;
        case 52:
          noiseKey = 150;
          break;
        case 53:
          noiseKey = 35;
          break;
        case 54:
          noiseKey = 65;
          break;
        case 55:
          noiseKey = 60;
          break;
        case 56:
          noiseKey = 254;
          break;
        case 57:
          noiseKey = 131;
          break;
        case 58:
          noiseKey = 162;
          break;
        case 59:
          noiseKey = 171;
          break;
        case 60:
          noiseKey = 229;
          break;
        case 61:
          noiseKey = 255;
          break;
        case 62:
          noiseKey = 144;
          break;
        case 63:
          noiseKey = 97;
          break;
        case 64:
          noiseKey = 152;
          break;
        case 65:
          noiseKey = 136;
          break;
        case 66:
          noiseKey = 157;
          break;
        case 67:
          noiseKey = 99;
          break;
        case 68:
          noiseKey = 194;
          break;
        case 69:
          noiseKey = 190;
          break;
        case 70:
          noiseKey = 212;
          break;
        case 71:
          noiseKey = 169;
          break;
        case 72:
          noiseKey = 129;
          break;
        case 73:
          noiseKey = 103;
          break;
        case 74:
          noiseKey = 114;
          break;
        case 75:
          noiseKey = 230;
          break;
        case 76:
          noiseKey = 221;
          break;
        case 77:
          noiseKey = 113;
          break;
        case 78:
          noiseKey = 109;
          break;
        case 79:
          noiseKey = 178;
          break;
        case 80:
          noiseKey = 159;
          break;
        case 81:
          noiseKey = 158;
          break;
        case 82:
          noiseKey = 200;
          break;
        case 83:
          noiseKey = 56;
          break;
        case 84:
          noiseKey = 63;
          break;
        case 85:
          noiseKey = 68;
          break;
        case 86:
          noiseKey = 72;
          break;
        case 87:
          noiseKey = 237;
          break;
        case 88:
          noiseKey = 10;
          break;
        case 89:
          noiseKey = 226;
          break;
        case 90:
          noiseKey = 232;
          break;
        case 91:
          noiseKey = 216;
          break;
        case 92:
          noiseKey = 55;
          break;
        case 93:
          noiseKey = 211;
          break;
        case 94:
          noiseKey = 101;
          break;
        case 95:
          noiseKey = 155;
          break;
        case 96:
          noiseKey = 90;
          break;
        case 97:
          noiseKey = 135;
          break;
        case 98:
          noiseKey = 124;
          break;
        case 99:
          noiseKey = 24;
          break;
        case 100:
          noiseKey = 167;
          break;
        case 101:
          noiseKey = 133;
          break;
        case 102:
          noiseKey = 88;
          break;
        case 103:
          noiseKey = 46;
          break;
        case 104:
          noiseKey = 74;
          break;
        case 105:
          noiseKey = 121;
          break;
        case 106:
          noiseKey = 111;
          break;
        case 107:
          noiseKey = 79;
          break;
        case 108:
          noiseKey = 127;
          break;
        case 109:
          noiseKey = 204;
          break;
        case 110:
          noiseKey = 98;
          break;
        case 111:
          noiseKey = 37;
          break;
        case 112:
          noiseKey = 203;
          break;
        case 113:
          noiseKey = 238;
          break;
        case 114:
          noiseKey = 6;
          break;
        case 115:
          noiseKey = 222;
          break;
        case 116:
          noiseKey = 78;
          break;
        case 117:
          noiseKey = 231;
          break;
        case 118:
          noiseKey = 122;
          break;
        case 119:
          noiseKey = 166;
          break;
        case 120:
          noiseKey = 251;
          break;
        case 121:
          noiseKey = 119;
          break;
        case 122:
          noiseKey = 220;
          break;
        case 123:
          noiseKey = 104;
          break;
        case 124:
          noiseKey = 102;
          break;
        case 125:
          noiseKey = 51;
          break;
        case 126:
          noiseKey = 7;
          break;
        case 127:
          noiseKey = 138;
          break;
        case 128:
          noiseKey = 199;
          break;
        case 129:
          noiseKey = 25;
          break;
        case 130:
          noiseKey = 28;
          break;
        case 131:
          noiseKey = 34;
          break;
        case 132:
          noiseKey = 52;
          break;
        case 133:
          noiseKey = 33;
          break;
        case 134:
          noiseKey = 1;
          break;
        case 135:
          noiseKey = 105;
          break;
        case 136:
          noiseKey = 123;
          break;
        case 137:
          noiseKey = 44;
          break;
        case 138:
          noiseKey = 177;
          break;
        case 139:
          noiseKey = 210;
          break;
        case 140:
          noiseKey = 22;
          break;
        case 141:
          noiseKey = 2;
          break;
        case 142:
          noiseKey = 112;
          break;
        case 143:
          noiseKey = 92;
          break;
        case 144:
          noiseKey = 20;
          break;
        case 145:
          noiseKey = 195;
          break;
        case 146:
          noiseKey = 110;
          break;
        case 147:
          noiseKey = 174;
          break;
        case 148:
          noiseKey = 45;
          break;
        case 149:
          noiseKey = 191;
          break;
        case 150:
          noiseKey = 69;
          break;
        case 151:
          noiseKey = 202;
          break;
        case 152:
          noiseKey = 224;
          break;
        case 153:
          noiseKey = 77;
          break;
        case 154:
          noiseKey = 208;
          break;
        case 155:
          noiseKey = 201;
          break;
        case 156:
          noiseKey = 132;
          break;
        case 157:
          noiseKey = 76;
          break;
        case 158:
          noiseKey = 73;
          break;
        case 159:
          noiseKey = 117;
          break;
        case 160:
          noiseKey = 164;
          break;
        case 161:
          noiseKey = 196;
          break;
        case 162:
          noiseKey = 67;
          break;
        case 163:
          noiseKey = 40;
          break;
        case 164:
          noiseKey = 81;
          break;
        case 165:
          noiseKey = 48;
          break;
        case 166:
          noiseKey = 154;
          break;
        case 167:
          noiseKey = 0;
          break;
        case 168:
          noiseKey = 84;
          break;
        case 169:
          noiseKey = 87;
          break;
        case 170:
          noiseKey = 53;
          break;
        case 171:
          noiseKey = 11;
          break;
        case 172:
          noiseKey = 156;
          break;
        case 173:
          noiseKey = 181;
          break;
        case 174:
          noiseKey = 12;
          break;
        case 175:
          noiseKey = 147;
          break;
        case 176:
          noiseKey = 163;
          break;
        case 177:
          noiseKey = 15;
          break;
        case 178:
          noiseKey = 49;
          break;
        case 179:
          noiseKey = 71;
          break;
        case 180:
          noiseKey = 14;
          break;
        case 181:
          noiseKey = 242;
          break;
        case 182:
          noiseKey = 62;
          break;
        case 183:
          noiseKey = 134;
          break;
        case 184:
          noiseKey = 245;
          break;
        case 185:
          noiseKey = 168;
          break;
        case 186:
          noiseKey = 27;
          break;
        case 187:
          noiseKey = 173;
          break;
        case 188:
          noiseKey = 198;
          break;
        case 189:
          noiseKey = 233;
          break;
        case 190:
          noiseKey = 179;
          break;
        case 191:
          noiseKey = 207;
          break;
        case 192:
          noiseKey = 108;
          break;
        case 193:
          noiseKey = 38;
          break;
        case 194:
          noiseKey = 185;
          break;
        case 195:
          noiseKey = 8;
          break;
        case 196:
          noiseKey = 93;
          break;
        case 197:
          noiseKey = 192;
          break;
        case 198:
          noiseKey = 54;
          break;
        case 199:
          noiseKey = 219;
          break;
        case 200:
          noiseKey = 252;
          break;
        case 201:
          noiseKey = 59;
          break;
        case 202:
          noiseKey = 248;
          break;
        case 203:
          noiseKey = 249;
          break;
        case 204:
          noiseKey = 148;
          break;
        case 205:
          noiseKey = 187;
          break;
        case 206:
          noiseKey = 188;
          break;
        case 207:
          noiseKey = 244;
          break;
        case 208:
          noiseKey = 30;
          break;
        case 209:
          noiseKey = 100;
          break;
        case 210:
          noiseKey = 227;
          break;
        case 211:
          noiseKey = 151;
          break;
        case 212:
          noiseKey = 58;
          break;
        case 213:
          noiseKey = 183;
          break;
        case 214:
          noiseKey = 205;
          break;
        case 215:
          noiseKey = 206;
          break;
        case 216:
          noiseKey = 116;
          break;
        case 217:
          noiseKey = 13;
          break;
        case 218:
          noiseKey = 165;
          break;
        case 219:
          noiseKey = 95;
          break;
        case 220:
          noiseKey = 172;
          break;
        case 221:
          noiseKey = 193;
          break;
        case 222:
          noiseKey = 217;
          break;
        case 223:
          noiseKey = 4;
          break;
        case 224:
          noiseKey = 91;
          break;
        case 225:
          noiseKey = 89;
          break;
        case 226:
          noiseKey = 235;
          break;
        case 227:
          noiseKey = 239;
          break;
        case 228:
          noiseKey = 215;
          break;
        case 229:
          noiseKey = 149;
          break;
        case 230:
          noiseKey = 145;
          break;
        case 231:
          noiseKey = 106;
          break;
        case 232:
          noiseKey = 21;
          break;
        case 233:
          noiseKey = 42;
          break;
        case 234:
          noiseKey = 140;
          break;
        case 235:
          noiseKey = 82;
          break;
        case 236:
          noiseKey = 189;
          break;
        case 237:
          noiseKey = 5;
          break;
        case 238:
          noiseKey = 137;
          break;
        case 239:
          noiseKey = 175;
          break;
        case 240:
          noiseKey = 180;
          break;
        case 241:
          noiseKey = 125;
          break;
        case 242:
          noiseKey = 3;
          break;
        case 243:
          noiseKey = 128;
          break;
        case 244:
          noiseKey = 197;
          break;
        case 245:
          noiseKey = 31;
          break;
        case 246:
          noiseKey = 18;
          break;
        case 247:
          noiseKey = 17;
          break;
        case 248:
          noiseKey = 153;
          break;
        case 249:
          noiseKey = 80;
          break;
        case 250:
          noiseKey = 170;
          break;
        case 251:
          noiseKey = 218;
          break;
        case 252:
          noiseKey = 32;
          break;
        case 253:
          noiseKey = 139;
          break;
        case 254:
          noiseKey = 39;
          break;
        default:
          noiseKey = 75;
        break;
      }
      // mode ^ idx supplies two starting keys, its low byte and its second byte. Each has the
      // substitution value subtracted and is wrapped into 0 to 255. Example: low byte 10 and
      // substitution value 30 give 10 - 30 + 256 = 236.
      int mixed = mode ^ idx;
      int loNoise = (mixed & 0xFF) - noiseKey;
      if (loNoise < 0) {
        loNoise += 256;
      }
      int hiNoise = ((mixed & 0xFFFF) >>> 8) - noiseKey;
      if (hiNoise < 0) {
        hiNoise += 256;
      }
      // Even positions use the low key and odd positions the high key. After each char, that key
      // is rotated left by 5 within 8 bits and XORed with the char just decoded, so it depends on
      // all earlier output in its lane. Rotation example: 0x01 becomes 0x20 and 0x80 becomes 0x10.
      for (int j = 0; j < data.length; j++) {
        if ((j % 2) == 0) {
          data[j] ^= loNoise;
          loNoise = (loNoise << 5 | loNoise >>> 3) ^ data[j];
          // Masking keeps the key to one byte. Without it, the left shift by 5 would let bits pile
          // up above 0xFF.
          loNoise &= 0xFF;
        } else {
          data[j] ^= hiNoise;
          hiNoise = (hiNoise << 5 | hiNoise >>> 3) ^ data[j];
          hiNoise &= 0xFF;
        }
      }
      // Stored interned, so repeated lookups return the identical instance.
      decodedStrings[keyIdx] = new String(data).intern();
    }
    return decodedStrings[keyIdx];
  }

  // Rethrows any throwable unchanged without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so no check happens and the original throwable
    // propagates. The declared RuntimeException return type only lets callers write throw
    // sneakyThrow(e) so the compiler sees the branch end.
    throw (T)thrown;
  }
}
