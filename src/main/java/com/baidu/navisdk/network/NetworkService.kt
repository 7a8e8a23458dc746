package com.baidu.navisdk.network

/**
 * The network service a host may register under "network" in a navigation context.
 */
interface NetworkService
