/*
 * Holds network connection settings (domain prefix, domain suffix, custom host, API token and
 * port) as a mutable, serializable value object, with named string constants alongside. The
 * prefix, suffix and token setters return the same instance, so they can be chained. The
 * custom-host and port setters return nothing and must be called as separate statements.
 */
package com.ralsatra.inspection.ViewQuestion.Model;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NetworkOptions implements Serializable {
    public static final String PRODUCTION = "lp";
    public static final String SANDBOX = "sandbox";
    public static final String SANDBOX_OLD = "sandboxold";
    public static final String CONSUMER_API = "userApi";
    public static final String PROVIDER_API = "providerApi";

    /**
     * Marker annotation with no members and source retention, so it is gone after compiling and
     * only documents intent at the places it is applied.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DomainSuffix {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DomainPrefix {
    }

    private String domainPrefix;
    private String domainSuffix;
    private String customHost;

    private String apiToken;

    public String getDomainPrefix() {
        return domainPrefix;
    }

    public NetworkOptions setDomainPrefix(String domainPrefix) {
        this.domainPrefix = domainPrefix;
        return this;
    }

    public String getDomainSuffix() {
        return domainSuffix;
    }

    public NetworkOptions setDomainSuffix(String domainSuffix) {
        this.domainSuffix = domainSuffix;
        return this;
    }

    public String getCustomHost() {
        return customHost;
    }

    public void setCustomHost(String customHost) {
        this.customHost = customHost;
    }

    public String getApiToken() {
        return apiToken;
    }

    public NetworkOptions setApiToken(String apiToken) {
        this.apiToken = apiToken;
        return this;
    }

    /**
     * The port is kept as a String, so nothing here checks that it is numeric or in range.
     */
    private String port;

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
