package com.intellij.ide.aiterms;

import com.intellij.icons.AllIcons;
import com.intellij.ide.aiterms.CheckUtils;
import com.intellij.ide.aiterms.Context;
import com.intellij.ide.confirm.ActionHost2;
import com.intellij.ide.confirm.ComponentRegistry;
import com.intellij.ide.confirm.ProjectNode;
import com.intellij.ide.consent.Mode;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ViewController extends BaseView implements Reader {
  private @Nullable Element2 owner;
  private final static @NotNull FeatureFlags<@NotNull Boolean> enabledFlag;
  private final static @NotNull FeatureFlags<@NotNull Boolean> visibleFlag;
  private final static String[] strings;
  private final static String[] internedStrings;

  ViewController(final @NotNull CheckUtils utils,
                 final @NotNull Context context,
                 final @NotNull ActionHost2 actionHost,
                 final long seed,
                 final @NotNull com.intellij.ide.aiterms.consent.Context context2,
                 final @NotNull ComponentRegistry componentRegistry) {
    super(utils, context, actionHost, context2, componentRegistry, seed ^ 0x6b10c6da1a70L);
    long initMixed = seed ^ 0x70d6cd5dd2afL;
    int initTag = (int) (initMixed >>> 56);
    long initKey = initMixed << 8 >>> 8;
    if (utils == null) {
      reportNull(0);
    }
    if (context == null) {
      reportNull(1);
    }
    if (actionHost == null) {
      reportNull(2);
    }
    if (context2 == null) {
      reportNull(3);
    }
    if (componentRegistry == null) {
      reportNull(4);
    }
    try {
      Object[] initArgs = ReflectionHelper.args((byte) initTag, initKey);
      Method init = ReflectionHelper.method(3033011638797691502L, seed);
      try {
        init.invoke(this, initArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private void initializeControls(final byte tag, final long seed) {
    try {
      long key = (long) tag << 56 | seed << 8 >>> 8;
      long setMixed = key ^ 0x224948d29a33L;
      int setTag = (int) (setMixed >>> 56);
      long setKey = setMixed << 8 >>> 8;
      long itemsMixed = key ^ 0x342068438768L;
      int itemsTag = (int) (itemsMixed >>> 56);
      long itemsKey = itemsMixed << 8 >>> 8;
      long messageKey = key ^ 0x64d13820a4bbL;
      long linkKey = key ^ 0x6a1177004515L;
      long visibilityKey = key ^ 0x765ae7a56cabL;
      long enablementMixed = key ^ 0x425869a564ddL;
      int enablementTag = (int) (enablementMixed >>> 56);
      long enablementKey = enablementMixed << 8 >>> 8;
      long ownerKey = key ^ 0x525b43ef2b4fL;
      long pairMixed = key ^ 0x48e08589ebfdL;
      int pairTag = (int) (pairMixed >>> 56);
      long pairKey = pairMixed << 8 >>> 8;
      Object[] firstArgs = ReflectionHelper.args((byte) setTag, ReflectionHelper.field(-120338331816809809L, key).get(null),
        setKey, Boolean.valueOf(false));
      Method firstSetter = ReflectionHelper.method(-104748658870608525L, key);
      try {
        firstSetter.invoke(this, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args((byte) setTag, ReflectionHelper.field(-523992610443687775L, key).get(null),
        setKey, Boolean.valueOf(false));
      Method secondSetter = ReflectionHelper.method(-104748658870608525L, key);
      try {
        secondSetter.invoke(this, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.args((byte) setTag, ReflectionHelper.field(-524042891278666338L, key).get(null),
        setKey, Boolean.valueOf(false));
      Method thirdSetter = ReflectionHelper.method(-104748658870608525L, key);
      try {
        thirdSetter.invoke(this, thirdArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      byte initialTag = (byte) setTag;
      Object initialFlag = ReflectionHelper.field(-119614638675245425L, key).get(null);
      Object[] factoryArgs = ReflectionHelper.noArgs();
      Method factory = ReflectionHelper.method(-212459013713790072L, key);
      Object initialValue;
      try {
        initialValue = factory.invoke(null, factoryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] initialArgs = ReflectionHelper.args(initialTag, initialFlag, setKey, initialValue);
      Method initialSetter = ReflectionHelper.method(-104748658870608525L, key);
      try {
        initialSetter.invoke(this, initialArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object source = ReflectionHelper.field(-140918134866830884L, key).get(this);
      Object[] itemsArgs = ReflectionHelper.args((byte) itemsTag, itemsKey);
      Method itemsGetter = ReflectionHelper.method(-53539398366024611L, key);
      Object items;
      try {
        items = itemsGetter.invoke(source, itemsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.args(items);
      Method streamFactory = ReflectionHelper.method(-133735364849134860L, key);
      Object stream;
      try {
        stream = streamFactory.invoke(null, streamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<ProjectNode, String>) ProjectNode::getLabel);
      Method mapper = ReflectionHelper.method(-133805872298214035L, key);
      Object labels;
      try {
        labels = mapper.invoke(stream, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] joinArgs = ReflectionHelper.args("");
      Method joiner = ReflectionHelper.method(-114922593589872827L, key);
      Object joined;
      try {
        joined = joiner.invoke(labels, joinArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String linkTarget = (String) joined;
      FeatureFlags linkFlag = (FeatureFlags) ReflectionHelper.field(-119956372367880704L, key).get(null);
      Object[] messageArgs = ReflectionHelper.args(decryptString(844221870 + (char) -23559, -844221870 - 26312, (int) key),
        messageKey, new Object[0]);
      Method messageLookup = ReflectionHelper.method(-199437096071675741L, key);
      String linkText;
      try {
        linkText = (String) messageLookup.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArgs = ReflectionHelper.args((byte) setTag, linkFlag, setKey,
        new ExternalLink(linkText, AllIcons.Ide.External_link_arrow, linkKey, linkTarget));
      Method linkSetter = ReflectionHelper.method(-104748658870608525L, key);
      try {
        linkSetter.invoke(this, linkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      byte combinedTag = (byte) setTag;
      Object combinedFlag = ReflectionHelper.field(-119748406977042811L, key).get(null);
      Object[] partsArgs = ReflectionHelper.args(ReflectionHelper.field(-20174285781851363L, key).get(null),
        ReflectionHelper.field(-20251476651988459L, key).get(null),
        ReflectionHelper.field(-20012289738669124L, key).get(null),
        ReflectionHelper.field(-20068644977472145L, key).get(null));
      Method combiner = ReflectionHelper.method(-39761028096651024L, key);
      Object combined;
      try {
        combined = combiner.invoke(null, partsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] combinedArgs = ReflectionHelper.args(combinedTag, combinedFlag, setKey, combined);
      Method combinedSetter = ReflectionHelper.method(-104748658870608525L, key);
      try {
        combinedSetter.invoke(this, combinedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] visibilityArgs = ReflectionHelper.args(ReflectionHelper.field(-120414946147289149L, key).get(null), visibilityKey,
        ReflectionHelper.field(-119614638675245425L, key).get(null),
        (Function<Set, Boolean>) set -> {
          try {
            long lambdaKey = 73955991421633L;
            boolean primary = FeatureFlags.primaryFlag();
            boolean result;
            try {
              Object[] emptyArgs = ReflectionHelper.noArgs();
              Method setCheck = ReflectionHelper.method(219877097472462372L, lambdaKey);
              try {
                result = (Boolean) setCheck.invoke(set, emptyArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!primary) {
                result = !result;
              }
            }
            catch (IllegalArgumentException e) {
              throw sameException(e);
            }
            return result;
          }
          catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        });
      Method visibilityBinder = ReflectionHelper.method(-114797375326481248L, key);
      try {
        visibilityBinder.invoke(this, visibilityArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] enablementArgs = ReflectionHelper.args(ReflectionHelper.field(-120338331816809809L, key).get(null),
        ReflectionHelper.field(-109204144236544182L, key).get(null),
        ReflectionHelper.field(-119614638675245425L, key).get(null), (byte) enablementTag, enablementKey,
        (BiFunction<ActionItem, Set, Boolean>) (item, set) -> {
          try {
            long lambdaKey = 75769787730317L;
            long stateMixed = lambdaKey ^ 0x702ccabb85fdL;
            int stateTag = (int) (stateMixed >>> 56);
            long stateKey = stateMixed << 8 >>> 8;
            long modeKey = lambdaKey ^ 0x682f148c47f6L;
            boolean secondary = FeatureFlags.secondaryFlag();
            try {
              Object current = item;
              if (secondary) {
                if (current == null) {
                  return false;
                }
                Object[] stateArgs = ReflectionHelper.args((byte) stateTag, stateKey);
                Method stateCheck = ReflectionHelper.method(5421013445102661385L, lambdaKey);
                boolean excluded;
                try {
                  excluded = (Boolean) stateCheck.invoke(current, stateArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (excluded) {
                  return false;
                }
                Object[] modeArgs = ReflectionHelper.args(modeKey);
                Method modeGetter = ReflectionHelper.method(5420412793476002799L, lambdaKey);
                try {
                  current = modeGetter.invoke(item, modeArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (current != (Mode) ReflectionHelper.field(5407221353311523449L, lambdaKey).get(null)) {
                return false;
              }
              Object[] emptyArgs = ReflectionHelper.noArgs();
              Method setCheck = ReflectionHelper.method(5206493928790312296L, lambdaKey);
              boolean allowed;
              try {
                allowed = (Boolean) setCheck.invoke(set, emptyArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!secondary) {
                return allowed;
              }
              return !allowed;
            }
            catch (IllegalArgumentException e) {
              throw sameException(e);
            }
          }
          catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        });
      Method enablementBinder = ReflectionHelper.method(-115402123442840227L, key);
      try {
        enablementBinder.invoke(this, enablementArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] ownerArgs = ReflectionHelper.args(ReflectionHelper.field(-112022603694062368L, key).get(null), ownerKey,
        (Consumer<Target>) target -> {
          try {
            long lambdaKey = 98789721159487L;
            long attachKey = lambdaKey ^ 0x505cc87e60ceL;
            boolean primary = FeatureFlags.primaryFlag();
            try {
              if (!primary && target == null) {
                return;
              }
            }
            catch (IllegalArgumentException e) {
              throw sameException(e);
            }
            Object[] attachArgs = ReflectionHelper.args(ReflectionHelper.field(-5334167161205860816L, lambdaKey).get(null),
              attachKey, (Consumer<Element2>) element -> {
                try {
                  long elementKey = 52570324972524L;
                  long readerMixed = elementKey ^ 0x147316a0cb41L;
                  int readerTag = (int) (readerMixed >>> 56);
                  long readerKey = readerMixed << 8 >>> 8;
                  long otherMixed = elementKey ^ 0x312c98cf3ce3L;
                  int otherTag = (int) (otherMixed >>> 56);
                  long otherKey = otherMixed << 8 >>> 8;
                  boolean secondary = FeatureFlags.secondaryFlag();
                  try {
                    if (secondary && element instanceof Reader) {
                      Object[] readerArgs = ReflectionHelper.args((byte) readerTag, readerKey);
                      Method readerHandler = ReflectionHelper.method(-5194182738954083895L, elementKey);
                      try {
                        readerHandler.invoke(this, readerArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    else {
                      Object[] otherArgs = ReflectionHelper.args((byte) otherTag, otherKey);
                      Method otherHandler = ReflectionHelper.method(-5194062852892536419L, elementKey);
                      try {
                        otherHandler.invoke(this, otherArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                  }
                  catch (IllegalArgumentException e) {
                    throw sameException(e);
                  }
                  ReflectionHelper.field(-5194736069295375972L, elementKey).set(this, element);
                }
                catch (Throwable undeclared) {
                  throw rethrow(undeclared);
                }
              });
            Method attach = ReflectionHelper.method(-5362435656765046204L, lambdaKey);
            try {
              attach.invoke(target, attachArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        });
      Method ownerBinder = ReflectionHelper.method(-129048071698348797L, key);
      try {
        ownerBinder.invoke(this, ownerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pairArgs = ReflectionHelper.args((byte) pairTag, ReflectionHelper.field(-120338331816809809L, key).get(null),
        pairKey, ReflectionHelper.field(-523992610443687775L, key).get(null), (Consumer<Pair>) pair -> {
          try {
            long lambdaKey = 132376924188176L;
            long checkKey = lambdaKey ^ 0x6b2a65d22916L;
            long applyKey = lambdaKey ^ 0x7b40dc112331L;
            boolean primary = FeatureFlags.primaryFlag();
            boolean value;
            try {
              value = (Boolean) pair.getFirst();
              if (!primary) {
                if (!value) {
                  return;
                }
                value = (Boolean) pair.getSecond();
                if (!value) {
                  return;
                }
                Object[] checkArgs = ReflectionHelper.args(ReflectionHelper.field(-1579608432369785040L, lambdaKey).get(null),
                  checkKey);
                Method check = ReflectionHelper.method(-1404390730806306917L, lambdaKey);
                try {
                  value = (Boolean) check.invoke(this, checkArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            catch (IllegalArgumentException e) {
              throw sameException(e);
            }
            if (!value) {
              return;
            }
            Object[] applyArgs = ReflectionHelper.args(applyKey);
            Method apply = ReflectionHelper.method(-1579080048555506337L, lambdaKey);
            try {
              apply.invoke(this, applyArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        });
      Method pairBinder = ReflectionHelper.method(-136012069912847479L, key);
      try {
        pairBinder.invoke(this, pairArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private void updateSelection(final byte tag, final long seed) {
    try {
      long key = (long) tag << 56 | seed << 8 >>> 8;
      long setMixed = key ^ 0x422b68541e20L;
      int setTag = (int) (setMixed >>> 56);
      long setKey = setMixed << 8 >>> 8;
      long itemKey = key ^ 0x28f3ef73bfabL;
      long modeKey = key ^ 0x177a7eef76d6L;
      boolean primary = FeatureFlags.primaryFlag();
      boolean hasSettings = ReflectionHelper.field(8982855389923881693L, key).get(this) instanceof SettingsState;
      FeatureFlags flag = (FeatureFlags) ReflectionHelper.field(8982809503191970189L, key).get(null);
      if (!primary) {
        Boolean enabled = true;
        try {
          Object[] enableArgs = ReflectionHelper.args((byte) setTag, flag, setKey, enabled);
          Method setter = ReflectionHelper.method(8834017121552243040L, key);
          try {
            setter.invoke(this, enableArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!hasSettings) {
            byte valueTag = (byte) setTag;
            Object valueFlag = ReflectionHelper.field(8810284953768411804L, key).get(null);
            Object[] factoryArgs = ReflectionHelper.noArgs();
            Method factory = ReflectionHelper.method(8727503035359887259L, key);
            Object value;
            try {
              value = factory.invoke(null, factoryArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] valueArgs = ReflectionHelper.args(valueTag, valueFlag, setKey, value);
            Method valueSetter = ReflectionHelper.method(8834017121552243040L, key);
            try {
              valueSetter.invoke(this, valueArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException e) {
          throw sameException(e);
        }
        flag = (FeatureFlags) ReflectionHelper.field(8822383491686677337L, key).get(null);
      }
      Object[] lookupArgs = ReflectionHelper.args(flag, itemKey);
      Method lookup = ReflectionHelper.method(8808998865262985510L, key);
      Object found;
      try {
        found = lookup.invoke(this, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionItem item = (ActionItem) found;
      boolean matches;
      try {
        Object current = item;
        if (tag < 0 || primary) {
          matches = current == (Mode) ReflectionHelper.field(8802901719918404441L, key).get(null);
        }
        else if (current == null) {
          matches = false;
        }
        else {
          Object[] modeArgs = ReflectionHelper.args(modeKey);
          Method modeGetter = ReflectionHelper.method(8798155581358441167L, key);
          try {
            current = modeGetter.invoke(item, modeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          matches = current == (Mode) ReflectionHelper.field(8802901719918404441L, key).get(null);
        }
      }
      catch (IllegalArgumentException e) {
        throw sameException(e);
      }
      FeatureFlags visibleKey;
      boolean visible;
      try {
        visibleKey = (FeatureFlags) ReflectionHelper.field(8982718753390562482L, key).get(null);
        visible = matches;
        if (!primary) {
          visible = !visible;
        }
      }
      catch (IllegalArgumentException e) {
        throw sameException(e);
      }
      Object[] visibleArgs = ReflectionHelper.args((byte) setTag, visibleKey, setKey, Boolean.valueOf(visible));
      Method visibleSetter = ReflectionHelper.method(8834017121552243040L, key);
      try {
        visibleSetter.invoke(this, visibleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private void resetState(final byte tag, final long seed) {
    try {
      long key = (long) tag << 56 | seed << 8 >>> 8;
      long setMixed = key ^ 0x6774e63be982L;
      Object[] resetArgs = ReflectionHelper.args((byte) (int) (setMixed >>> 56),
        ReflectionHelper.field(-8427504864565836241L, key).get(null), setMixed << 8 >>> 8, Boolean.valueOf(false));
      Method setter = ReflectionHelper.method(-8270123372932174142L, key);
      try {
        setter.invoke(this, resetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public void addItems(@NotNull final ItemGroup group, final long key, final boolean selected) {
    try {
      long listKey = key ^ 0x4429e37c15f9L;
      long storeMixed = key ^ 0x2ef1645bb472L;
      int storeTag = (int) (storeMixed >>> 56);
      long storeKey = storeMixed << 8 >>> 8;
      boolean secondary = FeatureFlags.secondaryFlag();
      try {
        if (group == null) {
          Object[] reportArgs = ReflectionHelper.args(5);
          Method report = ReflectionHelper.method(-2955565580835767240L, key);
          try {
            report.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw sameException(e);
      }
      Object[] listArgs = ReflectionHelper.args(ReflectionHelper.field(-3452563652583200562L, key).get(null), listKey);
      Method listGetter = ReflectionHelper.method(-3427884653739086988L, key);
      Object current;
      try {
        current = listGetter.invoke(this, listArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet set = new HashSet<>((Collection) current);
      try {
        if (secondary) {
          if (selected) {
            Object[] addArgs = ReflectionHelper.args(group);
            Method add = ReflectionHelper.method(-2955926378083733752L, key);
            try {
              add.invoke(set, addArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (key <= 0L) {
              return;
            }
          }
          else {
            Object[] removeArgs = ReflectionHelper.args(group);
            Method remove = ReflectionHelper.method(-2956035363551299133L, key);
            try {
              ((Boolean) remove.invoke(set, removeArgs)).booleanValue();
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw sameException(e);
      }
      Object[] storeArgs = ReflectionHelper.args((byte) storeTag, ReflectionHelper.field(-3452563652583200562L, key).get(null),
        storeKey, set);
      Method store = ReflectionHelper.method(-3401670042631752910L, key);
      try {
        store.invoke(this, storeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public void refresh(final long key) {
    try {
      long lookupKey = key ^ 0x7b07f7bff8d0L;
      long refreshKey = key ^ 0x73f9f775350eL;
      boolean primary = FeatureFlags.primaryFlag();
      Object[] lookupArgs = ReflectionHelper.args(lookupKey, this);
      Method lookup = ReflectionHelper.method(-3952793404852440617L, key);
      Target target;
      try {
        target = (Target) lookup.invoke(null, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        if (key < 0L || (!primary && target == null)) {
          return;
        }
      }
      catch (IllegalArgumentException e) {
        throw sameException(e);
      }
      Object[] refreshArgs = ReflectionHelper.args(refreshKey);
      Method refresher = ReflectionHelper.method(-3952152810848251077L, key);
      try {
        refresher.invoke(target, refreshArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static void reportNull(final int index) {
    long key = 30465230977833L;
    final boolean primary = FeatureFlags.primaryFlag();
    String format;
    Object[] formatArgs;
    try {
      format = decryptString(-1027982010 - -30955, 1027982010 - 28101, (int) key);
      formatArgs = new Object[3];
      if (!primary) {
        switch (index) {
          case 1:
            formatArgs[0] = decryptString(-1027982010 - -30957, -1027982010 - -24639, (int) key);
            break;
          case 2:
            formatArgs[0] = decryptString(-1027982010 - -30958, -1027982010 - -32379, (int) key);
            break;
          case 3:
            formatArgs[0] = decryptString(-1027982010 - -30959, 1027982010 - (char) -25299, (int) key);
            break;
          case 4:
            formatArgs[0] = decryptString(-1027982010 - -30960, -1027982010 - -21197, (int) key);
            break;
          case 5:
            formatArgs[0] = decryptString(-1027982010 - -30961, -1027982010 - -(char) -21905, (int) key);
            break;
          default:
            formatArgs[0] = decryptString(-1027982010 - -30956, -1027982010 - -18753, (int) key);
            break;
        }
      }
    }
    catch (IllegalArgumentException ex) {
      throw sameException(ex);
    }
    try {
      formatArgs[1] = decryptString(-1027982010 - -30962, 1027982010 - (char) -30826, (int) key);
      if (!primary) {
        switch (index) {
          case 5:
            formatArgs[2] = decryptString(-1027982010 - -30964, 1027982010 - (char) -19654, (int) key);
            break;
          default:
            formatArgs[2] = decryptString(-1027982010 - -30963, -1027982010 - -26467, (int) key);
            break;
        }
      }
    }
    catch (IllegalArgumentException ex) {
      throw sameException(ex);
    }
    final String message = String.format(format, formatArgs);
    throw new IllegalArgumentException(message);
  }

  private static IllegalArgumentException sameException(final IllegalArgumentException ex) {
    return ex;
  }

  // Decodes and caches one entry of the encoded string table.
  private static String decryptString(final int id, final int salt, final int key) {
    int slot = (id ^ key ^ 0xffff8d19) & 0xffff;
    if (internedStrings[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 192; break;
        case 1: shift = 54; break;
        case 2: shift = 108; break;
        case 3: shift = 212; break;
        case 4: shift = 249; break;
        case 5: shift = 134; break;
        case 6: shift = 238; break;
        case 7: shift = 236; break;
        case 8: shift = 140; break;
        case 9: shift = 135; break;
        case 10: shift = 81; break;
        case 11: shift = 237; break;
        case 12: shift = 26; break;
        case 13: shift = 113; break;
        case 14: shift = 216; break;
        case 15: shift = 101; break;
        case 16: shift = 17; break;
        case 17: shift = 73; break;
        case 18: shift = 0; break;
        case 19: shift = 84; break;
        case 20: shift = 111; break;
        case 21: shift = 106; break;
        case 22: shift = 109; break;
        case 23: shift = 227; break;
        case 24: shift = 13; break;
        case 25: shift = 172; break;
        case 26: shift = 194; break;
        case 27: shift = 191; break;
        case 28: shift = 142; break;
        case 29: shift = 32; break;
        case 30: shift = 182; break;
        case 31: shift = 86; break;
        case 32: shift = 45; break;
        case 33: shift = 5; break;
        case 34: shift = 55; break;
        case 35: shift = 145; break;
        case 36: shift = 206; break;
        case 37: shift = 120; break;
        case 38: shift = 63; break;
        case 39: shift = 20; break;
        case 40: shift = 25; break;
        case 41: shift = 123; break;
        case 42: shift = 175; break;
        case 43: shift = 224; break;
        case 44: shift = 16; break;
        case 45: shift = 207; break;
        case 46: shift = 112; break;
        case 47: shift = 69; break;
        case 48: shift = 164; break;
        case 49: shift = 91; break;
        case 50: shift = 33; break;
        case 51: shift = 105; break;
        case 52: shift = 115; break;
        case 53: shift = 95; break;
        case 54: shift = 248; break;
        case 55: shift = 240; break;
        case 56: shift = 1; break;
        case 57: shift = 11; break;
        case 58: shift = 159; break;
        case 59: shift = 188; break;
        case 60: shift = 148; break;
        case 61: shift = 48; break;
        case 62: shift = 235; break;
        case 63: shift = 52; break;
        case 64: shift = 29; break;
        case 65: shift = 239; break;
        case 66: shift = 39; break;
        case 67: shift = 183; break;
        case 68: shift = 155; break;
        case 69: shift = 126; break;
        case 70: shift = 169; break;
        case 71: shift = 114; break;
        case 72: shift = 107; break;
        case 73: shift = 100; break;
        case 74: shift = 14; break;
        case 75: shift = 160; break;
        case 76: shift = 198; break;
        case 77: shift = 78; break;
        case 78: shift = 243; break;
        case 79: shift = 130; break;
        case 80: shift = 21; break;
        case 81: shift = 56; break;
        case 82: shift = 202; break;
        case 83: shift = 222; break;
        case 84: shift = 168; break;
        case 85: shift = 156; break;
        case 86: shift = 186; break;
        case 87: shift = 133; break;
        case 88: shift = 173; break;
        case 89: shift = 104; break;
        case 90: shift = 228; break;
        case 91: shift = 210; break;
        case 92: shift = 85; break;
        case 93: shift = 215; break;
        case 94: shift = 213; break;
        case 95: shift = 19; break;
        case 96: shift = 65; break;
        case 97: shift = 141; break;
        case 98: shift = 218; break;
        case 99: shift = 87; break;
        case 100: shift = 153; break;
        case 101: shift = 64; break;
        case 102: shift = 9; break;
        case 103: shift = 180; break;
        case 104: shift = 147; break;
        case 105: shift = 110; break;
        case 106: shift = 205; break;
        case 107: shift = 214; break;
        case 108: shift = 76; break;
        case 109: shift = 118; break;
        case 110: shift = 35; break;
        case 111: shift = 103; break;
        case 112: shift = 12; break;
        case 113: shift = 4; break;
        case 114: shift = 231; break;
        case 115: shift = 53; break;
        case 116: shift = 241; break;
        case 117: shift = 197; break;
        case 118: shift = 150; break;
        case 119: shift = 208; break;
        case 120: shift = 62; break;
        case 121: shift = 30; break;
        case 122: shift = 99; break;
        case 123: shift = 174; break;
        case 124: shift = 24; break;
        case 125: shift = 98; break;
        case 126: shift = 80; break;
        case 127: shift = 252; break;
        case 128: shift = 139; break;
        case 129: shift = 83; break;
        case 130: shift = 170; break;
        case 131: shift = 253; break;
        case 132: shift = 15; break;
        case 133: shift = 66; break;
        case 134: shift = 67; break;
        case 135: shift = 246; break;
        case 136: shift = 229; break;
        case 137: shift = 138; break;
        case 138: shift = 251; break;
        case 139: shift = 185; break;
        case 140: shift = 117; break;
        case 141: shift = 190; break;
        case 142: shift = 116; break;
        case 143: shift = 181; break;
        case 144: shift = 254; break;
        case 145: shift = 41; break;
        case 146: shift = 94; break;
        case 147: shift = 10; break;
        case 148: shift = 158; break;
        case 149: shift = 127; break;
        case 150: shift = 70; break;
        case 151: shift = 209; break;
        case 152: shift = 2; break;
        case 153: shift = 219; break;
        case 154: shift = 193; break;
        case 155: shift = 124; break;
        case 156: shift = 162; break;
        case 157: shift = 179; break;
        case 158: shift = 36; break;
        case 159: shift = 196; break;
        case 160: shift = 201; break;
        case 161: shift = 144; break;
        case 162: shift = 51; break;
        case 163: shift = 154; break;
        case 164: shift = 166; break;
        case 165: shift = 18; break;
        case 166: shift = 34; break;
        case 167: shift = 125; break;
        case 168: shift = 199; break;
        case 169: shift = 6; break;
        case 170: shift = 131; break;
        case 171: shift = 129; break;
        case 172: shift = 171; break;
        case 173: shift = 149; break;
        case 174: shift = 128; break;
        case 175: shift = 31; break;
        case 176: shift = 121; break;
        case 177: shift = 230; break;
        case 178: shift = 195; break;
        case 179: shift = 71; break;
        case 180: shift = 204; break;
        case 181: shift = 28; break;
        case 182: shift = 178; break;
        case 183: shift = 60; break;
        case 184: shift = 223; break;
        case 185: shift = 96; break;
        case 186: shift = 3; break;
        case 187: shift = 157; break;
        case 188: shift = 217; break;
        case 189: shift = 165; break;
        case 190: shift = 250; break;
        case 191: shift = 23; break;
        case 192: shift = 143; break;
        case 193: shift = 37; break;
        case 194: shift = 8; break;
        case 195: shift = 233; break;
        case 196: shift = 225; break;
        case 197: shift = 46; break;
        case 198: shift = 68; break;
        case 199: shift = 122; break;
        case 200: shift = 102; break;
        case 201: shift = 152; break;
        case 202: shift = 255; break;
        case 203: shift = 90; break;
        case 204: shift = 75; break;
        case 205: shift = 247; break;
        case 206: shift = 203; break;
        case 207: shift = 43; break;
        case 208: shift = 77; break;
        case 209: shift = 92; break;
        case 210: shift = 47; break;
        case 211: shift = 163; break;
        case 212: shift = 50; break;
        case 213: shift = 82; break;
        case 214: shift = 187; break;
        case 215: shift = 137; break;
        case 216: shift = 232; break;
        case 217: shift = 161; break;
        case 218: shift = 242; break;
        case 219: shift = 177; break;
        case 220: shift = 57; break;
        case 221: shift = 40; break;
        case 222: shift = 189; break;
        case 223: shift = 61; break;
        case 224: shift = 38; break;
        case 225: shift = 97; break;
        case 226: shift = 136; break;
        case 227: shift = 89; break;
        case 228: shift = 244; break;
        case 229: shift = 146; break;
        case 230: shift = 245; break;
        case 231: shift = 226; break;
        case 232: shift = 42; break;
        case 233: shift = 49; break;
        case 234: shift = 74; break;
        case 235: shift = 167; break;
        case 236: shift = 119; break;
        case 237: shift = 44; break;
        case 238: shift = 93; break;
        case 239: shift = 221; break;
        case 240: shift = 59; break;
        case 241: shift = 7; break;
        case 242: shift = 220; break;
        case 243: shift = 211; break;
        case 244: shift = 132; break;
        case 245: shift = 72; break;
        case 246: shift = 79; break;
        case 247: shift = 22; break;
        case 248: shift = 234; break;
        case 249: shift = 58; break;
        case 250: shift = 200; break;
        case 251: shift = 27; break;
        case 252: shift = 184; break;
        case 253: shift = 151; break;
        case 254: shift = 88; break;
        default: shift = 176; break;
      }
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        char c = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      internedStrings[slot] = new String(chars).intern();
    }
    return internedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decodes the encoded string table in chunks and sets up the static state.
  static {
    final String[] decoded = new String[11];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    char chunkLength = '\u0019';
    int position = -1;
    outer:
    while (true) {
      int key = 7;
      position++;
      String chunk = source.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int limit = chars.length;
        int index = 0;
        int step = key;
        boolean check = limit > 1;
        while (true) {
          if (check) {
            if (limit <= index) {
              String value = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    break;
                  }
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    continue outer;
                  }
                  source = "";
                  sourceLength = "".length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
              }
              key = 14;
              position++;
              chunk = source.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            check = false;
            continue;
          }
          int mask = step;
          int offset = index;
          while (true) {
            char current = chars[offset];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 59;
                break;
              case 1:
                salt = 59;
                break;
              case 2:
                salt = 23;
                break;
              case 3:
                salt = 80;
                break;
              case 4:
                salt = 81;
                break;
              case 5:
                salt = 98;
                break;
              default:
                salt = 96;
                break;
            }
            chars[offset] = (char) (current ^ (mask ^ salt));
            index++;
            if (step != 0) {
              check = true;
              break;
            }
            mask = step;
            offset = step;
          }
        }
      }
    }
    strings = decoded;
    internedStrings = new String[11];
    enabledFlag = new FeatureFlags<>();
    visibleFlag = new FeatureFlags<>();
  }

}
