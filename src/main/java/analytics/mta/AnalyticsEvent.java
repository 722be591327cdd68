/*
 * Value object holding an event's numeric code, name and id, whose four send methods hand it to
 * MtaTracker as a single event, a timed start, a timed end, or an event with extra key/value
 * pairs.
 */
package analytics.mta;

import com.blankj.utilcode.util.StringUtils;

public class AnalyticsEvent {
    public int code;
    public String eventName;
    public String eventId;

    public AnalyticsEvent(int code, String eventName, String eventId) {
        this.eventName = eventName;
        this.eventId = eventId;
        this.code = code;
    }

    /**
     * Each of the four senders does nothing when StringUtils.isEmpty(eventId) is true.
     */
    public void send() {
        if (!StringUtils.isEmpty(eventId)) {
            MtaTracker.trackSingle(this);
        }
    }

    /**
     * Start and end pair up through eventName in MtaTracker's start-time map, so sendEnd yields a
     * record only after sendStart on an event of the same name.
     */
    public void sendStart() {
        if (!StringUtils.isEmpty(eventId)) {
            MtaTracker.trackBeginWithUid(this);
        }
    }

    public void sendEnd() {
        if (!StringUtils.isEmpty(eventId)) {
            MtaTracker.trackEndWithUid(this);
        }
    }

    public void sendWithParams(String... params) {
        if (!StringUtils.isEmpty(eventId)) {
            MtaTracker.trackEventWithParams(this, params);
        }
    }
}
