/*
 * Builds analytics events from fixed integer codes and sends them through the inherited
 * AnalyticsEvent methods; the static helpers each create a new instance per call.
 */
package analytics.mta;

public class PresetEvent extends AnalyticsEvent {
    public PresetEvent(int code, String eventNmae, String eventId) {
        super(code, eventNmae, eventId);
    }

    public static void sendEvent(int code) {

        fromId(code).send();
    }

    public static void sendEventWithParams(int code, String... params) {
        fromId(code).sendWithParams(params);
    }

    public static void sendStartEvent(int code) {
        fromId(code).sendStart();
    }

    public static void sendEndEvent(int code) {
        fromId(code).sendEnd();

    }

    /**
     * Each known code maps to a fixed name and id. Any other code gives code -1 with name and id
     * "-1". That id is not empty, so the sends below still go through for unknown codes.
     */
    public static PresetEvent fromId(int code) {
        PresetEvent presetEvent;
        switch (code) {
            case 703:
                presetEvent = new PresetEvent(code, "anzhuofangwen", "703");
                break;
            case 192:
                presetEvent = new PresetEvent(code, "jzd_192", "jzd_192");
                break;
            case 1001:
                presetEvent = new PresetEvent(code, "APP_推送打开链接", "APP_push");
                break;
            case 1002:
                presetEvent = new PresetEvent(code, "421", "421");
                break;

            case 1003:
                presetEvent = new PresetEvent(code, "家长端一键登陆成功活跃", "yijiandenglu");
                break;

            default:
                presetEvent = new PresetEvent(-1, "-1", "-1");
        }
        return presetEvent;
    }
}
