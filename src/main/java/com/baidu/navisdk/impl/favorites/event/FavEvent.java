/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.baidu.navisdk.impl.favorites.event;

public class FavEvent {
}
