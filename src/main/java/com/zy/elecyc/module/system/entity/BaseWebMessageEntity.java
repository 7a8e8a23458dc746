package com.zy.elecyc.module.system.entity;

/**
 * A message a web page posts to the app: the method it calls and the script function that takes
 * its result; its subclasses add the parameters.
 */
public class BaseWebMessageEntity {
    private String method;
    private String success;

    public String getMethod() {
        return method;
    }

    public String getSuccess() {
        return success;
    }
}
