// Stand-in for the ad-quality SDK's EventReporter (not served by any registry here): the static
// sendEvent that the vendored senders call, so that they compile; it sends nothing.
package com.ironsource.adqualitysdk.sdk.tracking;

import java.util.List;

class EventReporter {
    static void sendEvent(EventReporter reporter, String eventName, boolean flag, boolean extraFlag, List<?> params) {
    }
}
