package com.baidu.navisdk.model.modelfactory;

/**
 * A model the model factory keeps under a name.
 */
public abstract class BaseModel {
}
