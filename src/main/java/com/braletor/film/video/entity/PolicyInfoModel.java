/*
 * Holds the reply's status code and a nested Policy, whose only value is pageUrl.
 */
package com.braletor.film.video.entity;

/**
 * The config server's reply to api/getPolicyInfo.
 */
public class PolicyInfoModel {
    private int code;
    private Policy obj;

    public int getCode() {
        return code;
    }

    public Policy getObj() {
        return obj;
    }

    public static class Policy {
        private String pageUrl;

        public String getPageUrl() {
            return pageUrl;
        }
    }

    @Override
    public String toString() {
        // A missing obj prints pageUrl=null instead of throwing.
        return "PolicyInfoModel{code=" + code + ", pageUrl=" + (obj == null ? null : obj.pageUrl) + '}';
    }
}
