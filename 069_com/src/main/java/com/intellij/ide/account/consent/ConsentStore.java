package com.intellij.ide.account.consent;

import com.intellij.ide.Prefs;
import com.intellij.ide.account.ActionGuard;
import com.intellij.ide.consent2.AssetMetadata;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.config.xml.ConfigEntry;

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

// Fields and methods are reached through ReflectionBridge lookups derived from the long key arguments.
public final class ConsentStore {
   private static final String[] encodedStrings;
   private static final Charset charset;
   private static final byte[] xorKey;
   @NotNull
   private final AccountInfo accountInfo;
   @NotNull
   private final Map<@NotNull String, @NotNull String> properties;
   @NotNull
   private volatile AssetMetadata metadata;
   private static final String[] internedStrings;

   public ConsentStore(@NotNull long key, @NotNull AccountInfo accountInfo) {
      try {
         long loadKey = key ^ 0x46fca2f3d24cL;
         Object initial = ReflectionBridge.field(4312872696398523136L, key).get(null);
         ReflectionBridge.field(4310158217092821975L, key).set(this, initial);
         this.accountInfo = accountInfo;
         BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
         Object[] propertyArgs = ReflectionBridge.args(
            decodeString(522576090 + 32033, 522576090 + (char) -25885, (int) key), build.getProductCode(),
            decodeString(522576090 + 32032, -522576090 + -(char) -26511, (int) key),
            build.asStringWithoutProductCodeAndSnapshot()
         );
         Method propertyFactory = ReflectionBridge.method(4312915600473963915L, key);
         Map map;
         try {
            map = (Map) propertyFactory.invoke(null, propertyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         this.properties = map;
         Object[] loadArgs = ReflectionBridge.args(loadKey);
         Method loader = ReflectionBridge.method(4313015941809408486L, key);
         Object loaded;
         try {
            loaded = loader.invoke(null, loadArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         ReflectionBridge.field(4310158217092821975L, key).set(this, loaded);
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @NotNull
   private static AssetMetadata loadMetadata(long key) {
      try {
         long readKey = key ^ 0x1734e54a6a86L;
         long parseKey = key ^ 0x47e5b41d8b1fL;
         long wrapKey = key ^ 0x62df2893a53dL;
         long fallbackKey = key ^ 0x758f85dea269L;
         long defaultsKey = key ^ 0x2cfae739f116L;
         int defaultsHigh = (int) (defaultsKey >>> 48);
         int defaultsMid = (int) (defaultsKey << 16 >>> 48);
         int defaultsLow = (int) (defaultsKey << 32 >>> 32);
         long createKey = key ^ 0x3d7b5d7543a2L;
         int createHigh = (int) (createKey >>> 48);
         int createMid = (int) (createKey << 16 >>> 48);
         int createLow = (int) (createKey << 32 >>> 32);
         Object[] readArgs = ReflectionBridge.args(readKey);
         Method reader = ReflectionBridge.method(-1615453373689251821L, key);
         String stored;
         try {
            stored = (String) reader.invoke(null, readArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object source = stored;
         resolve:
         if (key >= 0L) {
            if (source != null) {
               Object[] parseArgs = ReflectionBridge.args(parseKey, stored);
               Method parser = ReflectionBridge.method(-1615522031101568559L, key);
               AssetMetadata parsed;
               try {
                  parsed = (AssetMetadata) parser.invoke(null, parseArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               source = parsed;
               if (key <= 0L) {
                  break resolve;
               }
               if (source != null) {
                  return new StoredAssetMetadata(wrapKey, parsed);
               }
            }
            Object[] fallbackArgs = ReflectionBridge.args(fallbackKey);
            Method fallback = ReflectionBridge.method(-1615833517017899576L, key);
            try {
               source = fallback.invoke(null, fallbackArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] defaultsArgs = ReflectionBridge.args((char) defaultsHigh, (short) defaultsMid, defaultsLow);
         Method defaultsGetter = ReflectionBridge.method(-1615918232406269294L, key);
         Object defaults;
         try {
            defaults = defaultsGetter.invoke(null, defaultsArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] createArgs = ReflectionBridge.args(source, defaults, (char) createHigh, (short) createMid, createLow);
         Method factory = ReflectionBridge.method(-1615711037663630177L, key);
         try {
            return (AssetMetadata) factory.invoke(null, createArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @NotNull
   public AccountInfo getAccountInfo(long key) {
      try {
         return (AccountInfo) ReflectionBridge.field(7312260948167345475L, key).get(this);
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   public boolean isSignedIn(long key) {
      try {
         Object account = ReflectionBridge.field(2505843038018824897L, key).get(this);
         Object[] idArgs = ReflectionBridge.noArgs();
         Method idGetter = ReflectionBridge.method(2339453316423437543L, key);
         try {
            return (String) idGetter.invoke(account, idArgs) != null;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @NotNull
   public AssetMetadata getMetadata(long key) {
      try {
         return (AssetMetadata) ReflectionBridge.field(-3896530826156342805L, key).get(this);
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   private void storeMetadata(@NotNull AssetMetadata metadata, long key) {
      try {
         long dataKey = key ^ 0x10accf5ecc23L;
         long saveKey = key ^ 0x22d65ebbbebcL;
         int saveHigh = (int) (saveKey >>> 48);
         int saveMid = (int) (saveKey << 16 >>> 48);
         int saveLow = (int) (saveKey << 32 >>> 32);
         boolean checks = FeedbackUtil.checksEnabled();
         if (checks) {
            ReflectionBridge.field(3862905746749816220L, key).set(this, metadata);
         }
         Object[] dataArgs = ReflectionBridge.args(dataKey, metadata);
         Method dataBuilder = ReflectionBridge.method(3860487646067680713L, key);
         JBAccountInfoService.JBAData data;
         try {
            data = (JBAccountInfoService.JBAData) dataBuilder.invoke(null, dataArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] saveArgs = ReflectionBridge.args(data, (char) saveHigh, (short) saveMid, saveLow);
         Method saver = ReflectionBridge.method(3860520934660696372L, key);
         try {
            saver.invoke(null, saveArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @NotNull
   public CompletableFuture loadAccountsAsync(long key) {
      try {
         Object[] supplyArgs = ReflectionBridge.args((Supplier<List>) () -> {
            try {
               long taskKey = 3082892912676L;
               long serviceKey = taskKey ^ 0x31a36ed312a4L;
               long listKey = taskKey ^ 0x4193202f1ce4L;
               try {
                  Object[] serviceArgs = ReflectionBridge.args(serviceKey);
                  Method serviceGetter = ReflectionBridge.method(-6182960380744616624L, taskKey);
                  Object service;
                  try {
                     service = serviceGetter.invoke(null, serviceArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] listArgs = ReflectionBridge.args(listKey);
                  Method lister = ReflectionBridge.method(-6110668961254653559L, taskKey);
                  try {
                     return (List) lister.invoke(service, listArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable failure) {
                  Object[] emptyArgs = ReflectionBridge.noArgs();
                  Method emptyList = ReflectionBridge.method(-6230851582254516206L, taskKey);
                  try {
                     return (List) emptyList.invoke(null, emptyArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            } catch (Throwable t) {
               throw rethrowUnchecked(t);
            }
         }, AppExecutorUtil.getAppExecutorService());
         Method supplier = ReflectionBridge.method(-3541848550649558782L, key);
         try {
            return (CompletableFuture) supplier.invoke(null, supplyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @NotNull
   public PendingResult queryPending(char keyHigh, short keyMid, int keyLow) {
      try {
         long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
         long hashKey = key ^ 0x3b1e59133356L;
         long awaitKey = key ^ 0x2206f6c532aaL;
         int awaitHigh = (int) (awaitKey >>> 48);
         int awaitMid = (int) (awaitKey << 16 >>> 48);
         int awaitLow = (int) (awaitKey << 32 >>> 32);
         Object account = ReflectionBridge.field(-1289513355950316003L, key).get(this);
         Object[] hashArgs = ReflectionBridge.args(hashKey);
         Method hashGetter = ReflectionBridge.method(-1212558890782512031L, key);
         String hash;
         try {
            hash = (String) hashGetter.invoke(account, hashArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object pending = hash;
         if (keyLow < 0) {
            if (hash == null) {
               Object[] emptyArgs = ReflectionBridge.args(null);
               Method emptyFactory = ReflectionBridge.method(-1383378612374640257L, key);
               try {
                  return (PendingResult) emptyFactory.invoke(null, emptyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            Object[] supplyArgs = ReflectionBridge.args((Supplier<PendingResult>) () -> {
               try {
                  long taskKey = 117607284524664L;
                  long entryKey = taskKey ^ 0x373c948c2a75L;
                  long queryKey = taskKey ^ 0x6a826dbae109L;
                  try {
                     Object requester = ReflectionBridge.field(-4225138753172839068L, taskKey).get(this);
                     Object[] entryArgs = ReflectionBridge.args(entryKey);
                     Method entryGetter = ReflectionBridge.method(-4225162374189998480L, taskKey);
                     Object entry;
                     try {
                        entry = entryGetter.invoke(null, entryArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     Object[] queryArgs = ReflectionBridge.args(entry, queryKey, hash);
                     Method query = ReflectionBridge.method(-4228619109489431167L, taskKey);
                     try {
                        return (PendingResult) query.invoke(requester, queryArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  } catch (Throwable failure) {
                     Object[] fallbackArgs = ReflectionBridge.args(null);
                     Method fallbackFactory = ReflectionBridge.method(-4067782267362328002L, taskKey);
                     try {
                        return (PendingResult) fallbackFactory.invoke(null, fallbackArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }
               } catch (Throwable t) {
                  throw rethrowUnchecked(t);
               }
            }, AppExecutorUtil.getAppExecutorService());
            Method supplier = ReflectionBridge.method(-1422129273757815911L, key);
            try {
               pending = supplier.invoke(null, supplyArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         CompletableFuture future = (CompletableFuture) pending;
         Object[] awaitArgs = ReflectionBridge.args((char) awaitHigh, (short) awaitMid, future, awaitLow, (Supplier<String>) () -> null);
         Method awaiter = ReflectionBridge.method(-1288760499149202199L, key);
         try {
            return (PendingResult) awaiter.invoke(null, awaitArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @NotNull
   public PendingResult requestConsent(@Nullable String parentComponent, @NotNull ConsentRequest request, Map extraProperties, long key) {
      try {
         long resultKey = key ^ 0x72704430b6bbL;
         int resultHigh = (int) (resultKey >>> 48);
         int resultMid = (int) (resultKey << 16 >>> 48);
         int resultLow = (int) (resultKey << 32 >>> 32);
         Object[] supplyArgs = ReflectionBridge.args((Supplier<ConsentResponse>) () -> {
            try {
               long taskKey = 125236852645269L;
               long entryKey = taskKey ^ 0x42885e72e715L;
               long clientKey = taskKey ^ 0x2c2cfafbb198L;
               long firstPartKey = taskKey ^ 0x4f49e1031320L;
               long secondPartKey = taskKey ^ 0x697b9d0bcb51L;
               int secondPartHigh = (int) (secondPartKey >>> 48);
               int secondPartMid = (int) (secondPartKey << 16 >>> 48);
               int secondPartLow = (int) (secondPartKey << 32 >>> 32);
               long thirdPartKey = taskKey ^ 0x3bfd48d8637L;
               long fourthPartKey = taskKey ^ 0x413a9b529edeL;
               long propertiesKey = taskKey ^ 0x5218edb4f53fL;
               long requestKey = taskKey ^ 0x60be7ca5ad07L;
               long startKey = taskKey ^ 0x72782da61c2cL;
               int startHigh = (int) (startKey >>> 48);
               int startMid = (int) (startKey << 16 >>> 48);
               int startLow = (int) (startKey << 32 >>> 32);
               long errorKey = taskKey ^ 0x22fa220addf2L;
               long responseKey = taskKey ^ 0x1c58197bce6fL;
               int responseHigh = (int) (responseKey >>> 48);
               int responseMid = (int) (responseKey << 16 >>> 48);
               int responseLow = (int) (responseKey << 32 >>> 32);
               try {
                  Object[] entryArgs = ReflectionBridge.args(entryKey);
                  Method entryGetter = ReflectionBridge.method(6881717255013843169L, taskKey);
                  ConfigEntry entry;
                  try {
                     entry = (ConfigEntry) entryGetter.invoke(null, entryArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object requester = ReflectionBridge.field(6823043187332021897L, taskKey).get(this);
                  Object[] clientArgs = ReflectionBridge.args(clientKey);
                  Method clientGetter = ReflectionBridge.method(6823004170010264989L, taskKey);
                  Object client;
                  try {
                     client = clientGetter.invoke(null, clientArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] firstPartArgs = ReflectionBridge.args(firstPartKey);
                  Method firstPartGetter = ReflectionBridge.method(6823218776663806508L, taskKey);
                  Object firstPart;
                  try {
                     firstPart = firstPartGetter.invoke(entry, firstPartArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] secondPartArgs = ReflectionBridge.args((char) secondPartHigh, (short) secondPartMid, secondPartLow);
                  Method secondPartGetter = ReflectionBridge.method(6881700824651060807L, taskKey);
                  Object secondPart;
                  try {
                     secondPart = secondPartGetter.invoke(entry, secondPartArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] thirdPartArgs = ReflectionBridge.args(thirdPartKey);
                  Method thirdPartGetter = ReflectionBridge.method(6823097084736612994L, taskKey);
                  Object thirdPart;
                  try {
                     thirdPart = thirdPartGetter.invoke(entry, thirdPartArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] fourthPartArgs = ReflectionBridge.args(fourthPartKey);
                  Method fourthPartGetter = ReflectionBridge.method(6823882920462418233L, taskKey);
                  Object fourthPart;
                  try {
                     fourthPart = fourthPartGetter.invoke(entry, fourthPartArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Consumer sessionHandler = (Consumer<SessionToken>) this::applySession;
                  Object[] propertiesArgs = ReflectionBridge.args(propertiesKey, extraProperties);
                  Method propertiesResolver = ReflectionBridge.method(6823823433127107289L, taskKey);
                  Object resolvedProperties;
                  try {
                     resolvedProperties = propertiesResolver.invoke(this, propertiesArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] requestArgs = ReflectionBridge.args(requestKey, client, firstPart, secondPart, thirdPart, true, fourthPart,
                     parentComponent, sessionHandler, request, resolvedProperties);
                  Method requestMethod = ReflectionBridge.method(6824040108557959027L, taskKey);
                  ConsentResponse response;
                  try {
                     response = (ConsentResponse) requestMethod.invoke(requester, requestArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] startArgs = ReflectionBridge.args((char) startHigh, (short) startMid, startLow);
                  Method starter = ReflectionBridge.method(6823623489276653551L, taskKey);
                  try {
                     starter.invoke(response, startArgs);
                     return response;
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable failure) {
                  Object[] errorArgs = ReflectionBridge.args(failure, errorKey);
                  Method errorFactory = ReflectionBridge.method(6823400284198236848L, taskKey);
                  ConsentResult error;
                  try {
                     error = (ConsentResult) errorFactory.invoke(null, errorArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  return new ConsentResponse<>(error, null, (char) responseHigh, (short) responseMid, responseLow);
               }
            } catch (Throwable t) {
               throw rethrowUnchecked(t);
            }
         }, AppExecutorUtil.getAppExecutorService());
         Method supplier = ReflectionBridge.method(7517286796666777480L, key);
         CompletableFuture future;
         try {
            future = (CompletableFuture) supplier.invoke(null, supplyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] combineArgs = ReflectionBridge.args((char) resultHigh, (short) resultMid, future, resultLow,
            (Supplier<ConsentResult>) ConsentResult::fallback);
         Method combiner = ReflectionBridge.method(7641543492084013304L, key);
         Object combined;
         try {
            combined = combiner.invoke(null, combineArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] mapArgs = ReflectionBridge.args(combined, (Function<ConsentResult, ConsentResult>) result -> {
            try {
               long resultMapKey = 79881572711976L;
               Object[] sessionMapArgs = ReflectionBridge.args(resultMapKey ^ 0xd29acb7cdb3L, (Function<SessionToken, AssetMetadata>) session -> {
                  try {
                     long sessionKey = 20816798554072L;
                     long metadataKey = sessionKey ^ 0x4ea078a27c90L;
                     boolean checks = FeedbackUtil.checksEnabled();
                     if (checks && session == null) {
                        return null;
                     }
                     Object[] metadataArgs = ReflectionBridge.args(metadataKey);
                     Method metadataGetter = ReflectionBridge.method(1510112323660985397L, sessionKey);
                     try {
                        return (AssetMetadata) metadataGetter.invoke(session, metadataArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  } catch (Throwable t) {
                     throw rethrowUnchecked(t);
                  }
               });
               Method resultMapper = ReflectionBridge.method(-24489361015445642L, resultMapKey);
               try {
                  return (ConsentResult) resultMapper.invoke(result, sessionMapArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable t) {
               throw rethrowUnchecked(t);
            }
         });
         Method mapper = ReflectionBridge.method(7518643570260157540L, key);
         try {
            return (PendingResult) mapper.invoke(null, mapArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @NotNull
   public PendingResult fetchConsent(@Nullable String parentComponent, @NotNull ConsentRequest request, long key, Map extraProperties) {
      try {
         long fallbackKey = key ^ 0x50d21436afc7L;
         Object[] supplyArgs = ReflectionBridge.args((Supplier<ConsentResponse>) () -> {
            try {
               long taskKey = 61086007730988L;
               long entryKey = taskKey ^ 0x4e015a519acL;
               long clientKey = taskKey ^ 0x6a44b12c4f21L;
               long firstPartKey = taskKey ^ 0x921aad4ed99L;
               long secondPartKey = taskKey ^ 0x2f13d6dc35e8L;
               int secondPartHigh = (int) (secondPartKey >>> 48);
               int secondPartMid = (int) (secondPartKey << 16 >>> 48);
               int secondPartLow = (int) (secondPartKey << 32 >>> 32);
               long thirdPartKey = taskKey ^ 0x45d79f5a788eL;
               long fourthPartKey = taskKey ^ 0x752d0856067L;
               long propertiesKey = taskKey ^ 0x1470a6630b86L;
               long requestKey = taskKey ^ 0x26d6377253beL;
               long sessionMapKey = taskKey ^ 0x28717ac032c8L;
               long errorKey = taskKey ^ 0x649269dd234bL;
               long responseKey = taskKey ^ 0x5a3052ac30d6L;
               int responseHigh = (int) (responseKey >>> 48);
               int responseMid = (int) (responseKey << 16 >>> 48);
               int responseLow = (int) (responseKey << 32 >>> 32);
               try {
                  Object[] entryArgs = ReflectionBridge.args(entryKey);
                  Method entryGetter = ReflectionBridge.method(-6829283282466554280L, taskKey);
                  ConfigEntry entry;
                  try {
                     entry = (ConfigEntry) entryGetter.invoke(null, entryArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object requester = ReflectionBridge.field(-6914969602006646736L, taskKey).get(this);
                  Object[] clientArgs = ReflectionBridge.args(clientKey);
                  Method clientGetter = ReflectionBridge.method(-6914881073907270876L, taskKey);
                  Object client;
                  try {
                     client = clientGetter.invoke(null, clientArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] firstPartArgs = ReflectionBridge.args(firstPartKey);
                  Method firstPartGetter = ReflectionBridge.method(-6914794285531026283L, taskKey);
                  Object firstPart;
                  try {
                     firstPart = firstPartGetter.invoke(entry, firstPartArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] secondPartArgs = ReflectionBridge.args((char) secondPartHigh, (short) secondPartMid, secondPartLow);
                  Method secondPartGetter = ReflectionBridge.method(-6829163373456709378L, taskKey);
                  Object secondPart;
                  try {
                     secondPart = secondPartGetter.invoke(entry, secondPartArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] thirdPartArgs = ReflectionBridge.args(thirdPartKey);
                  Method thirdPartGetter = ReflectionBridge.method(-6914779365009173445L, taskKey);
                  Object thirdPart;
                  try {
                     thirdPart = thirdPartGetter.invoke(entry, thirdPartArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] fourthPartArgs = ReflectionBridge.args(fourthPartKey);
                  Method fourthPartGetter = ReflectionBridge.method(-6914701956202922112L, taskKey);
                  Object fourthPart;
                  try {
                     fourthPart = fourthPartGetter.invoke(entry, fourthPartArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Consumer sessionHandler = (Consumer<SessionToken>) this::applySession;
                  Object[] propertiesArgs = ReflectionBridge.args(propertiesKey, extraProperties);
                  Method propertiesResolver = ReflectionBridge.method(-6914625035595357088L, taskKey);
                  Object resolvedProperties;
                  try {
                     resolvedProperties = propertiesResolver.invoke(this, propertiesArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] requestArgs = ReflectionBridge.args(requestKey, client, firstPart, secondPart, thirdPart, false, fourthPart,
                     parentComponent, sessionHandler, request, resolvedProperties);
                  Method requestMethod = ReflectionBridge.method(-6914544701822828086L, taskKey);
                  Object response;
                  try {
                     response = requestMethod.invoke(requester, requestArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] sessionMapArgs = ReflectionBridge.args(sessionMapKey, (Function<SessionToken, AssetMetadata>) session -> {
                     try {
                        long sessionKey = 67362887332916L;
                        long metadataKey = sessionKey ^ 0x610a95b81f7cL;
                        boolean checks = FeedbackUtil.checksEnabled();
                        if (checks && session == null) {
                           return null;
                        }
                        Object[] metadataArgs = ReflectionBridge.args(metadataKey);
                        Method metadataGetter = ReflectionBridge.method(8581838349467834329L, sessionKey);
                        try {
                           return (AssetMetadata) metadataGetter.invoke(session, metadataArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     } catch (Throwable t) {
                        throw rethrowUnchecked(t);
                     }
                  });
                  Method responseMapper = ReflectionBridge.method(-6914471709150098608L, taskKey);
                  try {
                     return (ConsentResponse) responseMapper.invoke(response, sessionMapArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable failure) {
                  Object[] errorArgs = ReflectionBridge.args(failure, errorKey);
                  Method errorFactory = ReflectionBridge.method(-6915048527928718327L, taskKey);
                  ConsentResult error;
                  try {
                     error = (ConsentResult) errorFactory.invoke(null, errorArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  return new ConsentResponse<>(error, null, (char) responseHigh, (short) responseMid, responseLow);
               }
            } catch (Throwable t) {
               throw rethrowUnchecked(t);
            }
         }, AppExecutorUtil.getAppExecutorService());
         Method supplier = ReflectionBridge.method(942327316742851273L, key);
         CompletableFuture future;
         try {
            future = (CompletableFuture) supplier.invoke(null, supplyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] awaitArgs = ReflectionBridge.args(future, (Supplier<ConsentResponse>) () -> {
            try {
               long defaultKey = 9021741470314L;
               long emptyKey = defaultKey ^ 0x658a6ad48190L;
               int emptyHigh = (int) (emptyKey >>> 48);
               int emptyMid = (int) (emptyKey << 16 >>> 48);
               int emptyLow = (int) (emptyKey << 32 >>> 32);
               Object[] defaultArgs = ReflectionBridge.noArgs();
               Method defaultFactory = ReflectionBridge.method(1244164438928565048L, defaultKey);
               ConsentResult empty;
               try {
                  empty = (ConsentResult) defaultFactory.invoke(null, defaultArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               return new ConsentResponse<>(empty, null, (char) emptyHigh, (short) emptyMid, emptyLow);
            } catch (Throwable t) {
               throw rethrowUnchecked(t);
            }
         }, fallbackKey);
         Method awaiter = ReflectionBridge.method(942610879223210245L, key);
         try {
            return (PendingResult) awaiter.invoke(null, awaitArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   private void applySession(SessionToken session) {
      try {
         long key = 30863321200162L;
         long metadataKey = key ^ 0x405f5c0b9d6aL;
         long applyKey = key ^ 0x56a3c1c26ad7L;
         if (session != null) {
            Object[] metadataArgs = ReflectionBridge.args(metadataKey);
            Method metadataGetter = ReflectionBridge.method(-788426977237707313L, key);
            Object sessionMetadata;
            try {
               sessionMetadata = metadataGetter.invoke(session, metadataArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] applyArgs = ReflectionBridge.args(applyKey, sessionMetadata);
            Method apply = ReflectionBridge.method(-788378271008239803L, key);
            try {
               apply.invoke(this, applyArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   public void applyMetadata(long key, AssetMetadata metadata) {
      try {
         long storeKey = key ^ 0x438bbff5aa4dL;
         long secondValueKey = key ^ 0x511204c3e06cL;
         long thirdValueKey = key ^ 0xeb5d045429aL;
         long writeKey = key ^ 0x6a04bc66ef9cL;
         long activeKey = key ^ 0x7c584e52118bL;
         int activeHigh = (int) (activeKey >>> 48);
         int activeMid = (int) (activeKey << 16 >>> 48);
         int activeLow = (int) (activeKey << 32 >>> 32);
         long guardKey = key ^ 0x2166590828c9L;
         int guardHigh = (int) (guardKey >>> 48);
         int guardMid = (int) (guardKey << 16 >>> 48);
         int guardLow = (int) (guardKey << 32 >>> 32);
         long applyKey = key ^ 0x62e6d80ef6a2L;
         boolean bypass = FeedbackUtil.bypassChecks();
         if (!bypass) {
            if (metadata == null) {
               return;
            }
            Object[] storeArgs = ReflectionBridge.args(metadata, storeKey);
            Method store = ReflectionBridge.method(-6930292503784267969L, key);
            try {
               store.invoke(this, storeArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] firstValueArgs = ReflectionBridge.noArgs();
         Method firstValueGetter = ReflectionBridge.method(-7104589667699527177L, key);
         Object firstValue;
         try {
            firstValue = firstValueGetter.invoke(metadata, firstValueArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] secondValueArgs = ReflectionBridge.args(secondValueKey);
         Method secondValueGetter = ReflectionBridge.method(-6997518602338997996L, key);
         Object secondValue;
         try {
            secondValue = secondValueGetter.invoke(metadata, secondValueArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] thirdValueArgs = ReflectionBridge.args(thirdValueKey);
         Method thirdValueGetter = ReflectionBridge.method(-6998569943247823443L, key);
         Object thirdValue;
         try {
            thirdValue = thirdValueGetter.invoke(metadata, thirdValueArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] writeArgs = ReflectionBridge.args(firstValue, writeKey, secondValue, thirdValue);
         Method writer = ReflectionBridge.method(-6927243950522477830L, key);
         try {
            writer.invoke(null, writeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] activeArgs = ReflectionBridge.args((char) activeHigh, (short) activeMid, activeLow);
         Method activeCheck = ReflectionBridge.method(-6927362110667091157L, key);
         boolean active;
         try {
            active = (Boolean) activeCheck.invoke(null, activeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (active) {
            Object[] guardArgs = ReflectionBridge.args((char) guardHigh, (short) guardMid, guardLow);
            Method guardGetter = ReflectionBridge.method(-7129321712035753484L, key);
            ActionGuard guard;
            try {
               guard = (ActionGuard) guardGetter.invoke(null, guardArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (key <= 0L) {
               return;
            }
            if (!bypass && guard == null) {
               return;
            }
            Object[] applyArgs = ReflectionBridge.args(applyKey);
            Method apply = ReflectionBridge.method(-7114516422912919460L, key);
            try {
               apply.invoke(guard, applyArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   public void clearPrefs(long key) {
      try {
         long hashKey = key ^ 0x2d722aa0a712L;
         long storeKey = key ^ 0x604c45104fc5L;
         long primaryKey = key ^ 0x5e689dea5303L;
         long secondaryKey = key ^ 0x186e29f56382L;
         int secondaryHigh = (int) (secondaryKey >>> 48);
         int secondaryMid = (int) (secondaryKey << 16 >>> 48);
         int secondaryLow = (int) (secondaryKey << 32 >>> 32);
         long tertiaryKey = key ^ 0x27339620d10fL;
         long resetKey = key ^ 0x67b518e2d21L;
         Object account = ReflectionBridge.field(8817674249973412441L, key).get(this);
         Object[] hashArgs = ReflectionBridge.args(hashKey);
         Method hashGetter = ReflectionBridge.method(8892417321291298853L, key);
         String hash;
         try {
            hash = (String) hashGetter.invoke(account, hashArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] storeArgs = ReflectionBridge.args(ReflectionBridge.field(8814680065202383502L, key).get(null), storeKey);
         Method store = ReflectionBridge.method(8816504804227889847L, key);
         try {
            store.invoke(this, storeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] primaryArgs = ReflectionBridge.args(primaryKey);
         Method primaryGetter = ReflectionBridge.method(8815636980891963059L, key);
         String primaryPref;
         try {
            primaryPref = (String) primaryGetter.invoke(null, primaryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Prefs.remove(primaryPref);
         Object[] secondaryArgs = ReflectionBridge.args((char) secondaryHigh, (short) secondaryMid, secondaryLow);
         Method secondaryGetter = ReflectionBridge.method(8815554074103621895L, key);
         String secondaryPref;
         try {
            secondaryPref = (String) secondaryGetter.invoke(null, secondaryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Prefs.remove(secondaryPref);
         Object[] tertiaryArgs = ReflectionBridge.args(tertiaryKey);
         Method tertiaryGetter = ReflectionBridge.method(8815794555041888003L, key);
         String tertiaryPref;
         try {
            tertiaryPref = (String) tertiaryGetter.invoke(null, tertiaryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Prefs.remove(tertiaryPref);
         Object requester = ReflectionBridge.field(8815876757466110561L, key).get(this);
         Object[] resetArgs = ReflectionBridge.args(hash, resetKey);
         Method reset = ReflectionBridge.method(8815679247262123985L, key);
         try {
            reset.invoke(requester, resetArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @Nullable
   private static String readPref(long key) {
      try {
         long prefKey = key ^ 0x4511c7925229L;
         int prefHigh = (int) (prefKey >>> 48);
         int prefMid = (int) (prefKey << 16 >>> 48);
         int prefLow = (int) (prefKey << 32 >>> 32);
         long decodeKey = key ^ 0x5743c83feda4L;
         Object[] nameArgs = ReflectionBridge.args((char) prefHigh, (short) prefMid, prefLow);
         Method nameGetter = ReflectionBridge.method(5475390639389972652L, key);
         String name;
         try {
            name = (String) nameGetter.invoke(null, nameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] decodeArgs = ReflectionBridge.args(Prefs.get(name, null), decodeKey);
         Method decoder = ReflectionBridge.method(5475059327186727249L, key);
         try {
            return (String) decoder.invoke(null, decodeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @Nullable
   private static String readPrefByKey(char keyHigh, short keyMid, int keyLow) {
      try {
         long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
         long prefKey = key ^ 0x5a62116a31d7L;
         long decodeKey = key ^ 0xe36aad8bedbL;
         Object[] nameArgs = ReflectionBridge.args(prefKey);
         Method nameGetter = ReflectionBridge.method(1766373311125433447L, key);
         String name;
         try {
            name = (String) nameGetter.invoke(null, nameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] decodeArgs = ReflectionBridge.args(Prefs.get(name, null), decodeKey);
         Method decoder = ReflectionBridge.method(1766545777104003630L, key);
         try {
            return (String) decoder.invoke(null, decodeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @Nullable
   private static String readDefaultPref(long key) {
      try {
         long prefKey = key ^ 0x18f718d3284bL;
         long decodeKey = key ^ 0x35f8a8ab254bL;
         Object[] nameArgs = ReflectionBridge.args(prefKey);
         Method nameGetter = ReflectionBridge.method(-9001638250859999673L, key);
         String name;
         try {
            name = (String) nameGetter.invoke(null, nameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] decodeArgs = ReflectionBridge.args(Prefs.get(name, null), decodeKey);
         Method decoder = ReflectionBridge.method(-9001512819749570114L, key);
         try {
            return (String) decoder.invoke(null, decodeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   private static void writePrefs(String firstValue, long key, String secondValue, String thirdValue) {
      try {
         long primaryKey = key ^ 0x17abdb695917L;
         long encodeKey = key ^ 0x776739ab1164L;
         long secondaryKey = key ^ 0x51ad6f766996L;
         int secondaryHigh = (int) (secondaryKey >>> 48);
         int secondaryMid = (int) (secondaryKey << 16 >>> 48);
         int secondaryLow = (int) (secondaryKey << 32 >>> 32);
         long tertiaryKey = key ^ 0x6ef0d0a3db1bL;
         boolean bypass = FeedbackUtil.bypassChecks();
         Object[] primaryArgs = ReflectionBridge.args(primaryKey);
         Method primaryGetter = ReflectionBridge.method(8089352113099883687L, key);
         String primaryPref;
         try {
            primaryPref = (String) primaryGetter.invoke(null, primaryArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] firstEncodeArgs = ReflectionBridge.args(encodeKey, firstValue);
         Method firstEncoder = ReflectionBridge.method(8089758289307687722L, key);
         String firstEncoded;
         try {
            firstEncoded = (String) firstEncoder.invoke(null, firstEncodeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Prefs.put(primaryPref, firstEncoded);
         String pending = secondValue;
         if (key >= 0L && !bypass) {
            if (pending != null) {
               Object[] secondaryArgs = ReflectionBridge.args((char) secondaryHigh, (short) secondaryMid, secondaryLow);
               Method secondaryGetter = ReflectionBridge.method(8089426429981401875L, key);
               String secondaryPref;
               try {
                  secondaryPref = (String) secondaryGetter.invoke(null, secondaryArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] secondEncodeArgs = ReflectionBridge.args(encodeKey, secondValue);
               Method secondEncoder = ReflectionBridge.method(8089758289307687722L, key);
               String secondEncoded;
               try {
                  secondEncoded = (String) secondEncoder.invoke(null, secondEncodeArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Prefs.put(secondaryPref, secondEncoded);
            }
            pending = thirdValue;
         }
         if (!bypass) {
            if (pending != null) {
               Object[] tertiaryArgs = ReflectionBridge.args(tertiaryKey);
               Method tertiaryGetter = ReflectionBridge.method(8089511338681515287L, key);
               String tertiaryPref;
               try {
                  tertiaryPref = (String) tertiaryGetter.invoke(null, tertiaryArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] thirdEncodeArgs = ReflectionBridge.args(encodeKey, thirdValue);
               Method thirdEncoder = ReflectionBridge.method(8089758289307687722L, key);
               String thirdEncoded;
               try {
                  thirdEncoded = (String) thirdEncoder.invoke(null, thirdEncodeArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Prefs.put(tertiaryPref, thirdEncoded);
               return;
            }
            Object[] tertiaryArgs = ReflectionBridge.args(tertiaryKey);
            Method tertiaryGetter = ReflectionBridge.method(8089511338681515287L, key);
            try {
               pending = (String) tertiaryGetter.invoke(null, tertiaryArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Prefs.remove(pending);
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   private static String primaryPrefKey(long key) {
      return decodeString(1267053690 + (char) -25862, -1267053690 + -(char) -18493, (int) key);
   }

   private static String secondaryPrefKey(char keyHigh, short keyMid, int keyLow) {
      return decodeString(-6684570 + -(char) -32654, -6684570 + -(char) -10840,
         (int) ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32));
   }

   private static String tertiaryPrefKey(long key) {
      return decodeString(1078837170 - (char) -3532, 1078837170 - (char) -1344, (int) key);
   }

   private static String encode(long key, String value) {
      try {
         long xorLookupKey = key ^ 0xbd3f9b4395bL;
         int xorHigh = (int) (xorLookupKey >>> 48);
         int xorMid = (int) (xorLookupKey << 16 >>> 48);
         int xorLow = (int) (xorLookupKey << 32 >>> 32);
         boolean bypass = FeedbackUtil.bypassChecks();
         if (bypass) {
            return value;
         }
         if (value == null) {
            return null;
         }
         Object[] encoderArgs = ReflectionBridge.noArgs();
         Method encoderGetter = ReflectionBridge.method(6999818521070270005L, key);
         Object encoder;
         try {
            encoder = encoderGetter.invoke(null, encoderArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] xorArgs = ReflectionBridge.args((char) xorHigh, (short) xorMid, xorLow,
            value.getBytes((Charset) ReflectionBridge.field(7001186358938865943L, key).get(null)));
         Method xor = ReflectionBridge.method(7001361860483272847L, key);
         byte[] masked;
         try {
            masked = (byte[]) xor.invoke(null, xorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] encodeArgs = ReflectionBridge.args(masked);
         Method encodeMethod = ReflectionBridge.method(7000170815321512027L, key);
         byte[] encoded;
         try {
            encoded = (byte[]) encodeMethod.invoke(encoder, encodeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return new String(encoded, (Charset) ReflectionBridge.field(7001186358938865943L, key).get(null));
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   static String decode(String value, long key) {
      try {
         long xorLookupKey = key ^ 0x3f4ba0c4fe24L;
         int xorHigh = (int) (xorLookupKey >>> 48);
         int xorMid = (int) (xorLookupKey << 16 >>> 48);
         int xorLow = (int) (xorLookupKey << 32 >>> 32);
         if (value != null) {
            Object[] decoderArgs = ReflectionBridge.noArgs();
            Method decoderGetter = ReflectionBridge.method(-6620311985836478025L, key);
            Object decoder;
            try {
               decoder = decoderGetter.invoke(null, decoderArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] decodeArgs = ReflectionBridge.args(value.getBytes((Charset) ReflectionBridge.field(-6460974974408829336L, key).get(null)));
            Method decodeMethod = ReflectionBridge.method(-6621316684097800942L, key);
            byte[] decoded;
            try {
               decoded = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] xorArgs = ReflectionBridge.args((char) xorHigh, (short) xorMid, xorLow, decoded);
            Method xor = ReflectionBridge.method(-6460729104111888400L, key);
            byte[] plain;
            try {
               plain = (byte[]) xor.invoke(null, xorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            return new String(plain, (Charset) ReflectionBridge.field(-6460974974408829336L, key).get(null));
         }
         return null;
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   private static byte[] xorBytes(char keyHigh, short keyMid, int keyLow, byte[] input) {
      try {
         byte[] mask = (byte[]) ReflectionBridge.field(6375866273751622223L,
            (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32).get(null);
         for (int i = 0; i < input.length; ++i) {
            if (keyLow < 0) {
               return input;
            }
            input[i] ^= mask[i % mask.length];
         }

         return input;
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   @NotNull
   private Map resolveProperties(long key, Map extra) {
      try {
         boolean bypass = FeedbackUtil.bypassChecks();
         Map resolved = extra;
         if (key > 0L && !bypass) {
            Object[] emptyArgs = ReflectionBridge.noArgs();
            Method emptyCheck = ReflectionBridge.method(-6248303709308493404L, key);
            boolean empty;
            try {
               empty = (Boolean) emptyCheck.invoke(resolved, emptyArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (empty) {
               resolved = (Map) ReflectionBridge.field(-6085077791078508763L, key).get(this);
            } else {
               HashMap merged = new HashMap<>(extra);
               Object[] putArgs = ReflectionBridge.args(ReflectionBridge.field(-6085077791078508763L, key).get(this));
               Method putAll = ReflectionBridge.method(-6085055454815118506L, key);
               try {
                  putAll.invoke(merged, putArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] wrapArgs = ReflectionBridge.args(merged);
               Method wrapper = ReflectionBridge.method(-6128327707040613788L, key);
               try {
                  return (Map) wrapper.invoke(null, wrapArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         }
         return resolved;
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   private static String decodeString(int n, int salt, int seed) {
      int idx = (n ^ seed ^ 0x6508) & 0xffff;
      String entry = internedStrings[idx];
      if (entry == null) {
         entry = encodedStrings[idx];
         char[] chars = entry.toCharArray();
         int base = switch (chars[0] & 0xff) {
            case 0 -> 48;
            case 1 -> 217;
            case 2 -> 64;
            case 3 -> 119;
            case 4 -> 178;
            case 5 -> 190;
            case 6 -> 113;
            case 7 -> 29;
            case 8 -> 36;
            case 9 -> 141;
            case 10 -> 49;
            case 11 -> 245;
            case 12 -> 156;
            case 13 -> 99;
            case 14 -> 40;
            case 15 -> 108;
            case 16 -> 155;
            case 17 -> 91;
            case 18 -> 94;
            case 19 -> 226;
            case 20 -> 130;
            case 21 -> 6;
            case 22 -> 177;
            case 23 -> 107;
            case 24 -> 16;
            case 25 -> 154;
            case 26 -> 42;
            case 27 -> 55;
            case 28 -> 139;
            case 29 -> 186;
            case 30 -> 165;
            case 31 -> 87;
            case 32 -> 239;
            case 33 -> 4;
            case 34 -> 211;
            case 35 -> 175;
            case 36 -> 138;
            case 37 -> 76;
            case 38 -> 67;
            case 39 -> 222;
            case 40 -> 75;
            case 41 -> 66;
            case 42 -> 20;
            case 43 -> 54;
            case 44 -> 109;
            case 45 -> 174;
            case 46 -> 206;
            case 47 -> 218;
            case 48 -> 39;
            case 49 -> 181;
            case 50 -> 160;
            case 51 -> 200;
            case 52 -> 249;
            case 53 -> 104;
            case 54 -> 221;
            case 55 -> 166;
            case 56 -> 5;
            case 57 -> 235;
            case 58 -> 176;
            case 59 -> 167;
            case 60 -> 231;
            case 61 -> 169;
            case 62 -> 219;
            case 63 -> 136;
            case 64 -> 85;
            case 65 -> 27;
            case 66 -> 251;
            case 67 -> 58;
            case 68 -> 33;
            case 69 -> 101;
            case 70 -> 149;
            case 71 -> 69;
            case 72 -> 157;
            case 73 -> 223;
            case 74 -> 8;
            case 75 -> 37;
            case 76 -> 12;
            case 77 -> 204;
            case 78 -> 129;
            case 79 -> 134;
            case 80 -> 151;
            case 81 -> 63;
            case 82 -> 60;
            case 83 -> 202;
            case 84 -> 43;
            case 85 -> 0;
            case 86 -> 170;
            case 87 -> 253;
            case 88 -> 215;
            case 89 -> 193;
            case 90 -> 162;
            case 91 -> 86;
            case 92 -> 79;
            case 93 -> 191;
            case 94 -> 45;
            case 95 -> 92;
            case 96 -> 110;
            case 97 -> 89;
            case 98 -> 196;
            case 99 -> 120;
            case 100 -> 31;
            case 101 -> 50;
            case 102 -> 183;
            case 103 -> 250;
            case 104 -> 59;
            case 105 -> 145;
            case 106 -> 171;
            case 107 -> 132;
            case 108 -> 56;
            case 109 -> 179;
            case 110 -> 243;
            case 111 -> 98;
            case 112 -> 254;
            case 113 -> 9;
            case 114 -> 182;
            case 115 -> 22;
            case 116 -> 117;
            case 117 -> 25;
            case 118 -> 102;
            case 119 -> 116;
            case 120 -> 28;
            case 121 -> 163;
            case 122 -> 213;
            case 123 -> 197;
            case 124 -> 137;
            case 125 -> 246;
            case 126 -> 7;
            case 127 -> 77;
            case 128 -> 158;
            case 129 -> 90;
            case 130 -> 220;
            case 131 -> 168;
            case 132 -> 216;
            case 133 -> 233;
            case 134 -> 100;
            case 135 -> 124;
            case 136 -> 74;
            case 137 -> 112;
            case 138 -> 255;
            case 139 -> 173;
            case 140 -> 224;
            case 141 -> 214;
            case 142 -> 203;
            case 143 -> 198;
            case 144 -> 153;
            case 145 -> 14;
            case 146 -> 71;
            case 147 -> 131;
            case 148 -> 172;
            case 149 -> 188;
            case 150 -> 147;
            case 151 -> 72;
            case 152 -> 201;
            case 153 -> 126;
            case 154 -> 34;
            case 155 -> 212;
            case 156 -> 180;
            case 157 -> 122;
            case 158 -> 24;
            case 159 -> 133;
            case 160 -> 242;
            case 161 -> 96;
            case 162 -> 121;
            case 163 -> 32;
            case 164 -> 252;
            case 165 -> 95;
            case 166 -> 127;
            case 167 -> 106;
            case 168 -> 13;
            case 169 -> 241;
            case 170 -> 47;
            case 171 -> 152;
            case 172 -> 93;
            case 173 -> 84;
            case 174 -> 53;
            case 175 -> 11;
            case 176 -> 189;
            case 177 -> 46;
            case 178 -> 128;
            case 179 -> 44;
            case 180 -> 35;
            case 181 -> 21;
            case 182 -> 142;
            case 183 -> 19;
            case 184 -> 103;
            case 185 -> 234;
            case 186 -> 227;
            case 187 -> 61;
            case 188 -> 192;
            case 189 -> 18;
            case 190 -> 148;
            case 191 -> 57;
            case 192 -> 199;
            case 193 -> 2;
            case 194 -> 1;
            case 195 -> 78;
            case 196 -> 17;
            case 197 -> 114;
            case 198 -> 228;
            case 199 -> 140;
            case 200 -> 70;
            case 201 -> 105;
            case 202 -> 143;
            case 203 -> 185;
            case 204 -> 38;
            case 205 -> 65;
            case 206 -> 232;
            case 207 -> 88;
            case 208 -> 159;
            case 209 -> 26;
            case 210 -> 225;
            case 211 -> 244;
            case 212 -> 195;
            case 213 -> 83;
            case 214 -> 135;
            case 215 -> 184;
            case 216 -> 62;
            case 217 -> 161;
            case 218 -> 164;
            case 219 -> 238;
            case 220 -> 52;
            case 221 -> 205;
            case 222 -> 3;
            case 223 -> 146;
            case 224 -> 207;
            case 225 -> 247;
            case 226 -> 150;
            case 227 -> 123;
            case 228 -> 125;
            case 229 -> 209;
            case 230 -> 10;
            case 231 -> 23;
            case 232 -> 97;
            case 233 -> 229;
            case 234 -> 248;
            case 235 -> 81;
            case 236 -> 118;
            case 237 -> 236;
            case 238 -> 68;
            case 239 -> 80;
            case 240 -> 230;
            case 241 -> 194;
            case 242 -> 51;
            case 243 -> 144;
            case 244 -> 240;
            case 245 -> 15;
            case 246 -> 30;
            case 247 -> 210;
            case 248 -> 41;
            case 249 -> 73;
            case 250 -> 237;
            case 251 -> 82;
            case 252 -> 115;
            case 253 -> 208;
            case 254 -> 111;
            default -> 187;
         };
         int mixed = salt ^ seed;
         int evenMask = (mixed & 0xff) - base;
         if (evenMask < 0) {
            evenMask += 256;
         }
         int oddMask = ((mixed & 0xffff) >>> 8) - base;
         if (oddMask < 0) {
            oddMask += 256;
         }

         for(int i = 0; i < chars.length; ++i) {
            if (i % 2 == 0) {
               chars[i] = (char)(chars[i] ^ evenMask);
               evenMask = evenMask >>> 3 | evenMask << 5;
               evenMask = (evenMask ^ chars[i]) & 255;
            } else {
               chars[i] = (char)(chars[i] ^ oddMask);
               oddMask = oddMask >>> 3 | oddMask << 5;
               oddMask = (oddMask ^ chars[i]) & 255;
            }
         }

         entry = new String(chars);
         internedStrings[idx] = entry.intern();
      }

      return internedStrings[idx];
   }

   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }

   // Unpacks the encoded string table chunk by chunk before the charset and XOR key are set up.
   static {
      try {
         long key = 112996239528370L;
         String[] data = new String[25];
         int idx = 0;
         String packed = "";
         int packedLength = ""
            .length();
         char chunkLength = '\u0007';
         int offset = -1;

         unpack:
         while(true) {
            int factor = 109;
            ++offset;
            String chunk = packed.substring(offset, offset + chunkLength);
            int phase = -1;

            while(true) {
               char[] chars = chunk.toCharArray();
               int i = 0;
               do {
                  int mask = switch (i % 7) {
                     case 0 -> 107;
                     case 1 -> 24;
                     case 2 -> 62;
                     case 3 -> 24;
                     case 4 -> 120;
                     case 5 -> 15;
                     default -> 93;
                  };
                  chars[i] = (char)(chars[i] ^ (factor ^ mask));
                  ++i;
               } while (i < chars.length);

               String value = new String(chars).intern();
               switch (phase) {
                  case 0:
                     data[idx++] = value;
                     if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                     }
                     encodedStrings = data;
                     internedStrings = new String[25];
                     charset = StandardCharsets.UTF_8;
                     xorKey = decodeString(-55049400 - 20105, 55049400 + 23334, (int) key)
                        .getBytes((Charset) ReflectionBridge.field(-3272422636991339864L, key).get(null));
                     break unpack;
                  default:
                     data[idx++] = value;
                     if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        continue unpack;
                     }
                     packed = "";
                     packedLength = ""
                        .length();
                     chunkLength = '\u0019';
                     offset = -1;
                     break;
               }

               factor = 26;
               ++offset;
               chunk = packed.substring(offset, offset + chunkLength);
               phase = 0;
            }
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }
}
