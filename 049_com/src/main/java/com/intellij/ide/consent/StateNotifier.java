package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.app.ModelHolder;
import com.intellij.ide.licensing.ChainedFuture;
import com.intellij.ide.licensing.ListenerList;
import com.intellij.ide.licensing.StateEvent;
import com.intellij.ide.licensing.StateException;
import com.jetbrains.codeWithMe.model.MemberLookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StateNotifier extends StateNotifierBase {
  @NotNull
  private final ListenerList<ModelHolder> listeners;
  private final boolean enabled;
  @Nullable
  private final String description;
  private boolean initialized;
  private Future<?> pending;

  public StateNotifier(long key,
                       @NotNull StateOwner owner,
                       @NotNull ListenerList listenerList,
                       @Nullable boolean enabled,
                       @Nullable String description) {
    if (listenerList == null) {
      failWithMessage(0);
    }
    super(owner);
    this.listeners = listenerList;
    this.enabled = enabled;
    this.description = description;
  }

  @Nullable
  public String getDisplayName(long key) {
    try {
      long nameKey = key ^ 0x7b3e7cc9c180L;
      Object source = MemberLookup.field(-4052989289044668070L, key).get(this);
      Object[] args = MemberLookup.args(nameKey);
      Method method = MemberLookup.method(-4069777115123563776L, key);
      try {
        return (String) method.invoke(source, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected void applyState(long key, StateEvent event) {
    try {
      long notifyKey = key ^ 0x2de54bc33dc9L;
      Object[] args = MemberLookup.args((char) (int) (notifyKey >>> 48), event, false, (char) (int) (notifyKey << 16 >>> 48),
                                        (int) (notifyKey << 32 >>> 32));
      Method method = MemberLookup.method(7367803288298279618L, key);
      try {
        method.invoke(this, args);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void notifyListeners(char keyHigh, StateEvent event, boolean value, char keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long checkKey = key ^ 0x27e4c1e5f2d4L;
      int[] flags = ReflectionCache.flags();
      Object listenerCollection;
      notifyValue: {
        markInitialized: {
          boolean accepted;
          checkAccepted: {
            notifyEvent: {
              IllegalArgumentException failure;
              try {
                Object[] args = MemberLookup.args(checkKey);
                Method method = MemberLookup.method(6395239376648045567L, key);
                try {
                  accepted = (Boolean) method.invoke(event, args);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flags != null) {
                  break checkAccepted;
                }
                if (accepted) {
                  break notifyEvent;
                }
              }
              catch (IllegalArgumentException caught) {
                try {
                  throw unwrap(caught);
                }
                catch (IllegalArgumentException rethrown) {
                  failure = rethrown;
                  throw unwrap(failure);
                }
              }
              try {
                ((Collection) MemberLookup.field(6558433211069313991L, key).get(this)).forEach((Consumer<StateSubscriber>) subscriber -> {
                  try {
                    long subscriberKey = 123756924120603L;
                    long valueKey = subscriberKey ^ 0x14ed2df9fe22L;
                    Object source = MemberLookup.field(3242103907775014042L, subscriberKey).get(this);
                    Object[] valueArgs = MemberLookup.args(valueKey);
                    Method valueMethod = MemberLookup.method(3418779687594232985L, subscriberKey);
                    Object current;
                    try {
                      current = valueMethod.invoke(source, valueArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] subscriberArgs = MemberLookup.args(current);
                    Method subscriberMethod = MemberLookup.method(3174383702062042328L, subscriberKey);
                    try {
                      subscriberMethod.invoke(subscriber, subscriberArgs);
                      return;
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  catch (Throwable t) {
                    throw rethrow(t);
                  }
                });
                break notifyEvent;
              }
              catch (IllegalArgumentException caught) {
                failure = caught;
              }
              throw unwrap(failure);
            }
            try {
              ((Collection) MemberLookup.field(6558462173323271089L, key).get(this)).forEach((Consumer<StateListener>) listener -> {
                try {
                  long listenerKey = 37622501975470L;
                  Object[] listenerArgs = MemberLookup.args(listenerKey ^ 0x7def551e0f4L, event);
                  Method listenerMethod = MemberLookup.method(-6392866575864278832L, listenerKey);
                  try {
                    listenerMethod.invoke(listener, listenerArgs);
                    return;
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (Throwable t) {
                  throw rethrow(t);
                }
              });
              listenerCollection = flags;
              if (keyMiddle < '\0') {
                break notifyValue;
              }
              if (listenerCollection != null) {
                break markInitialized;
              }
              Object[] args = MemberLookup.args(checkKey);
              Method method = MemberLookup.method(6395239376648045567L, key);
              try {
                accepted = (Boolean) method.invoke(event, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (IllegalArgumentException caught) {
              throw unwrap(caught);
            }
          }
          try {
            if (accepted) {
              return;
            }
            MemberLookup.field(6627430014868812991L, key).setBoolean(this, true);
          }
          catch (IllegalArgumentException caught) {
            throw unwrap(caught);
          }
        }
        listenerCollection = MemberLookup.field(6558462173323271089L, key).get(this);
      }
      ((Collection) listenerCollection).forEach((Consumer<StateListener>) listener -> {
        try {
          long listenerKey = 43462052896150L;
          Object[] listenerArgs = MemberLookup.args(listenerKey ^ 0x5503ac86fbd7L, value);
          Method listenerMethod = MemberLookup.method(6881415351271030175L, listenerKey);
          try {
            listenerMethod.invoke(listener, listenerArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  @Nls
  public String buildMessage(char keyHigh, char keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long nameKey = key ^ 0x6ff5b0e37e35L;
      long detailsCheckKey = key ^ 0x1f330d01063fL;
      int[] flags = ReflectionCache.flags();
      Object[] args = MemberLookup.args(nameKey);
      Method method = MemberLookup.method(-5045373057529845517L, key);
      String name;
      int[] currentFlags;
      try {
        name = (String) method.invoke(this, args);
        currentFlags = flags;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String message;
      result: {
        IllegalArgumentException failure;
        checkDetails: {
          IllegalArgumentException checkFailure;
          IllegalArgumentException rethrownFailure;
          checkFailed: {
            String messageKey;
            int[] checkFlags;
            resolveDetails: {
              keyResolved: {
                IllegalArgumentException lookupFailure;
                try {
                  messageKey = name;
                  checkFlags = currentFlags;
                  if (keyLow <= 0) {
                    break resolveDetails;
                  }
                  if (checkFlags != null) {
                    break keyResolved;
                  }
                  if (messageKey != null) {
                    break checkDetails;
                  }
                }
                catch (IllegalArgumentException caught) {
                  try {
                    throw unwrap(caught);
                  }
                  catch (IllegalArgumentException rethrown) {
                    lookupFailure = rethrown;
                    throw unwrap(lookupFailure);
                  }
                }
                try {
                  messageKey = (String) MemberLookup.field(-5045193895871252544L, key).get(this);
                  break keyResolved;
                }
                catch (IllegalArgumentException caught) {
                  lookupFailure = caught;
                }
                throw unwrap(lookupFailure);
              }
              try {
                checkFlags = currentFlags;
              }
              catch (IllegalArgumentException caught) {
                checkFailure = caught;
                break checkFailed;
              }
            }
            String details;
            detailsResolved: {
              translate: {
                useDefaultKey: {
                  try {
                    if (checkFlags != null) {
                      break translate;
                    }
                    if (messageKey == null) {
                      break useDefaultKey;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    checkFailure = caught;
                    break checkFailed;
                  }
                  try {
                    details = (String) MemberLookup.field(-5045193895871252544L, key).get(this);
                    break detailsResolved;
                  }
                  catch (IllegalArgumentException caught) {
                    rethrownFailure = caught;
                    throw unwrap(rethrownFailure);
                  }
                }
                messageKey = decodeString(1461561570 - (char) -10038, -1461561570 - -(char) -18544, (int) key);
              }
              details = IdeBundle.message(messageKey, new Object[0]);
            }
            String detailText = details;
            message = IdeBundle.message(decodeString(1461561570 - (char) -10039, -1461430500 + -(char) -7239, (int) key),
                                        new Object[]{detailText, decodeString(1461561570 - (char) -10040, -1461561570 - -(char) -18943, (int) key),
                                          decodeString(1461561570 - (char) -10041, -1461561570 - -(char) -5512, (int) key)});
            try {
              if (keyMiddle > '\0' && currentFlags != null) {
                break checkDetails;
              }
              break result;
            }
            catch (IllegalArgumentException caught) {
              failure = caught;
              throw unwrap(failure);
            }
          }
          try {
            throw unwrap(checkFailure);
          }
          catch (IllegalArgumentException caught) {
            rethrownFailure = caught;
          }
          throw unwrap(rethrownFailure);
        }
        plainMessage: {
          try {
            Object[] checkArgs = MemberLookup.args(detailsCheckKey);
            Method checkMethod = MemberLookup.method(-5045242992229728249L, key);
            boolean hasDetails;
            try {
              hasDetails = (Boolean) checkMethod.invoke(this, checkArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasDetails) {
              break plainMessage;
            }
          }
          catch (IllegalArgumentException caught) {
            failure = caught;
            throw unwrap(failure);
          }
          message = IdeBundle.message(decodeString(1461561570 - (char) -10042, -1461561570 - -(char) -18975, (int) key),
                                      new Object[]{name});
          if (keyHigh < '\0' || currentFlags == null) {
            break result;
          }
        }
        message = IdeBundle.message(decodeString(1461561570 - (char) -10043, 1461561570 - (char) -145, (int) key),
                                    new Object[]{name});
      }
      try {
        String text = message;
        if (keyLow > 0 && text == null) {
          Object[] failArgs = MemberLookup.args(1);
          Method failMethod = MemberLookup.method(-5047337526711312836L, key);
          try {
            failMethod.invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return text;
      }
      catch (IllegalArgumentException caught) {
        throw unwrap(caught);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean isReady(char keyHigh, char keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long readyKey = key ^ 0x3712b6ef6e06L;
      int readyHigh = (int) (readyKey >>> 48);
      int readyMiddle = (int) (readyKey << 16 >>> 48);
      int readyLow = (int) (readyKey << 32 >>> 32);
      Object source = MemberLookup.field(-3446123399901116746L, key).get(this);
      Object[] args = MemberLookup.args((char) readyHigh, (char) readyMiddle, readyLow);
      Method method = MemberLookup.method(-3414847422712077367L, key);
      try {
        return (Boolean) method.invoke(source, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void assignTarget(@NotNull String target, long key) {
    try {
      long requestKey = key ^ 0x23bd838b2665L;
      long wrapKey = key ^ 0x6c28efd22059L;
      int wrapHigh = (int) (wrapKey >>> 48);
      int wrapMiddle = (int) (wrapKey << 16 >>> 48);
      int wrapLow = (int) (wrapKey << 32 >>> 32);
      long errorKey = key ^ 0x4db4313ce814L;
      int[] flags = ReflectionCache.flags();
      try {
        if (target == null) {
          Object[] failArgs = MemberLookup.args(2);
          Method failMethod = MemberLookup.method(-8202417478961354269L, key);
          try {
            failMethod.invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (StateException caught) {
        throw unwrap(caught);
      }
      StateException failure;
      handled: {
        InvocationTargetException invocationFailure;
        wrapResult: {
          Object current;
          requestDone: {
            request: {
              StateException resultFailure;
              resultFailed: {
                StateException cancelFailure;
                cancelFailed: {
                  StateException lookupFailure;
                  lookupFailed: {
                    try {
                      current = this;
                      if (key > 0L) {
                        if (flags != null) {
                          break request;
                        }
                        try {
                          if (false) {
                            throw (StateException) null;
                          }
                          current = MemberLookup.field(-8202391629106899068L, key).get(current);
                        }
                        catch (StateException caught) {
                          lookupFailure = caught;
                          break lookupFailed;
                        }
                      }
                      try {
                        if ((Future) current != null) {
                          try {
                            current = this;
                            if (key <= 0L) {
                              break requestDone;
                            }
                            if (flags != null) {
                              break request;
                            }
                            try {
                              Object pendingFuture = MemberLookup.field(-8202391629106899068L, key).get(current);
                              Object[] doneArgs = MemberLookup.noArgs();
                              Method doneMethod = MemberLookup.method(-8225885809307873873L, key);
                              boolean done;
                              try {
                                done = (Boolean) doneMethod.invoke(pendingFuture, doneArgs);
                              }
                              catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              if (!done) {
                                Object runningFuture = MemberLookup.field(-8202391629106899068L, key).get(this);
                                Object[] cancelArgs = MemberLookup.args(true);
                                Method cancelMethod = MemberLookup.method(-8260567095474807133L, key);
                                try {
                                  cancelMethod.invoke(runningFuture, cancelArgs);
                                }
                                catch (InvocationTargetException e) {
                                  throw e.getTargetException();
                                }
                              }
                            }
                            catch (StateException caught) {
                              resultFailure = caught;
                              break resultFailed;
                            }
                          }
                          catch (StateException caught) {
                            cancelFailure = caught;
                            break cancelFailed;
                          }
                        }
                      }
                      catch (StateException caught) {
                        lookupFailure = caught;
                        break lookupFailed;
                      }
                    }
                    catch (StateException caught) {
                      try {
                        throw unwrap(caught);
                      }
                      catch (StateException rethrown) {
                        lookupFailure = rethrown;
                        break lookupFailed;
                      }
                    }
                    try {
                      if (false) {
                        throw (StateException) null;
                      }
                      current = this;
                      break request;
                    }
                    catch (StateException caught) {
                      failure = caught;
                      break handled;
                    }
                  }
                  try {
                    throw unwrap(lookupFailure);
                  }
                  catch (StateException caught) {
                    cancelFailure = caught;
                  }
                }
                try {
                  throw unwrap(cancelFailure);
                }
                catch (StateException caught) {
                  resultFailure = caught;
                }
              }
              throw unwrap(resultFailure);
            }
            try {
              if (false) {
                throw (StateException) null;
              }
              Object requester = MemberLookup.field(-8202491147277903696L, key).get(current);
              Object[] requestArgs = MemberLookup.args(requestKey, target);
              Method requestMethod = MemberLookup.method(-8169673086626555892L, key);
              try {
                current = requestMethod.invoke(requester, requestArgs);
              }
              catch (InvocationTargetException e) {
                invocationFailure = e;
                break wrapResult;
              }
            }
            catch (StateException caught) {
              failure = caught;
              break handled;
            }
          }
          try {
            ChainedFuture future;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              future = (ChainedFuture) current;
            }
            catch (InvocationTargetException e) {
              invocationFailure = e;
              break wrapResult;
            }
            Object[] wrapArgs = MemberLookup.args((char) wrapHigh, (char) wrapMiddle, future, wrapLow);
            Method wrapMethod = MemberLookup.method(-8203147171111434691L, key);
            Object wrapped;
            try {
              wrapped = wrapMethod.invoke(this, wrapArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            MemberLookup.field(-8202391629106899068L, key).set(this, wrapped);
            return;
          }
          catch (StateException caught) {
            failure = caught;
            break handled;
          }
        }
        try {
          throw invocationFailure.getTargetException();
        }
        catch (StateException caught) {
          failure = caught;
        }
      }
      Object[] errorArgs = MemberLookup.args(failure);
      Method errorMethod = MemberLookup.method(-8170433977365372248L, key);
      Object error;
      try {
        error = errorMethod.invoke(null, errorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArgs = MemberLookup.args(errorKey, error);
      Method reportMethod = MemberLookup.method(-8202308218584448038L, key);
      try {
        reportMethod.invoke(this, reportArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean isEnabled(long key) {
    try {
      return MemberLookup.field(-4628154988472683304L, key).getBoolean(this);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isFinished(char keyHigh, char keyMiddle, int keyLow) {
    try {
      return MemberLookup.field(-6688082561320711063L, (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32)
        .getBoolean(this);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void refresh(long key) {
    try {
      long notifyKey = key ^ 0x3ae2ded9fcbaL;
      int notifyHigh = (int) (notifyKey >>> 48);
      int notifyMiddle = (int) (notifyKey << 16 >>> 48);
      int notifyLow = (int) (notifyKey << 32 >>> 32);
      int[] flags = ReflectionCache.flags();
      StateNotifier notifier;
      Object event;
      createEvent: {
        eventNeeded: {
          pendingHandled: {
            IllegalArgumentException failure;
            IllegalArgumentException finalFailure;
            cancelFailed: {
              IllegalArgumentException checkFailure;
              checkFailed: {
                try {
                  notifier = this;
                  if (flags != null) {
                    break eventNeeded;
                  }
                  if ((Future) MemberLookup.field(-6391704123618345245L, key).get(notifier) == null) {
                    break pendingHandled;
                  }
                }
                catch (IllegalArgumentException caught) {
                  try {
                    throw unwrap(caught);
                  }
                  catch (IllegalArgumentException rethrown) {
                    checkFailure = rethrown;
                    break checkFailed;
                  }
                }
                try {
                  try {
                    notifier = this;
                    event = flags;
                    if (key <= 0L) {
                      break createEvent;
                    }
                    if (event != null) {
                      break eventNeeded;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    checkFailure = caught;
                    break checkFailed;
                  }
                  Object pendingFuture = MemberLookup.field(-6391704123618345245L, key).get(notifier);
                  Object[] doneArgs = MemberLookup.noArgs();
                  Method doneMethod = MemberLookup.method(-6579597686127647544L, key);
                  boolean done;
                  try {
                    done = (Boolean) doneMethod.invoke(pendingFuture, doneArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (done) {
                    break pendingHandled;
                  }
                }
                catch (IllegalArgumentException caught) {
                  failure = caught;
                  break cancelFailed;
                }
                try {
                  Object runningFuture = MemberLookup.field(-6391704123618345245L, key).get(this);
                  Object[] cancelArgs = MemberLookup.args(true);
                  Method cancelMethod = MemberLookup.method(-6612468093826910268L, key);
                  try {
                    cancelMethod.invoke(runningFuture, cancelArgs);
                    break pendingHandled;
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (IllegalArgumentException caught) {
                  finalFailure = caught;
                  throw unwrap(finalFailure);
                }
              }
              try {
                throw unwrap(checkFailure);
              }
              catch (IllegalArgumentException caught) {
                failure = caught;
              }
            }
            try {
              throw unwrap(failure);
            }
            catch (IllegalArgumentException caught) {
              finalFailure = caught;
            }
            throw unwrap(finalFailure);
          }
          notifier = this;
        }
        Object[] eventArgs = MemberLookup.noArgs();
        Method eventMethod = MemberLookup.method(-6343844854421454839L, key);
        try {
          event = eventMethod.invoke(null, eventArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] notifyArgs = MemberLookup.args((char) notifyHigh, event, true, (char) notifyMiddle, notifyLow);
      Method notifyMethod = MemberLookup.method(-6391552306749140047L, key);
      StateNotifier receiver = notifier;
      try {
        notifyMethod.invoke(receiver, notifyArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  void fireChanged(char keyHigh, char keyMiddle, int keyLow) {
    try {
      ((Collection) MemberLookup.field(-7862088662849301935L, (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32).get(
          this)).forEach((Consumer<StateListener>) listener -> {
        try {
          long listenerKey = 79952418556837L;
          long argumentKey = listenerKey ^ 0x6a6d6ec53486L;
          Object[] args = MemberLookup.args((char) (int) (argumentKey >>> 48), (char) (int) (argumentKey << 16 >>> 48), this,
                                            (int) (argumentKey << 32 >>> 32));
          Method method = MemberLookup.method(-3941763026297615427L, listenerKey);
          try {
            method.invoke(listener, args);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void failWithMessage(int index) {
    try {
      long key = 110422020622317L;
      int[] flags = ReflectionCache.flags();
      String format;
      chooseFormat: {
        try {
          switch (index) {
            case 1:
              break;
            default:
              format = decodeString(-1588568400 - -(char) -29136, -1588568400 - -24929, (int) key);
              break chooseFormat;
          }
        }
        catch (IllegalArgumentException caught) {
          throw unwrap(caught);
        }
        format = decodeString(-1588568400 - -(char) -29135, -1588568400 - -(char) -29403, (int) key);
      }
      int argCount;
      countArguments: {
        IllegalArgumentException failure;
        try {
          argCount = index;
          if (flags != null) {
            break countArguments;
          }
          switch (argCount) {
            case 1:
              argCount = 2;
              break countArguments;
            default:
              break;
          }
        }
        catch (IllegalArgumentException caught) {
          try {
            throw unwrap(caught);
          }
          catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw unwrap(failure);
          }
        }
        try {
          argCount = 3;
          break countArguments;
        }
        catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw unwrap(failure);
      }
      Object[] formatArgs;
      firstArgument: {
        IllegalArgumentException failure;
        thirdCase: {
          IllegalArgumentException innerFailure;
          firstFailed: {
            secondCase: {
              IllegalArgumentException switchFailure;
              switchFailed: {
                try {
                  formatArgs = new Object[argCount];
                  if (flags != null) {
                    break firstArgument;
                  }
                  switch (index) {
                    case 1:
                      break secondCase;
                    case 2:
                      break thirdCase;
                    default:
                      break;
                  }
                }
                catch (IllegalArgumentException caught) {
                  try {
                    throw unwrap(caught);
                  }
                  catch (IllegalArgumentException rethrown) {
                    switchFailure = rethrown;
                    break switchFailed;
                  }
                }
                try {
                  try {
                    formatArgs[0] = decodeString(-1588568400 - -(char) -29122, 1588568400 - 19585, (int) key);
                    if (flags != null) {
                      break secondCase;
                    }
                    break firstArgument;
                  }
                  catch (IllegalArgumentException caught) {
                    switchFailure = caught;
                  }
                }
                catch (IllegalArgumentException caught) {
                  innerFailure = caught;
                  break firstFailed;
                }
              }
              try {
                throw unwrap(switchFailure);
              }
              catch (IllegalArgumentException caught) {
                innerFailure = caught;
                break firstFailed;
              }
            }
            try {
              try {
                formatArgs[0] = decodeString(-1588568400 - -(char) -29121, 1588568400 - 22365, (int) key);
                if (flags != null) {
                  break thirdCase;
                }
                break firstArgument;
              }
              catch (IllegalArgumentException caught) {
                innerFailure = caught;
              }
            }
            catch (IllegalArgumentException caught) {
              failure = caught;
              throw unwrap(failure);
            }
          }
          try {
            throw unwrap(innerFailure);
          }
          catch (IllegalArgumentException caught) {
            failure = caught;
            throw unwrap(failure);
          }
        }
        try {
          formatArgs[0] = decodeString(-1588568400 - -(char) -29124, 1588568400 - 12097, (int) key);
          break firstArgument;
        }
        catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw unwrap(failure);
      }
      secondArgument: {
        IllegalArgumentException failure;
        try {
          switch (index) {
            case 1:
              break;
            default:
              formatArgs[1] = decodeString(-1588568400 - -(char) -29123, -1588568400 - -(char) -32551, (int) key);
              if (flags != null) {
                break;
              }
              break secondArgument;
          }
        }
        catch (IllegalArgumentException caught) {
          try {
            throw unwrap(caught);
          }
          catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw unwrap(failure);
          }
        }
        try {
          formatArgs[1] = decodeString(-1588568400 - -(char) -29126, 1588568400 - 29891, (int) key);
          break secondArgument;
        }
        catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw unwrap(failure);
      }
      thirdArgument: {
        IllegalArgumentException failure;
        parameterCase: {
          IllegalArgumentException innerFailure;
          switchFailed: {
            try {
              switch (index) {
                case 1:
                  break;
                case 2:
                  break parameterCase;
                default:
                  formatArgs[2] = decodeString(-1588568400 - -(char) -29125, -1588568400 - -14030, (int) key);
                  if (flags != null) {
                    break;
                  }
                  break thirdArgument;
              }
            }
            catch (IllegalArgumentException caught) {
              try {
                throw unwrap(caught);
              }
              catch (IllegalArgumentException rethrown) {
                innerFailure = rethrown;
                break switchFailed;
              }
            }
            try {
              try {
                if (flags != null) {
                  break parameterCase;
                }
                break thirdArgument;
              }
              catch (IllegalArgumentException caught) {
                innerFailure = caught;
              }
            }
            catch (IllegalArgumentException caught) {
              failure = caught;
              throw unwrap(failure);
            }
          }
          try {
            throw unwrap(innerFailure);
          }
          catch (IllegalArgumentException caught) {
            failure = caught;
            throw unwrap(failure);
          }
        }
        try {
          formatArgs[2] = decodeString(-1588568400 - -(char) -29128, -1588568400 - -(char) -30235, (int) key);
          break thirdArgument;
        }
        catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw unwrap(failure);
      }
      RuntimeException error;
      createError: {
        String text;
        try {
          text = String.format(format, formatArgs);
          switch (index) {
            case 1:
              break;
            default:
              error = new IllegalArgumentException(text);
              break createError;
          }
        }
        catch (IllegalArgumentException caught) {
          throw unwrap(caught);
        }
        error = new IllegalStateException(text);
      }
      throw error;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static Exception unwrap(Exception exception) {
    return exception;
  }

  static {
    String[] table = new String[15];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '$';
    int position = -1;
    decode:
    while (true) {
      int seed = 30;
      position++;
      String chunk = encoded.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] target = chars;
        int salt = seed;
        int decoding;
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            if (limit <= charIndex) {
              String value = new String(target).intern();
              switch (currentStage) {
                case 0:
                  table[count++] = value;
                  if ((position += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(position);
                    break;
                  }
                  strings = table;
                  stringCache = new String[15];
                  break decode;
                default:
                  table[count++] = value;
                  if ((position += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(position);
                    continue decode;
                  }
                  encoded = "";
                  encodedLength = "".length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
              }
              seed = 39;
              position++;
              chunk = encoded.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int xorSalt = salt;
          char[] buffer = target;
          int offset = charIndex;
          while (true) {
            char[] output = buffer;
            int at = offset;
            int saltValue = xorSalt;
            char current = buffer[offset];
            int mask;
            switch (charIndex % 7) {
              case 0:
                mask = 4;
                break;
              case 1:
                mask = 17;
                break;
              case 2:
                mask = 70;
                break;
              case 3:
                mask = 19;
                break;
              case 4:
                mask = 121;
                break;
              case 5:
                mask = 61;
                break;
              default:
                mask = 25;
                break;
            }
            output[at] = (char) (current ^ (saltValue ^ mask));
            charIndex++;
            if (salt != 0) {
              decoding = 1;
              break;
            }
            xorSalt = salt;
            buffer = target;
            offset = salt;
          }
        }
      }
    }
  }

  private static String decodeString(int index, int salt, int key) {
    int slot = (index ^ key ^ 0x6b0b) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 143;
          break;
        case 1:
          shift = 130;
          break;
        case 2:
          shift = 208;
          break;
        case 3:
          shift = 173;
          break;
        case 4:
          shift = 214;
          break;
        case 5:
          shift = 39;
          break;
        case 6:
          shift = 105;
          break;
        case 7:
          shift = 150;
          break;
        case 8:
          shift = 217;
          break;
        case 9:
          shift = 69;
          break;
        case 10:
          shift = 7;
          break;
        case 11:
          shift = 15;
          break;
        case 12:
          shift = 95;
          break;
        case 13:
          shift = 229;
          break;
        case 14:
          shift = 253;
          break;
        case 15:
          shift = 8;
          break;
        case 16:
          shift = 255;
          break;
        case 17:
          shift = 65;
          break;
        case 18:
          shift = 88;
          break;
        case 19:
          shift = 149;
          break;
        case 20:
          shift = 154;
          break;
        case 21:
          shift = 11;
          break;
        case 22:
          shift = 230;
          break;
        case 23:
          shift = 38;
          break;
        case 24:
          shift = 35;
          break;
        case 25:
          shift = 34;
          break;
        case 26:
          shift = 44;
          break;
        case 27:
          shift = 109;
          break;
        case 28:
          shift = 107;
          break;
        case 29:
          shift = 160;
          break;
        case 30:
          shift = 103;
          break;
        case 31:
          shift = 118;
          break;
        case 32:
          shift = 108;
          break;
        case 33:
          shift = 226;
          break;
        case 34:
          shift = 9;
          break;
        case 35:
          shift = 213;
          break;
        case 36:
          shift = 121;
          break;
        case 37:
          shift = 72;
          break;
        case 38:
          shift = 189;
          break;
        case 39:
          shift = 239;
          break;
        case 40:
          shift = 47;
          break;
        case 41:
          shift = 70;
          break;
        case 42:
          shift = 42;
          break;
        case 43:
          shift = 74;
          break;
        case 44:
          shift = 58;
          break;
        case 45:
          shift = 219;
          break;
        case 46:
          shift = 140;
          break;
        case 47:
          shift = 224;
          break;
        case 48:
          shift = 17;
          break;
        case 49:
          shift = 122;
          break;
        case 50:
          shift = 243;
          break;
        case 51:
          shift = 221;
          break;
        case 52:
          shift = 199;
          break;
        case 53:
          shift = 4;
          break;
        case 54:
          shift = 60;
          break;
        case 55:
          shift = 14;
          break;
        case 56:
          shift = 86;
          break;
        case 57:
          shift = 142;
          break;
        case 58:
          shift = 246;
          break;
        case 59:
          shift = 30;
          break;
        case 60:
          shift = 191;
          break;
        case 61:
          shift = 155;
          break;
        case 62:
          shift = 116;
          break;
        case 63:
          shift = 254;
          break;
        case 64:
          shift = 162;
          break;
        case 65:
          shift = 180;
          break;
        case 66:
          shift = 90;
          break;
        case 67:
          shift = 234;
          break;
        case 68:
          shift = 185;
          break;
        case 69:
          shift = 23;
          break;
        case 70:
          shift = 84;
          break;
        case 71:
          shift = 59;
          break;
        case 72:
          shift = 87;
          break;
        case 73:
          shift = 241;
          break;
        case 74:
          shift = 117;
          break;
        case 75:
          shift = 171;
          break;
        case 76:
          shift = 151;
          break;
        case 77:
          shift = 126;
          break;
        case 78:
          shift = 231;
          break;
        case 79:
          shift = 32;
          break;
        case 80:
          shift = 51;
          break;
        case 81:
          shift = 181;
          break;
        case 82:
          shift = 53;
          break;
        case 83:
          shift = 115;
          break;
        case 84:
          shift = 41;
          break;
        case 85:
          shift = 186;
          break;
        case 86:
          shift = 20;
          break;
        case 87:
          shift = 236;
          break;
        case 88:
          shift = 190;
          break;
        case 89:
          shift = 170;
          break;
        case 90:
          shift = 36;
          break;
        case 91:
          shift = 82;
          break;
        case 92:
          shift = 37;
          break;
        case 93:
          shift = 225;
          break;
        case 94:
          shift = 247;
          break;
        case 95:
          shift = 146;
          break;
        case 96:
          shift = 144;
          break;
        case 97:
          shift = 136;
          break;
        case 98:
          shift = 161;
          break;
        case 99:
          shift = 66;
          break;
        case 100:
          shift = 198;
          break;
        case 101:
          shift = 178;
          break;
        case 102:
          shift = 18;
          break;
        case 103:
          shift = 64;
          break;
        case 104:
          shift = 21;
          break;
        case 105:
          shift = 220;
          break;
        case 106:
          shift = 3;
          break;
        case 107:
          shift = 205;
          break;
        case 108:
          shift = 250;
          break;
        case 109:
          shift = 177;
          break;
        case 110:
          shift = 10;
          break;
        case 111:
          shift = 33;
          break;
        case 112:
          shift = 145;
          break;
        case 113:
          shift = 22;
          break;
        case 114:
          shift = 13;
          break;
        case 115:
          shift = 176;
          break;
        case 116:
          shift = 83;
          break;
        case 117:
          shift = 27;
          break;
        case 118:
          shift = 211;
          break;
        case 119:
          shift = 137;
          break;
        case 120:
          shift = 135;
          break;
        case 121:
          shift = 78;
          break;
        case 122:
          shift = 106;
          break;
        case 123:
          shift = 238;
          break;
        case 124:
          shift = 216;
          break;
        case 125:
          shift = 80;
          break;
        case 126:
          shift = 200;
          break;
        case 127:
          shift = 120;
          break;
        case 128:
          shift = 55;
          break;
        case 129:
          shift = 152;
          break;
        case 130:
          shift = 56;
          break;
        case 131:
          shift = 194;
          break;
        case 132:
          shift = 132;
          break;
        case 133:
          shift = 46;
          break;
        case 134:
          shift = 204;
          break;
        case 135:
          shift = 91;
          break;
        case 136:
          shift = 40;
          break;
        case 137:
          shift = 201;
          break;
        case 138:
          shift = 215;
          break;
        case 139:
          shift = 50;
          break;
        case 140:
          shift = 218;
          break;
        case 141:
          shift = 52;
          break;
        case 142:
          shift = 147;
          break;
        case 143:
          shift = 192;
          break;
        case 144:
          shift = 113;
          break;
        case 145:
          shift = 89;
          break;
        case 146:
          shift = 202;
          break;
        case 147:
          shift = 123;
          break;
        case 148:
          shift = 43;
          break;
        case 149:
          shift = 245;
          break;
        case 150:
          shift = 127;
          break;
        case 151:
          shift = 169;
          break;
        case 152:
          shift = 193;
          break;
        case 153:
          shift = 251;
          break;
        case 154:
          shift = 252;
          break;
        case 155:
          shift = 168;
          break;
        case 156:
          shift = 157;
          break;
        case 157:
          shift = 172;
          break;
        case 158:
          shift = 12;
          break;
        case 159:
          shift = 85;
          break;
        case 160:
          shift = 26;
          break;
        case 161:
          shift = 19;
          break;
        case 162:
          shift = 5;
          break;
        case 163:
          shift = 0;
          break;
        case 164:
          shift = 195;
          break;
        case 165:
          shift = 73;
          break;
        case 166:
          shift = 187;
          break;
        case 167:
          shift = 49;
          break;
        case 168:
          shift = 249;
          break;
        case 169:
          shift = 148;
          break;
        case 170:
          shift = 174;
          break;
        case 171:
          shift = 164;
          break;
        case 172:
          shift = 96;
          break;
        case 173:
          shift = 71;
          break;
        case 174:
          shift = 93;
          break;
        case 175:
          shift = 237;
          break;
        case 176:
          shift = 166;
          break;
        case 177:
          shift = 129;
          break;
        case 178:
          shift = 77;
          break;
        case 179:
          shift = 48;
          break;
        case 180:
          shift = 134;
          break;
        case 181:
          shift = 2;
          break;
        case 182:
          shift = 125;
          break;
        case 183:
          shift = 228;
          break;
        case 184:
          shift = 79;
          break;
        case 185:
          shift = 165;
          break;
        case 186:
          shift = 244;
          break;
        case 187:
          shift = 24;
          break;
        case 188:
          shift = 210;
          break;
        case 189:
          shift = 232;
          break;
        case 190:
          shift = 233;
          break;
        case 191:
          shift = 76;
          break;
        case 192:
          shift = 119;
          break;
        case 193:
          shift = 156;
          break;
        case 194:
          shift = 248;
          break;
        case 195:
          shift = 240;
          break;
        case 196:
          shift = 104;
          break;
        case 197:
          shift = 133;
          break;
        case 198:
          shift = 100;
          break;
        case 199:
          shift = 29;
          break;
        case 200:
          shift = 102;
          break;
        case 201:
          shift = 184;
          break;
        case 202:
          shift = 112;
          break;
        case 203:
          shift = 139;
          break;
        case 204:
          shift = 111;
          break;
        case 205:
          shift = 197;
          break;
        case 206:
          shift = 179;
          break;
        case 207:
          shift = 196;
          break;
        case 208:
          shift = 68;
          break;
        case 209:
          shift = 212;
          break;
        case 210:
          shift = 209;
          break;
        case 211:
          shift = 45;
          break;
        case 212:
          shift = 188;
          break;
        case 213:
          shift = 6;
          break;
        case 214:
          shift = 98;
          break;
        case 215:
          shift = 203;
          break;
        case 216:
          shift = 101;
          break;
        case 217:
          shift = 153;
          break;
        case 218:
          shift = 31;
          break;
        case 219:
          shift = 99;
          break;
        case 220:
          shift = 67;
          break;
        case 221:
          shift = 81;
          break;
        case 222:
          shift = 16;
          break;
        case 223:
          shift = 206;
          break;
        case 224:
          shift = 159;
          break;
        case 225:
          shift = 141;
          break;
        case 226:
          shift = 75;
          break;
        case 227:
          shift = 54;
          break;
        case 228:
          shift = 138;
          break;
        case 229:
          shift = 183;
          break;
        case 230:
          shift = 207;
          break;
        case 231:
          shift = 92;
          break;
        case 232:
          shift = 223;
          break;
        case 233:
          shift = 128;
          break;
        case 234:
          shift = 242;
          break;
        case 235:
          shift = 97;
          break;
        case 236:
          shift = 227;
          break;
        case 237:
          shift = 63;
          break;
        case 238:
          shift = 62;
          break;
        case 239:
          shift = 163;
          break;
        case 240:
          shift = 158;
          break;
        case 241:
          shift = 1;
          break;
        case 242:
          shift = 94;
          break;
        case 243:
          shift = 124;
          break;
        case 244:
          shift = 175;
          break;
        case 245:
          shift = 131;
          break;
        case 246:
          shift = 57;
          break;
        case 247:
          shift = 61;
          break;
        case 248:
          shift = 114;
          break;
        case 249:
          shift = 25;
          break;
        case 250:
          shift = 222;
          break;
        case 251:
          shift = 110;
          break;
        case 252:
          shift = 167;
          break;
        case 253:
          shift = 28;
          break;
        case 254:
          shift = 235;
          break;
        default:
          shift = 182;
      }

      int base = shift;
      int mixed;
      int evenMask = ((mixed = salt ^ key) & 0xff) - base;
      if (evenMask < 0) {
        evenMask += 256;
      }

      int oddMask = ((mixed & 0xffff) >>> 8) - base;
      if (oddMask < 0) {
        oddMask += 256;
      }

      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int at = position;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[at] = (char) (current ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }

      stringCache[slot] = new String(chars).intern();
    }

    return stringCache[slot];
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] strings;
  private static final String[] stringCache;
}
