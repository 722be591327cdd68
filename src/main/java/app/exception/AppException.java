/*
 * Checked exception base whose subclasses each supply a numeric error code.
 */
package app.exception;

public abstract class AppException extends Exception{
	public AppException(String message){
		super(message);
	}

	public abstract int getErrorCode();
}
