/*
 * Carries the id of the trip a web page wants opened; tid is boxed, so it is null when never set.
 */
package com.zy.elecyc.module.system.entity;

/**
 * A web page opens a recorded trip.
 */
public class OpenTrackPageMessageEntity extends BaseWebMessageEntity {
    private Params params;

    public Params getParams() {
        return params;
    }

    public static class Params {
        private Integer tid;

        public Integer getTid() {
            return tid;
        }
    }
}
