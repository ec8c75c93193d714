/*
 * Carries four text values about a node's run state, set together through the only constructor and
 * then read or changed through the accessors, or directly, since all four fields are public.
 */
package schema;

/**
 * This schema holds the running node, its status and exception details.
 *
 */
public class ActiveNodeSchema {
    public String runningnode;
    public String status;
    public String exceptiontype;
    public String StackTrace;

    /**
     * There is no no-argument constructor, so every instance needs all four values up front; a
     * null passed for any of them is stored as is.
     */
    public ActiveNodeSchema(String runningnode, String status, String exceptiontype, String StackTrace) {
        this.runningnode = runningnode;
        this.status = status;
        this.exceptiontype = exceptiontype;
        this.StackTrace = StackTrace;
    }

    public void setRunningnode(String runningnode) {
        this.runningnode = runningnode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setExceptiontype(String exceptiontype) {
        this.exceptiontype = exceptiontype;
    }

    public void setStackTrace(String StackTrace) {
        this.StackTrace = StackTrace;
    }

    public String getRunningnode() {
        return this.runningnode;
    }

    public String getStatus() {
        return this.status;
    }

    public String getStackTrace() {
        return this.StackTrace;
    }

    public String getExceptiontype() {
        return this.exceptiontype;
    }

}
