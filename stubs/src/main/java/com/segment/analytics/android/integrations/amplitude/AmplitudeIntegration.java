/*
 * Stand-in for Segment's Amplitude integration, which no registry serves. Amplitude is an outside
 * analytics service that can't be had here: the factory hands Segment an integration that
 * receives every call and sends nothing anywhere.
 */
package com.segment.analytics.android.integrations.amplitude;

import com.segment.analytics.Analytics;
import com.segment.analytics.ValueMap;
import com.segment.analytics.integrations.Integration;

public class AmplitudeIntegration extends Integration<Void> {

    public static final Factory FACTORY = new Factory() {
        @Override
        public Integration<?> create(ValueMap settings, Analytics analytics) {
            return new AmplitudeIntegration();
        }

        @Override
        public String key() {
            return "Amplitude";
        }
    };
}
