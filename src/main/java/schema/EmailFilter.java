/*
 * Groups a pattern string, an int severity, a flag string and two arrays of addresses for the to
 * and cc recipients.
 */
package schema;

/**
 * This schema class holds a filter pattern, severity and flag with its e-mail recipient lists.
 *
 */
public class EmailFilter {
    String pattern;
    String flag;
    String[] to_email_list;
    String[] cc_email_list;
    int severity;

    /**
     * Leaves the strings and both arrays null and severity at 0.
     */
    public EmailFilter() {

    }

    /**
     * Parameter order is pattern, severity, flag, to list, cc list, which differs from the field
     * order; both arrays are stored by reference, so later edits to the caller's arrays show
     * through getToEmailList and getCCEmailList.
     */
    public EmailFilter(String pattern, int severity, String flag, String[] to_email_list, String[] cc_email_list) {
        this.pattern = pattern;
        this.severity = severity;
        this.flag = flag;
        this.to_email_list = to_email_list;
        this.cc_email_list = cc_email_list;
    }

    public String getpattern() {
        return pattern;
    }

    public void setpattern(String pattern) {
        this.pattern = pattern;
    }

    public int getseverity() {
        return severity;
    }

    public void setseverity(int severity) {
        this.severity = severity;
    }

    public String getflag() {
        return flag;
    }

    public void setflag(String flag) {
        this.flag = flag;
    }

    public String[] getToEmailList() {
        return this.to_email_list;
    }

    public void setToEmailList(String[] to_email_list) {
        this.to_email_list = to_email_list;
    }

    public String[] getCCEmailList() {
        return this.cc_email_list;
    }

    public void setCCEmailList(String[] cc_email_list) {
        this.cc_email_list = cc_email_list;
    }

}
