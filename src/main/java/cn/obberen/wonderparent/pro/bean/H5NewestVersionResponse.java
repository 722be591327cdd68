package cn.obberen.wonderparent.pro.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Raw subclass of HttpResponseBean; its own data field is bound to the JSON key data through
 * dataX.
 */
public class H5NewestVersionResponse extends HttpResponseBean {

    /**
     * Maps JSON data to dataX; read the version through getDataX rather than the inherited
     * getData.
     */
    @SerializedName("data")
    private DataBean dataX;
    private boolean success;

    public DataBean getDataX() {
        return dataX;
    }

    public void setDataX(DataBean dataX) {
        this.dataX = dataX;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class DataBean implements Serializable {

        private String version;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

}
