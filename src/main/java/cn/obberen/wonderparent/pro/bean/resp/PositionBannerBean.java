/*
 * Response object pairing one display position id with the Banner items returned for it; both are
 * object types, so either stays null if never set.
 */
package cn.obberen.wonderparent.pro.bean.resp;

import androidx.annotation.Keep;

import cn.obberen.wonderparent.pro.bean.Banner;

import java.util.List;

@Keep
public class PositionBannerBean {
    private List<Banner> dataList;
    /**
     * Integer rather than int, so an absent value reads null instead of 0.
     */
    private Integer displayPositionId;

    public List<Banner> getDataList() {
        return dataList;
    }

    public Integer getDisplayPositionId() {
        return displayPositionId;
    }

    public void setDataList(List<Banner> dataList) {
        this.dataList = dataList;
    }

    public void setDisplayPositionId(Integer displayPositionId) {
        this.displayPositionId = displayPositionId;
    }
}
