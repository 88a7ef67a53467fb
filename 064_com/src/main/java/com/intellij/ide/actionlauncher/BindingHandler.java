package com.intellij.ide.actionlauncher;

import com.intellij.ide.pipeline.ActionContext;
import com.intellij.ide.pipeline.ActionRequest;
import com.intellij.ide.startup.ActionCallback2;
import com.intellij.ide.pipeline.core.ActionScope;
import com.intellij.ide.startup.Descriptor;
import com.intellij.ide.pipeline.core.Signal;
import com.intellij.ide.pipeline.events.ActionEvent;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.pipeline.status.Status;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class BindingHandler extends ReflectiveDispatcher implements MutableAction {
   private final Map<Descriptor, ActionItem> handlers;
   @NotNull
   private final ViewState owner;
   private boolean started;
   private static final String[] encoded;
   private static final String[] cache;

   // Builds the encoded string table read by decode().
   static {
      String[] decoded = new String[22];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      int chunkLength = '\u0012';
      int position = -1;
      int key = 16;
      boolean lastPart = false;
      while (true) {
         position++;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 66;
                  break;
               case 1:
                  mask = 89;
                  break;
               case 2:
                  mask = 101;
                  break;
               case 3:
                  mask = 38;
                  break;
               case 4:
                  mask = 106;
                  break;
               case 5:
                  mask = 61;
                  break;
               default:
                  mask = 31;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         position += chunkLength;
         if (position < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }
         if (lastPart) {
            break;
         }
         data = "";
         dataLength = "".length();
         chunkLength = '\n';
         position = -1;
         key = 71;
         lastPart = true;
      }
      encoded = decoded;
      cache = new String[22];
   }

   public BindingHandler(@NotNull ActionContext actionContext, @NotNull ActionRequest request, long key, @NotNull ActionCallback2 callback, @NotNull List consumers) throws IllegalAccessException {
      super(actionContext, request, callback, key ^ 0x1d8d93db6b59L, (ActionScope) ReflectionHelper.field(-8660711800354240420L, key).get(null));
      // Keys handed to the reflective calls below are derived from the constructor key.
      long checkKey = key ^ 0x721db7731e00L;
      long groupKey = key ^ 0x14f46e2a202dL;
      long findKey = key ^ 0x4cbe3ac7f4a5L;
      long registerKey = key ^ 0x7957c8bafa7aL;
      long registerHigh = registerKey >>> 32;
      int registerLow = (int) (registerKey << 32 >>> 32);
      long subscribeKey = key ^ 0x272b280b42a1L;
      long itemKey = key ^ 0x272b280b42a1L;

      try {
         ReflectionHelper.field(-8705739308611682197L, key).setBoolean(this, false);
         Object[] checkArgs = ReflectionHelper.args(consumers, checkKey);
         Method checkMethod = ReflectionHelper.method(-8705618849787715651L, key);
         try {
            checkMethod.invoke(this, checkArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] groupArgs = ReflectionHelper.args(consumers, groupKey);
         Method groupMethod = ReflectionHelper.method(-8705594591880735856L, key);
         Map grouped;
         try {
            grouped = (Map) groupMethod.invoke(null, groupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         this.handlers = grouped;

         Object[] findArgs = ReflectionHelper.args(consumers, ViewState.class, findKey);
         Method findMethod = ReflectionHelper.method(-8705512010266165935L, key);
         Object found;
         try {
            found = findMethod.invoke(null, findArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] orElseArgs = ReflectionHelper.args((Supplier<IllegalStateException>) () -> {
            long messageKey = 6197873144199L;
            String requestText = String.valueOf(request);
            return new IllegalStateException(decode(235270650 + (char) -6480, 235270650 + (char) -10000, (int) messageKey) + requestText
                    + decode(235270650 + (char) -6482, 235401720 - (char) -2244, (int) messageKey));
         });
         Method orElseMethod = ReflectionHelper.method(-8709892519615459799L, key);
         Object ownerValue;
         try {
            ownerValue = orElseMethod.invoke(found, orElseArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         this.owner = (ViewState) ownerValue;

         Object[] registerArgs = ReflectionHelper.args(request, registerHigh, callback, registerLow);
         Method registerMethod = ReflectionHelper.method(-8709850914432002221L, key);
         try {
            registerMethod.invoke(this, registerArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] itemListenerArgs = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(-8709774524212435439L, key).get(null), (Consumer<ActionItem>) item -> {
            try {
               long handleKey = 39228257715427L;
               Object[] handleArgs = ReflectionHelper.args(handleKey ^ 0x7414f0aec907L, item);
               Method handleMethod = ReflectionHelper.method(-4163297117509082255L, handleKey);
               try {
                  handleMethod.invoke(this, handleArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable t) {
               throw rethrow(t);
            }
         });
         Method subscribeMethod = ReflectionHelper.method(-8686201284780780078L, key);
         try {
            subscribeMethod.invoke(this, itemListenerArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] iteratorArgs = ReflectionHelper.noArgs();
         Method iteratorMethod = ReflectionHelper.method(-8894802747582454612L, key);
         Iterator iterator;
         try {
            iterator = (Iterator) iteratorMethod.invoke(consumers, iteratorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(-8893801063186303666L, key);
            boolean hasNext;
            try {
               hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (!hasNext) {
               break;
            }

            Object[] nextArgs = ReflectionHelper.noArgs();
            Method nextMethod = ReflectionHelper.method(-8893718072948787485L, key);
            Object next;
            try {
               next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            ActionItem item = (ActionItem) next;
            Object[] eventArgs = ReflectionHelper.args(itemKey, ReflectionHelper.field(-8695805626465487113L, key).get(null), (Consumer<ActionEvent>) event -> {
               try {
                  long eventKey = 41882368600043L;
                  Object[] eventHandleArgs = ReflectionHelper.args(ReflectionHelper.field(-1927152257807018780L, eventKey).get(null), eventKey ^ 0x7dd57a33e3c3L, event);
                  Method eventHandleMethod = ReflectionHelper.method(-1882824596708107234L, eventKey);
                  try {
                     eventHandleMethod.invoke(this, eventHandleArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable t) {
                  throw rethrow(t);
               }
            });
            Method listenMethod = ReflectionHelper.method(-8695288857832259162L, key);
            try {
               listenMethod.invoke(item, eventArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         Object[] signalArgs = ReflectionHelper.args(subscribeKey, ReflectionHelper.field(-8695649945565784603L, key).get(null),
                 (Consumer<Signal>) signal -> consumers.forEach((Consumer<ActionItem>) consumer -> {
            try {
               long signalKey = 31411676359475L;
               Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(-6225723916574770386L, signalKey).get(null), signalKey ^ 0x47539c4faf1bL, signal);
               Method forwardMethod = ReflectionHelper.method(-6224341715140397668L, signalKey);
               try {
                  forwardMethod.invoke(consumer, forwardArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable t) {
               throw rethrow(t);
            }
         }));
         Method signalMethod = ReflectionHelper.method(-8686201284780780078L, key);
         try {
            signalMethod.invoke(this, signalArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   // Fails when the consumers are empty or lack a view state or an extension bean.
   private void checkConsumers(@NotNull List consumers, long __metadata_id) {
      try {
         long requestKey = __metadata_id ^ 0x4948c485cd13L;
         Object[] requestArgs = ReflectionHelper.args(requestKey, ReflectionHelper.field(-7402021036453376218L, __metadata_id).get(null));
         Method requestMethod = ReflectionHelper.method(-7391809708103078051L, __metadata_id);
         Object requestValue;
         try {
            requestValue = requestMethod.invoke(this, requestArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         ActionRequest request = (ActionRequest) requestValue;

         Object[] emptyArgs = ReflectionHelper.noArgs();
         Method emptyMethod = ReflectionHelper.method(-7323952472950176942L, __metadata_id);
         boolean empty;
         try {
            empty = (Boolean) emptyMethod.invoke(consumers, emptyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (empty) {
            String requestText = String.valueOf(request);
            throw new IllegalStateException(decode(1262204100 + (char) -499, 1262335170 - (char) -17326, (int) __metadata_id) + requestText
                    + decode(1262204100 + (char) -500, -1262335170 - -(char) -14451, (int) __metadata_id));
         }

         if (!ContainerUtil.exists(consumers, candidate -> (ActionItem) candidate instanceof ViewState)) {
            String requestText = String.valueOf(request);
            throw new IllegalStateException(decode(1262204100 + (char) -497, -1262204100 + -(char) -1128, (int) __metadata_id) + requestText
                    + decode(1262204100 + (char) -498, 1262335170 - (char) -18768, (int) __metadata_id));
         }

         if (!ContainerUtil.exists(consumers, candidate -> (ActionItem) candidate instanceof ExtensionBean)) {
            String requestText = String.valueOf(request);
            throw new IllegalStateException(decode(1262204100 + (char) -495, 1262204100 + (char) -5167, (int) __metadata_id) + requestText
                    + decode(1262204100 + (char) -496, 1262335170 - (char) -5381, (int) __metadata_id));
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   private void registerNode(@NotNull ActionRequest parent, long __metadata_id, @NotNull ActionCallback2 callback, int offset) {
      try {
         long combinedKey = __metadata_id << 32 | (long) offset << 32 >>> 32;
         long factoryKey = combinedKey ^ 0x1b35da4548d3L;
         long factoryHigh = factoryKey >>> 32;
         int factoryLow = (int) (factoryKey << 32 >>> 32);
         long bindKey = combinedKey ^ 0x2f6331757baaL;
         long requestKey = combinedKey ^ 0x42aed063b649L;
         long reasonKey = combinedKey ^ 0x28ef79d661bdL;
         long reasonCallKey = combinedKey ^ 0x7f776f514ebbL;
         long reasonHigh = reasonCallKey >>> 32;
         int reasonLow = (int) (reasonCallKey << 32 >>> 32);
         long collectKey = combinedKey ^ 0x7136581a400fL;
         long ownerListenKey = combinedKey ^ 0x5e7ce0b1b8dbL;
         long itemListenKey = combinedKey ^ 0x5e7ce0b1b8dbL;

         // Resolves the handler for a descriptor, falling back to the first handler and then to the owner.
         Object[] factoryArgs = ReflectionHelper.args(ReflectionHelper.field(9032764415038512235L, combinedKey).get(null), factoryHigh,
                 ReflectionHelper.field(9022666834481868141L, combinedKey).get(null), ReflectionHelper.field(9032868976054774230L, combinedKey).get(null), factoryLow,
                 (BiFunction<MutableActionFeatureHolder, Descriptor, ActionItem>) (holder, descriptor) -> {
            try {
               long lookupKey = 23547836512317L;
               Object[] presentArgs = ReflectionHelper.args(lookupKey ^ 0x39bd4505c256L);
               Method presentMethod = ReflectionHelper.method(4218158344477912503L, lookupKey);
               Object present;
               try {
                  present = presentMethod.invoke(holder, presentArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (present != null) {
                  return (ViewState) ReflectionHelper.field(4244513361441884392L, lookupKey).get(this);
               }

               Object handlerMapValue = ReflectionHelper.field(4243748682369221085L, lookupKey).get(this);
               Object[] getArgs = ReflectionHelper.args(descriptor);
               Method getMethod = ReflectionHelper.method(4173405690547703537L, lookupKey);
               Object mapped;
               try {
                  mapped = getMethod.invoke(handlerMapValue, getArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               ActionItem handler = (ActionItem) mapped;
               if (handler != null) {
                  return handler;
               }

               Object allHandlers = ReflectionHelper.field(4243748682369221085L, lookupKey).get(this);
               Object[] valuesArgs = ReflectionHelper.noArgs();
               Method valuesMethod = ReflectionHelper.method(4169412582873544334L, lookupKey);
               Object values;
               try {
                  values = valuesMethod.invoke(allHandlers, valuesArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] streamArgs = ReflectionHelper.noArgs();
               Method streamMethod = ReflectionHelper.method(4211282299293390283L, lookupKey);
               Object stream;
               try {
                  stream = streamMethod.invoke(values, streamArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] firstArgs = ReflectionHelper.noArgs();
               Method firstMethod = ReflectionHelper.method(4244612307201152535L, lookupKey);
               Object first;
               try {
                  first = firstMethod.invoke(stream, firstArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] fallbackArgs = ReflectionHelper.args(null);
               Method fallbackMethod = ReflectionHelper.method(4244489548819702218L, lookupKey);
               Object fallbackValue;
               try {
                  fallbackValue = fallbackMethod.invoke(first, fallbackArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               ActionItem fallback = (ActionItem) fallbackValue;
               if (fallback != null) {
                  return fallback;
               }
               return (ViewState) ReflectionHelper.field(4244513361441884392L, lookupKey).get(this);
            } catch (Throwable t) {
               throw rethrow(t);
            }
         });
         Method factoryMethod = ReflectionHelper.method(9032685887134957635L, combinedKey);
         try {
            factoryMethod.invoke(this, factoryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object scope = ReflectionHelper.field(9033039024947939115L, combinedKey).get(null);
         Object handlerMap = ReflectionHelper.field(9033010542066599522L, combinedKey).get(this);
         Object[] keySetArgs = ReflectionHelper.noArgs();
         Method keySetMethod = ReflectionHelper.method(9105039248376660290L, combinedKey);
         Set keys;
         try {
            keys = (Set) keySetMethod.invoke(handlerMap, keySetArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] bindArgs = ReflectionHelper.args(scope, bindKey, new ArrayList(keys));
         Method bindMethod = ReflectionHelper.method(9058867191782229111L, combinedKey);
         try {
            bindMethod.invoke(this, bindArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] defaultBindArgs = ReflectionHelper.args(ReflectionHelper.field(9032868976054774230L, combinedKey).get(null), bindKey,
                 ReflectionHelper.field(9084887551855327751L, combinedKey).get(null));
         Method defaultBindMethod = ReflectionHelper.method(9058867191782229111L, combinedKey);
         try {
            defaultBindMethod.invoke(this, defaultBindArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] requestArgs = ReflectionHelper.args(requestKey);
         Method requestMethod = ReflectionHelper.method(9072755036382443235L, combinedKey);
         ActionRequest current;
         try {
            current = (ActionRequest) requestMethod.invoke(callback, requestArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         if (parent == current) {
            Object[] reasonArgs = ReflectionHelper.args(reasonKey);
            Method reasonMethod = ReflectionHelper.method(9072812334789560284L, combinedKey);
            String reason;
            try {
               reason = (String) reasonMethod.invoke(callback, reasonArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (reason != null) {
               Object[] reportArgs = ReflectionHelper.args(ReflectionHelper.field(9029013092053355848L, combinedKey).get(null), reasonHigh, reasonLow, reason, new Hint[0]);
               Method reportMethod = ReflectionHelper.method(9024881596724428512L, combinedKey);
               try {
                  reportMethod.invoke(this, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            Object[] collectArgs = ReflectionHelper.args(collectKey);
            Method collectMethod = ReflectionHelper.method(9032086419307164326L, combinedKey);
            Object collected;
            try {
               collected = collectMethod.invoke(this, collectArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(9148263645197049558L, combinedKey);
            Iterator iterator;
            try {
               iterator = (Iterator) iteratorMethod.invoke(collected, iteratorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            while (true) {
               Object[] hasNextArgs = ReflectionHelper.noArgs();
               Method hasNextMethod = ReflectionHelper.method(9144741949481357108L, combinedKey);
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
               Method nextMethod = ReflectionHelper.method(9144932736967937177L, combinedKey);
               Object next;
               try {
                  next = nextMethod.invoke(iterator, nextArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               ActionItem child = (ActionItem) next;

               Object[] ownerListenArgs = ReflectionHelper.args(ownerListenKey, ReflectionHelper.field(9029013092053355848L, combinedKey).get(null), (Consumer<Change>) change -> {
                  try {
                     long changeKey = 130493567936003L;
                     Object[] changeArgs = ReflectionHelper.args(ReflectionHelper.field(2651632398609372361L, changeKey).get(null), changeKey ^ 0x2d6ce343222bL, change);
                     Method changeMethod = ReflectionHelper.method(2643287591782561964L, changeKey);
                     try {
                        changeMethod.invoke(child, changeArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  } catch (Throwable t) {
                     throw rethrow(t);
                  }
               });
               Method ownerListenMethod = ReflectionHelper.method(9011158202009743272L, combinedKey);
               try {
                  ownerListenMethod.invoke(this, ownerListenArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Object[] itemListenArgs = ReflectionHelper.args(itemListenKey, ReflectionHelper.field(9029013092053355848L, combinedKey).get(null), (Consumer<Change>) change -> {
                  try {
                     long ownerChangeKey = 59948042205470L;
                     Object[] ownerChangeArgs = ReflectionHelper.args(ReflectionHelper.field(-4913077869795161132L, ownerChangeKey).get(null), ownerChangeKey ^ 0x6d47b842bd36L, change);
                     Method ownerChangeMethod = ReflectionHelper.method(-4959644531216022805L, ownerChangeKey);
                     try {
                        ownerChangeMethod.invoke(this, ownerChangeArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  } catch (Throwable t) {
                     throw rethrow(t);
                  }
               });
               Method itemListenMethod = ReflectionHelper.method(9020245568777485276L, combinedKey);
               try {
                  itemListenMethod.invoke(child, itemListenArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @NotNull
   private List collectAll(long __metadata_id) {
      try {
         Object handlerMap = ReflectionHelper.field(4419370495383127661L, __metadata_id).get(this);
         Object[] sizeArgs = ReflectionHelper.noArgs();
         Method sizeMethod = ReflectionHelper.method(4450130195933324228L, __metadata_id);
         int size;
         try {
            size = (Integer) sizeMethod.invoke(handlerMap, sizeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         ArrayList result = new ArrayList<>(size + 1);

         Object[] addArgs = ReflectionHelper.args(ReflectionHelper.field(4420171520633311064L, __metadata_id).get(this));
         Method addMethod = ReflectionHelper.method(4459115648327906922L, __metadata_id);
         try {
            addMethod.invoke(result, addArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object handlerMapAgain = ReflectionHelper.field(4419370495383127661L, __metadata_id).get(this);
         Object[] valuesArgs = ReflectionHelper.noArgs();
         Method valuesMethod = ReflectionHelper.method(4498157433788150078L, __metadata_id);
         Object values;
         try {
            values = valuesMethod.invoke(handlerMapAgain, valuesArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] addAllArgs = ReflectionHelper.args(values);
         Method addAllMethod = ReflectionHelper.method(4419723477668042533L, __metadata_id);
         try {
            addAllMethod.invoke(result, addAllArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return result;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   public void refresh(long key, int keyPart) {
      try {
         long combinedKey = key << 32 | (long) keyPart << 32 >>> 32;
         long requestKey = combinedKey ^ 0x2b454149d62cL;
         long updateKey = combinedKey ^ 0x4624cb7084efL;
         Object[] requestArgs = ReflectionHelper.args(requestKey, ReflectionHelper.field(-9044953081418722279L, combinedKey).get(null));
         Method requestMethod = ReflectionHelper.method(-9055500566994127774L, combinedKey);
         Object requestValue;
         try {
            requestValue = requestMethod.invoke(this, requestArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         ActionRequest parent = (ActionRequest) requestValue;
         if (parent == null) {
            return;
         }

         Object target = ReflectionHelper.field(-9046716899027021272L, combinedKey).get(null);
         Object[] stateArgs = ReflectionHelper.args(parent);
         Method stateMethod = ReflectionHelper.method(-9071212663320789410L, combinedKey);
         Object state;
         try {
            state = stateMethod.invoke(this, stateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] updateArgs = ReflectionHelper.args(target, updateKey, state);
         Method updateMethod = ReflectionHelper.method(-9010885981861364942L, combinedKey);
         try {
            updateMethod.invoke(this, updateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   private void handleItem(long featureID, ActionItem handler) {
      try {
         long featureKey = featureID ^ 0x611af54a5b0fL;
         long readyKey = featureID ^ 0x3a192ad05890L;
         long doneKey = featureID ^ 0x2c0d5c47ac25L;
         long listKey = featureID ^ 0x7b6e9798f78fL;
         long applyKey = featureID ^ 0x571e11e5b4e5L;
         if (ReflectionHelper.field(1095318600685144183L, featureID).getBoolean(this)) {
            return;
         }

         if (!(handler instanceof ExtensionBean)) {
            return;
         }

         ExtensionBean bean = (ExtensionBean) handler;
         Object[] stateArgs = ReflectionHelper.args(featureKey, ReflectionHelper.field(1107444685087619096L, featureID).get(null));
         Method stateMethod = ReflectionHelper.method(1102771376671409232L, featureID);
         Object state;
         try {
            state = stateMethod.invoke(handler, stateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (state != (Absent) ReflectionHelper.field(1104099806544442016L, featureID).get(null)) {
            return;
         }

         Object[] readyArgs = ReflectionHelper.args(bean, readyKey);
         Method readyMethod = ReflectionHelper.method(1098620589173212021L, featureID);
         boolean ready;
         try {
            ready = (Boolean) readyMethod.invoke(null, readyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (!ready) {
            return;
         }

         Object[] holderArgs = ReflectionHelper.args(featureKey, ReflectionHelper.field(1107388215948628298L, featureID).get(null));
         Method holderMethod = ReflectionHelper.method(1102771376671409232L, featureID);
         Object holderValue;
         try {
            holderValue = holderMethod.invoke(handler, holderArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         MutableActionFeatureHolder feature = (MutableActionFeatureHolder) holderValue;

         Object[] doneArgs = ReflectionHelper.args(doneKey);
         Method doneMethod = ReflectionHelper.method(1104205741117684023L, featureID);
         boolean done;
         try {
            done = (Boolean) doneMethod.invoke(feature, doneArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (done) {
            return;
         }

         Object[] listArgs = ReflectionHelper.args(listKey);
         Method listMethod = ReflectionHelper.method(1103569348366801006L, featureID);
         Object announcePriority;
         try {
            announcePriority = listMethod.invoke(feature, listArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (announcePriority != null) {
            Object[] listAgainArgs = ReflectionHelper.args(listKey);
            Method listAgainMethod = ReflectionHelper.method(1103569348366801006L, featureID);
            Object listAgain;
            try {
               listAgain = listAgainMethod.invoke(feature, listAgainArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            List entries = (List) listAgain;
            Object[] checkArgs = ReflectionHelper.noArgs();
            Method checkMethod = ReflectionHelper.method(882758671014663502L, featureID);
            boolean accepted;
            try {
               accepted = (Boolean) checkMethod.invoke(entries, checkArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (!accepted) {
               return;
            }
         }

         Object[] applyArgs = ReflectionHelper.args(applyKey);
         Method applyMethod = ReflectionHelper.method(1093572211970399346L, featureID);
         try {
            applyMethod.invoke(bean, applyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         ReflectionHelper.field(1095318600685144183L, featureID).setBoolean(this, true);
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   private static boolean isReady(@NotNull PanelStyle panelStyle, long __metadata_id) {
      try {
         long featureKey = __metadata_id ^ 0x5b03df9a039fL;
         long doneKey = __metadata_id ^ 0x16147697f4b5L;
         long statusKey = __metadata_id ^ 0x4177bd48af1fL;
         Object[] featureArgs = ReflectionHelper.args(featureKey, ReflectionHelper.field(6320411818334003051L, __metadata_id).get(null));
         Method featureMethod = ReflectionHelper.method(6331479023258410176L, __metadata_id);
         Object featureValue;
         try {
            featureValue = featureMethod.invoke(panelStyle, featureArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         MutableActionFeatureHolder feature = (MutableActionFeatureHolder) featureValue;
         if (feature == null) {
            return false;
         }

         Object[] doneArgs = ReflectionHelper.args(doneKey);
         Method doneMethod = ReflectionHelper.method(6323853618069135783L, __metadata_id);
         boolean done;
         try {
            done = (Boolean) doneMethod.invoke(feature, doneArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (done) {
            return false;
         }

         Object[] statusArgs = ReflectionHelper.args(statusKey);
         Method statusMethod = ReflectionHelper.method(6323212621381746942L, __metadata_id);
         Object status;
         try {
            status = statusMethod.invoke(feature, statusArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return status == (Status) ReflectionHelper.field(6337666136025235347L, __metadata_id).get(null);
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   private static Map groupByType(@NotNull List handlers, long __metadata_id) {
      try {
         long findKey = __metadata_id ^ 0x584a54edd488L;
         LinkedHashMap result = new LinkedHashMap<>();

         Object[] primaryArgs = ReflectionHelper.args(handlers, PrimaryItem.class, findKey);
         Method primaryMethod = ReflectionHelper.method(-6412323194780639876L, __metadata_id);
         Object primary;
         try {
            primary = primaryMethod.invoke(null, primaryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] primaryPutArgs = ReflectionHelper.args((Consumer<ActionItem>) item -> {
            try {
               long putKey = 67926726091644L;
               Object[] putArgs = ReflectionHelper.args(ReflectionHelper.field(2514223931069053489L, putKey).get(null), item);
               Method putMethod = ReflectionHelper.method(2451423116985093628L, putKey);
               try {
                  putMethod.invoke(result, putArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable t) {
               throw rethrow(t);
            }
         });
         Method primaryIfPresentMethod = ReflectionHelper.method(-6390998579689099301L, __metadata_id);
         try {
            primaryIfPresentMethod.invoke(primary, primaryPutArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] beanArgs = ReflectionHelper.args(handlers, ExtensionBean.class, findKey);
         Method beanMethod = ReflectionHelper.method(-6412323194780639876L, __metadata_id);
         Object bean;
         try {
            bean = beanMethod.invoke(null, beanArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] beanPutArgs = ReflectionHelper.args((Consumer<ActionItem>) item -> {
            try {
               long putKey = 44734624589505L;
               Object[] putArgs = ReflectionHelper.args(ReflectionHelper.field(7446522860554249028L, putKey).get(null), item);
               Method putMethod = ReflectionHelper.method(7473760135166986305L, putKey);
               try {
                  putMethod.invoke(result, putArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable t) {
               throw rethrow(t);
            }
         });
         Method beanIfPresentMethod = ReflectionHelper.method(-6390998579689099301L, __metadata_id);
         try {
            beanIfPresentMethod.invoke(bean, beanPutArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] trailingArgs = ReflectionHelper.args(handlers, TrailingItem.class, findKey);
         Method trailingMethod = ReflectionHelper.method(-6412323194780639876L, __metadata_id);
         Object trailing;
         try {
            trailing = trailingMethod.invoke(null, trailingArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] trailingPutArgs = ReflectionHelper.args((Consumer<ActionItem>) item -> {
            try {
               long putKey = 26210226435789L;
               Object[] putArgs = ReflectionHelper.args(ReflectionHelper.field(8607540280247386501L, putKey).get(null), item);
               Method putMethod = ReflectionHelper.method(8625552480191551565L, putKey);
               try {
                  putMethod.invoke(result, putArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable t) {
               throw rethrow(t);
            }
         });
         Method trailingIfPresentMethod = ReflectionHelper.method(-6390998579689099301L, __metadata_id);
         try {
            trailingIfPresentMethod.invoke(trailing, trailingPutArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return result;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   private static Optional findFirstOfType(List list2, Class clazz, long featureID) {
      try {
         Object[] wrapArgs = ReflectionHelper.args((ActionItem) ContainerUtil.find(list2, candidate -> clazz.isAssignableFrom(((ActionItem) candidate).getClass())));
         Method wrapMethod = ReflectionHelper.method(8342445859085486746L, featureID);
         try {
            return (Optional) wrapMethod.invoke(null, wrapArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   // Decodes and caches an entry of the encoded string table.
   private static String decode(int id, int salt, int key) {
      int index = (id ^ key ^ 0x2929) & 0xffff;
      if (cache[index] == null) {
         char[] chars = encoded[index].toCharArray();
         int shift;
         switch (chars[0] & 0xff) {
            case 0: shift = 118; break;
            case 1: shift = 204; break;
            case 2: shift = 201; break;
            case 3: shift = 145; break;
            case 4: shift = 8; break;
            case 5: shift = 217; break;
            case 6: shift = 128; break;
            case 7: shift = 30; break;
            case 8: shift = 161; break;
            case 9: shift = 55; break;
            case 10: shift = 167; break;
            case 11: shift = 143; break;
            case 12: shift = 15; break;
            case 13: shift = 37; break;
            case 14: shift = 112; break;
            case 15: shift = 253; break;
            case 16: shift = 102; break;
            case 17: shift = 87; break;
            case 18: shift = 183; break;
            case 19: shift = 232; break;
            case 20: shift = 130; break;
            case 21: shift = 72; break;
            case 22: shift = 101; break;
            case 23: shift = 96; break;
            case 24: shift = 5; break;
            case 25: shift = 13; break;
            case 26: shift = 240; break;
            case 27: shift = 148; break;
            case 28: shift = 187; break;
            case 29: shift = 59; break;
            case 30: shift = 48; break;
            case 31: shift = 244; break;
            case 32: shift = 44; break;
            case 33: shift = 157; break;
            case 34: shift = 109; break;
            case 35: shift = 64; break;
            case 36: shift = 121; break;
            case 37: shift = 6; break;
            case 38: shift = 80; break;
            case 39: shift = 50; break;
            case 40: shift = 129; break;
            case 41: shift = 125; break;
            case 42: shift = 255; break;
            case 43: shift = 168; break;
            case 44: shift = 60; break;
            case 45: shift = 245; break;
            case 46: shift = 4; break;
            case 47: shift = 190; break;
            case 48: shift = 41; break;
            case 49: shift = 169; break;
            case 50: shift = 212; break;
            case 51: shift = 14; break;
            case 52: shift = 2; break;
            case 53: shift = 206; break;
            case 54: shift = 97; break;
            case 55: shift = 9; break;
            case 56: shift = 57; break;
            case 57: shift = 144; break;
            case 58: shift = 186; break;
            case 59: shift = 226; break;
            case 60: shift = 78; break;
            case 61: shift = 110; break;
            case 62: shift = 149; break;
            case 63: shift = 54; break;
            case 64: shift = 241; break;
            case 65: shift = 219; break;
            case 66: shift = 7; break;
            case 67: shift = 21; break;
            case 68: shift = 139; break;
            case 69: shift = 103; break;
            case 70: shift = 77; break;
            case 71: shift = 234; break;
            case 72: shift = 220; break;
            case 73: shift = 250; break;
            case 74: shift = 93; break;
            case 75: shift = 82; break;
            case 76: shift = 126; break;
            case 77: shift = 20; break;
            case 78: shift = 122; break;
            case 79: shift = 131; break;
            case 80: shift = 237; break;
            case 81: shift = 197; break;
            case 82: shift = 40; break;
            case 83: shift = 153; break;
            case 84: shift = 210; break;
            case 85: shift = 19; break;
            case 86: shift = 84; break;
            case 87: shift = 189; break;
            case 88: shift = 92; break;
            case 89: shift = 164; break;
            case 90: shift = 51; break;
            case 91: shift = 28; break;
            case 92: shift = 249; break;
            case 93: shift = 38; break;
            case 94: shift = 113; break;
            case 95: shift = 85; break;
            case 96: shift = 27; break;
            case 97: shift = 162; break;
            case 98: shift = 193; break;
            case 99: shift = 158; break;
            case 100: shift = 53; break;
            case 101: shift = 238; break;
            case 102: shift = 124; break;
            case 103: shift = 236; break;
            case 104: shift = 170; break;
            case 105: shift = 251; break;
            case 106: shift = 91; break;
            case 107: shift = 42; break;
            case 108: shift = 140; break;
            case 109: shift = 32; break;
            case 110: shift = 136; break;
            case 111: shift = 163; break;
            case 112: shift = 76; break;
            case 113: shift = 39; break;
            case 114: shift = 229; break;
            case 115: shift = 209; break;
            case 116: shift = 86; break;
            case 117: shift = 115; break;
            case 118: shift = 184; break;
            case 119: shift = 95; break;
            case 120: shift = 67; break;
            case 121: shift = 196; break;
            case 122: shift = 141; break;
            case 123: shift = 135; break;
            case 124: shift = 98; break;
            case 125: shift = 228; break;
            case 126: shift = 74; break;
            case 127: shift = 120; break;
            case 128: shift = 151; break;
            case 129: shift = 254; break;
            case 130: shift = 227; break;
            case 131: shift = 156; break;
            case 132: shift = 188; break;
            case 133: shift = 142; break;
            case 134: shift = 25; break;
            case 135: shift = 198; break;
            case 136: shift = 23; break;
            case 137: shift = 36; break;
            case 138: shift = 26; break;
            case 139: shift = 111; break;
            case 140: shift = 176; break;
            case 141: shift = 225; break;
            case 142: shift = 24; break;
            case 143: shift = 205; break;
            case 144: shift = 195; break;
            case 145: shift = 61; break;
            case 146: shift = 132; break;
            case 147: shift = 179; break;
            case 148: shift = 166; break;
            case 149: shift = 49; break;
            case 150: shift = 83; break;
            case 151: shift = 175; break;
            case 152: shift = 79; break;
            case 153: shift = 65; break;
            case 154: shift = 231; break;
            case 155: shift = 133; break;
            case 156: shift = 34; break;
            case 157: shift = 194; break;
            case 158: shift = 0; break;
            case 159: shift = 160; break;
            case 160: shift = 155; break;
            case 161: shift = 243; break;
            case 162: shift = 45; break;
            case 163: shift = 99; break;
            case 164: shift = 138; break;
            case 165: shift = 137; break;
            case 166: shift = 35; break;
            case 167: shift = 1; break;
            case 168: shift = 181; break;
            case 169: shift = 218; break;
            case 170: shift = 94; break;
            case 171: shift = 10; break;
            case 172: shift = 200; break;
            case 173: shift = 146; break;
            case 174: shift = 177; break;
            case 175: shift = 62; break;
            case 176: shift = 235; break;
            case 177: shift = 81; break;
            case 178: shift = 114; break;
            case 179: shift = 12; break;
            case 180: shift = 100; break;
            case 181: shift = 123; break;
            case 182: shift = 246; break;
            case 183: shift = 191; break;
            case 184: shift = 29; break;
            case 185: shift = 173; break;
            case 186: shift = 107; break;
            case 187: shift = 180; break;
            case 188: shift = 221; break;
            case 189: shift = 202; break;
            case 190: shift = 75; break;
            case 191: shift = 17; break;
            case 192: shift = 247; break;
            case 193: shift = 58; break;
            case 194: shift = 171; break;
            case 195: shift = 116; break;
            case 196: shift = 230; break;
            case 197: shift = 172; break;
            case 198: shift = 106; break;
            case 199: shift = 215; break;
            case 200: shift = 117; break;
            case 201: shift = 252; break;
            case 202: shift = 233; break;
            case 203: shift = 88; break;
            case 204: shift = 182; break;
            case 205: shift = 165; break;
            case 206: shift = 47; break;
            case 207: shift = 192; break;
            case 208: shift = 213; break;
            case 209: shift = 154; break;
            case 210: shift = 147; break;
            case 211: shift = 105; break;
            case 212: shift = 134; break;
            case 213: shift = 174; break;
            case 214: shift = 223; break;
            case 215: shift = 90; break;
            case 216: shift = 159; break;
            case 217: shift = 11; break;
            case 218: shift = 69; break;
            case 219: shift = 3; break;
            case 220: shift = 33; break;
            case 221: shift = 178; break;
            case 222: shift = 70; break;
            case 223: shift = 89; break;
            case 224: shift = 52; break;
            case 225: shift = 203; break;
            case 226: shift = 31; break;
            case 227: shift = 216; break;
            case 228: shift = 108; break;
            case 229: shift = 104; break;
            case 230: shift = 199; break;
            case 231: shift = 207; break;
            case 232: shift = 73; break;
            case 233: shift = 22; break;
            case 234: shift = 208; break;
            case 235: shift = 127; break;
            case 236: shift = 211; break;
            case 237: shift = 239; break;
            case 238: shift = 43; break;
            case 239: shift = 185; break;
            case 240: shift = 152; break;
            case 241: shift = 214; break;
            case 242: shift = 248; break;
            case 243: shift = 63; break;
            case 244: shift = 16; break;
            case 245: shift = 56; break;
            case 246: shift = 18; break;
            case 247: shift = 222; break;
            case 248: shift = 242; break;
            case 249: shift = 224; break;
            case 250: shift = 68; break;
            case 251: shift = 71; break;
            case 252: shift = 150; break;
            case 253: shift = 66; break;
            case 254: shift = 119; break;
            default: shift = 46; break;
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
         for (int position = 0; position < chars.length; position++) {
            if (position % 2 == 0) {
               chars[position] = (char) (chars[position] ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
            } else {
               chars[position] = (char) (chars[position] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
            }
         }
         cache[index] = new String(chars).intern();
      }
      return cache[index];
   }

   // Throws any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
