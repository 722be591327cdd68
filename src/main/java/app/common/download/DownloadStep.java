package app.common.download;

/**
 * Stages of a download, used to tell at which stage a failure happened.
 */
public enum DownloadStep {
	INIT,
	URL_ERROR,
	DOWNLOAD, //下载
	ZIP, //解压
	STORAGE,	//存储
	RESOURCE,	//资源
	ZIP_MD5; //包校验
}
