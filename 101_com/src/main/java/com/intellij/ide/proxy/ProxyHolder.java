package com.intellij.ide.proxy;

import com.intellij.ide.n.i.ProxyApi;

interface ProxyHolder {
  final ProxyApi api = new ProxyImpl();
}
