/*
 * Request object naming the display positions whose banners are wanted, with platformType and
 * userType preset to "2" and 3 so callers usually only set the position list.
 */
package cn.obberen.wonderparent.pro.bean.req;

import androidx.annotation.Keep;

import app.util.DeferredValue;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PositionBannerReqBean {

    /**
     * Null until set, since there is no initializer; ofLogin supplies a one-element list.
     */
    private List<Integer> displayPositionId;
    private String platformType = "2";
    private Integer userType = 3;

    /**
     * Builds a request for position 202 alone: a new instance and setDisplayPositionId are handed
     * to DeferredValue with the list, and get() returns the instance, whose platformType and
     * userType keep their field defaults.
     */
    public static PositionBannerReqBean ofLogin() {
        List<Integer> ids = new ArrayList<>();
        ids.add(202);
        return DeferredValue.of(PositionBannerReqBean::new)
                .withCallback(PositionBannerReqBean::setDisplayPositionId, ids)
                .get();
    }

    public List<Integer> getDisplayPositionId() {
        return displayPositionId;
    }

    public String getPlatformType() {
        return platformType;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setDisplayPositionId(List<Integer> displayPositionId) {
        this.displayPositionId = displayPositionId;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }
}
