package app.net.api;

/**
 * Report endpoints; ApiClientManager holds the proxy and clears it on reset.
 */
public interface ReportApi {
}
