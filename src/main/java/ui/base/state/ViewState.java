/*
 * Two lifecycle markers for a view: created and cleared.
 */
package ui.base.state;

public enum ViewState {

  /**
   * 已创建
   */
  CREATED,

  CLEARED,

}
