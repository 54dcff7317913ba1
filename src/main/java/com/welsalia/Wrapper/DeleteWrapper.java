/*
 * Holds the outcome of a delete as a mutable bean: a boolean status and three message strings,
 * each set and read through its own getter and setter with no validation.
 */
package com.welsalia.Wrapper;

public class DeleteWrapper {

                /**
                 * Defaults to false until setStatus is called, and the string fields stay null
                 * until set.
                 */
                private boolean status;

    private String developer_message;

    private String message;

    private String show_message_to_user;

    public boolean isStatus ()
    {
        return status;
    }

    public void setStatus (boolean status)
    {
        this.status = status;
    }

    public String getDeveloper_message ()
    {
        return developer_message;
    }

    public void setDeveloper_message (String developer_message)
    {
        this.developer_message = developer_message;
    }

    public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    public String getShow_message_to_user ()
    {
        return show_message_to_user;
    }

    public void setShow_message_to_user (String show_message_to_user)
    {
        this.show_message_to_user = show_message_to_user;
    }



}
