package com.intellij.ide.w.L;

import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Keeps the items built for a source and the currently selected one.
// Members are resolved reflectively through cq by hashed ids; the long key selects them.
public class Ha {
   @NotNull
   private final com.intellij.ide.w.V w;
   @NotNull
   private final Collection<com.intellij.ide.w.F<?>> H;
   @Nullable
   private volatile com.intellij.ide.w.F<?> y;
   final Hw this$0;
   private static final String[] a;
   private static final String[] b;

   // Decodes the packed string table; entries are decrypted lazily by a(int, int, int).
   static {
      String[] table = new String[15];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0003';
      int pos = -1;
      decode:
      while(true) {
         int seed = 123;
         pos++;
         String chunk = packed.substring(pos, pos + chunkLength);
         int mode = -1;

         while(true) {
            int currentMode = mode;
            int modeCopy = mode;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            int key = seed;
            int ready;
            if(charCount <= 1) {
               ready = 0;
            } else {
               ready = 1;
            }

            while(true) {
               if(ready != 0) {
                  int remaining = limit;
                  char[] pending = buffer;
                  int keyCopy = key;
                  limit = remaining;
                  if(remaining <= index) {
                     String decoded = (new String(buffer)).intern();
                     int end = limit;
                     switch(currentMode) {
                     case 0:
                        table[count++] = decoded;
                        if((pos += chunkLength) < packedLength) {
                           chunkLength = packed.charAt(pos);
                           break;
                        }

                        a = table;
                        b = new String[15];
                        break decode;
                     default:
                        table[count++] = decoded;
                        if((pos += chunkLength) < packedLength) {
                           chunkLength = packed.charAt(pos);
                           continue decode;
                        }

                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\n';
                        pos = -1;
                        break;
                     }

                     seed = 4;
                     pos++;
                     chunk = packed.substring(pos, pos + chunkLength);
                     mode = 0;
                     break;
                  }

                  ready = 0;
                  continue;
               }

               int mask = key;
               char[] target = buffer;
               int at = index;

               while(true) {
                  char[] out = target;
                  int slot = at;
                  int xorKey = mask;
                  char ch = target[at];
                  int shift;
                  switch(index % 7) {
                  case 0:
                     shift = 8;
                     break;
                  case 1:
                     shift = 24;
                     break;
                  case 2:
                     shift = 45;
                     break;
                  case 3:
                     shift = 73;
                     break;
                  case 4:
                     shift = 78;
                     break;
                  case 5:
                     shift = 38;
                     break;
                  default:
                     shift = 67;
                     break;
                  }

                  out[slot] = (char)(ch ^ (xorKey ^ shift));
                  index++;
                  if(key != 0) {
                     ready = 1;
                     break;
                  }

                  mask = key;
                  target = buffer;
                  at = key;
               }
            }
         }
      }
   }

   Ha(@NotNull Hw outer, long key, com.intellij.ide.w.V source) {
      this(outer, key ^ 0x31d6ab2730f2L, checkSource(source), List.of(new W(source, key ^ 0x5e5f79923db6L, outer), new P((key ^ 0x5d2555176c80L) >>> 8, (byte)((int)((key ^ 0x5d2555176c80L) << 56 >>> 56)), outer, source), new b((key ^ 0x67d7181cce91L) >>> 8, source, (byte)((int)((key ^ 0x67d7181cce91L) << 56 >>> 56)), outer), new h(source, key ^ 0x2d2b8e0cb849L)));
   }

   // Runs the null check on the source before the delegating constructor builds the items.
   private static com.intellij.ide.w.V checkSource(com.intellij.ide.w.V source) {
      if(source == null) {
         H(0);
      }

      return source;
   }

   protected Ha(@NotNull Hw outer, @NotNull long key, @NotNull com.intellij.ide.w.V source, Collection items) {
      try {
         long infoKey = key ^ 0x449f4db8249L;
         long flagKey = key ^ 0x530838980c53L;
         long otherFlagKey = key ^ 0x25e06042df1L;
         long packedKey = key ^ 0x7cf711ab1ec6L;
         long checkKey = packedKey >>> 8;
         int checkByte = (int)(packedKey << 56 >>> 56);
         String[] marker = Hw.H_18();
         if(source == null) {
            H(1);
         }

         if(items == null) {
            H(2);
         }

         this.this$0 = outer;
         this.w = source;
         Object[] args = cq.a(infoKey);
         Method infoGetter = cq.d(7165748377507377278L, key);
         Object info;
         try {
            info = infoGetter.invoke(source, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] flagArgs = cq.a(flagKey);
         Method flagGetter = cq.d(6969257698243448701L, key);
         boolean flag;
         try {
            flag = (Boolean)flagGetter.invoke(info, flagArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         if(marker == null) {
            if(!flag) {
               Collection current = items;
               Object[] streamArgs = cq.d();
               Method streamOf = cq.d(6967120077802483775L, key);
               Object stream;
               try {
                  stream = streamOf.invoke(current, streamArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Object[] filterArgs = cq.a((Predicate<com.intellij.ide.w.F>)Ha::w);
               Method filter = cq.d(6967171500786906751L, key);
               Object filtered;
               try {
                  filtered = filter.invoke(stream, filterArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Object[] listArgs = cq.d();
               Method toList = cq.d(6967240773155687158L, key);
               try {
                  items = (List)toList.invoke(filtered, listArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            Object[] refreshArgs = cq.a(infoKey);
            Method refreshGetter = cq.d(7165748377507377278L, key);
            Object refreshed;
            try {
               refreshed = refreshGetter.invoke(source, refreshArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] otherFlagArgs = cq.a(otherFlagKey);
            Method otherFlagGetter = cq.d(6967328030471666860L, key);
            try {
               flag = (Boolean)otherFlagGetter.invoke(refreshed, otherFlagArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         if(!flag) {
            Collection current = items;
            Object[] streamArgs = cq.d();
            Method streamOf = cq.d(6967120077802483775L, key);
            Object stream;
            try {
               stream = streamOf.invoke(current, streamArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] filterArgs = cq.a((Predicate<com.intellij.ide.w.F>)Ha::H);
            Method filter = cq.d(6967171500786906751L, key);
            Object filtered;
            try {
               filtered = filter.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] listArgs = cq.d();
            Method toList = cq.d(6967240773155687158L, key);
            try {
               items = (List)toList.invoke(filtered, listArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         Collection result;
         try {
            Object[] lookupArgs = cq.a(infoKey);
            Method lookupGetter = cq.d(7165748377507377278L, key);
            Object lookedUp;
            try {
               lookedUp = lookupGetter.invoke(source, lookupArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] checkArgs = cq.a(checkKey, lookedUp, (byte)checkByte);
            Method check = cq.d(6967412256765154680L, key);
            boolean replace;
            try {
               replace = (Boolean)check.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            if(replace) {
               Object[] listArgs = cq.d();
               Method defaults = cq.d(7160548029649060867L, key);
               try {
                  result = (List)defaults.invoke(null, listArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } else {
               result = items;
            }
         } catch (IllegalArgumentException e) {
            throw a(e);
         }

         this.H = result;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @NotNull
   public com.intellij.ide.w.i H(long key) {
      try {
         long ownerKey = key ^ 0x1718f3e6b6d4L;
         try {
            Object holder = cq.c(6065296606343805880L, key).get(this);
            Object[] args = cq.a(ownerKey);
            Method getter = cq.d(6335660327263634659L, key);
            com.intellij.ide.w.i result;
            try {
               result = (com.intellij.ide.w.i)getter.invoke(holder, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            if(key > 0L && result == null) {
               Object[] failArgs = cq.a(3);
               Method fail = cq.d(6065138377040616832L, key);
               try {
                  fail.invoke(null, failArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return result;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @NotNull
   public String w(long key) {
      try {
         long partKey = key ^ 0x6dd18a041734L;
         long textKey = key ^ 0x5100c100aa63L;
         try {
            Object[] args = cq.a(partKey);
            Method partGetter = cq.d(4670742421113029721L, key);
            Object part;
            try {
               part = partGetter.invoke(this, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] textArgs = cq.a(textKey);
            Method textGetter = cq.d(4670482580758844254L, key);
            String text;
            try {
               text = (String)textGetter.invoke(part, textArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            if(key >= 0L && text == null) {
               Object[] failArgs = cq.a(4);
               Method fail = cq.d(4836829619931597492L, key);
               try {
                  fail.invoke(null, failArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return text;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @NotNull
   public String H() {
      try {
         long key = 103539312617103L;
         long partKey = key ^ 0x78dfc785b0eeL;
         long textKey = key ^ 0x49b3ca513494L;
         try {
            Object[] args = cq.a(partKey);
            Method partGetter = cq.d(-1798103441125678205L, key);
            Object part;
            try {
               part = partGetter.invoke(this, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] textArgs = cq.a(textKey);
            Method textGetter = cq.d(-1800642328212619591L, key);
            String text;
            try {
               text = (String)textGetter.invoke(part, textArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            if(text == null) {
               Object[] failArgs = cq.a(5);
               Method fail = cq.d(-1961937865715880594L, key);
               try {
                  fail.invoke(null, failArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return text;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @NotNull
   public Date H_3(long key) {
      try {
         long partKey = key ^ 0x684b5aac1777L;
         long dateKey = key ^ 0x6f63b08030caL;
         try {
            Object[] args = cq.a(partKey);
            Method partGetter = cq.d(3562003055945256415L, key);
            Object part;
            try {
               part = partGetter.invoke(this, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] dateArgs = cq.a(dateKey);
            Method dateGetter = cq.d(3661303707371438936L, key);
            Date date;
            try {
               date = (Date)dateGetter.invoke(part, dateArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            if(key > 0L && date == null) {
               Object[] failArgs = cq.a(6);
               Method fail = cq.d(3639952293925960488L, key);
               try {
                  fail.invoke(null, failArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return date;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @NotNull
   public com.intellij.ide.w.V H_4(long key) {
      try {
         try {
            com.intellij.ide.w.V source = (com.intellij.ide.w.V)cq.c(2734578880255248999L, key).get(this);
            if(key >= 0L && source == null) {
               Object[] args = cq.a(7);
               Method fail = cq.d(2735053969616219231L, key);
               try {
                  fail.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return source;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Nullable
   public com.intellij.H.w.w H_5(long key) {
      try {
         long itemKey = key ^ 0xd288937a38fL;
         String[] marker = Hw.H_18();
         Object[] args = cq.a(itemKey);
         Method finder = cq.d(-8015901058855307062L, key);
         com.intellij.ide.w.F item;
         String[] markerCopy;
         try {
            item = (com.intellij.ide.w.F)finder.invoke(this, args);
            markerCopy = marker;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         com.intellij.ide.w.F target;
         Object[] valueArgs;
         resolve: {
            try {
               target = item;
               valueArgs = markerCopy;
               if(key < 0L) {
                  break resolve;
               }

               if(valueArgs == null) {
                  if(target == null) {
                     return null;
                  }

                  target = item;
               }
            } catch (IllegalArgumentException e) {
               throw a(e);
            }

            valueArgs = cq.d();
         }

         Method valueGetter = cq.d(-8003638332256083792L, key);
         com.intellij.ide.w.F receiver = target;
         Object[] callArgs = valueArgs;
         try {
            return (com.intellij.H.w.w)valueGetter.invoke(receiver, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Nullable
   public com.intellij.ide.w.F H_6(long key) {
      try {
         return (com.intellij.ide.w.F)cq.c(3505462276125608270L, key).get(this);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public void H(@Nullable com.intellij.ide.w.F item, boolean notify, long key) {
      try {
         long valueKey = key ^ 0x4a919307d23L;
         long reportKey = key ^ 0x348772f14296L;
         long partKey = key ^ 0x1138ed89c11fL;
         long packedKey = key ^ 0x61925eeb4a30L;
         long reportShiftedKey = packedKey >>> 8;
         int reportByte = (int)(packedKey << 56 >>> 56);
         long resetKey = key ^ 0x4eae27612298L;
         long clearKey = key ^ 0x280451c64d6fL;
         long releaseKey = key ^ 0x280451c64d6fL;
         String[] marker = Hw.H_18();
         com.intellij.ide.w.F previous = (com.intellij.ide.w.F)cq.c(-7695305566555378465L, key).get(this);
         String[] markerCopy = marker;
         com.intellij.ide.w.F compared;
         dispatch: {
            HN failure;
            HN rethrown;
            compareFailed: {
               String[] markerState;
               compare: {
                  keepCurrent: {
                     notified: {
                        boolean flag;
                        checkNotify: {
                           HN error;
                           setFailed: {
                              HN cause;
                              try {
                                 if(false) {
                                    throw (HN)null;
                                 }

                                 cq.c(-7695305566555378465L, key).set(this, item);
                                 flag = notify;
                                 if(markerCopy != null) {
                                    break checkNotify;
                                 }

                                 try {
                                    if(false) {
                                       throw (HN)null;
                                    }

                                    if(flag) {
                                       try {
                                          if(false) {
                                             throw (HN)null;
                                          }

                                          compared = item;
                                          markerState = markerCopy;
                                          if(key >= 0L) {
                                             if(markerState == null) {
                                                flag = compared instanceof com.intellij.ide.w.U;
                                                break checkNotify;
                                             }

                                             break keepCurrent;
                                          }

                                          break compare;
                                       } catch (HN wrapped) {
                                          error = wrapped;
                                          break setFailed;
                                       }
                                    }

                                    break notified;
                                 } catch (HN wrapped) {
                                    cause = wrapped;
                                 }
                              } catch (HN wrapped) {
                                 try {
                                    throw a(wrapped);
                                 } catch (HN inner) {
                                    cause = inner;
                                 }
                              }

                              try {
                                 throw a(cause);
                              } catch (HN wrapped) {
                                 error = wrapped;
                              }
                           }

                           throw a(error);
                        }

                        if(flag) {
                           Object[] args = cq.d();
                           Method valueGetter = cq.d(-7569566383218612562L, key);
                           com.intellij.H.w.w value;
                           try {
                              value = (com.intellij.H.w.w)valueGetter.invoke(item, args);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }

                           try {
                              com.intellij.ide.w.U valueHolder = (com.intellij.ide.w.U)item;
                              Object[] setArgs = cq.a(valueKey, value);
                              Method setter = cq.d(-7695176979390723473L, key);
                              try {
                                 setter.invoke(valueHolder, setArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                           } catch (HN error) {
                              Logger logger;
                              String message;
                              messageReady: {
                                 noMessage: {
                                    HN cause;
                                    try {
                                       if(false) {
                                          throw (HN)null;
                                       }

                                       logger = (Logger)cq.c(-7572039760949633087L, key).get(null);
                                       message = error.getMessage();
                                       if(markerCopy != null) {
                                          break messageReady;
                                       }

                                       if(message == null) {
                                          break noMessage;
                                       }
                                    } catch (HN wrapped) {
                                       try {
                                          throw a(wrapped);
                                       } catch (HN inner) {
                                          cause = inner;
                                          throw a(cause);
                                       }
                                    }

                                    try {
                                       if(false) {
                                          throw (HN)null;
                                       }

                                       message = error.getMessage();
                                       break messageReady;
                                    } catch (HN wrapped) {
                                       cause = wrapped;
                                    }

                                    throw a(cause);
                                 }

                                 message = a(-905824770 + -(char)-348, 905824770 + (char)-14825, (int)key);
                              }

                              logger.error(a(-905824770 + -(char)-349, 905824770 + (char)-5155, (int)key) + message, error);
                              Object owner = cq.c(-7695108620518300023L, key).get(this);
                              Object[] reportArgs = cq.a(reportKey);
                              Method reporterGetter = cq.d(-7573474241254563297L, key);
                              Object reporter;
                              try {
                                 reporter = reporterGetter.invoke(owner, reportArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }

                              Object[] partArgs = cq.a(partKey);
                              Method partGetter = cq.d(-7567538769830112654L, key);
                              Object part;
                              try {
                                 part = partGetter.invoke(this, partArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }

                              Object[] reportCallArgs = cq.a(part, error, reportShiftedKey, (byte)reportByte);
                              Method report = cq.d(-7695068272448385645L, key);
                              try {
                                 report.invoke(reporter, reportCallArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                           }
                        }
                     }

                     compared = previous;
                  }

                  try {
                     if(false) {
                        throw (HN)null;
                     }

                     if(key < 0L) {
                        break dispatch;
                     }

                     markerState = markerCopy;
                  } catch (HN error) {
                     failure = error;
                     break compareFailed;
                  }
               }

               try {
                  if(false) {
                     throw (HN)null;
                  }

                  if(markerState != null) {
                     break dispatch;
                  }

                  if(compared == item) {
                     return;
                  }
               } catch (HN error) {
                  failure = error;
                  break compareFailed;
               }

               try {
                  if(false) {
                     throw (HN)null;
                  }

                  compared = previous;
                  break dispatch;
               } catch (HN error) {
                  rethrown = error;
                  throw a(rethrown);
               }
            }

            try {
               throw a(failure);
            } catch (HN error) {
               rethrown = error;
            }

            throw a(rethrown);
         }

         HN failure;
         HN rethrown;
         clearFailed: {
            HN error;
            checkFailed: {
               boolean flag;
               String[] markerState;
               checkPrevious: {
                  resetHandled: {
                     HN cause;
                     resetSkipped: {
                        HN wrapped;
                        resetFailed: {
                           try {
                              if(false) {
                                 throw (HN)null;
                              }

                              flag = compared instanceof C;
                              markerState = markerCopy;
                              if(key <= 0L) {
                                 break checkPrevious;
                              }

                              if(markerState != null) {
                                 break resetHandled;
                              }

                              if(!flag) {
                                 break resetSkipped;
                              }
                           } catch (HN inner) {
                              try {
                                 throw a(inner);
                              } catch (HN nested) {
                                 wrapped = nested;
                                 break resetFailed;
                              }
                           }

                           try {
                              try {
                                 C resettable = (C)previous;
                                 Object[] args = cq.a(resetKey);
                                 Method reset = cq.d(-7684018785575883864L, key);
                                 try {
                                    reset.invoke(resettable, args);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }

                                 if(markerCopy != null) {
                                    break resetSkipped;
                                 }

                                 return;
                              } catch (HN inner) {
                                 wrapped = inner;
                              }
                           } catch (HN inner) {
                              cause = inner;
                              throw a(cause);
                           }
                        }

                        try {
                           throw a(wrapped);
                        } catch (HN inner) {
                           cause = inner;
                           throw a(cause);
                        }
                     }

                     try {
                        if(false) {
                           throw (HN)null;
                        }

                        flag = previous instanceof b;
                        break resetHandled;
                     } catch (HN wrapped) {
                        cause = wrapped;
                     }

                     throw a(cause);
                  }

                  try {
                     if(false) {
                        throw (HN)null;
                     }

                     markerState = markerCopy;
                  } catch (HN cause) {
                     error = cause;
                     break checkFailed;
                  }
               }

               HN cause;
               HN wrapped;
               releaseFailed: {
                  HN inner;
                  releaseCaught: {
                     HN nested;
                     stateFailed: {
                        checkRelease: {
                           clearHandled: {
                              clearSkipped: {
                                 try {
                                    if(false) {
                                       throw (HN)null;
                                    }

                                    if(key <= 0L) {
                                       break checkRelease;
                                    }

                                    if(markerState != null) {
                                       break clearHandled;
                                    }

                                    if(!flag) {
                                       break clearSkipped;
                                    }
                                 } catch (HN caught) {
                                    error = caught;
                                    break checkFailed;
                                 }

                                 try {
                                    try {
                                       b clearable = (b)previous;
                                       Object[] args = cq.a(clearKey, null);
                                       Method clear = cq.d(-7582848811793352134L, key);
                                       try {
                                          clear.invoke(clearable, args);
                                       } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                       }

                                       if(markerCopy == null) {
                                          return;
                                       }
                                    } catch (HN caught) {
                                       failure = caught;
                                       break clearFailed;
                                    }
                                 } catch (HN caught) {
                                    rethrown = caught;
                                    throw a(rethrown);
                                 }
                              }

                              try {
                                 if(false) {
                                    throw (HN)null;
                                 }

                                 flag = previous instanceof P;
                              } catch (HN caught) {
                                 rethrown = caught;
                                 throw a(rethrown);
                              }
                           }

                           try {
                              if(false) {
                                 throw (HN)null;
                              }

                              markerState = markerCopy;
                           } catch (HN caught) {
                              nested = caught;
                              break stateFailed;
                           }
                        }

                        com.intellij.ide.w.F target;
                        releaseLast: {
                           releaseChecked: {
                              releaseSkipped: {
                                 try {
                                    if(false) {
                                       throw (HN)null;
                                    }

                                    if(markerState != null) {
                                       break releaseChecked;
                                    }

                                    if(!flag) {
                                       break releaseSkipped;
                                    }
                                 } catch (HN caught) {
                                    nested = caught;
                                    break stateFailed;
                                 }

                                 try {
                                    try {
                                       P releasable = (P)previous;
                                       Object[] args = cq.a(releaseKey, null);
                                       Method release = cq.d(-7577163973011593534L, key);
                                       try {
                                          release.invoke(releasable, args);
                                       } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                       }

                                       if(markerCopy == null) {
                                          return;
                                       }
                                    } catch (HN caught) {
                                       inner = caught;
                                       break releaseCaught;
                                    }
                                 } catch (HN caught) {
                                    cause = caught;
                                    break releaseFailed;
                                 }
                              }

                              try {
                                 if(false) {
                                    throw (HN)null;
                                 }

                                 try {
                                    if(false) {
                                       throw (HN)null;
                                    }

                                    target = previous;
                                    if(key <= 0L) {
                                       return;
                                    }

                                    if(markerCopy != null) {
                                       break releaseLast;
                                    }
                                 } catch (HN caught) {
                                    cause = caught;
                                    break releaseFailed;
                                 }

                                 flag = target instanceof h;
                              } catch (HN caught) {
                                 wrapped = caught;
                                 throw a(wrapped);
                              }
                           }

                           if(!flag) {
                              return;
                           }

                           target = previous;
                        }

                        h last = (h)target;
                        Object[] args = cq.a(releaseKey, null);
                        Method release = cq.d(-7577163973011593534L, key);
                        try {
                           release.invoke(last, args);
                           return;
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     }

                     try {
                        throw a(nested);
                     } catch (HN caught) {
                        inner = caught;
                     }
                  }

                  try {
                     throw a(inner);
                  } catch (HN nested) {
                     cause = nested;
                  }
               }

               try {
                  throw a(cause);
               } catch (HN inner) {
                  wrapped = inner;
               }

               throw a(wrapped);
            }

            try {
               throw a(error);
            } catch (HN cause) {
               failure = cause;
            }
         }

         try {
            throw a(failure);
         } catch (HN error) {
            rethrown = error;
         }

         throw a(rethrown);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @NotNull
   public Collection H_7(long key) {
      try {
         try {
            Collection items = (Collection)cq.c(5308327999690144181L, key).get(this);
            if(key > 0L && items == null) {
               Object[] args = cq.a(8);
               Method fail = cq.d(5309169145724289030L, key);
               try {
                  fail.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return items;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public com.intellij.ide.w.F H(Class type, long key, byte keyByte) {
      try {
         long fullKey = key << 8 | (long)keyByte << 56 >>> 56;
         long itemsKey = fullKey ^ 0x2950d6410a5fL;
         String[] marker = Hw.H_18();
         Object[] args = cq.a(itemsKey);
         Method itemsGetter = cq.d(4622975499570464188L, fullKey);
         Object items;
         try {
            items = itemsGetter.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] iteratorArgs = cq.d();
         Method iteratorGetter = cq.d(4628127747504341652L, fullKey);
         Iterator iterator;
         String[] markerCopy;
         try {
            iterator = (Iterator)iteratorGetter.invoke(items, iteratorArgs);
            markerCopy = marker;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object found;
         while(true) {
            Object[] hasNextArgs = cq.d();
            Method hasNext = cq.d(4670947687384701499L, fullKey);
            boolean more;
            try {
               more = (Boolean)hasNext.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            if(!more) {
               return null;
            }

            Object[] nextArgs = cq.d();
            Method next = cq.d(4671171292758301361L, fullKey);
            Object element;
            try {
               element = next.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            com.intellij.ide.w.F item = (com.intellij.ide.w.F)element;
            com.intellij.ide.w.F candidate;
            matched: {
               skip: {
                  IllegalArgumentException error;
                  try {
                     found = type;
                     if(key <= 0L) {
                        break;
                     }

                     candidate = item;
                     if(markerCopy != null) {
                        break matched;
                     }

                     if(!((Class)found).isAssignableFrom(candidate.getClass())) {
                        break skip;
                     }
                  } catch (IllegalArgumentException caught) {
                     try {
                        throw a(caught);
                     } catch (IllegalArgumentException inner) {
                        error = inner;
                        throw a(error);
                     }
                  }

                  try {
                     found = type;
                     candidate = item;
                     break matched;
                  } catch (IllegalArgumentException caught) {
                     error = caught;
                  }

                  throw a(error);
               }

               if(markerCopy != null) {
                  return null;
               }

               continue;
            }

            found = ((Class)found).cast(candidate);
            break;
         }

         return (com.intellij.ide.w.F)found;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private static boolean H(com.intellij.ide.w.F item) {
      try {
         long key = 134365569354111L;
         String[] marker = Hw.H_18();
         try {
            boolean result = item instanceof P;
            if(marker == null) {
               result = !result;
            }

            return result;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private static boolean w(com.intellij.ide.w.F item) {
      try {
         long key = 60528333759000L;
         String[] marker = Hw.H_18();
         try {
            boolean result = item instanceof W;
            if(marker == null) {
               result = !result;
            }

            return result;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Reports a null argument (0-2) or a null result (3-8) by throwing.
   private static void H(int index) {
      try {
         long key = 140616681704189L;
         String[] marker = Hw.H_18();
         String format;
         pickFormat: {
            try {
               switch(index) {
               case 3:
               case 4:
               case 5:
               case 6:
               case 7:
               case 8:
                  break;
               default:
                  format = a(547610460 - 29825, -547610460 - -(char)-25950, (int)key);
                  break pickFormat;
               }
            } catch (IllegalArgumentException error) {
               throw a(error);
            }

            format = a(547610460 - 29826, 547610460 - (char)-29705, (int)key);
         }

         int size;
         pickSize: {
            IllegalArgumentException error;
            try {
               size = index;
               if(marker != null) {
                  break pickSize;
               }

               switch(size) {
               case 3:
               case 4:
               case 5:
               case 6:
               case 7:
               case 8:
                  size = 2;
                  break pickSize;
               default:
                  break;
               }
            } catch (IllegalArgumentException caught) {
               try {
                  throw a(caught);
               } catch (IllegalArgumentException inner) {
                  error = inner;
                  throw a(error);
               }
            }

            try {
               size = 3;
               break pickSize;
            } catch (IllegalArgumentException caught) {
               error = caught;
            }

            throw a(error);
         }

         Object[] args;
         firstArg: {
            IllegalArgumentException error;
            stateArg: {
               IllegalArgumentException caught;
               firstArgFailed: {
                  paramArg: {
                     IllegalArgumentException inner;
                     firstArgCaught: {
                        try {
                           args = new Object[size];
                           if(marker != null) {
                              break firstArg;
                           }

                           switch(index) {
                           case 2:
                              break paramArg;
                           case 3:
                           case 4:
                           case 5:
                           case 6:
                           case 7:
                           case 8:
                              break stateArg;
                           default:
                              break;
                           }
                        } catch (IllegalArgumentException nested) {
                           try {
                              throw a(nested);
                           } catch (IllegalArgumentException deeper) {
                              inner = deeper;
                              break firstArgCaught;
                           }
                        }

                        try {
                           try {
                              args[0] = a(547610460 - 29823, 547610460 - (char)-14869, (int)key);
                              if(marker != null) {
                                 break paramArg;
                              }

                              break firstArg;
                           } catch (IllegalArgumentException nested) {
                              inner = nested;
                           }
                        } catch (IllegalArgumentException nested) {
                           caught = nested;
                           break firstArgFailed;
                        }
                     }

                     try {
                        throw a(inner);
                     } catch (IllegalArgumentException nested) {
                        caught = nested;
                        break firstArgFailed;
                     }
                  }

                  try {
                     try {
                        args[0] = a(547610460 - 29824, -547610460 - -(char)-30009, (int)key);
                        if(marker != null) {
                           break stateArg;
                        }

                        break firstArg;
                     } catch (IllegalArgumentException inner) {
                        caught = inner;
                     }
                  } catch (IllegalArgumentException inner) {
                     error = inner;
                     throw a(error);
                  }
               }

               try {
                  throw a(caught);
               } catch (IllegalArgumentException inner) {
                  error = inner;
                  throw a(error);
               }
            }

            try {
               args[0] = a(547610460 - 29821, 547610460 - (char)-16038, (int)key);
               break firstArg;
            } catch (IllegalArgumentException caught) {
               error = caught;
            }

            throw a(error);
         }

         secondArg: {
            IllegalArgumentException error;
            forEight: {
               IllegalArgumentException caught;
               sevenFailed: {
                  forSeven: {
                     IllegalArgumentException inner;
                     sixFailed: {
                        forSix: {
                           IllegalArgumentException nested;
                           fiveFailed: {
                              forFive: {
                                 IllegalArgumentException deeper;
                                 fourFailed: {
                                    forFour: {
                                       IllegalArgumentException pending;
                                       threeFailed: {
                                          try {
                                             switch(index) {
                                             case 3:
                                                break;
                                             case 4:
                                                break forFour;
                                             case 5:
                                                break forFive;
                                             case 6:
                                                break forSix;
                                             case 7:
                                                break forSeven;
                                             case 8:
                                                break forEight;
                                             default:
                                                args[1] = a(547610460 - 29822, 547610460 - 25787, (int)key);
                                                if(marker != null) {
                                                   break;
                                                }

                                                break secondArg;
                                             }
                                          } catch (IllegalArgumentException raw) {
                                             try {
                                                throw a(raw);
                                             } catch (IllegalArgumentException wrapped) {
                                                pending = wrapped;
                                                break threeFailed;
                                             }
                                          }

                                          try {
                                             try {
                                                args[1] = a(547610460 - 29835, 547610460 - (char)-11862, (int)key);
                                                if(marker != null) {
                                                   break forFour;
                                                }

                                                break secondArg;
                                             } catch (IllegalArgumentException raw) {
                                                pending = raw;
                                             }
                                          } catch (IllegalArgumentException raw) {
                                             deeper = raw;
                                             break fourFailed;
                                          }
                                       }

                                       try {
                                          throw a(pending);
                                       } catch (IllegalArgumentException raw) {
                                          deeper = raw;
                                          break fourFailed;
                                       }
                                    }

                                    try {
                                       try {
                                          args[1] = a(547610460 - 29836, 547610460 - (char)-18321, (int)key);
                                          if(marker != null) {
                                             break forFive;
                                          }

                                          break secondArg;
                                       } catch (IllegalArgumentException pending) {
                                          deeper = pending;
                                       }
                                    } catch (IllegalArgumentException pending) {
                                       nested = pending;
                                       break fiveFailed;
                                    }
                                 }

                                 try {
                                    throw a(deeper);
                                 } catch (IllegalArgumentException pending) {
                                    nested = pending;
                                    break fiveFailed;
                                 }
                              }

                              try {
                                 try {
                                    args[1] = a(547610460 - 29833, -547610460 - -(char)-12297, (int)key);
                                    if(marker != null) {
                                       break forSix;
                                    }

                                    break secondArg;
                                 } catch (IllegalArgumentException deeper) {
                                    nested = deeper;
                                 }
                              } catch (IllegalArgumentException deeper) {
                                 inner = deeper;
                                 break sixFailed;
                              }
                           }

                           try {
                              throw a(nested);
                           } catch (IllegalArgumentException deeper) {
                              inner = deeper;
                              break sixFailed;
                           }
                        }

                        try {
                           try {
                              args[1] = a(547610460 - 29834, 547610460 - (char)-13217, (int)key);
                              if(marker != null) {
                                 break forSeven;
                              }

                              break secondArg;
                           } catch (IllegalArgumentException nested) {
                              inner = nested;
                           }
                        } catch (IllegalArgumentException nested) {
                           caught = nested;
                           break sevenFailed;
                        }
                     }

                     try {
                        throw a(inner);
                     } catch (IllegalArgumentException nested) {
                        caught = nested;
                        break sevenFailed;
                     }
                  }

                  try {
                     try {
                        args[1] = a(547610460 - 29831, -547610460 - -(char)-8396, (int)key);
                        if(marker != null) {
                           break forEight;
                        }

                        break secondArg;
                     } catch (IllegalArgumentException inner) {
                        caught = inner;
                     }
                  } catch (IllegalArgumentException inner) {
                     error = inner;
                     throw a(error);
                  }
               }

               try {
                  throw a(caught);
               } catch (IllegalArgumentException inner) {
                  error = inner;
                  throw a(error);
               }
            }

            try {
               args[1] = a(547610460 - 29832, -547610460 - -(char)-20064, (int)key);
               break secondArg;
            } catch (IllegalArgumentException caught) {
               error = caught;
            }

            throw a(error);
         }

         try {
            switch(index) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
               break;
            default:
               args[2] = a(547610460 - 29829, -547610460 - -28651, (int)key);
               break;
            }
         } catch (IllegalArgumentException error) {
            try {
               throw a(error);
            } catch (IllegalArgumentException caught) {
               throw a(caught);
            }
         }

         RuntimeException failure;
         build: {
            String message;
            try {
               message = String.format(format, args);
               switch(index) {
               case 3:
               case 4:
               case 5:
               case 6:
               case 7:
               case 8:
                  break;
               default:
                  failure = new IllegalArgumentException(message);
                  break build;
               }
            } catch (IllegalArgumentException caught) {
               throw a(caught);
            }

            failure = new IllegalStateException(message);
         }

         throw failure;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private static Exception a(Exception e) {
      return e;
   }

   // Decrypts the string at the given slot on first use and caches it.
   private static String a(int slot, int seed, int key) {
      slot ^= key;
      slot ^= 0xffffa024;
      slot &= '\uffff';
      if(b[slot] == null) {
         char[] chars = a[slot].toCharArray();
         int shift = slot;
         switch(chars[0] & 255) {
         case 0:
            shift = 85;
            break;
         case 1:
            shift = 88;
            break;
         case 2:
            shift = 143;
            break;
         case 3:
            shift = 156;
            break;
         case 4:
            shift = 46;
            break;
         case 5:
            shift = 186;
            break;
         case 6:
            shift = 162;
            break;
         case 7:
            shift = 176;
            break;
         case 8:
            shift = 18;
            break;
         case 9:
            shift = 2;
            break;
         case 10:
            shift = 141;
            break;
         case 11:
            shift = 7;
            break;
         case 12:
            shift = 52;
            break;
         case 13:
            shift = 48;
            break;
         case 14:
            shift = 42;
            break;
         case 15:
            shift = 100;
            break;
         case 16:
            shift = 25;
            break;
         case 17:
            shift = 31;
            break;
         case 18:
            shift = 158;
            break;
         case 19:
            shift = 84;
            break;
         case 20:
            shift = 137;
            break;
         case 21:
            shift = 124;
            break;
         case 22:
            shift = 207;
            break;
         case 23:
            shift = 129;
            break;
         case 24:
            shift = 179;
            break;
         case 25:
            shift = 208;
            break;
         case 26:
            shift = 1;
            break;
         case 27:
            shift = 193;
            break;
         case 28:
            shift = 198;
            break;
         case 29:
            shift = 219;
            break;
         case 30:
            shift = 171;
            break;
         case 31:
            shift = 149;
            break;
         case 32:
            shift = 210;
            break;
         case 33:
            shift = 145;
            break;
         case 34:
            shift = 27;
            break;
         case 35:
            shift = 61;
            break;
         case 36:
            shift = 106;
            break;
         case 37:
            shift = 250;
            break;
         case 38:
            shift = 222;
            break;
         case 39:
            shift = 102;
            break;
         case 40:
            shift = 59;
            break;
         case 41:
            shift = 240;
            break;
         case 42:
            shift = 233;
            break;
         case 43:
            shift = 45;
            break;
         case 44:
            shift = 78;
            break;
         case 45:
            shift = 96;
            break;
         case 46:
            shift = 247;
            break;
         case 47:
            shift = 65;
            break;
         case 48:
            shift = 8;
            break;
         case 49:
            shift = 160;
            break;
         case 50:
            shift = 245;
            break;
         case 51:
            shift = 248;
            break;
         case 52:
            shift = 33;
            break;
         case 53:
            shift = 218;
            break;
         case 54:
            shift = 220;
            break;
         case 55:
            shift = 127;
            break;
         case 56:
            shift = 152;
            break;
         case 57:
            shift = 225;
            break;
         case 58:
            shift = 17;
            break;
         case 59:
            shift = 82;
            break;
         case 60:
            shift = 133;
            break;
         case 61:
            shift = 75;
            break;
         case 62:
            shift = 73;
            break;
         case 63:
            shift = 157;
            break;
         case 64:
            shift = 109;
            break;
         case 65:
            shift = 174;
            break;
         case 66:
            shift = 173;
            break;
         case 67:
            shift = 112;
            break;
         case 68:
            shift = 37;
            break;
         case 69:
            shift = 90;
            break;
         case 70:
            shift = 114;
            break;
         case 71:
            shift = 113;
            break;
         case 72:
            shift = 69;
            break;
         case 73:
            shift = 154;
            break;
         case 74:
            shift = 236;
            break;
         case 75:
            shift = 60;
            break;
         case 76:
            shift = 120;
            break;
         case 77:
            shift = 123;
            break;
         case 78:
            shift = 144;
            break;
         case 79:
            shift = 166;
            break;
         case 80:
            shift = 229;
            break;
         case 81:
            shift = 235;
            break;
         case 82:
            shift = 252;
            break;
         case 83:
            shift = 126;
            break;
         case 84:
            shift = 77;
            break;
         case 85:
            shift = 98;
            break;
         case 86:
            shift = 107;
            break;
         case 87:
            shift = 47;
            break;
         case 88:
            shift = 170;
            break;
         case 89:
            shift = 40;
            break;
         case 90:
            shift = 209;
            break;
         case 91:
            shift = 167;
            break;
         case 92:
            shift = 11;
            break;
         case 93:
            shift = 213;
            break;
         case 94:
            shift = 255;
            break;
         case 95:
            shift = 254;
            break;
         case 96:
            shift = 184;
            break;
         case 97:
            shift = 132;
            break;
         case 98:
            shift = 56;
            break;
         case 99:
            shift = 34;
            break;
         case 100:
            shift = 148;
            break;
         case 101:
            shift = 232;
            break;
         case 102:
            shift = 130;
            break;
         case 103:
            shift = 116;
            break;
         case 104:
            shift = 195;
            break;
         case 105:
            shift = 35;
            break;
         case 106:
            shift = 147;
            break;
         case 107:
            shift = 39;
            break;
         case 108:
            shift = 199;
            break;
         case 109:
            shift = 26;
            break;
         case 110:
            shift = 134;
            break;
         case 111:
            shift = 187;
            break;
         case 112:
            shift = 54;
            break;
         case 113:
            shift = 242;
            break;
         case 114:
            shift = 43;
            break;
         case 115:
            shift = 28;
            break;
         case 116:
            shift = 94;
            break;
         case 117:
            shift = 66;
            break;
         case 118:
            shift = 217;
            break;
         case 119:
            shift = 72;
            break;
         case 120:
            shift = 104;
            break;
         case 121:
            shift = 201;
            break;
         case 122:
            shift = 183;
            break;
         case 123:
            shift = 246;
            break;
         case 124:
            shift = 224;
            break;
         case 125:
            shift = 16;
            break;
         case 126:
            shift = 97;
            break;
         case 127:
            shift = 125;
            break;
         case 128:
            shift = 178;
            break;
         case 129:
            shift = 153;
            break;
         case 130:
            shift = 93;
            break;
         case 131:
            shift = 118;
            break;
         case 132:
            shift = 185;
            break;
         case 133:
            shift = 216;
            break;
         case 134:
            shift = 117;
            break;
         case 135:
            shift = 70;
            break;
         case 136:
            shift = 105;
            break;
         case 137:
            shift = 13;
            break;
         case 138:
            shift = 204;
            break;
         case 139:
            shift = 211;
            break;
         case 140:
            shift = 215;
            break;
         case 141:
            shift = 161;
            break;
         case 142:
            shift = 49;
            break;
         case 143:
            shift = 221;
            break;
         case 144:
            shift = 203;
            break;
         case 145:
            shift = 231;
            break;
         case 146:
            shift = 164;
            break;
         case 147:
            shift = 169;
            break;
         case 148:
            shift = 196;
            break;
         case 149:
            shift = 251;
            break;
         case 150:
            shift = 194;
            break;
         case 151:
            shift = 151;
            break;
         case 152:
            shift = 146;
            break;
         case 153:
            shift = 57;
            break;
         case 154:
            shift = 150;
            break;
         case 155:
            shift = 23;
            break;
         case 156:
            shift = 226;
            break;
         case 157:
            shift = 177;
            break;
         case 158:
            shift = 36;
            break;
         case 159:
            shift = 32;
            break;
         case 160:
            shift = 55;
            break;
         case 161:
            shift = 140;
            break;
         case 162:
            shift = 68;
            break;
         case 163:
            shift = 10;
            break;
         case 164:
            shift = 20;
            break;
         case 165:
            shift = 5;
            break;
         case 166:
            shift = 51;
            break;
         case 167:
            shift = 191;
            break;
         case 168:
            shift = 165;
            break;
         case 169:
            shift = 190;
            break;
         case 170:
            shift = 115;
            break;
         case 171:
            shift = 237;
            break;
         case 172:
            shift = 89;
            break;
         case 173:
            shift = 103;
            break;
         case 174:
            shift = 101;
            break;
         case 175:
            shift = 188;
            break;
         case 176:
            shift = 230;
            break;
         case 177:
            shift = 205;
            break;
         case 178:
            shift = 67;
            break;
         case 179:
            shift = 83;
            break;
         case 180:
            shift = 64;
            break;
         case 181:
            shift = 38;
            break;
         case 182:
            shift = 131;
            break;
         case 183:
            shift = 253;
            break;
         case 184:
            shift = 4;
            break;
         case 185:
            shift = 81;
            break;
         case 186:
            shift = 214;
            break;
         case 187:
            shift = 119;
            break;
         case 188:
            shift = 74;
            break;
         case 189:
            shift = 139;
            break;
         case 190:
            shift = 76;
            break;
         case 191:
            shift = 122;
            break;
         case 192:
            shift = 3;
            break;
         case 193:
            shift = 24;
            break;
         case 194:
            shift = 30;
            break;
         case 195:
            shift = 155;
            break;
         case 196:
            shift = 91;
            break;
         case 197:
            shift = 19;
            break;
         case 198:
            shift = 243;
            break;
         case 199:
            shift = 212;
            break;
         case 200:
            shift = 180;
            break;
         case 201:
            shift = 21;
            break;
         case 202:
            shift = 202;
            break;
         case 203:
            shift = 12;
            break;
         case 204:
            shift = 121;
            break;
         case 205:
            shift = 128;
            break;
         case 206:
            shift = 6;
            break;
         case 207:
            shift = 111;
            break;
         case 208:
            shift = 138;
            break;
         case 209:
            shift = 206;
            break;
         case 210:
            shift = 228;
            break;
         case 211:
            shift = 29;
            break;
         case 212:
            shift = 14;
            break;
         case 213:
            shift = 239;
            break;
         case 214:
            shift = 241;
            break;
         case 215:
            shift = 22;
            break;
         case 216:
            shift = 192;
            break;
         case 217:
            shift = 159;
            break;
         case 218:
            shift = 189;
            break;
         case 219:
            shift = 249;
            break;
         case 220:
            shift = 223;
            break;
         case 221:
            shift = 108;
            break;
         case 222:
            shift = 175;
            break;
         case 223:
            shift = 238;
            break;
         case 224:
            shift = 168;
            break;
         case 225:
            shift = 234;
            break;
         case 226:
            shift = 50;
            break;
         case 227:
            shift = 0;
            break;
         case 228:
            shift = 227;
            break;
         case 229:
            shift = 136;
            break;
         case 230:
            shift = 182;
            break;
         case 231:
            shift = 86;
            break;
         case 232:
            shift = 79;
            break;
         case 233:
            shift = 135;
            break;
         case 234:
            shift = 172;
            break;
         case 235:
            shift = 181;
            break;
         case 236:
            shift = 44;
            break;
         case 237:
            shift = 197;
            break;
         case 238:
            shift = 41;
            break;
         case 239:
            shift = 87;
            break;
         case 240:
            shift = 244;
            break;
         case 241:
            shift = 63;
            break;
         case 242:
            shift = 53;
            break;
         case 243:
            shift = 200;
            break;
         case 244:
            shift = 62;
            break;
         case 245:
            shift = 9;
            break;
         case 246:
            shift = 80;
            break;
         case 247:
            shift = 142;
            break;
         case 248:
            shift = 95;
            break;
         case 249:
            shift = 92;
            break;
         case 250:
            shift = 163;
            break;
         case 251:
            shift = 110;
            break;
         case 252:
            shift = 15;
            break;
         case 253:
            shift = 71;
            break;
         case 254:
            shift = 58;
            break;
         case 255:
         default:
            shift = 99;
         }

         int base = shift;
         int evenKey = (seed ^ key) & 255;
         evenKey -= base;
         if(evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = (seed ^ key) & '\uffff';
         oddKey = oddKey >>> 8;
         oddKey -= base;
         if(oddKey < 0) {
            oddKey += 256;
         }

         for(int index = 0; index < chars.length; ++index) {
            char ch = chars[index];
            if(index % 2 == 0) {
               chars[index] = (char)(ch ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 255;
            } else {
               chars[index] = (char)(ch ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 255;
            }
         }

         b[slot] = (new String(chars)).intern();
      }

      return b[slot];
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
