package axs.ws.utils;

import java.util.NoSuchElementException;

/**
 * A generic object representing the outcome of an operation, either successful or not. 
 * In case of successful operation the object contains a result: a value of a generic type.
 * In case of unsuccessful operation the object contains a SystemError with error details.
 * @param <R> the type of result expected
 */
public class ResultOrError<R>
{
	/**
	 * Exactly one state holds: error null means success, and the result may itself be null.
	 */
	private final R result;
	private final SystemError error;
	
	private ResultOrError(R result, SystemError error)
	{
		this.result = result;
		this.error = error;
	}
	
	/**
	 * Gets the wrapped result value
	 * @return the result
	 * @throws NoSuchElementException if no result value exists
	 */
	public R getResult()
	{
		// Reading the result of a failed outcome throws instead of returning null.
		if (isError()) throw new NoSuchElementException("No result: " + error);
		return result;
	}
	
	/**
	 * Gets the wrapped error value
	 * @return the error
	 * @throws NoSuchElementException if no error value exists
	 */
	public SystemError getError()
	{
		// The exception message always shows "null" here, since error is null on this path.
		if (!isError()) throw new NoSuchElementException("No result: " + error);
		return error;
	}
	
	/**
	 * Checks if the result is an error
	 * @return true if the result is an error, false otherwise
	 */
	public boolean isError()
	{
		return error!=null;
	}
	
	/**
	 * Shortcut method to create a ResultOrError with a result
	 * @param result the result value
	 * @return the operation outcome
	 */
	public static <S> ResultOrError<S> withResult(S result)
	{
		return new ResultOrError<S>(result, null);
	}
	
	/**
	 * Shortcut method to create a ResultOrError with an error
	 * @param error the error value
	 * @return the operation outcome
	 */
	public static <S> ResultOrError<S> withError(SystemError error)
	{
		// Passing a null error gives an outcome that counts as a success with a null result.
		return new ResultOrError<S>(null, error);
	}
	
	/**
	 * Shortcut method to create a ResultOrError with an error
	 * @param errorCode the error code value
	 * @return the operation outcome
	 */
	public static <S> ResultOrError<S> withError(int errorCode)
	{
		return withError(new SystemError(errorCode));
	}
	
	/**
	 * Shortcut method to create a ResultOrError with an error
	 * @param errorCode the error code value
	 * @param errorSpecific specific message to add to the error message
	 * @return the operation outcome
	 */
	public static <S> ResultOrError<S> withError(int errorCode, String errorSpecific)
	{
		return withError(new SystemError(errorCode, errorSpecific));
	}
}
