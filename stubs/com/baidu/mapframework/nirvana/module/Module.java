// Stand-in for the map app's module ids, under which tasks run and events are registered.
package com.baidu.mapframework.nirvana.module;

public enum Module {
    FAVORITE_MODULE,
    MAP_ENGINE
}
