package com.intellij.cwm.connection

import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.InetSocketAddress

// Does nothing with the connection's lifetime or address.
internal val socketConnectionHandler: suspend (Lifetime, InetSocketAddress) -> Unit = { _, _ -> }
