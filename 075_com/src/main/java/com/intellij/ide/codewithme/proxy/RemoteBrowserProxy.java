package com.intellij.ide.codewithme.proxy;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.remote.Flag;
import com.intellij.ide.remote.LinkBuilder;
import com.intellij.ide.remote.PageId;
import com.intellij.ide.feedback.ClientContext;
import com.intellij.ide.remote.events.ChangeEvent;
import com.intellij.ide.dialogs.ClientHandle;
import com.intellij.ide.remote.ui.Schema;
import com.intellij.ide.remote.ui.UpdateEvent;
import com.intellij.ide.remote.ui.ViewSettings;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.session.state.ItemState;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectiveAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class RemoteBrowserProxy extends ReflectiveModelProxy implements RemoteApi {
  private static final Logger LOG;
  private final Map<PageId, Page> resultsByKey;
  private final ClientHandle backend;
  private final ClientContext context;
  private final Executor executor = AppExecutorUtil.getAppExecutorService();
  private static final String[] ENCODED;
  private static final String[] DECODED;

  // Builds the encoded string table read by decode().
  static {
    String[] table = new String[9];
    int count = 0;
    String source = "";
    int sourceLength = ""
        .length();
    char chunkLength = '+';
    int position = -1;
    parse: while (true) {
      int salt = 23;
      position++;
      String chunk = source.substring(position, position + chunkLength);
      int state = -1;
      while (true) {
        int mode = state;
        int modeCopy = state;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int cursor = 0;
        int limit = charCount;
        char[] buffer = chars;
        int xorKey = salt;
        int decoding;
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            int pendingLimit = limit;
            char[] pendingBuffer = buffer;
            int pendingKey = xorKey;
            limit = pendingLimit;
            if (pendingLimit <= cursor) {
              String entry = new String(buffer).intern();
              int finalLimit = limit;
              switch (mode) {
                case 0:
                  table[count++] = entry;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    break;
                  }
                  ENCODED = table;
                  DECODED = new String[9];
                  LOG = Logger.getInstance(RemoteBrowserProxy.class);
                  break parse;
                default:
                  table[count++] = entry;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    continue parse;
                  }
                  source = "";
                  sourceLength = "".length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
              }
              salt = 45;
              position++;
              chunk = source.substring(position, position + chunkLength);
              state = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int activeKey = xorKey;
          char[] target = buffer;
          int slot = cursor;
          while (true) {
            char[] out = target;
            int outIndex = slot;
            int outKey = activeKey;
            char ch = target[slot];
            int mask;
            switch (cursor % 7) {
              case 0:
                mask = 57;
                break;
              case 1:
                mask = 118;
                break;
              case 2:
                mask = 115;
                break;
              case 3:
                mask = 89;
                break;
              case 4:
                mask = 122;
                break;
              case 5:
                mask = 49;
                break;
              default:
                mask = 123;
                break;
            }
            out[outIndex] = (char) (ch ^ (outKey ^ mask));
            cursor++;
            if (xorKey != 0) {
              decoding = 1;
              break;
            }
            activeKey = xorKey;
            target = buffer;
            slot = xorKey;
          }
        }
      }
    }
  }

  RemoteBrowserProxy(@NotNull ClientContext context, @NotNull long seed, @NotNull ClientHandle backend, @NotNull Map resultsByKey) throws IllegalAccessException {
    long superKey = seed ^ 0x3010389567d7L;
    long initKey = seed ^ 0xb6ff7911c75L;
    int initHigh = (int) (initKey >>> 56);
    int initMid = (int) (initKey << 8 >>> 32);
    int initLow = (int) (initKey << 40 >>> 40);
    long syncKey = seed ^ 0x6c1ee6c03d3bL;
    if (context == null) {
      throwBadArgument(0);
    }
    if (backend == null) {
      throwBadArgument(1);
    }
    if (resultsByKey == null) {
      throwBadArgument(2);
    }
    super(superKey, (Schema) ReflectiveAccess.field(2972114321439118509L, seed).get(null));
    try {
      this.resultsByKey = resultsByKey;
      this.backend = backend;
      this.context = context;
      // Members are reached through ReflectiveAccess by numeric keys.
      Object[] initArgs = ReflectiveAccess.args((byte) initHigh, initMid, initLow);
      Method initMethod = ReflectiveAccess.method(2999006565706860991L, seed);
      try {
        initMethod.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] syncArgs = ReflectiveAccess.args(syncKey);
      Method syncMethod = ReflectiveAccess.method(2997557895171079260L, seed);
      try {
        syncMethod.invoke(this, syncArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void refresh(long key) {
    try {
      long callKey = key ^ 0xfcf5743a2L;
      int callHigh = (int) (callKey >>> 56);
      int callMid = (int) (callKey << 8 >>> 32);
      int callLow = (int) (callKey << 40 >>> 40);
      Object target = ReflectiveAccess.field(-4974844607957246120L, key).get(this);
      Object[] args = ReflectiveAccess.args((byte) callHigh, callMid, null, callLow);
      Method method = ReflectiveAccess.method(-5064492502804688015L, key);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void initialize(byte keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      Object[] args = ReflectiveAccess.args(key ^ 0x24c80b2e6fd6L,
          ReflectiveAccess.field(1933127884383027070L, key).get(this), true, null);
      Method method = ReflectiveAccess.method(1844006259817955247L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void update(byte keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long callKey = key ^ 0x38116830d3ceL;
      Object target = ReflectiveAccess.field(1563530526772916255L, key).get(this);
      Object[] args = ReflectiveAccess.args(callKey);
      Method method = ReflectiveAccess.method(1653662648326027568L, key);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void openBrowser(long key) {
    try {
      Object target = ReflectiveAccess.field(-1872882642501397417L, key).get(this);
      Object[] args = ReflectiveAccess.args((Runnable) () -> {
        try {
          long taskKey = 41084957895726L;
          long urlKey = taskKey ^ 0x60dc93a02c0fL;
          try {
            Object[] urlArgs = ReflectiveAccess.args(urlKey);
            Method urlMethod = ReflectiveAccess.method(3288108864082690262L, taskKey);
            String url;
            try {
              url = (String) urlMethod.invoke(null, urlArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            BrowserUtil.browse(url);
          } catch (Exception ex) {
            ((Logger) ReflectiveAccess.field(3379211609680223292L, taskKey).get(null)).error(ex);
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method method = ReflectiveAccess.method(-1826625481262529153L, key);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void findItem(byte keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long selectedKey = key ^ 0x7feded7cb673L;
      Object model = ReflectiveAccess.field(3884744791421457014L, key).get(this);
      Object[] selectedArgs = ReflectiveAccess.args(selectedKey);
      Method selectedMethod = ReflectiveAccess.method(3912568804008272661L, key);
      PageId selected;
      try {
        selected = (PageId) selectedMethod.invoke(model, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      IllegalStateException failure;
      try {
        Object result = selected;
        InvocationTargetException invocationFailure;
        if (keyMid > 0) {
          if (result == null) {
            return;
          }
          Object pages = ReflectiveAccess.field(3884671115864607387L, key).get(this);
          Object[] containsArgs = ReflectiveAccess.args(selected);
          Method containsMethod = ReflectiveAccess.method(3955146170583711442L, key);
          try {
            result = containsMethod.invoke(pages, containsArgs);
          } catch (InvocationTargetException caught) {
            invocationFailure = caught;
            throw invocationFailure.getTargetException();
          }
        }
        boolean found;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          found = (Boolean) result;
        } catch (InvocationTargetException caught) {
          invocationFailure = caught;
          throw invocationFailure.getTargetException();
        }
        if (found) {
          return;
        }
      } catch (IllegalStateException stateError) {
        try {
          throw passThrough(stateError);
        } catch (IllegalStateException rethrown) {
          failure = rethrown;
          throw passThrough(failure);
        }
      }
      try {
        throw new IllegalStateException(decode(1287762750 - 26481, 1287762750 - 27600, (int) key));
      } catch (IllegalStateException stateError) {
        failure = stateError;
      }
      throw passThrough(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void syncItems(long key) {
    try {
      long listKey = key ^ 0x62fb8bb9a360L;
      long setKey = key ^ 0x48093193841fL;
      int setHigh = (int) (setKey >>> 56);
      int setMid = (int) (setKey << 8 >>> 32);
      int setLow = (int) (setKey << 40 >>> 40);
      long tabsKey = key ^ 0x3e4e3c79ac4bL;
      int tabsHigh = (int) (tabsKey >>> 56);
      int tabsMid = (int) (tabsKey << 8 >>> 32);
      int tabsLow = (int) (tabsKey << 40 >>> 40);
      long pagesKey = key ^ 0x40fe13e91753L;
      long selectedKey = key ^ 0x189cfc2d973dL;
      long itemListenerKey = key ^ 0x5a0864f9090L;
      long changeListenerKey = key ^ 0x2c85223ded07L;
      long defaultPageKey = key ^ 0x5727310c70e7L;
      long settingsKey = key ^ 0x2ac33d748772L;
      long pageLookupKey = key ^ 0x5a85067f2ae1L;
      long applyKey = key ^ 0x48093193841fL;
      int applyHigh = (int) (applyKey >>> 56);
      int applyMid = (int) (applyKey << 8 >>> 32);
      int applyLow = (int) (applyKey << 40 >>> 40);
      long updateListenerKey = key ^ 0x2c85223ded07L;
      long bindKey = key ^ 0xbdfc4692c8bL;
      int bindHigh = (int) (bindKey >>> 56);
      int bindMid = (int) (bindKey << 8 >>> 32);
      int bindLow = (int) (bindKey << 40 >>> 40);
      Object itemsProperty = ReflectiveAccess.field(1442909293850082881L, key).get(null);
      Object model = ReflectiveAccess.field(1488107823486169355L, key).get(this);
      Object[] itemsArgs = ReflectiveAccess.args(listKey);
      Method itemsMethod = ReflectiveAccess.method(1724255807251610076L, key);
      Object rawItems;
      try {
        rawItems = itemsMethod.invoke(model, itemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] copyArgs = ReflectiveAccess.args(rawItems);
      Method copyMethod = ReflectiveAccess.method(1455285180705789291L, key);
      Object items;
      try {
        items = copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setItemsArgs = ReflectiveAccess.args(itemsProperty, (byte) setHigh, setMid, items, setLow);
      Method setItemsMethod = ReflectiveAccess.method(1671116175592547685L, key);
      try {
        setItemsMethod.invoke(this, setItemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Flag[] flags = PropertyKey.flags();
      Object tabsProperty = ReflectiveAccess.field(1456154123490484635L, key).get(null);
      Object tabsModel = ReflectiveAccess.field(1488107823486169355L, key).get(this);
      Object[] tabsArgs = ReflectiveAccess.args((byte) tabsHigh, tabsMid, tabsLow);
      Method tabsMethod = ReflectiveAccess.method(1670889827267494017L, key);
      Object rawTabs;
      try {
        rawTabs = tabsMethod.invoke(tabsModel, tabsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] copyTabsArgs = ReflectiveAccess.args(rawTabs);
      Method copyTabsMethod = ReflectiveAccess.method(1455285180705789291L, key);
      Object tabs;
      try {
        tabs = copyTabsMethod.invoke(null, copyTabsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setTabsArgs = ReflectiveAccess.args(tabsProperty, (byte) setHigh, setMid, tabs, setLow);
      Method setTabsMethod = ReflectiveAccess.method(1671116175592547685L, key);
      try {
        setTabsMethod.invoke(this, setTabsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Flag[] currentFlags = flags;
      Object[] pagesArgs = ReflectiveAccess.args(pagesKey,
          ReflectiveAccess.field(1488301281719703996L, key).get(null),
          ReflectiveAccess.field(1488403214305593461L, key).get(null),
          (Function<PageId, Page>) pageId -> {
        try {
          long pageKey = 138471192850237L;
          long prepareKey = pageKey ^ 0x60a9f325943eL;
          Flag[] pageFlags = PropertyKey.flags();
          Object factory = ReflectiveAccess.field(-1300413463334006138L, pageKey).get(this);
          Object[] createArgs = ReflectiveAccess.args(pageId);
          Method createMethod = ReflectiveAccess.method(-1253500478781183190L, pageKey);
          Object created;
          try {
            created = createMethod.invoke(factory, createArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Page page = (Page) created;
          Flag[] guardFlags = pageFlags;
          Page result;
          prepare: {
            try {
              result = page;
              if (guardFlags != null) {
                return result;
              }
              if (!(result instanceof InteractivePage)) {
                break prepare;
              }
            } catch (IllegalStateException ex) {
              throw passThrough(ex);
            }
            InteractivePage interactivePage = (InteractivePage) page;
            Object[] prepareArgs = ReflectiveAccess.args(prepareKey);
            Method prepareMethod = ReflectiveAccess.method(-1299393438138962534L, pageKey);
            try {
              prepareMethod.invoke(interactivePage, prepareArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          result = page;
          return result;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method pagesMethod = ReflectiveAccess.method(1449567472378722409L, key);
      try {
        pagesMethod.invoke(this, pagesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object selectionModel = ReflectiveAccess.field(1488164520418915128L, key).get(this);
      Object[] selectedArgs = ReflectiveAccess.args(selectedKey);
      Method selectedMethod = ReflectiveAccess.method(1657988673060274779L, key);
      PageId selected;
      try {
        selected = (PageId) selectedMethod.invoke(selectionModel, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object pageValues;
      loaded: {
        fallback: {
          IllegalStateException failure;
          listeners: {
            Object selectedPage;
            found: {
              IllegalStateException fault;
              try {
                selectedPage = selected;
                if (currentFlags != null) {
                  break found;
                }
                if (selectedPage == null) {
                  break listeners;
                }
              } catch (IllegalStateException caught) {
                try {
                  throw passThrough(caught);
                } catch (IllegalStateException rethrown) {
                  fault = rethrown;
                  throw passThrough(fault);
                }
              }
              try {
                Object pages = ReflectiveAccess.field(1488290956540488661L, key).get(this);
                Object[] pageArgs = ReflectiveAccess.args(selected);
                Method pageMethod = ReflectiveAccess.method(1714133756130218617L, key);
                try {
                  selectedPage = (Object) pageMethod.invoke(pages, pageArgs);
                  break found;
                } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
              } catch (IllegalStateException caught) {
                fault = caught;
              }
              throw passThrough(fault);
            }
            InteractivePage interactivePage = (InteractivePage) selectedPage;
            try {
              Object[] itemListenerArgs = ReflectiveAccess.args(ReflectiveAccess.field(1456017621184311835L,
                  key).get(null), ReflectiveAccess.field(1443970593738627811L, key).get(null),
                  (Consumer<Pair>) pair -> {
                try {
                  long pairKey = 127264802819994L;
                  long readyKey = pairKey ^ 0x2b814f1722fdL;
                  long detailKey = pairKey ^ 0x433486abab58L;
                  long notifyKey = pairKey ^ 0x3e23495eddebL;
                  int notifyHigh = (int) (notifyKey >>> 56);
                  int notifyMid = (int) (notifyKey << 8 >>> 32);
                  int notifyLow = (int) (notifyKey << 40 >>> 40);
                  Flag[] pairFlags = PropertyKey.flags();
                  Item item = (Item) pair.first;
                  Flag[] guardFlags = pairFlags;
                  ItemState state = (ItemState) pair.second;
                  PropertyKey property;
                  boolean available;
                  computed: {
                    IllegalStateException error;
                    present: {
                      IllegalStateException issue;
                      stateFailed: {
                        checkState: {
                          Object detail;
                          resolvedDetail: {
                            IllegalStateException problem;
                            try {
                              property = (PropertyKey) ReflectiveAccess.field(5608602759040470364L,
                                  pairKey).get(null);
                              detail = item;
                              if (guardFlags != null) {
                                break resolvedDetail;
                              }
                              Object[] readyArgs = ReflectiveAccess.args(readyKey);
                              Method readyMethod = ReflectiveAccess.method(5604223970221800154L,
                                  pairKey);
                              Object checkedItem = detail;
                              boolean ready;
                              try {
                                ready = (Boolean) readyMethod.invoke(checkedItem, readyArgs);
                              } catch (InvocationTargetException cause) {
                                throw cause.getTargetException();
                              }
                              if (ready) {
                                break checkState;
                              }
                            } catch (IllegalStateException cause) {
                              try {
                                throw passThrough(cause);
                              } catch (IllegalStateException wrapped) {
                                problem = wrapped;
                                throw passThrough(problem);
                              }
                            }
                            try {
                              Object[] detailArgs = ReflectiveAccess.args(detailKey);
                              Method detailMethod = ReflectiveAccess.method(5602875433035502693L,
                                  pairKey);
                              try {
                                detail = (Object) detailMethod.invoke(item, detailArgs);
                                break resolvedDetail;
                              } catch (InvocationTargetException cause) {
                                throw cause.getTargetException();
                              }
                            } catch (IllegalStateException cause) {
                              problem = cause;
                            }
                            throw passThrough(problem);
                          }
                          try {
                            if (detail != null) {
                              break present;
                            }
                          } catch (IllegalStateException problem) {
                            issue = problem;
                            break stateFailed;
                          }
                        }
                        try {
                          try {
                            if (state != null) {
                              break present;
                            }
                            available = false;
                            break computed;
                          } catch (IllegalStateException problem) {
                            issue = problem;
                          }
                        } catch (IllegalStateException problem) {
                          error = problem;
                          throw passThrough(error);
                        }
                      }
                      try {
                        throw passThrough(issue);
                      } catch (IllegalStateException problem) {
                        error = problem;
                        throw passThrough(error);
                      }
                    }
                    try {
                      available = true;
                      break computed;
                    } catch (IllegalStateException issue) {
                      error = issue;
                    }
                    throw passThrough(error);
                  }
                  Object[] notifyArgs = ReflectiveAccess.args(property, (byte) notifyHigh, notifyMid,
                      Boolean.valueOf(available), notifyLow);
                  Method notifyMethod = ReflectiveAccess.method(5675812495941909649L, pairKey);
                  try {
                    notifyMethod.invoke(this, notifyArgs);
                    return;
                  } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              }, itemListenerKey);
              Method itemListenerMethod = ReflectiveAccess.method(1446961890067167403L, key);
              try {
                itemListenerMethod.invoke(interactivePage, itemListenerArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] changeListenerArgs = ReflectiveAccess.args(ReflectiveAccess.field(1458694067704865076L,
                  key).get(null), changeListenerKey, (Consumer<ChangeEvent>) event -> {
                try {
                  long eventKey = 19662615222012L;
                  long forwardKey = eventKey ^ 0x5c7e6331848dL;
                  Object[] forwardArgs = ReflectiveAccess.args(ReflectiveAccess.field(1489643581934576038L,
                      eventKey).get(null), (byte) (int) (forwardKey >>> 56), (int) (forwardKey << 8 >>> 32), event,
                      (int) (forwardKey << 40 >>> 40));
                  Method forwardMethod = ReflectiveAccess.method(1703182241732519415L, eventKey);
                  try {
                    forwardMethod.invoke(this, forwardArgs);
                    return;
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              });
              Method changeListenerMethod = ReflectiveAccess.method(1458074348025857543L, key);
              try {
                changeListenerMethod.invoke(interactivePage, changeListenerArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              pageValues = currentFlags;
              if (key < 0L) {
                break loaded;
              }
              if (pageValues == null) {
                break fallback;
              }
            } catch (IllegalStateException ex) {
              failure = ex;
              throw passThrough(failure);
            }
          }
          try {
            Object[] enableArgs = ReflectiveAccess.args(ReflectiveAccess.field(1450638828299572392L,
                key).get(null), (byte) setHigh, setMid, Boolean.valueOf(true), setLow);
            Method enableMethod = ReflectiveAccess.method(1671116175592547685L, key);
            try {
              enableMethod.invoke(this, enableArgs);
              break fallback;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalStateException ex) {
            failure = ex;
          }
          throw passThrough(failure);
        }
        Object pagesHolder = ReflectiveAccess.field(1488290956540488661L, key).get(this);
        Object[] valuesArgs = ReflectiveAccess.noArgs();
        Method valuesMethod = ReflectiveAccess.method(1696293864194946040L, key);
        try {
          pageValues = valuesMethod.invoke(pagesHolder, valuesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] listArgs = ReflectiveAccess.args(pageValues);
      Method listMethod = ReflectiveAccess.method(1487366208067237765L, key);
      List list;
      try {
        list = (List) listMethod.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List pageList = list;
      Object[] setPagesArgs = ReflectiveAccess.args(ReflectiveAccess.field(1487385481324243008L,
          key).get(null), (byte) setHigh, setMid, pageList, setLow);
      Method setPagesMethod = ReflectiveAccess.method(1671116175592547685L, key);
      try {
        setPagesMethod.invoke(this, setPagesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object defaultsModel = ReflectiveAccess.field(1488164520418915128L, key).get(this);
      Object[] defaultArgs = ReflectiveAccess.args(defaultPageKey);
      Method defaultMethod = ReflectiveAccess.method(1453678312616491999L, key);
      PageId defaultPage;
      try {
        defaultPage = (PageId) defaultMethod.invoke(defaultsModel, defaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      PageId initialPage;
      try {
        initialPage = defaultPage;
        if (key >= 0L && currentFlags == null) {
          if (initialPage == null) {
            defaultPage = selected;
          }
          initialPage = defaultPage;
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      applied: {
        chosen: {
          Object firstPage;
          picked: {
            IllegalStateException failure;
            IllegalStateException fault;
            emptyCheckFailed: {
              try {
                if (key <= 0L) {
                  break applied;
                }
                if (initialPage != null) {
                  break chosen;
                }
                firstPage = pageList;
                if (currentFlags != null) {
                  break picked;
                }
              } catch (IllegalStateException caught) {
                try {
                  throw passThrough(caught);
                } catch (IllegalStateException rethrown) {
                  failure = rethrown;
                  break emptyCheckFailed;
                }
              }
              try {
                try {
                  Object[] emptyArgs = ReflectiveAccess.noArgs();
                  Method emptyMethod = ReflectiveAccess.method(1674391114607147685L, key);
                  Object checkedList = firstPage;
                  boolean empty;
                  try {
                    empty = (Boolean) emptyMethod.invoke(checkedList, emptyArgs);
                  } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                  }
                  if (empty) {
                    break chosen;
                  }
                } catch (IllegalStateException caught) {
                  failure = caught;
                  break emptyCheckFailed;
                }
                Object[] firstArgs = ReflectiveAccess.args(0);
                Method firstMethod = ReflectiveAccess.method(1671448410767580511L, key);
                try {
                  firstPage = (Object) firstMethod.invoke(pageList, firstArgs);
                  break picked;
                } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
              } catch (IllegalStateException caught) {
                fault = caught;
                throw passThrough(fault);
              }
            }
            try {
              throw passThrough(failure);
            } catch (IllegalStateException caught) {
              fault = caught;
            }
            throw passThrough(fault);
          }
          defaultPage = (PageId) firstPage;
        }
        Object[] selectArgs = ReflectiveAccess.args(ReflectiveAccess.field(1488403214305593461L,
            key).get(null), (byte) setHigh, setMid, defaultPage, setLow);
        Method selectMethod = ReflectiveAccess.method(1671116175592547685L, key);
        try {
          selectMethod.invoke(this, selectArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object settingsModel = ReflectiveAccess.field(1488164520418915128L, key).get(this);
      Object[] settingsArgs = ReflectiveAccess.args(settingsKey);
      Method settingsMethod = ReflectiveAccess.method(1487516226093149595L, key);
      ViewSettings settings;
      try {
        settings = (ViewSettings) settingsMethod.invoke(settingsModel, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ViewSettings viewSettings = settings;
      Object[] lookupArgs = ReflectiveAccess.args(pageLookupKey,
          ReflectiveAccess.field(1488301281719703996L, key).get(null));
      Method lookupMethod = ReflectiveAccess.method(1724029370005347829L, key);
      Object lookedUp;
      try {
        lookedUp = lookupMethod.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Page page = (Page) lookedUp;
      bound: {
        configured: {
          try {
            if (currentFlags != null) {
              return;
            }
            if (key < 0L) {
              break bound;
            }
            if (!(page instanceof InteractivePage)) {
              break configured;
            }
          } catch (IllegalStateException e) {
            throw passThrough(e);
          }
          InteractivePage settingsPage = (InteractivePage) page;
          Object[] applyArgs = ReflectiveAccess.args(ReflectiveAccess.field(1448181620343542289L,
              key).get(null), (byte) applyHigh, applyMid, viewSettings, applyLow);
          Method applyMethod = ReflectiveAccess.method(1458469644005996162L, key);
          try {
            applyMethod.invoke(settingsPage, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] updateListenerArgs = ReflectiveAccess.args(ReflectiveAccess.field(1458879168051222275L,
            key).get(null), updateListenerKey, (Consumer<UpdateEvent>) updateEvent -> {
          try {
            long updateKey = 109908803806729L;
            Object[] supplierArgs = ReflectiveAccess.args(ReflectiveAccess.field(7241001858126316707L,
                updateKey).get(null), (Supplier<Schema>) () -> {
              try {
                return (Schema) ReflectiveAccess.field(-4694066592944143543L,
                    45063029898417L).get(null);
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            }, updateKey ^ 0x84ae6cbe632L);
            Method supplierMethod = ReflectiveAccess.method(7230535422657490097L, updateKey);
            try {
              supplierMethod.invoke(updateEvent, supplierArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object viewsSource = ReflectiveAccess.field(7259836538784111538L, updateKey).get(this);
            Object[] viewsArgs = ReflectiveAccess.noArgs();
            Method viewsMethod = ReflectiveAccess.method(7463053812862940560L, updateKey);
            Collection views;
            try {
              views = (Collection) viewsMethod.invoke(viewsSource, viewsArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            views.forEach((Consumer<Page>) view -> {
              try {
                long viewKey = 99737263720573L;
                long forwardKey = viewKey ^ 0x1729882f5a0cL;
                Object[] forwardArgs = ReflectiveAccess.args(ReflectiveAccess.field(-3878261189253936880L,
                    viewKey).get(null), (byte) (int) (forwardKey >>> 56), (int) (forwardKey << 8 >>> 32), updateEvent,
                    (int) (forwardKey << 40 >>> 40));
                Method forwardMethod = ReflectiveAccess.method(-3877923320236726127L, viewKey);
                try {
                  forwardMethod.invoke(view, forwardArgs);
                  return;
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        Method updateListenerMethod = ReflectiveAccess.method(1663974909512155445L, key);
        try {
          updateListenerMethod.invoke(this, updateListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] bindArgs = ReflectiveAccess.args((byte) bindHigh, bindMid, bindLow, this,
          ReflectiveAccess.field(1488107823486169355L, key).get(this));
      Method bindMethod = ReflectiveAccess.method(1488081395952063451L, key);
      try {
        bindMethod.invoke(null, bindArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void openUrl(byte keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long providerKey = key ^ 0x466cf1e375d8L;
      long builderKey = key ^ 0x6dd9911490d1L;
      long pageKey = key ^ 0x8ca481e8129L;
      long matchKey = key ^ 0x2792846abe16L;
      long urlKey = key ^ 0x34cd42a4c72fL;
      Flag[] flags = PropertyKey.flags();
      Object[] providerArgs = ReflectiveAccess.args(providerKey);
      Method providerMethod = ReflectiveAccess.method(-4842454286850032695L, key);
      Object provider;
      try {
        provider = providerMethod.invoke(null, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] builderArgs = ReflectiveAccess.args(builderKey);
      Method builderMethod = ReflectiveAccess.method(-4842276805472724061L, key);
      LinkBuilder builder;
      try {
        builder = (LinkBuilder) builderMethod.invoke(provider, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LinkBuilder linkBuilder = builder;
      Object[] pageArgs = ReflectiveAccess.args(pageKey,
          ReflectiveAccess.field(-4652345300598545475L, key).get(null));
      Method pageMethod = ReflectiveAccess.method(-4889596530175773123L, key);
      Object pageValue;
      try {
        pageValue = pageMethod.invoke(this, pageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      PageId pageId = (PageId) pageValue;
      Flag[] currentFlags = flags;
      boolean matched;
      try {
        Object[] matchArgs = ReflectiveAccess.args(pageId, matchKey);
        Method matchMethod = ReflectiveAccess.method(-4652968498070520911L, key);
        try {
          matched = (Boolean) matchMethod.invoke(this, matchArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (currentFlags == null) {
          matched = !matched;
        }
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object[] urlArgs = ReflectiveAccess.args(pageId, matched, urlKey);
      Method urlMethod = ReflectiveAccess.method(-4842332831238692908L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(linkBuilder, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private boolean matchesKey(@NotNull PageId pageId, long key) {
    try {
      long selectedKey = key ^ 0x6d41362682e3L;
      Flag[] flags = PropertyKey.flags();
      PageId checked;
      resolved: {
        verified: {
          IllegalStateException failure;
          try {
            checked = pageId;
            if (flags != null) {
              break resolved;
            }
            if (checked != null) {
              break verified;
            }
          } catch (IllegalStateException stateError) {
            try {
              throw passThrough(stateError);
            } catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            Object[] reportArgs = ReflectiveAccess.args(3);
            Method reportMethod = ReflectiveAccess.method(106934371227473922L, key);
            try {
              reportMethod.invoke(null, reportArgs);
              break verified;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException stateError) {
            failure = stateError;
          }
          throw passThrough(failure);
        }
        checked = pageId;
      }
      Object model = ReflectiveAccess.field(106239636403365606L, key).get(this);
      Object[] selectedArgs = ReflectiveAccess.args(selectedKey);
      Method selectedMethod = ReflectiveAccess.method(206090484385978245L, key);
      PageId selected;
      try {
        selected = (PageId) selectedMethod.invoke(model, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return checked.equals(selected);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void throwBadArgument(int index) {
    long key = 113808163789082L;
    Flag[] flags = PropertyKey.flags();
    String format;
    Object[] formatArgs;
    firstArgument: {
      IllegalStateException failure;
      caseThree: {
        IllegalStateException fault;
        caseTwoFailed: {
          caseTwo: {
            IllegalStateException problem;
            caseOneFailed: {
              caseOne: {
                IllegalStateException issue;
                defaultFailed: {
                  try {
                    format = decode(120322260 + (char) -21214, -120322260 + -(char) -13429, (int) key);
                    formatArgs = new Object[3];
                    if (flags != null) {
                      break firstArgument;
                    }
                    switch (index) {
                      case 1:
                        break caseOne;
                      case 2:
                        break caseTwo;
                      case 3:
                        break caseThree;
                      default:
                        break;
                    }
                  } catch (IllegalStateException caught) {
                    try {
                      throw passThrough(caught);
                    } catch (IllegalStateException rethrown) {
                      issue = rethrown;
                      break defaultFailed;
                    }
                  }
                  try {
                    try {
                      formatArgs[0] = decode(120322260 + (char) -21215, -120322260 + -(char) -17757, (int) key);
                      if (flags != null) {
                        break caseOne;
                      }
                      break firstArgument;
                    } catch (IllegalStateException caught) {
                      issue = caught;
                    }
                  } catch (IllegalStateException caught) {
                    problem = caught;
                    break caseOneFailed;
                  }
                }
                try {
                  throw passThrough(issue);
                } catch (IllegalStateException caught) {
                  problem = caught;
                  break caseOneFailed;
                }
              }
              try {
                try {
                  formatArgs[0] = decode(120322260 + (char) -21216, -120322260 + -(char) -14188, (int) key);
                  if (flags != null) {
                    break caseTwo;
                  }
                  break firstArgument;
                } catch (IllegalStateException issue) {
                  problem = issue;
                }
              } catch (IllegalStateException issue) {
                fault = issue;
                break caseTwoFailed;
              }
            }
            try {
              throw passThrough(problem);
            } catch (IllegalStateException issue) {
              fault = issue;
              break caseTwoFailed;
            }
          }
          try {
            try {
              formatArgs[0] = decode(120322260 + (char) -21217, 120322260 + (char) -24896, (int) key);
              if (flags != null) {
                break caseThree;
              }
              break firstArgument;
            } catch (IllegalStateException problem) {
              fault = problem;
            }
          } catch (IllegalStateException problem) {
            failure = problem;
            throw passThrough(failure);
          }
        }
        try {
          throw passThrough(fault);
        } catch (IllegalStateException problem) {
          failure = problem;
          throw passThrough(failure);
        }
      }
      try {
        formatArgs[0] = decode(120322260 + (char) -21218, 120322260 + (char) -18606, (int) key);
        break firstArgument;
      } catch (IllegalStateException fault) {
        failure = fault;
      }
      throw passThrough(failure);
    }
    thirdArgument: {
      IllegalStateException failure;
      detailForThree: {
        IllegalStateException fault;
        detailFailed: {
          try {
            formatArgs[1] = decode(120322260 + (char) -21219, -120322260 + -(char) -14009, (int) key);
            if (flags != null) {
              break thirdArgument;
            }
            switch (index) {
              case 3:
                break detailForThree;
              default:
                break;
            }
          } catch (IllegalStateException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalStateException rethrown) {
              fault = rethrown;
              break detailFailed;
            }
          }
          try {
            try {
              formatArgs[2] = decode(120322260 + (char) -21220, -120322260 + -(char) -8960, (int) key);
              if (flags != null) {
                break detailForThree;
              }
              break thirdArgument;
            } catch (IllegalStateException caught) {
              fault = caught;
            }
          } catch (IllegalStateException caught) {
            failure = caught;
            throw passThrough(failure);
          }
        }
        try {
          throw passThrough(fault);
        } catch (IllegalStateException caught) {
          failure = caught;
          throw passThrough(failure);
        }
      }
      try {
        formatArgs[2] = decode(120322260 + (char) -21205, 120322260 + (char) -10806, (int) key);
        break thirdArgument;
      } catch (IllegalStateException fault) {
        failure = fault;
      }
      throw passThrough(failure);
    }
    String message = String.format(format, formatArgs);
    throw new IllegalArgumentException(message);
  }

  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decode(int id, int seed, int salt) {
    int index = (id ^ salt ^ 0x7ced) & 0xffff;
    if (DECODED[index] == null) {
      char[] chars = ENCODED[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 4;
          break;
        case 1:
          shift = 79;
          break;
        case 2:
          shift = 19;
          break;
        case 3:
          shift = 240;
          break;
        case 4:
          shift = 191;
          break;
        case 5:
          shift = 119;
          break;
        case 6:
          shift = 110;
          break;
        case 7:
          shift = 134;
          break;
        case 8:
          shift = 252;
          break;
        case 9:
          shift = 46;
          break;
        case 10:
          shift = 71;
          break;
        case 11:
          shift = 200;
          break;
        case 12:
          shift = 106;
          break;
        case 13:
          shift = 39;
          break;
        case 14:
          shift = 226;
          break;
        case 15:
          shift = 229;
          break;
        case 16:
          shift = 23;
          break;
        case 17:
          shift = 179;
          break;
        case 18:
          shift = 31;
          break;
        case 19:
          shift = 158;
          break;
        case 20:
          shift = 58;
          break;
        case 21:
          shift = 128;
          break;
        case 22:
          shift = 56;
          break;
        case 23:
          shift = 166;
          break;
        case 24:
          shift = 197;
          break;
        case 25:
          shift = 192;
          break;
        case 26:
          shift = 138;
          break;
        case 27:
          shift = 115;
          break;
        case 28:
          shift = 121;
          break;
        case 29:
          shift = 148;
          break;
        case 30:
          shift = 103;
          break;
        case 31:
          shift = 68;
          break;
        case 32:
          shift = 16;
          break;
        case 33:
          shift = 209;
          break;
        case 34:
          shift = 253;
          break;
        case 35:
          shift = 93;
          break;
        case 36:
          shift = 220;
          break;
        case 37:
          shift = 57;
          break;
        case 38:
          shift = 67;
          break;
        case 39:
          shift = 133;
          break;
        case 40:
          shift = 154;
          break;
        case 41:
          shift = 127;
          break;
        case 42:
          shift = 124;
          break;
        case 43:
          shift = 96;
          break;
        case 44:
          shift = 216;
          break;
        case 45:
          shift = 37;
          break;
        case 46:
          shift = 83;
          break;
        case 47:
          shift = 123;
          break;
        case 48:
          shift = 47;
          break;
        case 49:
          shift = 199;
          break;
        case 50:
          shift = 32;
          break;
        case 51:
          shift = 14;
          break;
        case 52:
          shift = 135;
          break;
        case 53:
          shift = 214;
          break;
        case 54:
          shift = 43;
          break;
        case 55:
          shift = 242;
          break;
        case 56:
          shift = 27;
          break;
        case 57:
          shift = 250;
          break;
        case 58:
          shift = 185;
          break;
        case 59:
          shift = 108;
          break;
        case 60:
          shift = 86;
          break;
        case 61:
          shift = 120;
          break;
        case 62:
          shift = 168;
          break;
        case 63:
          shift = 53;
          break;
        case 64:
          shift = 98;
          break;
        case 65:
          shift = 99;
          break;
        case 66:
          shift = 162;
          break;
        case 67:
          shift = 8;
          break;
        case 68:
          shift = 142;
          break;
        case 69:
          shift = 204;
          break;
        case 70:
          shift = 236;
          break;
        case 71:
          shift = 102;
          break;
        case 72:
          shift = 15;
          break;
        case 73:
          shift = 131;
          break;
        case 74:
          shift = 69;
          break;
        case 75:
          shift = 51;
          break;
        case 76:
          shift = 249;
          break;
        case 77:
          shift = 75;
          break;
        case 78:
          shift = 254;
          break;
        case 79:
          shift = 45;
          break;
        case 80:
          shift = 109;
          break;
        case 81:
          shift = 0;
          break;
        case 82:
          shift = 217;
          break;
        case 83:
          shift = 248;
          break;
        case 84:
          shift = 116;
          break;
        case 85:
          shift = 175;
          break;
        case 86:
          shift = 230;
          break;
        case 87:
          shift = 126;
          break;
        case 88:
          shift = 180;
          break;
        case 89:
          shift = 87;
          break;
        case 90:
          shift = 60;
          break;
        case 91:
          shift = 232;
          break;
        case 92:
          shift = 140;
          break;
        case 93:
          shift = 62;
          break;
        case 94:
          shift = 1;
          break;
        case 95:
          shift = 92;
          break;
        case 96:
          shift = 111;
          break;
        case 97:
          shift = 219;
          break;
        case 98:
          shift = 49;
          break;
        case 99:
          shift = 122;
          break;
        case 100:
          shift = 18;
          break;
        case 101:
          shift = 251;
          break;
        case 102:
          shift = 141;
          break;
        case 103:
          shift = 132;
          break;
        case 104:
          shift = 21;
          break;
        case 105:
          shift = 222;
          break;
        case 106:
          shift = 97;
          break;
        case 107:
          shift = 59;
          break;
        case 108:
          shift = 183;
          break;
        case 109:
          shift = 63;
          break;
        case 110:
          shift = 113;
          break;
        case 111:
          shift = 42;
          break;
        case 112:
          shift = 117;
          break;
        case 113:
          shift = 61;
          break;
        case 114:
          shift = 84;
          break;
        case 115:
          shift = 227;
          break;
        case 116:
          shift = 210;
          break;
        case 117:
          shift = 72;
          break;
        case 118:
          shift = 198;
          break;
        case 119:
          shift = 224;
          break;
        case 120:
          shift = 73;
          break;
        case 121:
          shift = 221;
          break;
        case 122:
          shift = 188;
          break;
        case 123:
          shift = 38;
          break;
        case 124:
          shift = 125;
          break;
        case 125:
          shift = 80;
          break;
        case 126:
          shift = 100;
          break;
        case 127:
          shift = 235;
          break;
        case 128:
          shift = 147;
          break;
        case 129:
          shift = 195;
          break;
        case 130:
          shift = 193;
          break;
        case 131:
          shift = 114;
          break;
        case 132:
          shift = 189;
          break;
        case 133:
          shift = 153;
          break;
        case 134:
          shift = 44;
          break;
        case 135:
          shift = 218;
          break;
        case 136:
          shift = 163;
          break;
        case 137:
          shift = 245;
          break;
        case 138:
          shift = 206;
          break;
        case 139:
          shift = 172;
          break;
        case 140:
          shift = 17;
          break;
        case 141:
          shift = 55;
          break;
        case 142:
          shift = 178;
          break;
        case 143:
          shift = 91;
          break;
        case 144:
          shift = 243;
          break;
        case 145:
          shift = 215;
          break;
        case 146:
          shift = 212;
          break;
        case 147:
          shift = 173;
          break;
        case 148:
          shift = 88;
          break;
        case 149:
          shift = 65;
          break;
        case 150:
          shift = 35;
          break;
        case 151:
          shift = 151;
          break;
        case 152:
          shift = 89;
          break;
        case 153:
          shift = 70;
          break;
        case 154:
          shift = 155;
          break;
        case 155:
          shift = 171;
          break;
        case 156:
          shift = 145;
          break;
        case 157:
          shift = 112;
          break;
        case 158:
          shift = 2;
          break;
        case 159:
          shift = 81;
          break;
        case 160:
          shift = 231;
          break;
        case 161:
          shift = 25;
          break;
        case 162:
          shift = 29;
          break;
        case 163:
          shift = 77;
          break;
        case 164:
          shift = 36;
          break;
        case 165:
          shift = 233;
          break;
        case 166:
          shift = 246;
          break;
        case 167:
          shift = 105;
          break;
        case 168:
          shift = 9;
          break;
        case 169:
          shift = 184;
          break;
        case 170:
          shift = 7;
          break;
        case 171:
          shift = 186;
          break;
        case 172:
          shift = 170;
          break;
        case 173:
          shift = 94;
          break;
        case 174:
          shift = 208;
          break;
        case 175:
          shift = 107;
          break;
        case 176:
          shift = 137;
          break;
        case 177:
          shift = 95;
          break;
        case 178:
          shift = 78;
          break;
        case 179:
          shift = 196;
          break;
        case 180:
          shift = 177;
          break;
        case 181:
          shift = 129;
          break;
        case 182:
          shift = 182;
          break;
        case 183:
          shift = 223;
          break;
        case 184:
          shift = 203;
          break;
        case 185:
          shift = 201;
          break;
        case 186:
          shift = 146;
          break;
        case 187:
          shift = 34;
          break;
        case 188:
          shift = 194;
          break;
        case 189:
          shift = 11;
          break;
        case 190:
          shift = 156;
          break;
        case 191:
          shift = 165;
          break;
        case 192:
          shift = 181;
          break;
        case 193:
          shift = 28;
          break;
        case 194:
          shift = 22;
          break;
        case 195:
          shift = 241;
          break;
        case 196:
          shift = 76;
          break;
        case 197:
          shift = 85;
          break;
        case 198:
          shift = 161;
          break;
        case 199:
          shift = 50;
          break;
        case 200:
          shift = 157;
          break;
        case 201:
          shift = 12;
          break;
        case 202:
          shift = 169;
          break;
        case 203:
          shift = 54;
          break;
        case 204:
          shift = 164;
          break;
        case 205:
          shift = 244;
          break;
        case 206:
          shift = 239;
          break;
        case 207:
          shift = 150;
          break;
        case 208:
          shift = 24;
          break;
        case 209:
          shift = 211;
          break;
        case 210:
          shift = 207;
          break;
        case 211:
          shift = 144;
          break;
        case 212:
          shift = 237;
          break;
        case 213:
          shift = 139;
          break;
        case 214:
          shift = 66;
          break;
        case 215:
          shift = 52;
          break;
        case 216:
          shift = 202;
          break;
        case 217:
          shift = 205;
          break;
        case 218:
          shift = 247;
          break;
        case 219:
          shift = 101;
          break;
        case 220:
          shift = 10;
          break;
        case 221:
          shift = 5;
          break;
        case 222:
          shift = 167;
          break;
        case 223:
          shift = 225;
          break;
        case 224:
          shift = 13;
          break;
        case 225:
          shift = 90;
          break;
        case 226:
          shift = 82;
          break;
        case 227:
          shift = 190;
          break;
        case 228:
          shift = 213;
          break;
        case 229:
          shift = 74;
          break;
        case 230:
          shift = 41;
          break;
        case 231:
          shift = 48;
          break;
        case 232:
          shift = 187;
          break;
        case 233:
          shift = 234;
          break;
        case 234:
          shift = 228;
          break;
        case 235:
          shift = 3;
          break;
        case 236:
          shift = 149;
          break;
        case 237:
          shift = 174;
          break;
        case 238:
          shift = 130;
          break;
        case 239:
          shift = 152;
          break;
        case 240:
          shift = 104;
          break;
        case 241:
          shift = 118;
          break;
        case 242:
          shift = 64;
          break;
        case 243:
          shift = 176;
          break;
        case 244:
          shift = 20;
          break;
        case 245:
          shift = 30;
          break;
        case 246:
          shift = 6;
          break;
        case 247:
          shift = 40;
          break;
        case 248:
          shift = 143;
          break;
        case 249:
          shift = 33;
          break;
        case 250:
          shift = 136;
          break;
        case 251:
          shift = 160;
          break;
        case 252:
          shift = 26;
          break;
        case 253:
          shift = 255;
          break;
        case 254:
          shift = 238;
          break;
        default:
          shift = 159;
          break;
      }
      int offset = shift;
      int mixed;
      int evenKey = ((mixed = seed ^ salt) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int at = position;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      DECODED[index] = new String(chars).intern();
    }
    return DECODED[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
