/*
 * Lazily built singleton that owns a FavEventRegistrar. Building it creates the registrar and
 * queries all favorite POIs at once; registerListener repeats that query, as doFinish does after
 * each sync.
 */
package com.baidu.navisdk.impl.favorites.controllers;

public class FavoriteController {

    private FavEventRegistrar registrar;

    private FavoriteController() {
        init();
    }

    private static class InstanceHolder {
        private static final FavoriteController instance = new FavoriteController();
    }

    public static FavoriteController getInstance() {
        return InstanceHolder.instance;
    }

    private void init () {
        // The null check stops init from replacing an existing registrar; registerListener
        // likewise skips the query while no registrar exists.
        if (registrar == null) {
            registrar = new FavEventRegistrar();
            registerListener();
        }
    }

    public void registerListener () {
        FavEventRegistrar current = registrar;
        if (current != null) {
            current.register();
        }
    }

}
