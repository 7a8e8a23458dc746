package com.baidu.navisdk.ui.routeguide.fsm;

/**
 * The state in which the map shows a dynamic layer of POIs over the route; the components react
 * to entering and leaving it.
 */
public class RGStateDynamicLayer extends RGBaseState {
}
