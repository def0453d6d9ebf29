/*
 * Wraps a result for LiveData consumers with its source (database or API), its status, an optional
 * message, a channel tag, an extra string and the data. The private constructor means instances
 * come only from the static factories. Each factory sets the source and status, and callers may
 * then chain setDataChannel and setExtra, which change and return the same object. Building a fail
 * from an HTTP 403 code also sends an auth-required notification as a side effect.
 */
package app.veltevan.repo;

import java.net.HttpURLConnection;

import app.veltevan.utils.NotificationCenter;

public class LiveResponse<T>
{
    public enum Source
    {
        API,
        DATABASE
    }

    public enum Channel
    {
        INITIAL,    //to be used when loading initial data.
        REFRESH,    //to be used when refreshing data.
        MORE,  //to be used when loading paged data.
        NEWER    //to be used when loading latest/live data.
    }

    public enum Status
    {
        SUCCESS,
        ERROR,
        WORKING,
        FAIL
    }

    private Source source;
    /**
     * Stays INITIAL unless setDataChannel is called.
     */
    private Channel dataChannel = Channel.INITIAL;
    private Status status = Status.FAIL;
    private String message;
    private String extra;
    private T data;

    private LiveResponse()
    {
    }

    //Database constructors
    public static <T> LiveResponse<T> getDBSuccess(T data)
    {
        // The object is built as a raw type and returned as LiveResponse<T>; the data is stored as
        // given, null included.
        LiveResponse rs = new LiveResponse<T>();

        rs.source = Source.DATABASE;
        rs.status = Status.SUCCESS;
        rs.data = data;

        return rs;
    }

    public static <T> LiveResponse<T> getDBFail(String message)
    {
        LiveResponse rs = new LiveResponse<T>();

        rs.source = Source.DATABASE;
        rs.status = Status.FAIL;
        rs.message = message;

        return rs;
    }


    //API constructors
    public static <T> LiveResponse<T> getAPISuccess(T data)
    {
        LiveResponse rs = new LiveResponse<T>();

        rs.source = Source.API;
        rs.status = Status.SUCCESS;
        rs.data = data;

        return rs;
    }

    /**
     * A working response carries no data or message, so getData and getMessage return null.
     */
    public static <T> LiveResponse<T> getAPIWorking()
    {
        LiveResponse rs = new LiveResponse<T>();

        rs.source = Source.API;
        rs.status = Status.WORKING;

        return rs;
    }

    public static <T> LiveResponse<T> getAPIFail(String message)
    {
        // Code 0 never equals 403, so this overload never sends the auth notification.
        return getAPIFail(0, message);
    }

    public static <T> LiveResponse<T> getAPIFail(int code, String message)
    {
        LiveResponse rs = new LiveResponse<T>();

        rs.source = Source.API;
        rs.status = Status.FAIL;
        rs.message = message;

        // HTTP_FORBIDDEN is 403. For example, getAPIFail(403, "x") sends the notification while
        // getAPIFail(500, "x") does not, and each 403 fail that is built sends one.
        if(code == HttpURLConnection.HTTP_FORBIDDEN)
            NotificationCenter.sendAuthRequiredNotification();

        return rs;
    }

    /**
     * In the repositories, ERROR comes from taskError with only a message, while FAIL comes from
     * taskFail with a result code.
     */
    public static <T> LiveResponse<T> getAPIError(String message)
    {
        LiveResponse rs = new LiveResponse<T>();

        rs.source = Source.API;
        rs.status = Status.ERROR;
        rs.message = message;

        return rs;
    }

    //setters
    public LiveResponse<T> setDataChannel(Channel dataChannel)
    {
        // Returning this allows the chained calls used right after a factory, as the repositories
        // do.
        this.dataChannel = dataChannel;
        return this;
    }

    public LiveResponse<T> setExtra(String extra)
    {
        this.extra = extra;
        return this;
    }

    //getters
    public Source getSource()
    {
        return source;
    }

    public Channel getDataChannel()
    {
        return dataChannel;
    }

    public Status getStatus()
    {
        return status;
    }

    public String getMessage()
    {
        return message;
    }

    public String getExtra()
    {
        return extra;
    }

    public T getData()
    {
        return data;
    }
}
