package analytics.mta;

import g.e.a.a.c0;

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
     * Each of the four senders does nothing when c0.e(eventId) is true.
     */
    public void send() {
        if (!c0.e(eventId)) {
            MtaTracker.trackBeginWithUid(this);
        }
    }

    public void sendStart() {
        if (!c0.e(eventId)) {
            MtaTracker.trackEndWithUid(this);
        }
    }

    public void sendEnd() {
        if (!c0.e(eventId)) {
            MtaTracker.trackSingle(this);
        }
    }

    public void sendWithParams(String... params) {
        if (!c0.e(eventId)) {
            MtaTracker.trackEventWithParams(this, params);
        }
    }
}
