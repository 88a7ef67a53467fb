package com.intellij.ide.rpc.proxy;

import com.intellij.ide.eventlog.EventContext;
import com.intellij.ide.bridge.eventlog.EventMode;
import com.intellij.ide.dialogs.BaseComponent;
import com.intellij.ide.bridge.reflect.FeatureFlags;
import com.intellij.ide.bridge.model.reflect.GenericItem;
import com.intellij.ide.bridge.model.reflect.GroupItem;
import com.intellij.ide.bridge.model.reflect.Handle;
import com.intellij.ide.bridge.reflect.Item;
import com.intellij.ide.bridge.model.reflect.KeyedItem;
import com.intellij.ide.bridge.model.reflect.NamedItem;
import com.intellij.ide.bridge.model.reflect.OwnerItem;
import com.intellij.ide.bridge.model.reflect.ParentItem;
import com.intellij.ide.bridge.model.reflect.PlainItem;
import com.jetbrains.codeWithMe.model.MethodLookup;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RemoteProxy<Target extends Item> implements Item {

  protected final Target target;

  protected RemoteProxy(Target target) {
    this.target = target;
  }

  protected @Nullable ActionEvent currentActionEvent(char eventIdData, long countererEventData) {
    AWTEvent event = EventQueue.getCurrentEvent();
    if (!(event instanceof ActionEvent)) {
      return null;
    }
    return (ActionEvent) event;
  }

  @Override
  public void sendValue(FeatureFlags flag, long countererEventData, Object sessionIdObj) {
    target.sendValue(flag, countererEventData, sessionIdObj);
  }

  @Override
  public Object callWithArgs(char eventIdData, FeatureFlags flag, long countererEventData) {
    // only the low 48 bits of the key are passed on
    return target.callWithArgs(eventIdData, flag, countererEventData << 16 >>> 16);
  }

  @Override
  public Handle invokeMapped(
    char eventIdData,
    FeatureFlags featureFlags,
    FeatureFlags fusFlag,
    Function eventData,
    long countererEventData
  ) {
    return target.invokeMapped(eventIdData, featureFlags, fusFlag, eventData, countererEventData << 16 >>> 16);
  }

  @Override
  public Handle invokeBiMapped(
    FeatureFlags requestFlag, FeatureFlags fusFlag, FeatureFlags featureFlags, long countererEventData, BiFunction eventData) {
    return target.invokeBiMapped(requestFlag, fusFlag, featureFlags, countererEventData, eventData);
  }

  @Override
  public Handle invokeConsumer(FeatureFlags requestFlag, long countererEventData, Consumer eventData) {
    return target.invokeConsumer(requestFlag, countererEventData, eventData);
  }

  @Override
  public @NotNull BaseComponent invokeWithResult(long countererEventData) {
    return target.invokeWithResult(countererEventData);
  }

  @Override
  public Handle invokeConsumerPair(long countererEventData, FeatureFlags requestFlag, FeatureFlags fusFlag, Consumer eventData) {
    return target.invokeConsumerPair(countererEventData, requestFlag, fusFlag, eventData);
  }

  protected @NotNull EventMode getEventMode(long countererEventData) {
    try {
      // constants are resolved reflectively by key
      int[] switchMap = (int[]) MethodLookup.field(-603532721793587595L, countererEventData).get(null);
      switch (switchMap[invokeWithResult(countererEventData ^ 0x5c0c8edd39c9L).ordinal()]) {
        case 1:
          return (EventMode) MethodLookup.field(-1061846845749268793L, countererEventData).get(null);
        case 2:
          return (EventMode) MethodLookup.field(-1022835155630095090L, countererEventData).get(null);
        default:
          throw new IncompatibleClassChangeError();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @Nullable EventContext getRemoteTarget(long countererEventDataForAction) {
    return resolveEventContext(target, countererEventDataForAction ^ 0x5b39c6673d20L);
  }

  protected static @Nullable EventContext resolveEventContext(@Nullable Item item, long countererEventData) {
    try {
      long mixed = countererEventData ^ 0x45bde3af8bc4L;
      char eventIdData = (char) (mixed >>> 48);
      long innerData = mixed << 16 >>> 16;
      if (item instanceof PlainItem) {
        return (EventContext) MethodLookup.field(-8806275232288587624L, countererEventData).get(null);
      }
      if (item instanceof NamedItem) {
        return (EventContext) MethodLookup.field(-8804992875915819517L, countererEventData).get(null);
      }
      if (item instanceof GroupItem) {
        return (EventContext) MethodLookup.field(-8806331489437949915L, countererEventData).get(null);
      }
      if (item instanceof GenericItem) {
        return (EventContext) MethodLookup.field(-8832926846652458937L, countererEventData).get(null);
      }
      // container items are unwrapped and resolved recursively
      if (item instanceof KeyedItem) {
        FeatureFlags flag = (FeatureFlags) MethodLookup.field(-8822250832187927336L, countererEventData).get(null);
        return resolveEventContext((Item) item.callWithArgs(eventIdData, flag, innerData), countererEventData);
      }
      if (item instanceof OwnerItem) {
        FeatureFlags flag = (FeatureFlags) MethodLookup.field(-8814141455898192437L, countererEventData).get(null);
        return resolveEventContext((Item) item.callWithArgs(eventIdData, flag, innerData), countererEventData);
      }
      if (item instanceof ParentItem) {
        FeatureFlags flag = (FeatureFlags) MethodLookup.field(-8841735649148755139L, countererEventData).get(null);
        return resolveEventContext((Item) item.callWithArgs(eventIdData, flag, innerData), countererEventData);
      }
      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean initFlag;

  public static void setInitFlag(boolean newInitFlag) {
    initFlag = newInitFlag;
  }

  public static boolean getInitFlag() {
    return initFlag;
  }

  public static boolean isUninitialized(){
    boolean isIt = getInitFlag();
    try {
      if(!isIt) {
        return true;
      }
      return false;
    } catch (IllegalStateException e) {
      throw unwrapIllegalState(e);
    }
  }

  private static IllegalStateException unwrapIllegalState(IllegalStateException e) {
    return e;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
