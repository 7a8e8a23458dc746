/*
 * Pairs an empty FavEventListener with the shared FavEventDispatcher; each register call starts a
 * fresh query of all favorite POIs.
 */
package com.baidu.navisdk.impl.favorites.controllers;

public class FavEventRegistrar {

    private FavEventDispatcher.FavEventListener listener;

    private FavEventDispatcher dispatcher;

    public FavEventRegistrar() {
        listener = new FavEventDispatcher.FavEventListener() {

        };
        dispatcher = FavEventDispatcher.getInstance();
    }

    public void register() {
        dispatcher.queryAllPois(listener);
    }

}
