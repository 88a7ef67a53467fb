package com.intellij.ide.reflect;

import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

import com.intellij.ide.registry.ActionTarget;
import com.intellij.ide.registry.ComponentContext;
import com.intellij.ide.registry.ComponentEntry;
import com.intellij.ide.registry.ComponentSource;
import com.intellij.ide.consent2.ActionProvider;
import com.intellij.ide.consent2.ComponentOptions;
import com.intellij.ide.consent2.ComponentState;
import com.intellij.account.asset.AssetSource;

public class ComponentRegistryImpl extends AbstractRegistry implements ActionProvider {
  @NlsSafe
  private final String displayName;
  private final ActionTarget key;
  @NotNull
  private final ComponentOptions options;
  @NotNull
  private final ComponentState state;
  private final ComponentContext context;
  private final ActionTarget owner;
  private final Map<ActionTarget, LicenseEntryAdapter> entries = new HashMap<>();
  final BackgroundTask backgroundTask;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] decoded = new String[10];
    int count = 0;
    String source = "";
    int sourceLength = ""
        .length();
    int chunkLength = '>';
    int index = -1;
    int key = 53;
    boolean lastSource = false;
    while (true) {
      index++;
      String chunk = source.substring(index, index + chunkLength);
      char[] chunkChars = chunk.toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
          case 0:
            mask = 36;
            break;
          case 1:
            mask = 9;
            break;
          case 2:
            mask = 119;
            break;
          case 3:
            mask = 71;
            break;
          case 4:
            mask = 107;
            break;
          case 5:
            mask = 126;
            break;
          default:
            mask = 91;
            break;
        }
        chunkChars[position] = (char) (chunkChars[position] ^ (key ^ mask));
        position++;
      } while (position < chunkChars.length);
      decoded[count++] = new String(chunkChars).intern();
      index += chunkLength;
      if (index < sourceLength) {
        chunkLength = source.charAt(index);
        continue;
      }
      if (lastSource) {
        encodedStrings = decoded;
        decodedStrings = new String[10];
        break;
      }
      source = "";
      sourceLength = ""
          .length();
      chunkLength = '\u001a';
      index = -1;
      key = 88;
      lastSource = true;
    }
  }

  ComponentRegistryImpl(BackgroundTask backgroundTask, byte marker, @NotNull int scopeKind, @NotNull String assetId,
                        @NotNull ActionTarget actionName, @NotNull @NlsContexts.DetailedDescription ComponentOptions options,
                        ComponentState componentState, int componentHandler, @NlsContexts.DetailedDescription ComponentContext context,
                        String scopeId) {
    long objId = (long) marker << 56 | (long) scopeKind << 32 >>> 8 | (long) componentHandler << 40 >>> 40;
    long lookupKey = objId ^ 0x79212bebe39eL;
    long ownerKey = objId ^ 0xb25e70eb752L;
    int ownerMarker = (int) (ownerKey >>> 56);
    int ownerHigh = (int) (ownerKey << 8 >>> 32);
    int ownerLow = (int) (ownerKey << 40 >>> 40);
    long entryKey = objId ^ 0x610f81f723d0L;
    String[] flags = ControlFlags.current();
    if (options == null) {
      formatError(0);
    }
    if (componentState == null) {
      formatError(1);
    }
    this.backgroundTask = backgroundTask;
    super(backgroundTask, scopeId);
    try {
      this.displayName = assetId;
      this.key = actionName;
      this.options = options;
      this.state = componentState;
      this.context = context;
      Object[] lookupArgs = ReflectionHelper.args(lookupKey);
      Method lookupMethod = ReflectionHelper.method(749015977281302706L, objId);
      Object lookup;
      try {
        lookup = lookupMethod.invoke(backgroundTask, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] ownerArgs = ReflectionHelper.args((byte) ownerMarker, ownerHigh, ownerLow);
      Method ownerMethod = ReflectionHelper.method(748989865284591451L, objId);
      ActionTarget resolvedOwner;
      try {
        resolvedOwner = (ActionTarget) ownerMethod.invoke(lookup, ownerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.owner = resolvedOwner;
      Object list = ReflectionHelper.field(739622829841375276L, objId).get(backgroundTask);
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(771014165185509099L, objId);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(list, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      do {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(769700125001368629L, objId);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method nextMethod = ReflectionHelper.method(769970156081114328L, objId);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        LicenseEntryAdapter licenseEntryAdapter = (LicenseEntryAdapter) next;
        Object entryMap = ReflectionHelper.field(717010381106891849L, objId).get(this);
        Object[] keyArgs = ReflectionHelper.args(entryKey);
        Method keyMethod = ReflectionHelper.method(738860637559190709L, objId);
        Object entryTarget;
        try {
          entryTarget = keyMethod.invoke(licenseEntryAdapter, keyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] putArgs = ReflectionHelper.args(entryTarget, licenseEntryAdapter);
        Method putMethod = ReflectionHelper.method(773877489710058974L, objId);
        try {
          putMethod.invoke(entryMap, putArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (flags == null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public ActionTarget getRegisteredKey(long key) {
    try {
      long fallbackKey = key ^ 0x5656fc084872L;
      String[] flags = ControlFlags.current();
      ActionTarget actionTarget = (ActionTarget) ReflectionHelper.field(1122003674864449996L, key).get(this);
      if (flags != null || actionTarget != null) {
        return actionTarget;
      }
      Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
      Method method = ReflectionHelper.method(1122349409381184235L, key);
      try {
        return (ActionTarget) method.invoke(this, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public ComponentOptions getOptions(long key) {
    try {
      ComponentOptions current = (ComponentOptions) ReflectionHelper.field(389235314007785015L, key).get(this);
      if (key >= 0L && current == null) {
        Object[] errorArgs = ReflectionHelper.args(2);
        Method method = ReflectionHelper.method(389319934787333145L, key);
        try {
          method.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return current;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public ComponentState getState(long key) {
    try {
      ComponentState current = (ComponentState) ReflectionHelper.field(-1626211849861534718L, key).get(this);
      if (key >= 0L && current == null) {
        Object[] errorArgs = ReflectionHelper.args(3);
        Method method = ReflectionHelper.method(-1626054450220711919L, key);
        try {
          method.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return current;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public ActionTarget getOwner(long key) {
    try {
      return (ActionTarget) ReflectionHelper.field(5180050179544421172L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Collection getEntries(long key) {
    try {
      Object entryMap = ReflectionHelper.field(3597034354315621457L, key).get(this);
      Object[] valuesArgs = ReflectionHelper.noArgs();
      Method valuesMethod = ReflectionHelper.method(3604464627526189349L, key);
      Object values;
      try {
        values = valuesMethod.invoke(entryMap, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = ReflectionHelper.args(values);
      Method wrapMethod = ReflectionHelper.method(3628273731383941323L, key);
      try {
        return (Collection) wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public ComponentEntry findEntry(byte marker, ActionTarget actionName, int assetKind, int category) {
    try {
      long objId = (long) marker << 56 | (long) assetKind << 32 >>> 8 | (long) category << 40 >>> 40;
      long registeredKeyArg = objId ^ 0x244e19662ff7L;
      long ownEntryKey = objId ^ 0x28b85d7b8274L;
      long sourceKey = objId ^ 0x1ddb5733f91L;
      long stateKey = objId ^ 0x3e0d41c15d3aL;
      long flagKey = objId ^ 0x48ba7e44e5d9L;
      long entryKey = objId ^ 0x70238a1d39ebL;
      String[] flags = ControlFlags.current();
      Object found = actionName;
      if (flags == null) {
        Object[] registeredArgs = ReflectionHelper.args(registeredKeyArg);
        Method registeredMethod = ReflectionHelper.method(7500200712847398254L, objId);
        ActionTarget registeredKey;
        try {
          registeredKey = (ActionTarget) registeredMethod.invoke(this, registeredArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (found.equals(registeredKey)) {
          Object own = ReflectionHelper.field(7501140033352717907L, objId).get(this);
          Object[] ownArgs = ReflectionHelper.args(ownEntryKey);
          Method ownMethod = ReflectionHelper.method(7750514129548464472L, objId);
          try {
            return (ComponentEntry) ownMethod.invoke(own, ownArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object entryMap = ReflectionHelper.field(7501031868397301155L, objId).get(this);
        Object[] lookupArgs = ReflectionHelper.args(actionName);
        Method lookupMethod = ReflectionHelper.method(7780430967810523219L, objId);
        try {
          found = lookupMethod.invoke(entryMap, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      LicenseEntryAdapter licenseEntryAdapter = (LicenseEntryAdapter) found;
      if (licenseEntryAdapter != null) {
        Object[] sourceArgs = ReflectionHelper.args(sourceKey);
        Method sourceMethod = ReflectionHelper.method(7750693841440635135L, objId);
        ComponentSource componentSource;
        try {
          componentSource = (ComponentSource) sourceMethod.invoke(licenseEntryAdapter, sourceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] stateArgs = ReflectionHelper.args(stateKey);
        Method stateMethod = ReflectionHelper.method(7746225510339495099L, objId);
        Object entryState;
        try {
          entryState = stateMethod.invoke(licenseEntryAdapter, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] flagArgs = ReflectionHelper.args(flagKey);
        Method flagMethod = ReflectionHelper.method(7754648063300979233L, objId);
        boolean flag;
        try {
          flag = (Boolean) flagMethod.invoke(entryState, flagArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new ComponentEntry(actionName, componentSource, true, flag, entryKey);
      }
      return null;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isRegistered(byte objId, int actionName, ActionTarget assetKind, int category) {
    try {
      long valueById = (long) objId << 56 | (long) actionName << 32 >>> 8 | (long) category << 40 >>> 40;
      long checkKey = valueById ^ 0x26cd31dd4403L;
      String[] flags = ControlFlags.current();
      Object entryMap = ReflectionHelper.field(2228289969076886358L, valueById).get(this);
      Object[] lookupArgs = ReflectionHelper.args(assetKind);
      Method lookupMethod = ReflectionHelper.method(2093287518888523430L, valueById);
      Object found;
      try {
        found = lookupMethod.invoke(entryMap, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseEntryAdapter licenseEntryAdapter = (LicenseEntryAdapter) found;
      Object[] checkArgs = flags;
      if (objId >= 0) {
        if (flags == null && licenseEntryAdapter == null) {
          return false;
        }
        checkArgs = ReflectionHelper.args(checkKey);
      }
      Method checkMethod = ReflectionHelper.method(2118802211211591392L, valueById);
      try {
        return (Boolean) checkMethod.invoke(licenseEntryAdapter, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public Collection collectChildren(long key, ActionTarget actionName) {
    try {
      long registeredKeyArg = key ^ 0x245f682046d6L;
      long childrenKey = key ^ 0x7e414145362bL;
      String[] flags = ControlFlags.current();
      HandlerChain handlerChain;
      resolve:
      {
        Object found = actionName;
        if (flags == null) {
          Object[] registeredArgs = ReflectionHelper.args(registeredKeyArg);
          Method registeredMethod = ReflectionHelper.method(87557267454491727L, key);
          ActionTarget registeredKey;
          try {
            registeredKey = (ActionTarget) registeredMethod.invoke(this, registeredArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (found.equals(registeredKey)) {
            Object own = ReflectionHelper.field(87933508654546802L, key).get(this);
            handlerChain = (HandlerChain) ReflectionHelper.field(181280120027213324L, key).get(own);
            break resolve;
          }
          Object entryMap = ReflectionHelper.field(87825331896108162L, key).get(this);
          Object[] lookupArgs = ReflectionHelper.args(actionName);
          Method lookupMethod = ReflectionHelper.method(205094855956621682L, key);
          try {
            found = lookupMethod.invoke(entryMap, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        handlerChain = (HandlerChain) found;
      }
      Collection children;
      if (key >= 0L && flags == null && handlerChain == null) {
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method emptyMethod = ReflectionHelper.method(192625962752243038L, key);
        try {
          children = (List) emptyMethod.invoke(null, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] childrenArgs = flags;
        if (key >= 0L) {
          childrenArgs = ReflectionHelper.args(childrenKey);
        }
        Method childrenMethod = ReflectionHelper.method(188942037667370075L, key);
        try {
          children = (Collection) childrenMethod.invoke(handlerChain, childrenArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && children == null) {
        Object[] errorArgs = ReflectionHelper.args(4);
        Method errorMethod = ReflectionHelper.method(87610136780089417L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return children;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public ComponentEntry createEntry(ActionTarget actionTarget, byte marker, int categoryId, int assetKind, ComponentSource componentSource) {
    try {
      long objId = (long) marker << 56 | (long) categoryId << 32 >>> 8 | (long) assetKind << 40 >>> 40;
      long registeredKeyArg = objId ^ 0x1d6062c051dbL;
      long enabledKey = objId ^ 0x3a19d6689dcL;
      long idKey = objId ^ 0x54a0451c369fL;
      long buildDateKey = objId ^ 0x784dd7dcdf9aL;
      long refreshKey = objId ^ 0x4f2103672a11L;
      long adapterKey = objId ^ 0x4fe08cacef38L;
      long valueKey = objId ^ 0xb7f74ca8c3dL;
      long holderKey = objId ^ 0x76a0aaa31eb6L;
      long changedKey = objId ^ 0x5ff236d64304L;
      long historyKey = objId ^ 0x3e5da23facc8L;
      long storeKey = objId ^ 0x7c571c2f6973L;
      int storeMarker = (int) (storeKey >>> 56);
      int storeHigh = (int) (storeKey << 8 >>> 32);
      int storeLow = (int) (storeKey << 40 >>> 40);
      long notifyKey = objId ^ 0xeb9f3dcc767L;
      long resultKey = objId ^ 0x392e7ba67e2cL;
      int resultMarker = (int) (resultKey >>> 56);
      int resultHigh = (int) (resultKey << 8 >>> 32);
      int resultLow = (int) (resultKey << 40 >>> 40);
      String[] flags = ControlFlags.current();
      Object[] registeredArgs = ReflectionHelper.args(registeredKeyArg);
      Method registeredMethod = ReflectionHelper.method(1601638668034960194L, objId);
      ActionTarget registeredKey;
      try {
        registeredKey = (ActionTarget) registeredMethod.invoke(this, registeredArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean ownKey = actionTarget.equals(registeredKey);
      HandlerChain handlerChain;
      if (ownKey) {
        Object own = ReflectionHelper.field(1600288804492879999L, objId).get(this);
        handlerChain = (HandlerChain) ReflectionHelper.field(1551824804434147585L, objId).get(own);
      } else {
        Object entryMap = ReflectionHelper.field(1600252946435724175L, objId).get(this);
        Object[] lookupArgs = ReflectionHelper.args(actionTarget);
        Method lookupMethod = ReflectionHelper.method(1573336888120311423L, objId);
        Object found;
        try {
          found = lookupMethod.invoke(entryMap, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        handlerChain = (HandlerChain) found;
      }
      // cleared only on the path that hands the flags themselves to the final call
      boolean defaultArgs = true;
      update:
      {
        if (assetKind > 0 && handlerChain == null) {
          break update;
        }
        boolean useAdapter = componentSource instanceof ProviderMarker;
        if (categoryId >= 0 && flags == null && assetKind >= 0) {
          if (useAdapter) {
            Object enabledTarget = ReflectionHelper.field(1600288804492879999L, objId).get(this);
            Object[] enabledArgs = ReflectionHelper.args(enabledKey);
            Method enabledMethod = ReflectionHelper.method(1551736103353872877L, objId);
            boolean enabled;
            try {
              enabled = (Boolean) enabledMethod.invoke(enabledTarget, enabledArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!enabled) {
              break update;
            }
            boolean accepted = ownKey;
            if (categoryId > 0) {
              if (!ownKey) {
                Object knownTarget = ReflectionHelper.field(1600288804492879999L, objId).get(this);
                Object[] idArgs = ReflectionHelper.args(idKey);
                Method idMethod = ReflectionHelper.method(1553670588295924079L, objId);
                Object id;
                try {
                  id = idMethod.invoke(actionTarget, idArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] knownArgs = ReflectionHelper.args(id);
                Method knownMethod = ReflectionHelper.method(1553386291040120622L, objId);
                boolean known;
                try {
                  known = (Boolean) knownMethod.invoke(knownTarget, knownArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!known) {
                  break update;
                }
              }
              if (marker < 0) {
                defaultArgs = false;
                break update;
              }
              Object dateTarget = ReflectionHelper.field(1600288804492879999L, objId).get(this);
              Object[] dateArgs = ReflectionHelper.args(handlerChain,
                  new Date(ApplicationInfoImpl.getShadowInstance()
                      .getBuildTime().toInstant()
                      .toEpochMilli()), buildDateKey);
              Method dateMethod = ReflectionHelper.method(1555727494376732728L, objId);
              try {
                accepted = (Boolean) dateMethod.invoke(dateTarget, dateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (!accepted) {
              break update;
            }
            Object refreshTarget = ReflectionHelper.field(1600288804492879999L, objId).get(this);
            Object[] refreshArgs = ReflectionHelper.args(refreshKey);
            Method refreshMethod = ReflectionHelper.method(1563628026924846998L, objId);
            try {
              refreshMethod.invoke(refreshTarget, refreshArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            break update;
          }
          useAdapter = handlerChain instanceof LicenseEntryAdapter;
        }
        ConsentHolder consentHolder;
        if (useAdapter) {
          Object adapterTarget = ReflectionHelper.field(1600288804492879999L, objId).get(this);
          Object[] adapterArgs = ReflectionHelper.args(adapterKey, (LicenseEntryAdapter) handlerChain, componentSource, null);
          Method adapterMethod = ReflectionHelper.method(1563485146332338653L, objId);
          try {
            consentHolder = (ConsentHolder) adapterMethod.invoke(adapterTarget, adapterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object holderTarget = ReflectionHelper.field(1600288804492879999L, objId).get(this);
          Object[] valueArgs = ReflectionHelper.args(valueKey);
          Method valueMethod = ReflectionHelper.method(1559919200255474434L, objId);
          Object value;
          try {
            value = valueMethod.invoke(handlerChain, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] holderArgs = ReflectionHelper.args(holderKey, value, componentSource);
          Method holderMethod = ReflectionHelper.method(1554546354723374233L, objId);
          try {
            consentHolder = (ConsentHolder) holderMethod.invoke(holderTarget, holderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] changedArgs = ReflectionHelper.args(changedKey);
        Method changedMethod = ReflectionHelper.method(1552018445144403867L, objId);
        boolean changed;
        try {
          changed = (Boolean) changedMethod.invoke(consentHolder, changedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (changed) {
          Object[] assetArgs = ReflectionHelper.noArgs();
          Method assetMethod = ReflectionHelper.method(1553598564295469419L, objId);
          AssetSource assetSource;
          try {
            assetSource = (AssetSource) assetMethod.invoke(componentSource, assetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (assetKind < 0) {
            break update;
          }
          if (flags == null) {
            notify:
            {
              store:
              {
                if (ownKey) {
                  if (categoryId <= 0) {
                    break notify;
                  }
                  if (consentHolder != (ConsentHolder) ReflectionHelper.field(1556140877598483427L, objId).get(null)) {
                    break store;
                  }
                  if (marker < 0) {
                    break notify;
                  }
                  if (assetSource == null) {
                    break store;
                  }
                  Object historyOwner = ReflectionHelper.field(1600288804492879999L, objId).get(this);
                  Object history = ReflectionHelper.field(1549747687999061219L, objId).get(historyOwner);
                  Object[] idArgs = ReflectionHelper.args(idKey);
                  Method idMethod = ReflectionHelper.method(1553670588295924079L, objId);
                  Object id;
                  try {
                    id = idMethod.invoke(actionTarget, idArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] historyArgs = ReflectionHelper.args(id, historyKey, assetSource, new Date());
                  Method historyMethod = ReflectionHelper.method(1556791488161123994L, objId);
                  try {
                    historyMethod.invoke(history, historyArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
              Object[] storeArgs = ReflectionHelper.args(componentSource, true, (byte) storeMarker, storeHigh, storeLow);
              Method storeMethod = ReflectionHelper.method(1554634703993471035L, objId);
              try {
                storeMethod.invoke(handlerChain, storeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object notifyTarget = ReflectionHelper.field(1600288804492879999L, objId).get(this);
            Object[] notifyArgs = ReflectionHelper.args(notifyKey, true, null);
            Method notifyMethod = ReflectionHelper.method(1549537370813949193L, objId);
            try {
              notifyMethod.invoke(notifyTarget, notifyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object refreshTarget = ReflectionHelper.field(1600288804492879999L, objId).get(this);
          Object[] refreshArgs = ReflectionHelper.args(refreshKey);
          Method refreshMethod = ReflectionHelper.method(1563628026924846998L, objId);
          try {
            refreshMethod.invoke(refreshTarget, refreshArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] resultArgs = defaultArgs
          ? ReflectionHelper.args((byte) resultMarker, actionTarget, resultHigh, resultLow)
          : flags;
      Method resultMethod = ReflectionHelper.method(1601737121217132508L, objId);
      try {
        return (ComponentEntry) resultMethod.invoke(this, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String getDisplayName(ActionTarget actionTarget) {
    try {
      long objId = 5936214781756L;
      long registeredKeyArg = objId ^ 0x3581ce966ae5L;
      long infoKey = objId ^ 0x2fc296311828L;
      long nameKey = objId ^ 0x7a26a075951dL;
      long fallbackKey = objId ^ 0x7a3d74806c8bL;
      String[] flags = ControlFlags.current();
      String str = null;
      resolve:
      {
        Object found = actionTarget;
        if (flags == null) {
          Object[] registeredArgs = ReflectionHelper.args(registeredKeyArg);
          Method registeredMethod = ReflectionHelper.method(3243718732577951868L, objId);
          ActionTarget registeredKey;
          try {
            registeredKey = (ActionTarget) registeredMethod.invoke(this, registeredArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (found.equals(registeredKey)) {
            str = (String) ReflectionHelper.field(3243977437736595332L, objId).get(this);
            break resolve;
          }
          Object entryMap = ReflectionHelper.field(3245711536546965681L, objId).get(this);
          Object[] lookupArgs = ReflectionHelper.args(actionTarget);
          Method lookupMethod = ReflectionHelper.method(3380995446305178945L, objId);
          try {
            found = lookupMethod.invoke(entryMap, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        LicenseEntryAdapter licenseEntryAdapter = (LicenseEntryAdapter) found;
        if (flags == null && licenseEntryAdapter == null) {
          break resolve;
        }
        Object[] infoArgs = ReflectionHelper.args(infoKey);
        Method infoMethod = ReflectionHelper.method(3355760892861645225L, objId);
        Object info;
        try {
          info = infoMethod.invoke(licenseEntryAdapter, infoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nameArgs = ReflectionHelper.args(nameKey);
        Method nameMethod = ReflectionHelper.method(3353168518711046730L, objId);
        try {
          str = (String) nameMethod.invoke(info, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flags != null || str != null) {
        return str;
      }
      Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
      Method fallbackMethod = ReflectionHelper.method(3366929811432276468L, objId);
      try {
        return (String) fallbackMethod.invoke(actionTarget, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void unregister(ActionTarget actionTarget, long objId) {
    try {
      long listKey = objId ^ 0x444a7da48bd7L;
      long resetKey = objId ^ 0x5ea4ed305d4bL;
      int resetMarker = (int) (resetKey >>> 56);
      int resetHigh = (int) (resetKey << 8 >>> 32);
      int resetLow = (int) (resetKey << 40 >>> 40);
      long prepareKey = objId ^ 0x650117175c73L;
      long checkKey = objId ^ 0x22492358d2bL;
      long removeKey = objId ^ 0x7d7577449cdaL;
      int removeMarker = (int) (removeKey >>> 56);
      int removeHigh = (int) (removeKey << 8 >>> 32);
      int removeLow = (int) (removeKey << 40 >>> 40);
      long finishKey = objId ^ 0x32547423b6cbL;
      String[] flags = ControlFlags.current();
      try {
        Object[] listArgs = ReflectionHelper.args(listKey, actionTarget);
        Method listMethod = ReflectionHelper.method(-8435284919328374109L, objId);
        Collection collection;
        try {
          collection = (Collection) listMethod.invoke(this, listArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] iteratorArgs = ReflectionHelper.noArgs();
        Method iteratorMethod = ReflectionHelper.method(-8549414230766753590L, objId);
        Object iterator;
        try {
          iterator = (Iterator) iteratorMethod.invoke(collection, iteratorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object pending = null;
        boolean hasPending;
        // first pass: reset every source, ignoring failures
        scan:
        while (true) {
          Object[] hasNextArgs = ReflectionHelper.noArgs();
          Method hasNextMethod = ReflectionHelper.method(-8524588494311045335L, objId);
          boolean hasNext;
          try {
            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object current = null;
          boolean exhausted;
          if (hasNext) {
            Object[] nextArgs = ReflectionHelper.noArgs();
            Method nextMethod = ReflectionHelper.method(-8524348700004225084L, objId);
            try {
              current = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exhausted = false;
          } else {
            exhausted = true;
          }
          while (true) {
            if (!exhausted) {
              ComponentSource componentSource = (ComponentSource) current;
              boolean reset = true;
              try {
                Object[] resetArgs = ReflectionHelper.args((byte) resetMarker, resetHigh, resetLow);
                Method resetMethod = ReflectionHelper.method(-8570972923446619987L, objId);
                resetMethod.invoke(componentSource, resetArgs);
              } catch (Throwable ignored) {
                reset = false;
              }
              if (reset) {
                pending = flags;
                if (objId < 0L) {
                  hasPending = true;
                  break scan;
                }
                if (pending != null) {
                  hasPending = false;
                  break scan;
                }
              }
              if (flags != null) {
                exhausted = true;
                continue;
              }
              break;
            }
            Object[] restartArgs = ReflectionHelper.noArgs();
            Method restartMethod = ReflectionHelper.method(-8549414230766753590L, objId);
            try {
              current = (Iterator) restartMethod.invoke(collection, restartArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (objId <= 0L) {
              exhausted = false;
              continue;
            }
            iterator = current;
            hasPending = false;
            break scan;
          }
        }
        // second pass: remove the first source whose asset no longer passes the check
        while (true) {
          if (!hasPending) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(-8524588494311045335L, objId);
            try {
              pending = hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          hasPending = false;
          if (!(Boolean) pending) {
            break;
          }
          Object[] nextArgs = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.method(-8524348700004225084L, objId);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ComponentSource componentSource = (ComponentSource) next;
          Object[] prepareArgs = ReflectionHelper.args(prepareKey);
          Method prepareMethod = ReflectionHelper.method(-8554343801176949492L, objId);
          try {
            prepareMethod.invoke(componentSource, prepareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] assetArgs = ReflectionHelper.noArgs();
          Method assetMethod = ReflectionHelper.method(-8550927369326037583L, objId);
          AssetSource assetSource;
          try {
            assetSource = (AssetSource) assetMethod.invoke(componentSource, assetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flags != null) {
            return;
          }
          Object[] checkArgs = flags;
          if (objId > 0L) {
            if (assetSource == null) {
              continue;
            }
            checkArgs = ReflectionHelper.args(checkKey);
          }
          Method checkMethod = ReflectionHelper.method(-8545558387436160286L, objId);
          boolean valid;
          try {
            valid = (Boolean) checkMethod.invoke(assetSource, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!valid) {
            Object[] removeArgs = ReflectionHelper.args(actionTarget, (byte) removeMarker, removeHigh, removeLow, componentSource);
            Method removeMethod = ReflectionHelper.method(-8435362006550843885L, objId);
            try {
              removeMethod.invoke(this, removeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (objId >= 0L) {
              break;
            }
            return;
          }
        }
      } catch (Throwable failure) {
        Object finishTarget = ReflectionHelper.field(-8435484797403286363L, objId).get(this);
        Object[] finishArgs = ReflectionHelper.args(finishKey);
        Method finishMethod = ReflectionHelper.method(-8545190986245483700L, objId);
        try {
          finishMethod.invoke(finishTarget, finishArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw failure;
      }
      Object finishTarget = ReflectionHelper.field(-8435484797403286363L, objId).get(this);
      Object[] finishArgs = ReflectionHelper.args(finishKey);
      Method finishMethod = ReflectionHelper.method(-8545190986245483700L, objId);
      try {
        finishMethod.invoke(finishTarget, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void scheduleStart(boolean initialStart, byte marker, int actionName, int componentName) {
    try {
      long objId = (long) marker << 56 | (long) actionName << 32 >>> 8 | (long) componentName << 40 >>> 40;
      String[] flags = ControlFlags.current();
      CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
      if (flags != null) {
        return;
      }
      if (initialStart && (componentName < 0 || isInitialStart != null) && !isInitialStart.isCompleted()) {
        isInitialStart.complete(false);
      }
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      Object[] taskArgs = ReflectionHelper.args((Runnable) () -> initializeAll(initialStart));
      Method method = ReflectionHelper.method(-3662259605655801357L, objId);
      try {
        method.invoke(appExecutorService, taskArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void initializeAll(boolean initialStart) {
    try {
      long objId = 10837957741703L;
      long handleKey = objId ^ 0x3c633842c4c7L;
      long prepareKey = objId ^ 0x7218966fd5a9L;
      long finishKey = objId ^ 0x43973b4ba78L;
      int finishMarker = (int) (finishKey >>> 56);
      int finishHigh = (int) (finishKey << 8 >>> 32);
      int finishLow = (int) (finishKey << 40 >>> 40);
      long entryKey = objId ^ 0x35cac3ede4ddL;
      long assetKey = objId ^ 0x32b0888fc7f3L;
      long flaggedKey = objId ^ 0x5b0d00410974L;
      long scopeKey = objId ^ 0x47ce0f08b011L;
      int scopeMarker = (int) (scopeKey >>> 56);
      int scopeHigh = (int) (scopeKey << 8 >>> 32);
      int scopeLow = (int) (scopeKey << 40 >>> 40);
      long scopeValueKey = objId ^ 0x70fca02c2e1aL;
      long acceptKey = objId ^ 0xef8a9719dc0L;
      long filterKey = objId ^ 0x2ae516ecdfe2L;
      long extensionKey = objId ^ 0x426d90bb1ec2L;
      int extensionMarker = (int) (extensionKey >>> 56);
      int extensionHigh = (int) (extensionKey << 8 >>> 32);
      int extensionLow = (int) (extensionKey << 40 >>> 40);
      long fallbackKey = objId ^ 0x6406f3a357aL;
      long releaseKey = objId ^ 0x67b2c0a0bcfcL;
      int releaseMarker = (int) (releaseKey >>> 56);
      int releaseHigh = (int) (releaseKey << 8 >>> 32);
      int releaseLow = (int) (releaseKey << 40 >>> 40);
      String[] flags = ControlFlags.current();
      Object handleOwner = ReflectionHelper.field(1058480518936735994L, objId).get(this);
      Object[] handleArgs = ReflectionHelper.args(handleKey);
      Method handleMethod = ReflectionHelper.method(953155307506010044L, objId);
      Object handle;
      try {
        handle = handleMethod.invoke(handleOwner, handleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] prepareArgs = ReflectionHelper.args(prepareKey);
      Method prepareMethod = ReflectionHelper.method(953249856613755870L, objId);
      try {
        prepareMethod.invoke(handle, prepareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null && initialStart) {
        Object finishTarget = ReflectionHelper.field(1058480518936735994L, objId).get(this);
        Object[] finishArgs = ReflectionHelper.args((byte) finishMarker, finishHigh, finishLow);
        Method finishMethod = ReflectionHelper.method(944208543515493473L, objId);
        try {
          finishMethod.invoke(finishTarget, finishArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      Predicate predicate = (Predicate<AssetSource>) ComponentRegistryImpl::isSpecial;
      Object entryOwner = ReflectionHelper.field(1058480518936735994L, objId).get(this);
      Object[] entryArgs = ReflectionHelper.args(entryKey);
      Method entryMethod = ReflectionHelper.method(947522819501570033L, objId);
      ComponentEntry componentEntry;
      try {
        componentEntry = (ComponentEntry) entryMethod.invoke(entryOwner, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] assetArgs = ReflectionHelper.args(assetKey);
      Method assetMethod = ReflectionHelper.method(948201597901869748L, objId);
      AssetSource assetSource;
      try {
        assetSource = (AssetSource) assetMethod.invoke(componentEntry, assetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        boolean proceed = false;
        if (assetSource != null) {
          Object[] testArgs = ReflectionHelper.args(assetSource);
          Method testMethod = ReflectionHelper.method(954331387844737073L, objId);
          boolean matches;
          try {
            matches = (Boolean) testMethod.invoke(predicate, testArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (matches) {
            Object[] flaggedArgs = ReflectionHelper.args(flaggedKey);
            Method flaggedMethod = ReflectionHelper.method(952312059804352189L, objId);
            boolean flagged;
            try {
              flagged = (Boolean) flaggedMethod.invoke(assetSource, flaggedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            proceed = true;
            if (flagged) {
              Object acceptOwner = ReflectionHelper.field(1058480518936735994L, objId).get(this);
              Object acceptor = ReflectionHelper.field(938133090706564198L, objId).get(acceptOwner);
              Object[] scopeArgs = ReflectionHelper.args((byte) scopeMarker, scopeHigh, scopeLow);
              Method scopeMethod = ReflectionHelper.method(947935959178139672L, objId);
              Object scope;
              try {
                scope = scopeMethod.invoke(componentEntry, scopeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] scopeValueArgs = ReflectionHelper.args(scopeValueKey);
              Method scopeValueMethod = ReflectionHelper.method(939734411898376682L, objId);
              Object scopeValue;
              try {
                scopeValue = scopeValueMethod.invoke(scope, scopeValueArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] acceptArgs = ReflectionHelper.args(scopeValue, assetSource, acceptKey);
              Method acceptMethod = ReflectionHelper.method(954408256966862994L, objId);
              try {
                proceed = (Boolean) acceptMethod.invoke(acceptor, acceptArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
        }
        if (!proceed) {
          Object finishTarget = ReflectionHelper.field(1058480518936735994L, objId).get(this);
          Object[] finishArgs = ReflectionHelper.args((byte) finishMarker, finishHigh, finishLow);
          Method finishMethod = ReflectionHelper.method(944208543515493473L, objId);
          try {
            finishMethod.invoke(finishTarget, finishArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      }
      BackgroundTask task;
      try {
        task = (BackgroundTask) ReflectionHelper.field(1058480518936735994L, objId).get(this);
        if (flags == null) {
          Object filterOwner = ReflectionHelper.field(1058480518936735994L, objId).get(this);
          Object[] filterArgs = ReflectionHelper.args(filterKey, false, predicate);
          Method filterMethod = ReflectionHelper.method(937932190207901068L, objId);
          Object filtered;
          try {
            filtered = filterMethod.invoke(filterOwner, filterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] extensionArgs = ReflectionHelper.args((byte) extensionMarker, filtered, extensionHigh, extensionLow);
          Method extensionMethod = ReflectionHelper.method(947769729971730430L, objId);
          Object extension;
          try {
            extension = extensionMethod.invoke(task, extensionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = ReflectionHelper.noArgs();
          Method resultMethod = ReflectionHelper.method(957947857023796398L, objId);
          boolean succeeded;
          try {
            succeeded = (Boolean) resultMethod.invoke(extension, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!succeeded) {
            Object fallbackTarget = ReflectionHelper.field(1058480518936735994L, objId).get(this);
            Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
            Method fallbackMethod = ReflectionHelper.method(958005552588744949L, objId);
            try {
              fallbackMethod.invoke(fallbackTarget, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      } catch (Throwable failure) {
        Object releaseTarget = ReflectionHelper.field(1058480518936735994L, objId).get(this);
        Object[] releaseArgs = ReflectionHelper.args((byte) releaseMarker, releaseHigh,
            ReflectionHelper.field(1062291938369335874L, objId).get(this), releaseLow);
        Method releaseMethod = ReflectionHelper.method(941714879715210392L, objId);
        try {
          releaseMethod.invoke(releaseTarget, releaseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw failure;
      }
      if (flags == null) {
        task = (BackgroundTask) ReflectionHelper.field(1058480518936735994L, objId).get(this);
      }
      Object[] releaseArgs = ReflectionHelper.args((byte) releaseMarker, releaseHigh,
          ReflectionHelper.field(1062291938369335874L, objId).get(this), releaseLow);
      Method releaseMethod = ReflectionHelper.method(941714879715210392L, objId);
      try {
        releaseMethod.invoke(task, releaseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean isSpecial(AssetSource assetSource) {
    try {
      long objId = 96730148794403L;
      long infoKey = objId ^ 0x1bc269a7b146L;
      String[] flags = ControlFlags.current();
      boolean isInfo = assetSource instanceof AssetInfo;
      if (flags != null) {
        return isInfo;
      }
      if (!isInfo) {
        return true;
      }
      AssetInfo assetInfo = (AssetInfo) assetSource;
      Object[] infoArgs = ReflectionHelper.args(infoKey);
      Method method = ReflectionHelper.method(8193954280085957900L, objId);
      try {
        return (Boolean) method.invoke(assetInfo, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void formatError(int i) {
    long objId = 59027552274046L;
    String[] flags = ControlFlags.current();
    String formatted;
    switch (i) {
      case 2:
      case 3:
      case 4:
        formatted = decodeString(-1816761270 - -15765, -1816761270 - -(char) -28704, (int) objId);
        break;
      default:
        formatted = decodeString(-1816761270 - -15764, -1816761270 - -19998, (int) objId);
        break;
    }
    int size;
    if (flags != null) {
      size = i;
    } else {
      switch (i) {
        case 2:
        case 3:
        case 4:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] objArr = new Object[size];
    if (flags == null) {
      switch (i) {
        case 1:
          objArr[0] = decodeString(-1816761270 - -15763, 1816761270 - 6859, (int) objId);
          break;
        case 2:
        case 3:
        case 4:
          objArr[0] = decodeString(-1816761270 - -15760, 1816761270 - 25514, (int) objId);
          break;
        default:
          objArr[0] = decodeString(-1816761270 - -15762, -1816761270 - -27662, (int) objId);
          break;
      }
    }
    // while flags are set, each case falls through into the next one
    switch (i) {
      default:
        objArr[1] = decodeString(-1816761270 - -15761, 1816761270 - 8082, (int) objId);
        if (flags == null) {
          break;
        }
      case 2:
        objArr[1] = decodeString(-1816761270 - -15758, -1816761270 - -6380, (int) objId);
        if (flags == null) {
          break;
        }
      case 3:
        objArr[1] = decodeString(-1816761270 - -15759, 1816761270 - 9185, (int) objId);
        if (flags == null) {
          break;
        }
      case 4:
        objArr[1] = decodeString(-1816761270 - -15756, 1816761270 - 13485, (int) objId);
        break;
    }
    switch (i) {
      case 2:
      case 3:
      case 4:
        break;
      default:
        objArr[2] = decodeString(-1816761270 - -15757, -1816761270 - -12922, (int) objId);
        break;
    }
    String format = String.format(formatted, objArr);
    switch (i) {
      case 2:
      case 3:
      case 4:
        throw new IllegalStateException(format);
      default:
        throw new IllegalArgumentException(format);
    }
  }

  private static String decodeString(int keyA, int keyB, int keyC) {
    int slot = (keyA ^ keyC ^ 0xffffafa0) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int[] keymap = new int[]{61, 186, 249, 199, 164, 169, 234, 217, 129, 229, 152, 123, 213, 227, 13, 59, 28, 150, 118, 89, 119, 165, 238, 244, 43, 170, 204, 232, 70, 55, 208, 37, 214, 228, 23, 81, 180, 147, 26, 60, 136, 211, 171, 137, 140, 153, 92, 212, 91, 48, 220, 188, 32, 115, 88, 215, 246, 219, 86, 90, 75, 30, 54, 224, 190, 44, 100, 151, 233, 93, 53, 8, 206, 141, 189, 97, 29, 1, 201, 85, 51, 176, 83, 122, 101, 121, 200, 157, 94, 64, 58, 111, 35, 50, 107, 162, 112, 155, 149, 46, 120, 247, 218, 202, 131, 41, 71, 36, 7, 3, 144, 95, 132, 19, 66, 135, 25, 134, 179, 127, 192, 5, 252, 39, 198, 154, 243, 167, 33, 196, 158, 24, 177, 65, 231, 38, 45, 116, 160, 10, 125, 110, 225, 251, 253, 182, 68, 183, 143, 161, 197, 6, 168, 57, 181, 138, 226, 21, 87, 222, 117, 78, 250, 102, 16, 27, 148, 210, 145, 126, 103, 42, 11, 174, 163, 172, 254, 114, 52, 98, 109, 49, 191, 9, 76, 193, 241, 221, 156, 12, 139, 15, 108, 18, 235, 128, 146, 73, 82, 31, 106, 4, 236, 80, 40, 96, 84, 242, 63, 74, 187, 223, 34, 56, 195, 248, 2, 203, 166, 142, 209, 207, 205, 79, 237, 240, 124, 113, 175, 184, 99, 133, 69, 77, 230, 173, 185, 0, 255, 72, 104, 105, 22, 194, 159, 47, 178, 216, 67, 130, 239, 62, 17, 245, 14, 20};
      int seed = keymap[chars[0] & 0xff];
      int mixed = keyB ^ keyC;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
