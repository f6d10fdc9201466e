/*
 * Stand-in for Segment's AppsFlyer integration, which no registry serves. AppsFlyer is an outside
 * attribution service that can't be had here: the factory hands Segment an integration that
 * receives every call and sends nothing anywhere.
 */
package com.segment.analytics.android.integrations.appsflyer;

import com.segment.analytics.Analytics;
import com.segment.analytics.ValueMap;
import com.segment.analytics.integrations.Integration;

public class AppsflyerIntegration extends Integration<Void> {

    public static final Factory FACTORY = new Factory() {
        @Override
        public Integration<?> create(ValueMap settings, Analytics analytics) {
            return new AppsflyerIntegration();
        }

        @Override
        public String key() {
            return "AppsFlyer";
        }
    };
}
