package com.adventnet.grouping;

public class GroupingException extends Exception
{
    /**
     * The cause is kept here and not handed to the superclass, so getException returns it while
     * the standard getCause stays null.
     */
    private Throwable cause   = null;
    private String    errMessage = null;
    /**
     *
     * Creates a new empty <code>GroupingException</code> Object.
     *
     */
    public GroupingException(){
    }
    /**
     *
     * Creates a new <code>GroupingException</code> Object
     * with the specified error message.
     *
     * @param  errMessage : Error Message for this Exception
     *
     */
    public GroupingException(String errMessage) {
	super(errMessage);
	this.errMessage = errMessage;
    }
    /**
     *
     * Creates a new <code>GroupingException</code> Object
     * with the specified error message and
     * the root cause of this Exception
     *
     * @param  message    : Error Message for this Exception
     * @param  cause      : Throwable Exception which is the cause for this
     *                      GroupingException
     */
    public GroupingException(String message, Throwable cause){
	// Only the message reaches the superclass; the cause is stored locally for getException and
	// the printStackTrace overrides.
	super(message);
	this.cause = cause;
    }
    /**
     * This method is used to get the Exception which is the cause for this
     * GroupingException
     *
     * @return Throwable   : Exception which cause this GroupingException
     **/
    public Throwable getException(){
	return cause;
    }
    /**
     *
     * This method is used to get the error Message for this Exception
     *
     * @return String : error Message for this Exception
     *
     **/
    public String getMessage(){
	// Returns null for an exception built with the no-argument constructor.
	return super.getMessage();
    }
    /**
     *
     * This method prints the StackTrace for this Exception and also
     * the StackTrace of the exception which caused this GroupingException
     *
     **/
    public void printStackTrace()
    {
	// The cause's trace prints first, then this exception's, so the root failure appears above the
	// wrapper.
	if(cause != null )
	    {
		cause.printStackTrace();
	    }
	super.printStackTrace();
    }
    /**
     *
     * This method prints the StackTrace for this Exception and also
     * the StackTrace of the exception which caused this GroupingException
     *
     * @param ps    : <code>PrintStream</code> the PrintStream to where the
     *                 StackTrace is to be printed for this Exception
     *
     **/
    public void printStackTrace(java.io.PrintStream ps)
    {
	// Same order as printStackTrace(): cause first, then this exception, both to the given stream.
	if(cause != null )
	    {
		cause.printStackTrace(ps);
	    }
	super.printStackTrace(ps);
    }
    /**
     *
     * This method prints the StackTrace for this Exception and also
     * the StackTrace of the exception which caused this GroupingException
     *
     * @param pw    : <code>PrintWriter</code> the PrintWriter to where the
     *                 StackTrace is to be printed for this Exception
     *
     **/
    public void printStackTrace(java.io.PrintWriter pw)
    {
	// Same order again, both written to the given writer.
	if(cause != null )
	    {
		cause.printStackTrace(pw);
	    }
	super.printStackTrace(pw);
    }
}
