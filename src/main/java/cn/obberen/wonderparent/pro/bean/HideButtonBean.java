/*
 * Empty Serializable class kept from shrinking by @Keep; it carries no data.
 */
package cn.obberen.wonderparent.pro.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class HideButtonBean implements Serializable {

}
