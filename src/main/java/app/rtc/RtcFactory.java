/*
 * Creates rooms by RtcType through a replaceable static provider; the default provider returns
 * null for every type until setProvider installs a real one.
 */
package app.rtc;

import io.rtc.core.room.BaseRoom;

public class RtcFactory {

    public enum  RtcType{
        AGORA_RTC,
        TX_RTC
    }

    public static RtcProvider provider = new RtcProvider() {
        @Override
        public BaseRoom create(RtcType type) {
            return null;
        }
    };

    public static BaseRoom create(RtcType type){
        return provider.create(type);
    }

    public static void setProvider(RtcProvider p){
        provider=p;
    }

    public  interface  RtcProvider{
        BaseRoom  create(RtcType type);
    }

}
