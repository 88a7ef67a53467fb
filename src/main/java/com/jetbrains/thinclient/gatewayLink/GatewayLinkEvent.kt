package com.jetbrains.thinclient.gatewayLink

// Implemented by GatewayLinkHandler.Disconnect and GatewayLinkHandler.NewConnection
sealed interface GatewayLinkEvent
