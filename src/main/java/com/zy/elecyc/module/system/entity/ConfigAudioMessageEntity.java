/*
 * Holds the parameters a web page sends with a sound effect request: the sound type, where it
 * comes from, and the id, name, format and url of the sound.
 */
package com.zy.elecyc.module.system.entity;

/**
 * A sound effect request of a web page: configure, delete or play.
 */
public class ConfigAudioMessageEntity extends BaseWebMessageEntity {
    private Params params;

    public Params getParams() {
        return params;
    }

    public static class Params {
        /**
         * Boxed, so it stays null when never set, while fromSource reads 0 in that case.
         */
        private Integer audioType;
        private int fromSource;
        private String id;
        private String name;
        private String format;
        private String url;

        public Integer getAudioType() {
            return audioType;
        }

        public int getFromSource() {
            return fromSource;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFormat() {
            return format;
        }

        public String getUrl() {
            return url;
        }
    }
}
