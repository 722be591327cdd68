package ui.base;

/**
 * Abstraction for navigating to another page with a request code.
 */
public interface PageOpener {

  /**
   * 跳转页面
   *
   * @param targetPage  目标页
   * @param requestCode 请求码
   */
  void openPage(Class targetPage, int requestCode);

}
