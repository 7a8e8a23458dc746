package com.zy.elecyc.module.system.entity;

/**
 * A message a web page posts to the app: the method it calls; its subclasses add the parameters.
 */
public class BaseWebMessageEntity {
    private String method;

    public String getMethod() {
        return method;
    }
}
