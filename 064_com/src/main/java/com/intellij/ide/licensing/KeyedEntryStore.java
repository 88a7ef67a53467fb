package com.intellij.ide.licensing;

import com.intellij.account.activation.ActivationRecord;
import com.intellij.ide.licensing.ActionRequest;
import com.intellij.ide.licensing.Channel;
import com.intellij.ide.licensing.Component2;
import com.intellij.ide.licensing.EventSink;
import com.intellij.ide.startup.ActionCallback2;
import com.intellij.ide.startup.Descriptor;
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

final class KeyedEntryStore extends AbstractStore implements ActionCallback2 {

  private final ActionRequest key;
  private final @NotNull Descriptor descriptor;
  private final EventSink source;
  private final Map<ActionRequest, ItemWrapper> entries = new HashMap<>();
  final FeatureFlags owner;
  private static final String[] stringTable;
  private static final String[] internedStrings;

  // Decodes the packed string tables used by decodeString
  static {
    String[] decoded = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '>';
    int offset = -1;
    int seed = 19;
    boolean lastTable = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0: {
            mask = 47;
            break;
          }
          case 1: {
            mask = 79;
            break;
          }
          case 2: {
            mask = 90;
            break;
          }
          case 3: {
            mask = 39;
            break;
          }
          case 4: {
            mask = 53;
            break;
          }
          case 5: {
            mask = 87;
            break;
          }
          default: {
            mask = 5;
          }
        }
        chars[pos] = (char)(chars[pos] ^ (seed ^ mask));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastTable) {
        break;
      }
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '\u001a';
      offset = -1;
      seed = 87;
      lastTable = true;
    }
    stringTable = decoded;
    internedStrings = new String[8];
  }

  KeyedEntryStore(FeatureFlags featureFlags, 
                  @NotNull ActionRequest key, 
                  long value, 
                  @NlsContexts.DetailedDescription Descriptor descriptor, 
                  @NlsContexts.DetailedDescription EventSink source, 
                  String name) {
    long salted = value ^ 0x828035fbbc4L;
    long saltedHigh = salted >>> 32;
    int saltedLow = (int)(salted << 32 >>> 32);
    boolean guard = FeatureFlags.isFlowGuarded();
    if (descriptor == null) {
      KeyedEntryStore.failArgument(0);
    }
    this.owner = featureFlags;
    super(featureFlags, name);
    this.key = key;
    this.descriptor = descriptor;
    this.source = source;
    try {
      Object items = ReflectionHelper.field(-7735348135528179367L, value).get(featureFlags);
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(-7757993917368830859L, value);
      Iterator iterator;
      try {
        iterator = (Iterator)iteratorMethod.invoke(items, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      do {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(-7760935087520946793L, value);
        boolean hasNext;
        try {
          hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method nextMethod = ReflectionHelper.method(-7761273165664131526L, value);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ItemWrapper itemWrapper = (ItemWrapper)next;
        Object entryMap = ReflectionHelper.field(-7536491044730403211L, value).get(this);
        Object[] keyArgs = ReflectionHelper.args(saltedHigh, saltedLow);
        Method keyMethod = ReflectionHelper.method(-7735550310477644724L, value);
        Object itemKey;
        try {
          itemKey = keyMethod.invoke(itemWrapper, keyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] putArgs = ReflectionHelper.args(itemKey, itemWrapper);
        Method putMethod = ReflectionHelper.method(-7757373656597627999L, value);
        try {
          putMethod.invoke(entryMap, putArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (guard);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public ActionRequest getKey(long value) {
    try {
      long salted = value ^ 0x30e9ab7d543dL;
      boolean guard = FeatureFlags.isFlowGuarded();
      ActionRequest actionRequest = (ActionRequest)ReflectionHelper.field(-3782711657234293912L, value).get(this);
      if (!guard) {
        return actionRequest;
      }
      if (actionRequest != null) {
        return actionRequest;
      }
      Object[] args = ReflectionHelper.args(salted);
      Method method = ReflectionHelper.method(-3782639755341429937L, value);
      try {
        return (ActionRequest)method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public @NotNull Descriptor getDescriptor(long value) {
    try {
      Descriptor descriptor = (Descriptor)ReflectionHelper.field(-2272091099189103671L, value).get(this);
      if (value > 0L && descriptor == null) {
        Object[] args = ReflectionHelper.args(1);
        Method method = ReflectionHelper.method(-2273130951750256602L, value);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return descriptor;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public ActionRequest peekKey(long value) {
    return null;
  }

  @Override
  public Collection listEntries(long value, int part) {
    try {
      long combined = value << 32 | (long)part << 32 >>> 32;
      Object entryMap = ReflectionHelper.field(2739637695375750937L, combined).get(this);
      Object[] valuesArgs = ReflectionHelper.noArgs();
      Method valuesMethod = ReflectionHelper.method(2707935109233793677L, combined);
      Object values;
      try {
        values = valuesMethod.invoke(entryMap, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] copyArgs = ReflectionHelper.args(values);
      Method copyMethod = ReflectionHelper.method(2723359811209289486L, combined);
      try {
        return (Collection)copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public Channel createEntry(ActionRequest actionRequest, long value, int part) {
    try {
      long combined = value << 32 | (long)part << 32 >>> 32;
      long componentKey = combined ^ 0x15edc98cc349L;
      long componentHigh = componentKey >>> 32;
      int componentLow = (int)(componentKey << 32 >>> 32);
      long stateKey = combined ^ 0x67175d724a1aL;
      long enabledKey = combined ^ 0x57bfc585d2adL;
      long enabledHigh = enabledKey >>> 32;
      int enabledLow = (int)(enabledKey << 32 >>> 32);
      long channelKey = combined ^ 0x1d80dfc9c33L;
      Object entryMap = ReflectionHelper.field(-1358306185696576454L, combined).get(this);
      Object[] lookupArgs = ReflectionHelper.args(actionRequest);
      Method lookupMethod = ReflectionHelper.method(-1244715817450186334L, combined);
      Object found;
      try {
        found = lookupMethod.invoke(entryMap, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ItemWrapper itemWrapper = (ItemWrapper)found;
      if (itemWrapper != null) {
        Object[] componentArgs = ReflectionHelper.args(componentHigh, componentLow);
        Method componentMethod = ReflectionHelper.method(-1238497266125872600L, combined);
        Component2 component2;
        try {
          component2 = (Component2)componentMethod.invoke(itemWrapper, componentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] stateArgs = ReflectionHelper.args(stateKey);
        Method stateMethod = ReflectionHelper.method(-1242985012516407938L, combined);
        Object state;
        try {
          state = stateMethod.invoke(itemWrapper, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] enabledArgs = ReflectionHelper.args(enabledHigh, enabledLow);
        Method enabledMethod = ReflectionHelper.method(-1234493099471257436L, combined);
        boolean enabled;
        try {
          enabled = (Boolean)enabledMethod.invoke(state, enabledArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new Channel(actionRequest, component2, true, enabled, channelKey);
      }
      return null;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public boolean containsKey(ActionRequest actionRequest, long value, int part) {
    try {
      long combined = value << 32 | (long)part << 32 >>> 32;
      long salted = combined ^ 0x9cd4c2ebeacL;
      long saltedHigh = salted >>> 32;
      int saltedLow = (int)(salted << 32 >>> 32);
      boolean guard = FeatureFlags.isFlowGuarded();
      Object entryMap = ReflectionHelper.field(-1877075704151083793L, combined).get(this);
      Object[] lookupArgs = ReflectionHelper.args(actionRequest);
      Method lookupMethod = ReflectionHelper.method(-1842821482581175945L, combined);
      Object found;
      try {
        found = lookupMethod.invoke(entryMap, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ItemWrapper itemWrapper = (ItemWrapper)found;
      Object result = itemWrapper;
      if (value > 0L) {
        if (guard) {
          if (result == null) {
            return false;
          }
          result = itemWrapper;
        }
        Object[] containsArgs = ReflectionHelper.args(saltedHigh, saltedLow);
        Method containsMethod = ReflectionHelper.method(-1871492639967211305L, combined);
        try {
          result = containsMethod.invoke(result, containsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean contained = (Boolean)result;
      if (!guard) {
        return contained;
      }
      if (!contained) {
        return false;
      }
      return true;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public @NotNull Collection collectFor(long value, ActionRequest actionRequest) {
    try {
      long salted = value ^ 0x284bbe0aa85aL;
      long saltedHigh = salted >>> 32;
      int saltedLow = (int)(salted << 32 >>> 32);
      boolean guard = FeatureFlags.isFlowInverted();
      Object groupMap = ReflectionHelper.field(8244411281081852790L, value).get(this);
      Object[] lookupArgs = ReflectionHelper.args(actionRequest);
      Method lookupMethod = ReflectionHelper.method(8211674376540505838L, value);
      Object found;
      try {
        found = lookupMethod.invoke(groupMap, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EntryGroup entryGroup = (EntryGroup)found;
      Collection collection;
      Object result = entryGroup;
      if (value < 0L) {
        collection = (Collection)result;
      } else if (guard || result != null) {
        Object[] listArgs = ReflectionHelper.args(saltedHigh, saltedLow);
        Method listMethod = ReflectionHelper.method(8192643933339377501L, value);
        try {
          result = listMethod.invoke(result, listArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        collection = (Collection)result;
      } else {
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method emptyMethod = ReflectionHelper.method(8178844767967520705L, value);
        try {
          collection = (List)emptyMethod.invoke(null, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (value > 0L && collection == null) {
        Object[] failArgs = ReflectionHelper.args(2);
        Method failMethod = ReflectionHelper.method(8244692810930940473L, value);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return collection;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public String describeKey(ActionRequest actionRequest) {
    try {
      long seed = 53282645779193L;
      long detailKey = seed ^ 0x49da0612078dL;
      long textKey = seed ^ 0x32a60303bffeL;
      long fallbackKey = seed ^ 0x4d14aec78958L;
      boolean guard = FeatureFlags.isFlowInverted();
      String description = null;
      Object entryMap = ReflectionHelper.field(-6867570011637632595L, seed).get(this);
      Object[] lookupArgs = ReflectionHelper.args(actionRequest);
      Method lookupMethod = ReflectionHelper.method(-6688180512781888459L, seed);
      Object found;
      try {
        found = lookupMethod.invoke(entryMap, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ItemWrapper itemWrapper = (ItemWrapper)found;
      if (guard || itemWrapper != null) {
        Object[] detailArgs = ReflectionHelper.args(detailKey);
        Method detailMethod = ReflectionHelper.method(-6676822318042089239L, seed);
        Object detail;
        try {
          detail = detailMethod.invoke(itemWrapper, detailArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] textArgs = ReflectionHelper.args(textKey);
        Method textMethod = ReflectionHelper.method(-6679448220239408100L, seed);
        try {
          description = (String)textMethod.invoke(detail, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (guard) {
        return description;
      }
      if (description != null) {
        return description;
      }
      Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
      Method fallbackMethod = ReflectionHelper.method(-6666295582690716773L, seed);
      try {
        return (String)fallbackMethod.invoke(actionRequest, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public Channel updateEntry(ActionRequest actionRequest, Component2 component2, long value) {
    try {
      long exchangeKey = value ^ 0x36b4b443d584L;
      long exchangeHigh = exchangeKey >>> 32;
      int exchangeLow = (int)(exchangeKey << 32 >>> 32);
      long acceptedKey = value ^ 0x2ba6d7a2430eL;
      long applyKey = value ^ 0x6e74a8d9e221L;
      long notifyKey = value ^ 0x3fc288b83667L;
      long refreshKey = value ^ 0x637d3cef0e41L;
      long entryKey = value ^ 0xf9765aaaa5L;
      long entryHigh = entryKey >>> 32;
      int entryLow = (int)(entryKey << 32 >>> 32);
      boolean guard = FeatureFlags.isFlowInverted();
      Object entryMap = ReflectionHelper.field(5153053941424739999L, value).get(this);
      Object[] lookupArgs = ReflectionHelper.args(actionRequest);
      Method lookupMethod = ReflectionHelper.method(4908045592875823879L, value);
      Object found;
      try {
        found = lookupMethod.invoke(entryMap, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ItemWrapper itemWrapper = (ItemWrapper)found;
      if (itemWrapper != null) {
        Object self = this;
        if (value <= 0L) {
          return (Channel)self;
        }
        if (!guard) {
          Object exchanger = ReflectionHelper.field(5153168844091326846L, value).get(self);
          Object[] exchangeArgs = ReflectionHelper.args(exchangeHigh, itemWrapper, exchangeLow, component2, null);
          Method exchangeMethod = ReflectionHelper.method(4934731453273199123L, value);
          ExchangeRequest exchangeRequest;
          try {
            exchangeRequest = (ExchangeRequest)exchangeMethod.invoke(exchanger, exchangeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] acceptedArgs = ReflectionHelper.args(acceptedKey);
          Method acceptedMethod = ReflectionHelper.method(4918178491119541581L, value);
          boolean accepted;
          try {
            accepted = (Boolean)acceptedMethod.invoke(exchangeRequest, acceptedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (accepted) {
            Object[] applyArgs = ReflectionHelper.args(component2, applyKey, true);
            Method applyMethod = ReflectionHelper.method(4928606351094847773L, value);
            try {
              applyMethod.invoke(itemWrapper, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object notifier = ReflectionHelper.field(5153168844091326846L, value).get(this);
            Object[] notifyArgs = ReflectionHelper.args(notifyKey, true, null);
            Method notifyMethod = ReflectionHelper.method(4920221407707785845L, value);
            try {
              notifyMethod.invoke(notifier, notifyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object refresher = ReflectionHelper.field(5153168844091326846L, value).get(this);
            Object[] refreshArgs = ReflectionHelper.args(refreshKey);
            Method refreshMethod = ReflectionHelper.method(4934282448205797111L, value);
            try {
              refreshMethod.invoke(refresher, refreshArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
      Object target = this;
      Object[] entryArgs = ReflectionHelper.args(actionRequest, entryHigh, entryLow);
      Method entryMethod = ReflectionHelper.method(5152874749522874694L, value);
      Object result;
      try {
        result = entryMethod.invoke(target, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Channel)result;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public void disposeAll(long value, ActionRequest actionRequest) {
    try {
      long entriesKey = value ^ 0x44322b0a6c3L;
      long prepareKey = value ^ 0x2a2de985b8caL;
      long releaseKey = value ^ 0x2678e000465eL;
      long checkKey = value ^ 0x33a7d1f6cf40L;
      long checkHigh = checkKey >>> 32;
      int checkLow = (int)(checkKey << 32 >>> 32);
      long removeKey = value ^ 0x5f63caa7932aL;
      long finishKey = value ^ 0x3c1ef6489d6bL;
      boolean guard = FeatureFlags.isFlowGuarded();
      Object[] entriesArgs = ReflectionHelper.args(entriesKey, actionRequest);
      Method entriesMethod = ReflectionHelper.method(-3122809700602174717L, value);
      Collection collection;
      try {
        collection = (Collection)entriesMethod.invoke(this, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      scan:
      {
        try {
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.method(-2926403765437253648L, value);
          Object iterator;
          try {
            iterator = (Iterator)iteratorMethod.invoke(collection, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The first pass prepares every entry; the second pass walks a fresh iterator and releases them
          while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(-2915073772984228265L, value);
            boolean hasNext;
            try {
              hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object current = null;
            boolean restart;
            if (hasNext) {
              Object[] nextArgs = ReflectionHelper.noArgs();
              Method nextMethod = ReflectionHelper.method(-2915405261976623622L, value);
              try {
                current = nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              restart = false;
            } else {
              restart = true;
            }
            while (true) {
              boolean pending = false;
              boolean ready;
              stage:
              {
                if (!restart) {
                  Component2 component2 = (Component2)current;
                  prepared:
                  {
                    try {
                      Object[] prepareArgs = ReflectionHelper.args(prepareKey);
                      Method prepareMethod = ReflectionHelper.method(-2939566016278249803L, value);
                      try {
                        prepareMethod.invoke(component2, prepareArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable ignored) {
                      break prepared;
                    }
                    pending = guard;
                    if (value < 0L) {
                      ready = true;
                      break stage;
                    }
                    if (!pending) {
                      ready = false;
                      break stage;
                    }
                  }
                  if (!guard) {
                    restart = true;
                    continue;
                  }
                  break;
                }
                Object[] restartArgs = ReflectionHelper.noArgs();
                Method restartMethod = ReflectionHelper.method(-2926403765437253648L, value);
                try {
                  current = (Iterator)restartMethod.invoke(collection, restartArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (value < 0L) {
                  restart = false;
                  continue;
                }
                iterator = current;
                ready = false;
              }
              while (true) {
                if (ready) {
                  if (pending) {
                    Object[] nextArgs = ReflectionHelper.noArgs();
                    Method nextMethod = ReflectionHelper.method(-2915405261976623622L, value);
                    Object next;
                    try {
                      next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Component2 component2 = (Component2)next;
                    Object[] releaseArgs = ReflectionHelper.args(releaseKey);
                    Method releaseMethod = ReflectionHelper.method(-2922282056413599158L, value);
                    try {
                      releaseMethod.invoke(component2, releaseArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] recordArgs = ReflectionHelper.noArgs();
                    Method recordMethod = ReflectionHelper.method(-2923952567586027896L, value);
                    ActivationRecord activationRecord;
                    try {
                      activationRecord = (ActivationRecord)recordMethod.invoke(component2, recordArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (!guard) {
                      return;
                    }
                    Object state = activationRecord;
                    checked:
                    {
                      if (value > 0L) {
                        if (guard) {
                          if (state == null) {
                            break checked;
                          }
                          state = activationRecord;
                        }
                        Object[] checkArgs = ReflectionHelper.args(checkHigh, checkLow);
                        Method checkMethod = ReflectionHelper.method(-2931530911775541053L, value);
                        try {
                          state = checkMethod.invoke(state, checkArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                      boolean valid = (Boolean)state;
                      if (!valid) {
                        Object[] removeArgs = ReflectionHelper.args(actionRequest, component2, removeKey);
                        Method removeMethod = ReflectionHelper.method(-3123172549677617954L, value);
                        try {
                          removeMethod.invoke(this, removeArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        if (guard) {
                          break;
                        }
                      }
                    }
                    if (!guard) {
                      break;
                    }
                    ready = false;
                    continue;
                  }
                  break;
                }
                Object[] remainingArgs = ReflectionHelper.noArgs();
                Method remainingMethod = ReflectionHelper.method(-2915073772984228265L, value);
                try {
                  pending = (Boolean)remainingMethod.invoke(iterator, remainingArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                ready = true;
              }
              break scan;
            }
          }
        } catch (Throwable e) {
          Object finisher = ReflectionHelper.field(-3122713486043704748L, value).get(this);
          Object[] finishArgs = ReflectionHelper.args(finishKey);
          Method finishMethod = ReflectionHelper.method(-2931763240567847459L, value);
          try {
            finishMethod.invoke(finisher, finishArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          throw e;
        }
      }
      Object finisher = ReflectionHelper.field(-3122713486043704748L, value).get(this);
      Object[] finishArgs = ReflectionHelper.args(finishKey);
      Method finishMethod = ReflectionHelper.method(-2931763240567847459L, value);
      try {
        finishMethod.invoke(finisher, finishArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public void runOnAppExecutor(long value, boolean force) {
    try {
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      Object[] args = ReflectionHelper.args((Runnable)() -> this.flush(force));
      Method method = ReflectionHelper.method(1570512023232749805L, value);
      try {
        method.invoke(appExecutorService, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private void flush(boolean force) {
    try {
      long seed = 76472384012235L;
      long ownerKey = seed ^ 0x617badb0c92aL;
      long startKey = seed ^ 0x289ecb8ecc05L;
      long forceKey = seed ^ 0x1a331762e53L;
      long filterKey = seed ^ 0x640e6de6cc67L;
      long combineKey = seed ^ 0x47de933dc6caL;
      long combineHigh = combineKey >>> 32;
      int combineLow = (int)(combineKey << 32 >>> 32);
      long fallbackKey = seed ^ 0xd8def88a182L;
      long finishKey = seed ^ 0x60fe46793205L;
      boolean guard = FeatureFlags.isFlowInverted();
      Object ownerState = ReflectionHelper.field(-4790739226936050818L, seed).get(this);
      Object[] ownerArgs = ReflectionHelper.args(ownerKey);
      Method ownerMethod = ReflectionHelper.method(-4722543532604326431L, seed);
      Object started;
      try {
        started = ownerMethod.invoke(ownerState, ownerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] startArgs = ReflectionHelper.args(startKey);
      Method startMethod = ReflectionHelper.method(-4722320765742858356L, seed);
      try {
        startMethod.invoke(started, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean skip = guard;
      FeatureFlags target;
      KeyedEntryStore store;
      finish:
      {
        Throwable failure;
        failed:
        {
          boolean done;
          checked:
          {
            done = force;
            if (skip) {
              break checked;
            }
            if (done) {
              Object forced = ReflectionHelper.field(-4790739226936050818L, seed).get(this);
              Object[] forceArgs = ReflectionHelper.args(forceKey);
              Method forceMethod = ReflectionHelper.method(-4731316838449375177L, seed);
              try {
                forceMethod.invoke(forced, forceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!skip) {
                return;
              }
            }
            try {
              target = (FeatureFlags)ReflectionHelper.field(-4790739226936050818L, seed).get(this);
              store = this;
              if (skip) {
                break finish;
              }
              Object filterOwner = ReflectionHelper.field(-4790739226936050818L, seed).get(store);
              Object[] filterArgs = ReflectionHelper.args(filterKey, false, (Predicate<ActivationRecord>)KeyedEntryStore::isHandled);
              Method filterMethod = ReflectionHelper.method(-4735402509983608715L, seed);
              Object filtered;
              try {
                filtered = filterMethod.invoke(filterOwner, filterArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] combineArgs = ReflectionHelper.args(combineHigh, filtered, combineLow);
              Method combineMethod = ReflectionHelper.method(-4725602730645484528L, seed);
              Object combined;
              try {
                combined = combineMethod.invoke(target, combineArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] doneArgs = ReflectionHelper.noArgs();
              Method doneMethod = ReflectionHelper.method(-4753557855101290478L, seed);
              try {
                done = (Boolean)doneMethod.invoke(combined, doneArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable e) {
              failure = e;
              break failed;
            }
          }
          try {
            if (!done) {
              Object fallbackOwner = ReflectionHelper.field(-4790739226936050818L, seed).get(this);
              Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
              Method fallbackMethod = ReflectionHelper.method(-4753681060819608125L, seed);
              try {
                fallbackMethod.invoke(fallbackOwner, fallbackArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (Throwable e) {
            failure = e;
            break failed;
          }
          target = (FeatureFlags)ReflectionHelper.field(-4790739226936050818L, seed).get(this);
          store = this;
          break finish;
        }
        Object finisher = ReflectionHelper.field(-4790739226936050818L, seed).get(this);
        Object[] finishArgs = ReflectionHelper.args(finishKey, ReflectionHelper.field(-4791102064328818523L, seed).get(this));
        Method finishMethod = ReflectionHelper.method(-4735276003174648631L, seed);
        try {
          finishMethod.invoke(finisher, finishArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw failure;
      }
      Object[] finishArgs = ReflectionHelper.args(finishKey, ReflectionHelper.field(-4791102064328818523L, seed).get(store));
      Method finishMethod = ReflectionHelper.method(-4735276003174648631L, seed);
      try {
        finishMethod.invoke(target, finishArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static boolean isHandled(ActivationRecord activationRecord) {
    try {
      long seed = 39692382538515L;
      long checkKey = seed ^ 0x1230beed845bL;
      boolean guard = FeatureFlags.isFlowInverted();
      boolean matches = activationRecord instanceof BuildInfoRecord;
      if (guard) {
        return matches;
      }
      if (!matches) {
        return true;
      }
      BuildInfoRecord buildInfoRecord = (BuildInfoRecord)activationRecord;
      Object[] checkArgs = ReflectionHelper.args(checkKey);
      Method checkMethod = ReflectionHelper.method(-8464885347856854411L, seed);
      try {
        matches = (Boolean)checkMethod.invoke(buildInfoRecord, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard) {
        return matches;
      }
      if (matches) {
        return true;
      }
      return false;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static void failArgument(int index) {
    long seed = 135298016010700L;
    boolean guard = FeatureFlags.isFlowGuarded();
    String format;
    switch (index) {
      case 1: 
      case 2: {
        format = KeyedEntryStore.decodeString(2043774510 - 2798, 2043774510 - 19263, (int)seed);
        break;
      }
      default: {
        format = KeyedEntryStore.decodeString(2043774510 - 2797, 2043774510 - 11030, (int)seed);
      }
    }
    int size;
    if (!guard) {
      size = index;
    } else {
      switch (index) {
        case 1: 
        case 2: {
          size = 2;
          break;
        }
        default: {
          size = 3;
        }
      }
    }
    Object[] formatArgs = new Object[size];
    if (guard) {
      switch (index) {
        case 1: 
        case 2: {
          formatArgs[0] = KeyedEntryStore.decodeString(2043774510 - 2796, 2043774510 - 7215, (int)seed);
          break;
        }
        default: {
          formatArgs[0] = KeyedEntryStore.decodeString(2043774510 - 2795, 2043774510 - 29396, (int)seed);
        }
      }
    }
    switch (index) {
      case 1: {
        formatArgs[1] = KeyedEntryStore.decodeString(2043774510 - 2794, 2043774510 - 8947, (int)seed);
        if (!guard) {
          formatArgs[1] = KeyedEntryStore.decodeString(2043774510 - 2791, -2043774510 - -16048, (int)seed);
        }
        break;
      }
      case 2: {
        formatArgs[1] = KeyedEntryStore.decodeString(2043774510 - 2791, -2043774510 - -16048, (int)seed);
        break;
      }
      default: {
        formatArgs[1] = KeyedEntryStore.decodeString(2043774510 - 2793, 2043774510 - 31310, (int)seed);
        if (!guard) {
          formatArgs[1] = KeyedEntryStore.decodeString(2043774510 - 2794, 2043774510 - 8947, (int)seed);
          formatArgs[1] = KeyedEntryStore.decodeString(2043774510 - 2791, -2043774510 - -16048, (int)seed);
        }
      }
    }
    switch (index) {
      case 1: 
      case 2: {
        break;
      }
      default: {
        formatArgs[2] = KeyedEntryStore.decodeString(2043774510 - 2792, 2043774510 - 4873, (int)seed);
      }
    }
    String message = String.format(format, formatArgs);
    RuntimeException exception;
    switch (index) {
      case 1: 
      case 2: {
        exception = new IllegalStateException(message);
        break;
      }
      default: {
        exception = new IllegalArgumentException(message);
      }
    }
    throw exception;
  }

  // Decodes one entry of the string table and caches the result
  private static String decodeString(int key, int length, int hash) {
    int index = (key ^ hash ^ 0xffff9a8d) & 0xffff;
    if (KeyedEntryStore.internedStrings[index] == null) {
      char[] chars = KeyedEntryStore.stringTable[index].toCharArray();
      switch (chars[0] & 255) {
        case 0: {
          key = 253;
          break;
        }
        case 1: {
          key = 191;
          break;
        }
        case 2: {
          key = 18;
          break;
        }
        case 3: {
          key = 159;
          break;
        }
        case 4: {
          key = 161;
          break;
        }
        case 5: {
          key = 187;
          break;
        }
        case 6: {
          key = 26;
          break;
        }
        case 7: {
          key = 231;
          break;
        }
        case 8: {
          key = 122;
          break;
        }
        case 9: {
          key = 170;
          break;
        }
        case 10: {
          key = 36;
          break;
        }
        case 11: {
          key = 34;
          break;
        }
        case 12: {
          key = 234;
          break;
        }
        case 13: {
          key = 190;
          break;
        }
        case 14: {
          key = 12;
          break;
        }
        case 15: {
          key = 100;
          break;
        }
        case 16: {
          key = 4;
          break;
        }
        case 17: {
          key = 117;
          break;
        }
        case 18: {
          key = 134;
          break;
        }
        case 19: {
          key = 167;
          break;
        }
        case 20: {
          key = 132;
          break;
        }
        case 21: {
          key = 246;
          break;
        }
        case 22: {
          key = 227;
          break;
        }
        case 23: {
          key = 97;
          break;
        }
        case 24: {
          key = 156;
          break;
        }
        case 25: {
          key = 199;
          break;
        }
        case 26: {
          key = 193;
          break;
        }
        case 27: {
          key = 145;
          break;
        }
        case 28: {
          key = 11;
          break;
        }
        case 29: {
          key = 56;
          break;
        }
        case 30: {
          key = 115;
          break;
        }
        case 31: {
          key = 131;
          break;
        }
        case 32: {
          key = 220;
          break;
        }
        case 33: {
          key = 181;
          break;
        }
        case 34: {
          key = 124;
          break;
        }
        case 35: {
          key = 198;
          break;
        }
        case 36: {
          key = 42;
          break;
        }
        case 37: {
          key = 135;
          break;
        }
        case 38: {
          key = 75;
          break;
        }
        case 39: {
          key = 217;
          break;
        }
        case 40: {
          key = 64;
          break;
        }
        case 41: {
          key = 1;
          break;
        }
        case 42: {
          key = 99;
          break;
        }
        case 43: {
          key = 58;
          break;
        }
        case 44: {
          key = 196;
          break;
        }
        case 45: {
          key = 142;
          break;
        }
        case 46: {
          key = 163;
          break;
        }
        case 47: {
          key = 88;
          break;
        }
        case 48: {
          key = 140;
          break;
        }
        case 49: {
          key = 43;
          break;
        }
        case 50: {
          key = 177;
          break;
        }
        case 51: {
          key = 5;
          break;
        }
        case 52: {
          key = 244;
          break;
        }
        case 53: {
          key = 182;
          break;
        }
        case 54: {
          key = 106;
          break;
        }
        case 55: {
          key = 50;
          break;
        }
        case 56: {
          key = 53;
          break;
        }
        case 57: {
          key = 49;
          break;
        }
        case 58: {
          key = 52;
          break;
        }
        case 59: {
          key = 144;
          break;
        }
        case 60: {
          key = 150;
          break;
        }
        case 61: {
          key = 235;
          break;
        }
        case 62: {
          key = 6;
          break;
        }
        case 63: {
          key = 3;
          break;
        }
        case 64: {
          key = 207;
          break;
        }
        case 65: {
          key = 143;
          break;
        }
        case 66: {
          key = 93;
          break;
        }
        case 67: {
          key = 67;
          break;
        }
        case 68: {
          key = 210;
          break;
        }
        case 69: {
          key = 91;
          break;
        }
        case 70: {
          key = 153;
          break;
        }
        case 71: {
          key = 74;
          break;
        }
        case 72: {
          key = 164;
          break;
        }
        case 73: {
          key = 216;
          break;
        }
        case 74: {
          key = 251;
          break;
        }
        case 75: {
          key = 179;
          break;
        }
        case 76: {
          key = 51;
          break;
        }
        case 77: {
          key = 218;
          break;
        }
        case 78: {
          key = 86;
          break;
        }
        case 79: {
          key = 24;
          break;
        }
        case 80: {
          key = 126;
          break;
        }
        case 81: {
          key = 48;
          break;
        }
        case 82: {
          key = 197;
          break;
        }
        case 83: {
          key = 46;
          break;
        }
        case 84: {
          key = 8;
          break;
        }
        case 85: {
          key = 141;
          break;
        }
        case 86: {
          key = 9;
          break;
        }
        case 87: {
          key = 224;
          break;
        }
        case 88: {
          key = 239;
          break;
        }
        case 89: {
          key = 2;
          break;
        }
        case 90: {
          key = 151;
          break;
        }
        case 91: {
          key = 55;
          break;
        }
        case 92: {
          key = 104;
          break;
        }
        case 93: {
          key = 249;
          break;
        }
        case 94: {
          key = 162;
          break;
        }
        case 95: {
          key = 114;
          break;
        }
        case 96: {
          key = 225;
          break;
        }
        case 97: {
          key = 166;
          break;
        }
        case 98: {
          key = 103;
          break;
        }
        case 99: {
          key = 206;
          break;
        }
        case 100: {
          key = 174;
          break;
        }
        case 101: {
          key = 83;
          break;
        }
        case 102: {
          key = 38;
          break;
        }
        case 103: {
          key = 241;
          break;
        }
        case 104: {
          key = 128;
          break;
        }
        case 105: {
          key = 69;
          break;
        }
        case 106: {
          key = 245;
          break;
        }
        case 107: {
          key = 214;
          break;
        }
        case 108: {
          key = 194;
          break;
        }
        case 109: {
          key = 28;
          break;
        }
        case 110: {
          key = 107;
          break;
        }
        case 111: {
          key = 233;
          break;
        }
        case 112: {
          key = 57;
          break;
        }
        case 113: {
          key = 33;
          break;
        }
        case 114: {
          key = 222;
          break;
        }
        case 115: {
          key = 223;
          break;
        }
        case 116: {
          key = 152;
          break;
        }
        case 117: {
          key = 94;
          break;
        }
        case 118: {
          key = 212;
          break;
        }
        case 119: {
          key = 169;
          break;
        }
        case 120: {
          key = 125;
          break;
        }
        case 121: {
          key = 148;
          break;
        }
        case 122: {
          key = 215;
          break;
        }
        case 123: {
          key = 228;
          break;
        }
        case 124: {
          key = 160;
          break;
        }
        case 125: {
          key = 175;
          break;
        }
        case 126: {
          key = 25;
          break;
        }
        case 127: {
          key = 61;
          break;
        }
        case 128: {
          key = 90;
          break;
        }
        case 129: {
          key = 248;
          break;
        }
        case 130: {
          key = 232;
          break;
        }
        case 131: {
          key = 35;
          break;
        }
        case 132: {
          key = 81;
          break;
        }
        case 133: {
          key = 78;
          break;
        }
        case 134: {
          key = 186;
          break;
        }
        case 135: {
          key = 92;
          break;
        }
        case 136: {
          key = 17;
          break;
        }
        case 137: {
          key = 138;
          break;
        }
        case 138: {
          key = 87;
          break;
        }
        case 139: {
          key = 20;
          break;
        }
        case 140: {
          key = 80;
          break;
        }
        case 141: {
          key = 44;
          break;
        }
        case 142: {
          key = 226;
          break;
        }
        case 143: {
          key = 208;
          break;
        }
        case 144: {
          key = 219;
          break;
        }
        case 145: {
          key = 82;
          break;
        }
        case 146: {
          key = 23;
          break;
        }
        case 147: {
          key = 203;
          break;
        }
        case 148: {
          key = 137;
          break;
        }
        case 149: {
          key = 172;
          break;
        }
        case 150: {
          key = 62;
          break;
        }
        case 151: {
          key = 136;
          break;
        }
        case 152: {
          key = 79;
          break;
        }
        case 153: {
          key = 209;
          break;
        }
        case 154: {
          key = 202;
          break;
        }
        case 155: {
          key = 168;
          break;
        }
        case 156: {
          key = 252;
          break;
        }
        case 157: {
          key = 98;
          break;
        }
        case 158: {
          key = 47;
          break;
        }
        case 159: {
          key = 39;
          break;
        }
        case 160: {
          key = 254;
          break;
        }
        case 161: {
          key = 70;
          break;
        }
        case 162: {
          key = 255;
          break;
        }
        case 163: {
          key = 41;
          break;
        }
        case 164: {
          key = 146;
          break;
        }
        case 165: {
          key = 112;
          break;
        }
        case 166: {
          key = 237;
          break;
        }
        case 167: {
          key = 40;
          break;
        }
        case 168: {
          key = 0;
          break;
        }
        case 169: {
          key = 204;
          break;
        }
        case 170: {
          key = 14;
          break;
        }
        case 171: {
          key = 147;
          break;
        }
        case 172: {
          key = 32;
          break;
        }
        case 173: {
          key = 22;
          break;
        }
        case 174: {
          key = 68;
          break;
        }
        case 175: {
          key = 247;
          break;
        }
        case 176: {
          key = 109;
          break;
        }
        case 177: {
          key = 158;
          break;
        }
        case 178: {
          key = 72;
          break;
        }
        case 179: {
          key = 120;
          break;
        }
        case 180: {
          key = 213;
          break;
        }
        case 181: {
          key = 130;
          break;
        }
        case 182: {
          key = 102;
          break;
        }
        case 183: {
          key = 123;
          break;
        }
        case 184: {
          key = 129;
          break;
        }
        case 185: {
          key = 73;
          break;
        }
        case 186: {
          key = 157;
          break;
        }
        case 187: {
          key = 10;
          break;
        }
        case 188: {
          key = 149;
          break;
        }
        case 189: {
          key = 66;
          break;
        }
        case 190: {
          key = 139;
          break;
        }
        case 191: {
          key = 192;
          break;
        }
        case 192: {
          key = 77;
          break;
        }
        case 193: {
          key = 89;
          break;
        }
        case 194: {
          key = 238;
          break;
        }
        case 195: {
          key = 236;
          break;
        }
        case 196: {
          key = 171;
          break;
        }
        case 197: {
          key = 85;
          break;
        }
        case 198: {
          key = 176;
          break;
        }
        case 199: {
          key = 173;
          break;
        }
        case 200: {
          key = 108;
          break;
        }
        case 201: {
          key = 195;
          break;
        }
        case 202: {
          key = 101;
          break;
        }
        case 203: {
          key = 113;
          break;
        }
        case 204: {
          key = 188;
          break;
        }
        case 205: {
          key = 243;
          break;
        }
        case 206: {
          key = 242;
          break;
        }
        case 207: {
          key = 133;
          break;
        }
        case 208: {
          key = 54;
          break;
        }
        case 209: {
          key = 13;
          break;
        }
        case 210: {
          key = 59;
          break;
        }
        case 211: {
          key = 7;
          break;
        }
        case 212: {
          key = 183;
          break;
        }
        case 213: {
          key = 105;
          break;
        }
        case 214: {
          key = 118;
          break;
        }
        case 215: {
          key = 30;
          break;
        }
        case 216: {
          key = 96;
          break;
        }
        case 217: {
          key = 60;
          break;
        }
        case 218: {
          key = 76;
          break;
        }
        case 219: {
          key = 84;
          break;
        }
        case 220: {
          key = 127;
          break;
        }
        case 221: {
          key = 65;
          break;
        }
        case 222: {
          key = 165;
          break;
        }
        case 223: {
          key = 45;
          break;
        }
        case 224: {
          key = 116;
          break;
        }
        case 225: {
          key = 63;
          break;
        }
        case 226: {
          key = 200;
          break;
        }
        case 227: {
          key = 16;
          break;
        }
        case 228: {
          key = 211;
          break;
        }
        case 229: {
          key = 121;
          break;
        }
        case 230: {
          key = 15;
          break;
        }
        case 231: {
          key = 95;
          break;
        }
        case 232: {
          key = 21;
          break;
        }
        case 233: {
          key = 185;
          break;
        }
        case 234: {
          key = 205;
          break;
        }
        case 235: {
          key = 230;
          break;
        }
        case 236: {
          key = 250;
          break;
        }
        case 237: {
          key = 229;
          break;
        }
        case 238: {
          key = 178;
          break;
        }
        case 239: {
          key = 110;
          break;
        }
        case 240: {
          key = 19;
          break;
        }
        case 241: {
          key = 180;
          break;
        }
        case 242: {
          key = 111;
          break;
        }
        case 243: {
          key = 189;
          break;
        }
        case 244: {
          key = 221;
          break;
        }
        case 245: {
          key = 37;
          break;
        }
        case 246: {
          key = 71;
          break;
        }
        case 247: {
          key = 155;
          break;
        }
        case 248: {
          key = 240;
          break;
        }
        case 249: {
          key = 29;
          break;
        }
        case 250: {
          key = 27;
          break;
        }
        case 251: {
          key = 31;
          break;
        }
        case 252: {
          key = 184;
          break;
        }
        case 253: {
          key = 201;
          break;
        }
        case 254: {
          key = 119;
          break;
        }
        default: {
          key = 154;
        }
      }
      int shift = key;
      int mixed = length ^ hash;
      int evenKey = (mixed & 255) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 65535) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
        } else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
        }
      }
      KeyedEntryStore.internedStrings[index] = new String(chars).intern();
    }
    return KeyedEntryStore.internedStrings[index];
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
