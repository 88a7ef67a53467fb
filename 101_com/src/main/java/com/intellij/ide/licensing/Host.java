package com.intellij.ide.licensing;

import com.intellij.ide.Prefs;
import com.intellij.ide.licensing.AppState;
import com.intellij.ide.dialogs.ConsentState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.reflect.PluginDescriptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Host {
   private static final Charset charset;
   private static final byte[] keyBytes;
   @NotNull
   private final LinkAction settings;
   @NotNull
   private final Map<@NotNull String, @NotNull String> properties;
   @NotNull
   private volatile ConsentState account;
   // Encoded string table and the cache of its decoded entries
   private static final String[] strings;
   private static final String[] stringCache;

   static {
      try {
         long key = 19439036907834L;
         String[] table = new String[25];
         int count = 0;
         String source = "";
         int sourceLength = ""
               .length();
         char chunkLength = '\u0007';
         int position = -1;

         outer:
         while (true) {
            int seed = 77;
            ++position;
            String chunk = source.substring(position, position + chunkLength);
            int stage = -1;

            while (true) {
               char[] chars = chunk.toCharArray();
               int charCount = chars.length;
               int index = 0;
               boolean checkDone = charCount > 1;

               while (true) {
                  if (checkDone) {
                     if (charCount <= index) {
                        String decoded = new String(chars).intern();
                        switch (stage) {
                           case 0:
                              table[count++] = decoded;
                              if ((position += chunkLength) < sourceLength) {
                                 chunkLength = source.charAt(position);
                                 break;
                              }

                              strings = table;
                              stringCache = new String[25];
                              charset = StandardCharsets.UTF_8;
                              keyBytes = decodeString(14941980 - 2611, -14941980 - -28367, (int) key)
                                    .getBytes((Charset) ReflectionHelper.field(-4459020763852334201L, key).get(null));
                              break outer;
                           default:
                              table[count++] = decoded;
                              if ((position += chunkLength) < sourceLength) {
                                 chunkLength = source.charAt(position);
                                 continue outer;
                              }

                              source = "";
                              sourceLength = ""
                                    .length();
                              chunkLength = '\u0019';
                              position = -1;
                              break;
                        }

                        seed = 114;
                        ++position;
                        chunk = source.substring(position, position + chunkLength);
                        stage = 0;
                        break;
                     }

                     checkDone = false;
                     continue;
                  }

                  // Unmask the next character of the chunk
                  int target = index;
                  while (true) {
                     char current = chars[target];
                     int mask;
                     switch (index % 7) {
                        case 0:
                           mask = 113;
                           break;
                        case 1:
                           mask = 92;
                           break;
                        case 2:
                           mask = 20;
                           break;
                        case 3:
                           mask = 66;
                           break;
                        case 4:
                           mask = 3;
                           break;
                        case 5:
                           mask = 46;
                           break;
                        default:
                           mask = 37;
                           break;
                     }

                     chars[target] = (char) (current ^ (seed ^ mask));
                     ++index;
                     if (seed != 0) {
                        checkDone = true;
                        break;
                     }

                     target = seed;
                  }
               }
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public Host(@NotNull LinkAction settings, long key) {
      try {
         // Parts of the call key expected by the account loader
         long seed = key ^ 0x9232996d74eL;
         int high = (int) (seed >>> 48);
         int middle = (int) (seed << 16 >>> 32);
         int low = (int) (seed << 48 >>> 48);
         if (settings == null) {
            formatError(0);
         }

         Object initial = ReflectionHelper.field(3098483814767761494L, key).get(null);
         ReflectionHelper.field(3101440156742343889L, key).set(this, initial);
         this.settings = settings;
         BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
         Object[] buildArgs = ReflectionHelper.args(decodeString(-308931990 + -(char) -2965, -308931990 + -(char) -14215, (int) key),
               build.getProductCode(), decodeString(-308931990 + -(char) -2964, -308931990 + -(char) -10284, (int) key),
               build.asStringWithoutProductCodeAndSnapshot());
         Method createProperties = ReflectionHelper.method(3098698617982973735L, key);

         Map map;
         try {
            map = (Map) createProperties.invoke(null, buildArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         this.properties = map;
         Object[] loadArgs = ReflectionHelper.args((short) high, middle, (short) low);
         Method readAccount = ReflectionHelper.method(3098631450829599715L, key);

         Object loaded;
         try {
            loaded = readAccount.invoke(null, loadArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         ReflectionHelper.field(3101440156742343889L, key).set(this, loaded);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @NotNull
   private static ConsentState loadAccount(short key0, int key1, short key2) {
      try {
         long key = (long) key0 << 48 | (long) key1 << 32 >>> 16 | (long) key2 << 48 >>> 48;
         long seed = key ^ 0x4ec3409fcc56L;
         int high = (int) (seed >>> 48);
         int middle = (int) (seed << 16 >>> 32);
         int low = (int) (seed << 48 >>> 48);
         long parseKey = key ^ 0x5a9b7917cb7cL;
         long accountKey = key ^ 0x354e3cc1e994L;
         long fallbackKey = key ^ 0x4695da1037a5L;
         long extraKey = key ^ 0x17b4862f2766L;
         long combineKey = key ^ 0x36219541494dL;
         Object[] tokenArgs = ReflectionHelper.args((short) high, middle, (short) low);
         Method readToken = ReflectionHelper.method(-266577490690268484L, key);

         String token;
         try {
            token = (String) readToken.invoke(null, tokenArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object current = token;
         parsed:
         {
            if (key2 <= 0) {
               if (current != null) {
                  Object[] parseArgs = ReflectionHelper.args(parseKey, token);
                  Method parse = ReflectionHelper.method(-266630381006363463L, key);
                  ConsentState state;
                  try {
                     state = (ConsentState) parse.invoke(null, parseArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  current = state;
                  if (key2 > 0) {
                     break parsed;
                  }
                  if (current != null) {
                     return new AccountData(accountKey, state);
                  }
               }

               Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
               Method fallback = ReflectionHelper.method(-266990566102650849L, key);
               try {
                  current = fallback.invoke(null, fallbackArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         }

         Object base = current;
         Object[] extraArgs = ReflectionHelper.args(extraKey);
         Method readExtra = ReflectionHelper.method(-267089622689141032L, key);
         Object extra;
         try {
            extra = readExtra.invoke(null, extraArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] combineArgs = ReflectionHelper.args(combineKey, base, extra);
         Method combine = ReflectionHelper.method(-266883200293276623L, key);
         ConsentState result;
         try {
            result = (ConsentState) combine.invoke(null, combineArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         if (key2 < 0 && result == null) {
            Object[] errorArgs = ReflectionHelper.args(1);
            Method fail = ReflectionHelper.method(-268859998402911078L, key);
            try {
               fail.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         return result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @NotNull
   public LinkAction getSettings(long key) {
      try {
         LinkAction current = (LinkAction) ReflectionHelper.field(2295758769066348659L, key).get(this);
         if (key > 0L && current == null) {
            Object[] errorArgs = ReflectionHelper.args(2);
            Method fail = ReflectionHelper.method(2295327030738487044L, key);
            try {
               fail.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         return current;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public boolean hasToken(short key0, int key1, short key2) {
      try {
         long key = (long) key0 << 48 | (long) key1 << 32 >>> 16 | (long) key2 << 48 >>> 48;
         Object store = ReflectionHelper.field(-2017338856775445541L, key).get(this);
         Object[] emptyArgs = ReflectionHelper.noArgs();
         Method readToken = ReflectionHelper.method(-1823652011677489253L, key);
         try {
            return (String) readToken.invoke(store, emptyArgs) != null;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @NotNull
   public ConsentState getAccount(long key) {
      try {
         ConsentState current = (ConsentState) ReflectionHelper.field(-8984174809140824950L, key).get(this);
         if (key >= 0L && current == null) {
            Object[] errorArgs = ReflectionHelper.args(3);
            Method fail = ReflectionHelper.method(-8984237478528377969L, key);
            try {
               fail.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         return current;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private void setAccount(@NotNull ConsentState account, long key) {
      try {
         long seed = key ^ 0x6159b3a731f7L;
         int high = (int) (seed >>> 48);
         int middle = (int) (seed << 16 >>> 32);
         int low = (int) (seed << 48 >>> 48);
         long publishKey = key ^ 0x29db0eb803afL;
         int[] flags = CallFlags.get();
         ConsentState value;
         assign:
         {
            check:
            {
               value = account;
               if (flags == null) {
                  break assign;
               }
               if (value != null) {
                  break check;
               }

               Object[] errorArgs = ReflectionHelper.args(4);
               Method fail = ReflectionHelper.method(2478611225731480251L, key);
               try {
                  fail.invoke(null, errorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            ReflectionHelper.field(2478550749432272318L, key).set(this, account);
            value = account;
         }

         Object[] dataArgs = ReflectionHelper.args((short) high, middle, value, (short) low);
         Method toData = ReflectionHelper.method(2480730600447729346L, key);
         JBAccountInfoService.JBAData data;
         try {
            data = (JBAccountInfoService.JBAData) toData.invoke(null, dataArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] publishArgs = ReflectionHelper.args(data, publishKey);
         Method publish = ReflectionHelper.method(2480680828491462936L, key);
         try {
            publish.invoke(null, publishArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @NotNull
   public CompletableFuture fetchAccountsAsync(long key) {
      try {
         Object[] supplyArgs = ReflectionHelper.args((Supplier<List>) () -> {
            try {
               long lambdaKey = 129681687805154L;
               long serviceKey = lambdaKey ^ 0x39b11dcd0f51L;
               long listSeed = lambdaKey ^ 0x3a5cd8592b1L;
               int high = (int) (listSeed >>> 48);
               int middle = (int) (listSeed << 16 >>> 32);
               int low = (int) (listSeed << 48 >>> 48);
               try {
                  Object[] serviceArgs = ReflectionHelper.args(serviceKey);
                  Method getService = ReflectionHelper.method(9149001320669360047L, lambdaKey);
                  Object service;
                  try {
                     service = getService.invoke(null, serviceArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Object[] listArgs = ReflectionHelper.args((short) high, middle, (short) low);
                  Method listAccounts = ReflectionHelper.method(9220230575499508844L, lambdaKey);
                  try {
                     return (List) listAccounts.invoke(service, listArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable failure) {
                  Object[] emptyArgs = ReflectionHelper.noArgs();
                  Method emptyList = ReflectionHelper.method(9025734870342734705L, lambdaKey);
                  try {
                     return (List) emptyList.invoke(null, emptyArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         }, AppExecutorUtil.getAppExecutorService());
         Method supplyAsync = ReflectionHelper.method(3169915144768478530L, key);
         CompletableFuture future;
         try {
            future = (CompletableFuture) supplyAsync.invoke(null, supplyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         if (key >= 0L && future == null) {
            Object[] errorArgs = ReflectionHelper.args(5);
            Method fail = ReflectionHelper.method(3000699861651239290L, key);
            try {
               fail.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         return future;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @NotNull
   public PendingTask getUserInfo(long key) {
      try {
         long seed = key ^ 0x2351b85d7f8eL;
         int high = (int) (seed >>> 48);
         int middle = (int) (seed << 16 >>> 32);
         int low = (int) (seed << 48 >>> 48);
         long waitKey = key ^ 0x188f09102c91L;
         Object session = ReflectionHelper.field(2564177558873003086L, key).get(this);
         Object[] tokenArgs = ReflectionHelper.args((short) high, middle, (short) low);
         Method readToken = ReflectionHelper.method(2495918935034423258L, key);
         String token;
         try {
            token = (String) readToken.invoke(session, tokenArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object pending;
         request:
         {
            fetch:
            {
               pending = token;
               if (key <= 0L) {
                  break request;
               }
               if (pending != null) {
                  break fetch;
               }

               Object[] emptyArgs = ReflectionHelper.args(null);
               Method completed = ReflectionHelper.method(2396480309063162848L, key);
               PendingTask result;
               try {
                  result = (PendingTask) completed.invoke(null, emptyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               if (result != null) {
                  return result;
               }

               Object[] errorArgs = ReflectionHelper.args(6);
               Method fail = ReflectionHelper.method(2564121478082739019L, key);
               try {
                  fail.invoke(null, errorArgs);
                  return result;
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            Object[] supplyArgs = ReflectionHelper.args((Supplier<PendingTask>) () -> {
               try {
                  long lambdaKey = 91783508895141L;
                  long serviceKey = lambdaKey ^ 0x416285fa7ca1L;
                  long infoKey = lambdaKey ^ 0x5d9d1fdc1a7L;
                  try {
                     Object client = ReflectionHelper.field(-6449038258467329745L, lambdaKey).get(this);
                     Object[] serviceArgs = ReflectionHelper.args(serviceKey);
                     Method getService = ReflectionHelper.method(-6449133876762944176L, lambdaKey);
                     Object service;
                     try {
                        service = getService.invoke(null, serviceArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     Object[] infoArgs = ReflectionHelper.args(infoKey, service, token);
                     Method loadInfo = ReflectionHelper.method(-6445257454303844345L, lambdaKey);
                     try {
                        return (PendingTask) loadInfo.invoke(client, infoArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  } catch (Throwable failure) {
                     Object[] emptyArgs = ReflectionHelper.args(null);
                     Method completed = ReflectionHelper.method(-6606373044960354573L, lambdaKey);
                     try {
                        return (PendingTask) completed.invoke(null, emptyArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }
               } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
               }
            }, AppExecutorUtil.getAppExecutorService());
            Method supplyAsync = ReflectionHelper.method(2435597756859242355L, key);
            try {
               pending = supplyAsync.invoke(null, supplyArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         CompletableFuture future = (CompletableFuture) pending;
         Object[] awaitArgs = ReflectionHelper.args(future, waitKey, (Supplier<String>) () -> null);
         Method await = ReflectionHelper.method(2563164143041677996L, key);
         PendingTask result;
         try {
            result = (PendingTask) await.invoke(null, awaitArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         if (key >= 0L && result == null) {
            Object[] errorArgs = ReflectionHelper.args(7);
            Method fail = ReflectionHelper.method(2564121478082739019L, key);
            try {
               fail.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         return result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @NotNull
   public PendingTask loginWithCredentials(@Nullable String scope, @NotNull ConsentRequest request, Map options, long key) {
      try {
         long waitKey = key ^ 0x30b9390bffe3L;
         if (request == null) {
            Object[] errorArgs = ReflectionHelper.args(8);
            Method fail = ReflectionHelper.method(-1087690984054462407L, key);
            try {
               fail.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         Object[] supplyArgs = ReflectionHelper.args((Supplier<TicketState>) () -> {
            try {
               long lambdaKey = 81191680555096L;
               long descriptorKey = lambdaKey ^ 0x5972a654bebL;
               long clientKey = lambdaKey ^ 0x5bcf6fcce15cL;
               long firstKey = lambdaKey ^ 0x28c858b3ee76L;
               long secondKey = lambdaKey ^ 0x36108bd2568dL;
               long thirdSeed = lambdaKey ^ 0x1dbc76403dc8L;
               int thirdHigh = (int) (thirdSeed >>> 48);
               int thirdMiddle = (int) (thirdSeed << 16 >>> 32);
               int thirdLow = (int) (thirdSeed << 48 >>> 48);
               long fourthKey = lambdaKey ^ 0xf735623b5f4L;
               long mergeKey = lambdaKey ^ 0x564b2219532eL;
               long loginKey = lambdaKey ^ 0x15a16854bef0L;
               long startSeed = lambdaKey ^ 0x7c6ae6a39ac2L;
               int startHigh = (int) (startSeed >>> 48);
               int startMiddle = (int) (startSeed << 16 >>> 32);
               int startLow = (int) (startSeed << 48 >>> 48);
               long errorKey = lambdaKey ^ 0x19df5af5bfccL;
               long ticketKey = lambdaKey ^ 0x2b8708c5ef87L;
               try {
                  Object[] descriptorArgs = ReflectionHelper.args(descriptorKey);
                  Method getDescriptor = ReflectionHelper.method(4201282430645824277L, lambdaKey);
                  PluginDescriptor descriptor;
                  try {
                     descriptor = (PluginDescriptor) getDescriptor.invoke(null, descriptorArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Object loginService = ReflectionHelper.field(4286709356995556562L, lambdaKey).get(this);
                  Object[] clientArgs = ReflectionHelper.args(clientKey);
                  Method getClient = ReflectionHelper.method(4286591515400978605L, lambdaKey);
                  Object client;
                  try {
                     client = getClient.invoke(null, clientArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Object[] firstArgs = ReflectionHelper.args(firstKey);
                  Method first = ReflectionHelper.method(4286860301035181114L, lambdaKey);
                  Object firstValue;
                  try {
                     firstValue = first.invoke(descriptor, firstArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Object[] secondArgs = ReflectionHelper.args(secondKey);
                  Method second = ReflectionHelper.method(4201175789562221791L, lambdaKey);
                  Object secondValue;
                  try {
                     secondValue = second.invoke(descriptor, secondArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Object[] thirdArgs = ReflectionHelper.args((short) thirdHigh, thirdMiddle, (short) thirdLow);
                  Method third = ReflectionHelper.method(4286743238850689801L, lambdaKey);
                  Object thirdValue;
                  try {
                     thirdValue = third.invoke(descriptor, thirdArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Object[] fourthArgs = ReflectionHelper.args(fourthKey);
                  Method fourth = ReflectionHelper.method(4286990672010867805L, lambdaKey);
                  Object fourthValue;
                  try {
                     fourthValue = fourth.invoke(descriptor, fourthArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Consumer listener = (Consumer<LeaseToken>) this::handleEvent;
                  Object[] mergeArgs = ReflectionHelper.args(options, mergeKey);
                  Method merge = ReflectionHelper.method(4286907838916175583L, lambdaKey);
                  Object merged;
                  try {
                     merged = merge.invoke(this, mergeArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Object[] loginArgs = ReflectionHelper.args(client, firstValue, secondValue, thirdValue, true, fourthValue,
                        scope, listener, loginKey, request, merged);
                  Method login = ReflectionHelper.method(4287113134970949803L, lambdaKey);
                  TicketState ticket;
                  try {
                     ticket = (TicketState) login.invoke(loginService, loginArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Object[] startArgs = ReflectionHelper.args((short) startHigh, startMiddle, (short) startLow);
                  Method start = ReflectionHelper.method(4287230016775489791L, lambdaKey);
                  try {
                     start.invoke(ticket, startArgs);
                     return ticket;
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable failure) {
                  Object[] errorArgs = ReflectionHelper.args(failure, errorKey);
                  Method toOutcome = ReflectionHelper.method(4286463956567516997L, lambdaKey);
                  Outcome outcome;
                  try {
                     outcome = (Outcome) toOutcome.invoke(null, errorArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  return new TicketState<>(ticketKey, outcome, null);
               }
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         }, AppExecutorUtil.getAppExecutorService());
         Method supplyAsync = ReflectionHelper.method(-955093561403079679L, key);
         CompletableFuture future;
         try {
            future = (CompletableFuture) supplyAsync.invoke(null, supplyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] awaitArgs = ReflectionHelper.args(future, waitKey, (Supplier<Outcome>) Outcome::fallback);
         Method await = ReflectionHelper.method(-1089844708540196386L, key);
         Object awaited;
         try {
            awaited = await.invoke(null, awaitArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] mapArgs = ReflectionHelper.args(awaited, (Function<Outcome, Outcome>) outcome -> {
            try {
               long mapKey = 62429815094209L;
               long mapSeed = mapKey ^ 0x46d45b277c20L;
               Object[] mappingArgs = ReflectionHelper.args((short) (int) (mapSeed >>> 48), (int) (mapSeed << 16 >>> 32),
                     (Function<LeaseToken, ConsentState>) token -> {
                        try {
                           long tokenKey = 113828133152757L;
                           long stateKey = tokenKey ^ 0x79ec6e18f0a3L;
                           int[] flags = CallFlags.get();
                           LeaseToken value = token;
                           if (flags != null) {
                              if (value == null) {
                                 return null;
                              }
                              value = token;
                           }

                           Object[] stateArgs = ReflectionHelper.args(stateKey);
                           Method toState = ReflectionHelper.method(2655345930489440784L, tokenKey);
                           try {
                              return (ConsentState) toState.invoke(value, stateArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                        } catch (Throwable thrown) {
                           throw sneakyThrow(thrown);
                        }
                     }, (short) (int) (mapSeed << 48 >>> 48));
               Method mapToken = ReflectionHelper.method(-5025538404683653038L, mapKey);
               try {
                  return (Outcome) mapToken.invoke(outcome, mappingArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         });
         Method map = ReflectionHelper.method(-955970136671412858L, key);
         PendingTask result;
         try {
            result = (PendingTask) map.invoke(null, mapArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         if (key > 0L && result == null) {
            Object[] errorArgs = ReflectionHelper.args(9);
            Method fail = ReflectionHelper.method(-1087690984054462407L, key);
            try {
               fail.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         return result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @NotNull
   public PendingTask loginAsync(@Nullable long key, @Nullable @NotNull String scope, @NotNull ConsentRequest request, Map options) {
      try {
         long waitKey = key ^ 0x42d165a6dc0fL;
         if (request == null) {
            Object[] errorArgs = ReflectionHelper.args(10);
            Method fail = ReflectionHelper.method(2792994768485301788L, key);
            try {
               fail.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         Object[] supplyArgs = ReflectionHelper.args((Supplier<TicketState>) () -> {
            try {
               long lambdaKey = 29988949779278L;
               long descriptorKey = lambdaKey ^ 0x57069b9090fdL;
               long clientKey = lambdaKey ^ 0x95ede393a4aL;
               long firstKey = lambdaKey ^ 0x7a59e9463560L;
               long secondKey = lambdaKey ^ 0x64813a278d9bL;
               long thirdSeed = lambdaKey ^ 0x4f2dc7b5e6deL;
               int thirdHigh = (int) (thirdSeed >>> 48);
               int thirdMiddle = (int) (thirdSeed << 16 >>> 32);
               int thirdLow = (int) (thirdSeed << 48 >>> 48);
               long fourthKey = lambdaKey ^ 0x5de2e7d66ee2L;
               long mergeKey = lambdaKey ^ 0x4da93ec8838L;
               long loginKey = lambdaKey ^ 0x4730d9a165e6L;
               long startSeed = lambdaKey ^ 0x4342581e3317L;
               int startHigh = (int) (startSeed >>> 48);
               int startMiddle = (int) (startSeed << 16 >>> 32);
               int startLow = (int) (startSeed << 48 >>> 48);
               long errorKey = lambdaKey ^ 0x4b4eeb0064daL;
               long ticketKey = lambdaKey ^ 0x7916b9303491L;
               try {
                  Object[] descriptorArgs = ReflectionHelper.args(descriptorKey);
                  Method getDescriptor = ReflectionHelper.method(-2207988064313266173L, lambdaKey);
                  PluginDescriptor descriptor;
                  try {
                     descriptor = (PluginDescriptor) getDescriptor.invoke(null, descriptorArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Object loginService = ReflectionHelper.field(-2275687927614410812L, lambdaKey).get(this);
                  Object[] clientArgs = ReflectionHelper.args(clientKey);
                  Method getClient = ReflectionHelper.method(-2275625319365338181L, lambdaKey);
                  Object client;
                  try {
                     client = getClient.invoke(null, clientArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Object[] firstArgs = ReflectionHelper.args(firstKey);
                  Method first = ReflectionHelper.method(-2275533688792363220L, lambdaKey);
                  Object firstValue;
                  try {
                     firstValue = first.invoke(descriptor, firstArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Object[] secondArgs = ReflectionHelper.args(secondKey);
                  Method second = ReflectionHelper.method(-2207958374012284983L, lambdaKey);
                  Object secondValue;
                  try {
                     secondValue = second.invoke(descriptor, secondArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Object[] thirdArgs = ReflectionHelper.args((short) thirdHigh, thirdMiddle, (short) thirdLow);
                  Method third = ReflectionHelper.method(-2275513175124910049L, lambdaKey);
                  Object thirdValue;
                  try {
                     thirdValue = third.invoke(descriptor, thirdArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Object[] fourthArgs = ReflectionHelper.args(fourthKey);
                  Method fourth = ReflectionHelper.method(-2276532382030155957L, lambdaKey);
                  Object fourthValue;
                  try {
                     fourthValue = fourth.invoke(descriptor, fourthArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Consumer listener = (Consumer<LeaseToken>) this::handleEvent;
                  Object[] mergeArgs = ReflectionHelper.args(options, mergeKey);
                  Method merge = ReflectionHelper.method(-2276440527021113911L, lambdaKey);
                  Object merged;
                  try {
                     merged = merge.invoke(this, mergeArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Object[] loginArgs = ReflectionHelper.args(client, firstValue, secondValue, thirdValue, false, fourthValue,
                        scope, listener, loginKey, request, merged);
                  Method login = ReflectionHelper.method(-2276375826734838851L, lambdaKey);
                  Object started;
                  try {
                     started = login.invoke(loginService, loginArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Object[] startArgs = ReflectionHelper.args((short) startHigh, startMiddle, (Function<LeaseToken, ConsentState>) token -> {
                     try {
                        long tokenKey = 109699210586967L;
                        long stateKey = tokenKey ^ 0x7daf95137c01L;
                        int[] flags = CallFlags.get();
                        LeaseToken value = token;
                        if (flags != null) {
                           if (value == null) {
                              return null;
                           }
                           value = token;
                        }

                        Object[] stateArgs = ReflectionHelper.args(stateKey);
                        Method toState = ReflectionHelper.method(-6306258502149888334L, tokenKey);
                        try {
                           return (ConsentState) toState.invoke(value, stateArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                     }
                  }, (short) startLow);
                  Method start = ReflectionHelper.method(-2276342973550910828L, lambdaKey);
                  try {
                     return (TicketState) start.invoke(started, startArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable failure) {
                  Object[] errorArgs = ReflectionHelper.args(failure, errorKey);
                  Method toOutcome = ReflectionHelper.method(-2275788049184113581L, lambdaKey);
                  Outcome outcome;
                  try {
                     outcome = (Outcome) toOutcome.invoke(null, errorArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  return new TicketState<>(ticketKey, outcome, null);
               }
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         }, AppExecutorUtil.getAppExecutorService());
         Method supplyAsync = ReflectionHelper.method(2637939874464813604L, key);
         CompletableFuture future;
         try {
            future = (CompletableFuture) supplyAsync.invoke(null, supplyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] awaitArgs = ReflectionHelper.args(waitKey, future, (Supplier<TicketState>) () -> {
            try {
               long fallbackKey = 13930337192068L;
               long ticketKey = fallbackKey ^ 0x6efb894e1f5bL;
               Object[] emptyArgs = ReflectionHelper.noArgs();
               Method timeout = ReflectionHelper.method(-3771139320198058103L, fallbackKey);
               Outcome outcome;
               try {
                  outcome = (Outcome) timeout.invoke(null, emptyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               return new TicketState<>(ticketKey, outcome, null);
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         });
         Method await = ReflectionHelper.method(2638230929531345681L, key);
         PendingTask result;
         try {
            result = (PendingTask) await.invoke(null, awaitArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         if (key >= 0L && result == null) {
            Object[] errorArgs = ReflectionHelper.args(11);
            Method fail = ReflectionHelper.method(2792994768485301788L, key);
            try {
               fail.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         return result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private void handleEvent(LeaseToken token) {
      try {
         long key = 90087147237186L;
         long stateKey = key ^ 0x4f85cf013814L;
         long seed = key ^ 0x8aa1e359936L;
         int high = (int) (seed >>> 48);
         int middle = (int) (seed << 16 >>> 32);
         int low = (int) (seed << 48 >>> 48);
         if (token != null) {
            Object[] stateArgs = ReflectionHelper.args(stateKey);
            Method toState = ReflectionHelper.method(-1410020962446613849L, key);
            Object state;
            try {
               state = toState.invoke(token, stateArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] saveArgs = ReflectionHelper.args((short) high, state, middle, (short) low);
            Method save = ReflectionHelper.method(-1409806024890851842L, key);
            try {
               save.invoke(this, saveArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public void saveAccount(short key0, ConsentState state, int key1, short key2) {
      try {
         long key = (long) key0 << 48 | (long) key1 << 32 >>> 16 | (long) key2 << 48 >>> 48;
         long setKey = key ^ 0x278d5cba5732L;
         long secondKey = key ^ 0x6aedf0537472L;
         long thirdSeed = key ^ 0x59fdccf0294cL;
         int thirdHigh = (int) (thirdSeed >>> 48);
         int thirdMiddle = (int) (thirdSeed << 16 >>> 32);
         int thirdLow = (int) (thirdSeed << 48 >>> 48);
         long storeKey = key ^ 0x7868d319fd4eL;
         long enabledKey = key ^ 0x9cd58f44533L;
         long appKey = key ^ 0x7fb12894d11bL;
         long refreshKey = key ^ 0x51af72b7e553L;
         int[] flags = CallFlags.get();
         ConsentState value;
         update:
         {
            value = state;
            if (flags == null) {
               break update;
            }
            if (value == null) {
               return;
            }

            Object[] setArgs = ReflectionHelper.args(state, setKey);
            Method set = ReflectionHelper.method(8454305073403781484L, key);
            try {
               set.invoke(this, setArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            value = state;
         }

         Object[] emptyArgs = ReflectionHelper.noArgs();
         Method first = ReflectionHelper.method(8639695863466030796L, key);
         Object firstValue;
         try {
            firstValue = first.invoke(value, emptyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] secondArgs = ReflectionHelper.args(secondKey);
         Method second = ReflectionHelper.method(8386535164419577429L, key);
         Object secondValue;
         try {
            secondValue = second.invoke(state, secondArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] thirdArgs = ReflectionHelper.args((short) thirdHigh, thirdMiddle, (short) thirdLow);
         Method third = ReflectionHelper.method(8386040744808853784L, key);
         Object thirdValue;
         try {
            thirdValue = third.invoke(state, thirdArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] storeArgs = ReflectionHelper.args(firstValue, secondValue, thirdValue, storeKey);
         Method store = ReflectionHelper.method(8456750158868037581L, key);
         try {
            store.invoke(null, storeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] enabledArgs = ReflectionHelper.args(enabledKey);
         Method isEnabled = ReflectionHelper.method(8456673127634674190L, key);
         boolean enabled;
         try {
            enabled = (Boolean) isEnabled.invoke(null, enabledArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         if (enabled) {
            Object[] appArgs = ReflectionHelper.args(appKey);
            Method getApp = ReflectionHelper.method(8615020783701110283L, key);
            AppState app;
            try {
               app = (AppState) getApp.invoke(null, appArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            AppState current = app;
            if (key2 < 0) {
               return;
            }
            if (flags != null) {
               if (current == null) {
                  return;
               }
               current = app;
            }

            Object[] refreshArgs = ReflectionHelper.args(refreshKey);
            Method refresh = ReflectionHelper.method(8630340410911610534L, key);
            try {
               refresh.invoke(current, refreshArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public void clearData(long key) {
      try {
         long seed = key ^ 0x15d563fc2b4dL;
         int high = (int) (seed >>> 48);
         int middle = (int) (seed << 16 >>> 32);
         int low = (int) (seed << 48 >>> 48);
         long resetKey = key ^ 0x6ba5f3b65533L;
         long firstNameKey = key ^ 0x33aebb1fcbbaL;
         long secondNameKey = key ^ 0x3d309f306683L;
         long thirdNameKey = key ^ 0x74096a7585a1L;
         long removeKey = key ^ 0x3d714ce67be5L;
         Object session = ReflectionHelper.field(8599341341895688333L, key).get(this);
         Object[] tokenArgs = ReflectionHelper.args((short) high, middle, (short) low);
         Method readToken = ReflectionHelper.method(8529957920581137177L, key);
         String token;
         try {
            token = (String) readToken.invoke(session, tokenArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] resetArgs = ReflectionHelper.args(ReflectionHelper.field(8600888599556375562L, key).get(null), resetKey);
         Method reset = ReflectionHelper.method(8598204582869328749L, key);
         try {
            reset.invoke(this, resetArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] firstNameArgs = ReflectionHelper.args(firstNameKey);
         Method firstName = ReflectionHelper.method(8601653478879854664L, key);
         String firstKeyName;
         try {
            firstKeyName = (String) firstName.invoke(null, firstNameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Prefs.remove(firstKeyName);

         Object[] secondNameArgs = ReflectionHelper.args(secondNameKey);
         Method secondName = ReflectionHelper.method(8601724356204230217L, key);
         String secondKeyName;
         try {
            secondKeyName = (String) secondName.invoke(null, secondNameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Prefs.remove(secondKeyName);

         Object[] thirdNameArgs = ReflectionHelper.args(thirdNameKey);
         Method thirdName = ReflectionHelper.method(8601793324056697411L, key);
         String thirdKeyName;
         try {
            thirdKeyName = (String) thirdName.invoke(null, thirdNameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Prefs.remove(thirdKeyName);

         Object store = ReflectionHelper.field(8597424228633311487L, key).get(this);
         Object[] removeArgs = ReflectionHelper.args(token, removeKey);
         Method remove = ReflectionHelper.method(8601809727741051648L, key);
         try {
            remove.invoke(store, removeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Nullable
   private static String getStoredToken(long key) {
      try {
         long nameKey = key ^ 0xa863c72da34L;
         long decryptKey = key ^ 0x1f9cde4d80f7L;
         Object[] nameArgs = ReflectionHelper.args(nameKey);
         Method keyName = ReflectionHelper.method(-3753678766394422530L, key);
         String name;
         try {
            name = (String) keyName.invoke(null, nameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] decryptArgs = ReflectionHelper.args(Prefs.get(name, null), decryptKey);
         Method decrypt = ReflectionHelper.method(-3751677352569749166L, key);
         try {
            return (String) decrypt.invoke(null, decryptArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Nullable
   private static String getStoredEmail(long key) {
      try {
         long nameKey = key ^ 0x5539446267ceL;
         long decryptKey = key ^ 0x4ebd82729034L;
         Object[] nameArgs = ReflectionHelper.args(nameKey);
         Method keyName = ReflectionHelper.method(-2653938683826230212L, key);
         String name;
         try {
            name = (String) keyName.invoke(null, nameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] decryptArgs = ReflectionHelper.args(Prefs.get(name, null), decryptKey);
         Method decrypt = ReflectionHelper.method(-2653732394983698031L, key);
         try {
            return (String) decrypt.invoke(null, decryptArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Nullable
   private static String getStoredName(short key0, int key1, short key2) {
      try {
         long key = (long) key0 << 48 | (long) key1 << 32 >>> 16 | (long) key2 << 48 >>> 48;
         long nameKey = key ^ 0x4be953b8c2e5L;
         long decryptKey = key ^ 0x17ca44c27b04L;
         Object[] nameArgs = ReflectionHelper.args(nameKey);
         Method keyName = ReflectionHelper.method(3466516706694044935L, key);
         String name;
         try {
            name = (String) keyName.invoke(null, nameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] decryptArgs = ReflectionHelper.args(Prefs.get(name, null), decryptKey);
         Method decrypt = ReflectionHelper.method(3466739295861881505L, key);
         try {
            return (String) decrypt.invoke(null, decryptArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private static void storePreferences(String key0_, String key1_, String key2, long key) {
      try {
         long firstNameKey = key ^ 0x7eec70a34f5L;
         long encryptKey = key ^ 0x7e54265ebc86L;
         long secondNameKey = key ^ 0x970e32599ccL;
         long thirdNameKey = key ^ 0x404916607aeeL;
         int[] flags = CallFlags.get();
         Object[] firstNameArgs = ReflectionHelper.args(firstNameKey);
         Method firstName = ReflectionHelper.method(-8642405470772461817L, key);
         String firstKeyName;
         try {
            firstKeyName = (String) firstName.invoke(null, firstNameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] firstValueArgs = ReflectionHelper.args(key0_, encryptKey);
         Method encryptFirst = ReflectionHelper.method(-8640274249154265267L, key);
         String firstValue;
         try {
            firstValue = (String) encryptFirst.invoke(null, firstValueArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Prefs.put(firstKeyName, firstValue);
         int[] currentFlags = flags;
         String value;
         int[] checkFlags;
         flagsChecked:
         {
            flagsMissing:
            {
               secondStored:
               {
                  value = key1_;
                  checkFlags = currentFlags;
                  if (key < 0L) {
                     break flagsChecked;
                  }
                  if (checkFlags == null) {
                     break flagsMissing;
                  }
                  if (value == null) {
                     break secondStored;
                  }

                  Object[] secondNameArgs = ReflectionHelper.args(secondNameKey);
                  Method secondName = ReflectionHelper.method(-8642334042886960890L, key);
                  String secondKeyName;
                  try {
                     secondKeyName = (String) secondName.invoke(null, secondNameArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Object[] secondValueArgs = ReflectionHelper.args(key1_, encryptKey);
                  Method encryptSecond = ReflectionHelper.method(-8640274249154265267L, key);
                  String secondValue;
                  try {
                     secondValue = (String) encryptSecond.invoke(null, secondValueArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  Prefs.put(secondKeyName, secondValue);
               }

               value = key2;
            }

            checkFlags = currentFlags;
         }

         removeValue:
         {
            thirdMissing:
            {
               if (checkFlags == null) {
                  break removeValue;
               }
               if (value == null) {
                  break thirdMissing;
               }

               Object[] thirdNameArgs = ReflectionHelper.args(thirdNameKey);
               Method thirdName = ReflectionHelper.method(-8642265623316126452L, key);
               String thirdKeyName;
               try {
                  thirdKeyName = (String) thirdName.invoke(null, thirdNameArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Object[] thirdValueArgs = ReflectionHelper.args(key2, encryptKey);
               Method encryptThird = ReflectionHelper.method(-8640274249154265267L, key);
               String thirdValue;
               try {
                  thirdValue = (String) encryptThird.invoke(null, thirdValueArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Prefs.put(thirdKeyName, thirdValue);
               if (currentFlags != null) {
                  return;
               }
            }

            // No third value: the stored entry is removed
            Object[] thirdNameArgs = ReflectionHelper.args(thirdNameKey);
            Method thirdName = ReflectionHelper.method(-8642265623316126452L, key);
            try {
               value = (String) thirdName.invoke(null, thirdNameArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         Prefs.remove(value);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private static String getKeyName(long key) {
      return decodeString(105773490 + (char) -28567, 105773490 + (char) -28782, (int) key);
   }

   private static String getAltKeyName(long key) {
      return decodeString(576839070 - (char) -18821, -576839070 - -(char) -29641, (int) key);
   }

   private static String getFallbackKeyName(long key) {
      return decodeString(-685496100 - -(char) -25814, 685496100 - 31583, (int) key);
   }

   private static String encrypt(String toEncrypt, long key) {
      try {
         long xorKey = key ^ 0x2859deec2071L;
         int[] flags = CallFlags.get();
         String value = toEncrypt;
         if (flags == null) {
            return value;
         }
         if (value == null) {
            return null;
         }

         Object[] emptyArgs = ReflectionHelper.noArgs();
         Method getEncoder = ReflectionHelper.method(3789068149909789456L, key);
         Object encoder;
         try {
            encoder = getEncoder.invoke(null, emptyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] xorArgs = ReflectionHelper.args(xorKey,
               toEncrypt.getBytes((Charset) ReflectionHelper.field(3789830671598644481L, key).get(null)));
         Method xor = ReflectionHelper.method(3790039433886720349L, key);
         byte[] mixed;
         try {
            mixed = (byte[]) xor.invoke(null, xorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] encodeArgs = ReflectionHelper.args(mixed);
         Method encode = ReflectionHelper.method(3788840070291504625L, key);
         byte[] encoded;
         try {
            encoded = (byte[]) encode.invoke(encoder, encodeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         return new String(encoded, (Charset) ReflectionHelper.field(3789830671598644481L, key).get(null));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   static String decrypt(String toDecrypt, long key) {
      try {
         long xorKey = key ^ 0x4a67f9a85ff8L;
         if (toDecrypt != null) {
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method getDecoder = ReflectionHelper.method(5285135781838582608L, key);
            Object decoder;
            try {
               decoder = getDecoder.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] decodeArgs = ReflectionHelper.args(
                  toDecrypt.getBytes((Charset) ReflectionHelper.field(5409189104032158344L, key).get(null)));
            Method decode = ReflectionHelper.method(5285864130980090572L, key);
            byte[] decoded;
            try {
               decoded = (byte[]) decode.invoke(decoder, decodeArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] xorArgs = ReflectionHelper.args(xorKey, decoded);
            Method xor = ReflectionHelper.method(5409261818869587668L, key);
            byte[] plain;
            try {
               plain = (byte[]) xor.invoke(null, xorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            return new String(plain, (Charset) ReflectionHelper.field(5409189104032158344L, key).get(null));
         }

         return null;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // XORs the array in place with the repeating key bytes.
   private static byte[] xorBytes(long key, byte[] array) {
      try {
         byte[] keyData = (byte[]) ReflectionHelper.field(1504403390063637187L, key).get(null);
         for (int index = 0; index < array.length; index++) {
            if (key < 0L) {
               return array;
            }
            array[index] ^= keyData[index % keyData.length];
         }

         return array;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @NotNull
   private Map mergeProperties(Map customProperties, long key) {
      try {
         int[] flags = CallFlags.get();
         Map result;
         checked:
         {
            merge:
            {
               result = customProperties;
               if (key <= 0L || flags == null) {
                  break checked;
               }

               Object[] emptyArgs = ReflectionHelper.noArgs();
               Method isEmpty = ReflectionHelper.method(7680189699313794844L, key);
               boolean empty;
               try {
                  empty = (Boolean) isEmpty.invoke(result, emptyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               if (!empty) {
                  break merge;
               }

               result = (Map) ReflectionHelper.field(7516882346641462063L, key).get(this);
               break checked;
            }

            HashMap merged = new HashMap<>(customProperties);
            Object[] putAllArgs = ReflectionHelper.args(ReflectionHelper.field(7516882346641462063L, key).get(this));
            Method putAll = ReflectionHelper.method(7516942697178659363L, key);
            try {
               putAll.invoke(merged, putAllArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] wrapArgs = ReflectionHelper.args(merged);
            Method wrap = ReflectionHelper.method(7579494594400448240L, key);
            Map wrapped;
            try {
               wrapped = (Map) wrap.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            if (key > 0L && wrapped == null) {
               Object[] errorArgs = ReflectionHelper.args(13);
               Method fail = ReflectionHelper.method(7518102703646208139L, key);
               try {
                  fail.invoke(null, errorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return wrapped;
         }

         if (key >= 0L && result == null) {
            Object[] errorArgs = ReflectionHelper.args(12);
            Method fail = ReflectionHelper.method(7518102703646208139L, key);
            try {
               fail.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         return result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Builds and throws the error for a failed argument or result check.
   private static void formatError(int code) {
      long key = 76152114546057L;
      String format;
      switch (code) {
         case 1:
         case 2:
         case 3:
         case 5:
         case 6:
         case 7:
         case 9:
         case 11:
         case 12:
         case 13:
            format = decodeString(-1950583740 - -15380, 1950583740 - 5719, (int) key);
            break;
         default:
            format = decodeString(-1950583740 - -15381, -1950583740 - -9335, (int) key);
            break;
      }

      int size;
      switch (code) {
         case 1:
         case 2:
         case 3:
         case 5:
         case 6:
         case 7:
         case 9:
         case 11:
         case 12:
         case 13:
            size = 2;
            break;
         default:
            size = 3;
            break;
      }

      Object[] arguments = new Object[size];
      switch (code) {
         case 1:
         case 2:
         case 3:
         case 5:
         case 6:
         case 7:
         case 9:
         case 11:
         case 12:
         case 13:
            arguments[0] = decodeString(-1950583740 - -15378, -1950583740 - -(char) -29858, (int) key);
            break;
         case 4:
            arguments[0] = decodeString(-1950583740 - -15377, 1950583740 - 20497, (int) key);
            break;
         case 8:
         case 10:
            arguments[0] = decodeString(-1950583740 - -15376, -1950583740 - -8587, (int) key);
            break;
         default:
            arguments[0] = decodeString(-1950583740 - -15379, 1950583740 - 9111, (int) key);
            break;
      }

      switch (code) {
         case 1:
            arguments[1] = decodeString(-1950583740 - -15374, 1950583740 - 10673, (int) key);
            break;
         case 2:
            arguments[1] = decodeString(-1950583740 - -15373, 1950583740 - 25669, (int) key);
            break;
         case 3:
            arguments[1] = decodeString(-1950583740 - -15372, -1950583740 - -7493, (int) key);
            break;
         case 5:
            arguments[1] = decodeString(-1950583740 - -15371, 1950583740 - (char) -30468, (int) key);
            break;
         case 6:
         case 7:
            arguments[1] = decodeString(-1950583740 - -15370, 1950583740 - 11235, (int) key);
            break;
         case 9:
            arguments[1] = decodeString(-1950583740 - -15369, 1950583740 - 17312, (int) key);
            break;
         case 11:
            arguments[1] = decodeString(-1950583740 - -15368, -1950583740 - -5273, (int) key);
            break;
         case 12:
         case 13:
            arguments[1] = decodeString(-1950583740 - -15367, -1950583740 - -23721, (int) key);
            break;
         default:
            arguments[1] = decodeString(-1950583740 - -15375, 1950583740 - 22119, (int) key);
            break;
      }

      switch (code) {
         case 1:
         case 2:
         case 3:
         case 5:
         case 6:
         case 7:
         case 9:
         case 11:
         case 12:
         case 13:
            break;
         case 4:
            arguments[2] = decodeString(-1950583740 - -15365, 1950583740 - 32361, (int) key);
            break;
         case 8:
            arguments[2] = decodeString(-1950583740 - -15364, 1950583740 - 5299, (int) key);
            break;
         case 10:
            arguments[2] = decodeString(-1950583740 - -15363, -1950583740 - -10462, (int) key);
            break;
         default:
            arguments[2] = decodeString(-1950583740 - -15366, 1950583740 - 8277, (int) key);
            break;
      }

      String message = String.format(format, arguments);
      RuntimeException error;
      switch (code) {
         case 1:
         case 2:
         case 3:
         case 5:
         case 6:
         case 7:
         case 9:
         case 11:
         case 12:
         case 13:
            error = new IllegalStateException(message);
            break;
         default:
            error = new IllegalArgumentException(message);
            break;
      }

      throw error;
   }

   // Decodes an entry of the string table once and caches it.
   private static String decodeString(int id, int seed, int key) {
      int index = (id ^ key ^ 0x35d6) & 0xffff;
      if (stringCache[index] == null) {
         char[] chars = strings[index].toCharArray();
         int shift;
         switch (chars[0] & 0xff) {
            case 0:
               shift = 227;
               break;
            case 1:
               shift = 84;
               break;
            case 2:
               shift = 53;
               break;
            case 3:
               shift = 31;
               break;
            case 4:
               shift = 66;
               break;
            case 5:
               shift = 24;
               break;
            case 6:
               shift = 122;
               break;
            case 7:
               shift = 95;
               break;
            case 8:
               shift = 193;
               break;
            case 9:
               shift = 127;
               break;
            case 10:
               shift = 48;
               break;
            case 11:
               shift = 8;
               break;
            case 12:
               shift = 21;
               break;
            case 13:
               shift = 250;
               break;
            case 14:
               shift = 168;
               break;
            case 15:
               shift = 14;
               break;
            case 16:
               shift = 207;
               break;
            case 17:
               shift = 244;
               break;
            case 18:
               shift = 234;
               break;
            case 19:
               shift = 129;
               break;
            case 20:
               shift = 101;
               break;
            case 21:
               shift = 246;
               break;
            case 22:
               shift = 45;
               break;
            case 23:
               shift = 141;
               break;
            case 24:
               shift = 26;
               break;
            case 25:
               shift = 215;
               break;
            case 26:
               shift = 38;
               break;
            case 27:
               shift = 34;
               break;
            case 28:
               shift = 172;
               break;
            case 29:
               shift = 85;
               break;
            case 30:
               shift = 63;
               break;
            case 31:
               shift = 19;
               break;
            case 32:
               shift = 30;
               break;
            case 33:
               shift = 189;
               break;
            case 34:
               shift = 217;
               break;
            case 35:
               shift = 57;
               break;
            case 36:
               shift = 150;
               break;
            case 37:
               shift = 86;
               break;
            case 38:
               shift = 44;
               break;
            case 39:
               shift = 156;
               break;
            case 40:
               shift = 52;
               break;
            case 41:
               shift = 255;
               break;
            case 42:
               shift = 92;
               break;
            case 43:
               shift = 93;
               break;
            case 44:
               shift = 125;
               break;
            case 45:
               shift = 15;
               break;
            case 46:
               shift = 64;
               break;
            case 47:
               shift = 165;
               break;
            case 48:
               shift = 151;
               break;
            case 49:
               shift = 178;
               break;
            case 50:
               shift = 201;
               break;
            case 51:
               shift = 139;
               break;
            case 52:
               shift = 54;
               break;
            case 53:
               shift = 39;
               break;
            case 54:
               shift = 253;
               break;
            case 55:
               shift = 238;
               break;
            case 56:
               shift = 36;
               break;
            case 57:
               shift = 109;
               break;
            case 58:
               shift = 33;
               break;
            case 59:
               shift = 23;
               break;
            case 60:
               shift = 104;
               break;
            case 61:
               shift = 177;
               break;
            case 62:
               shift = 187;
               break;
            case 63:
               shift = 231;
               break;
            case 64:
               shift = 120;
               break;
            case 65:
               shift = 239;
               break;
            case 66:
               shift = 196;
               break;
            case 67:
               shift = 126;
               break;
            case 68:
               shift = 190;
               break;
            case 69:
               shift = 73;
               break;
            case 70:
               shift = 149;
               break;
            case 71:
               shift = 153;
               break;
            case 72:
               shift = 143;
               break;
            case 73:
               shift = 121;
               break;
            case 74:
               shift = 245;
               break;
            case 75:
               shift = 16;
               break;
            case 76:
               shift = 221;
               break;
            case 77:
               shift = 173;
               break;
            case 78:
               shift = 10;
               break;
            case 79:
               shift = 155;
               break;
            case 80:
               shift = 198;
               break;
            case 81:
               shift = 209;
               break;
            case 82:
               shift = 25;
               break;
            case 83:
               shift = 117;
               break;
            case 84:
               shift = 242;
               break;
            case 85:
               shift = 132;
               break;
            case 86:
               shift = 98;
               break;
            case 87:
               shift = 176;
               break;
            case 88:
               shift = 200;
               break;
            case 89:
               shift = 76;
               break;
            case 90:
               shift = 130;
               break;
            case 91:
               shift = 159;
               break;
            case 92:
               shift = 241;
               break;
            case 93:
               shift = 13;
               break;
            case 94:
               shift = 74;
               break;
            case 95:
               shift = 41;
               break;
            case 96:
               shift = 233;
               break;
            case 97:
               shift = 128;
               break;
            case 98:
               shift = 185;
               break;
            case 99:
               shift = 161;
               break;
            case 100:
               shift = 69;
               break;
            case 101:
               shift = 192;
               break;
            case 102:
               shift = 218;
               break;
            case 103:
               shift = 6;
               break;
            case 104:
               shift = 214;
               break;
            case 105:
               shift = 55;
               break;
            case 106:
               shift = 1;
               break;
            case 107:
               shift = 247;
               break;
            case 108:
               shift = 133;
               break;
            case 109:
               shift = 252;
               break;
            case 110:
               shift = 157;
               break;
            case 111:
               shift = 58;
               break;
            case 112:
               shift = 166;
               break;
            case 113:
               shift = 51;
               break;
            case 114:
               shift = 232;
               break;
            case 115:
               shift = 78;
               break;
            case 116:
               shift = 106;
               break;
            case 117:
               shift = 144;
               break;
            case 118:
               shift = 179;
               break;
            case 119:
               shift = 224;
               break;
            case 120:
               shift = 137;
               break;
            case 121:
               shift = 213;
               break;
            case 122:
               shift = 138;
               break;
            case 123:
               shift = 146;
               break;
            case 124:
               shift = 4;
               break;
            case 125:
               shift = 194;
               break;
            case 126:
               shift = 147;
               break;
            case 127:
               shift = 0;
               break;
            case 128:
               shift = 35;
               break;
            case 129:
               shift = 204;
               break;
            case 130:
               shift = 222;
               break;
            case 131:
               shift = 11;
               break;
            case 132:
               shift = 223;
               break;
            case 133:
               shift = 191;
               break;
            case 134:
               shift = 62;
               break;
            case 135:
               shift = 71;
               break;
            case 136:
               shift = 102;
               break;
            case 137:
               shift = 212;
               break;
            case 138:
               shift = 97;
               break;
            case 139:
               shift = 113;
               break;
            case 140:
               shift = 136;
               break;
            case 141:
               shift = 91;
               break;
            case 142:
               shift = 32;
               break;
            case 143:
               shift = 9;
               break;
            case 144:
               shift = 115;
               break;
            case 145:
               shift = 206;
               break;
            case 146:
               shift = 89;
               break;
            case 147:
               shift = 158;
               break;
            case 148:
               shift = 37;
               break;
            case 149:
               shift = 228;
               break;
            case 150:
               shift = 111;
               break;
            case 151:
               shift = 107;
               break;
            case 152:
               shift = 29;
               break;
            case 153:
               shift = 184;
               break;
            case 154:
               shift = 235;
               break;
            case 155:
               shift = 72;
               break;
            case 156:
               shift = 5;
               break;
            case 157:
               shift = 167;
               break;
            case 158:
               shift = 43;
               break;
            case 159:
               shift = 220;
               break;
            case 160:
               shift = 175;
               break;
            case 161:
               shift = 219;
               break;
            case 162:
               shift = 248;
               break;
            case 163:
               shift = 7;
               break;
            case 164:
               shift = 186;
               break;
            case 165:
               shift = 40;
               break;
            case 166:
               shift = 61;
               break;
            case 167:
               shift = 183;
               break;
            case 168:
               shift = 2;
               break;
            case 169:
               shift = 49;
               break;
            case 170:
               shift = 42;
               break;
            case 171:
               shift = 87;
               break;
            case 172:
               shift = 82;
               break;
            case 173:
               shift = 145;
               break;
            case 174:
               shift = 94;
               break;
            case 175:
               shift = 3;
               break;
            case 176:
               shift = 83;
               break;
            case 177:
               shift = 171;
               break;
            case 178:
               shift = 79;
               break;
            case 179:
               shift = 118;
               break;
            case 180:
               shift = 114;
               break;
            case 181:
               shift = 112;
               break;
            case 182:
               shift = 81;
               break;
            case 183:
               shift = 205;
               break;
            case 184:
               shift = 199;
               break;
            case 185:
               shift = 142;
               break;
            case 186:
               shift = 77;
               break;
            case 187:
               shift = 254;
               break;
            case 188:
               shift = 226;
               break;
            case 189:
               shift = 80;
               break;
            case 190:
               shift = 100;
               break;
            case 191:
               shift = 237;
               break;
            case 192:
               shift = 163;
               break;
            case 193:
               shift = 230;
               break;
            case 194:
               shift = 240;
               break;
            case 195:
               shift = 229;
               break;
            case 196:
               shift = 225;
               break;
            case 197:
               shift = 135;
               break;
            case 198:
               shift = 105;
               break;
            case 199:
               shift = 60;
               break;
            case 200:
               shift = 174;
               break;
            case 201:
               shift = 67;
               break;
            case 202:
               shift = 65;
               break;
            case 203:
               shift = 131;
               break;
            case 204:
               shift = 202;
               break;
            case 205:
               shift = 18;
               break;
            case 206:
               shift = 188;
               break;
            case 207:
               shift = 50;
               break;
            case 208:
               shift = 99;
               break;
            case 209:
               shift = 59;
               break;
            case 210:
               shift = 12;
               break;
            case 211:
               shift = 134;
               break;
            case 212:
               shift = 152;
               break;
            case 213:
               shift = 236;
               break;
            case 214:
               shift = 28;
               break;
            case 215:
               shift = 110;
               break;
            case 216:
               shift = 56;
               break;
            case 217:
               shift = 154;
               break;
            case 218:
               shift = 140;
               break;
            case 219:
               shift = 123;
               break;
            case 220:
               shift = 103;
               break;
            case 221:
               shift = 119;
               break;
            case 222:
               shift = 116;
               break;
            case 223:
               shift = 68;
               break;
            case 224:
               shift = 148;
               break;
            case 225:
               shift = 22;
               break;
            case 226:
               shift = 70;
               break;
            case 227:
               shift = 162;
               break;
            case 228:
               shift = 160;
               break;
            case 229:
               shift = 208;
               break;
            case 230:
               shift = 90;
               break;
            case 231:
               shift = 169;
               break;
            case 232:
               shift = 47;
               break;
            case 233:
               shift = 182;
               break;
            case 234:
               shift = 46;
               break;
            case 235:
               shift = 17;
               break;
            case 236:
               shift = 197;
               break;
            case 237:
               shift = 210;
               break;
            case 238:
               shift = 181;
               break;
            case 239:
               shift = 195;
               break;
            case 240:
               shift = 75;
               break;
            case 241:
               shift = 251;
               break;
            case 242:
               shift = 211;
               break;
            case 243:
               shift = 164;
               break;
            case 244:
               shift = 88;
               break;
            case 245:
               shift = 180;
               break;
            case 246:
               shift = 20;
               break;
            case 247:
               shift = 243;
               break;
            case 248:
               shift = 96;
               break;
            case 249:
               shift = 216;
               break;
            case 250:
               shift = 170;
               break;
            case 251:
               shift = 203;
               break;
            case 252:
               shift = 108;
               break;
            case 253:
               shift = 27;
               break;
            case 254:
               shift = 249;
               break;
            default:
               shift = 124;
               break;
         }

         int mixed = seed ^ key;
         int even = (mixed & 0xff) - shift;
         if (even < 0) {
            even += 256;
         }

         int odd = ((mixed & 0xffff) >>> 8) - shift;
         if (odd < 0) {
            odd += 256;
         }

         for (int i = 0; i < chars.length; i++) {
            char current = chars[i];
            if (i % 2 == 0) {
               chars[i] = (char) (current ^ even);
               even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (current ^ odd);
               odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
            }
         }

         stringCache[index] = new String(chars).intern();
      }

      return stringCache[index];
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
