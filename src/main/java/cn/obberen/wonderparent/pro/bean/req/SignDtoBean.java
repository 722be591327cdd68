/*
 * Describes one uploaded file by code, name, extension and mime type. Each field has a setter and
 * no getter, so nothing in the class reads them back.
 */
package cn.obberen.wonderparent.pro.bean.req;

/**
 * The signDto part of v1/attach/uploadFileAndGetSign: what the uploaded file is.
 */
public class SignDtoBean {
    private String code;
    private String name;
    private String ext;
    private String mime;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }
}
