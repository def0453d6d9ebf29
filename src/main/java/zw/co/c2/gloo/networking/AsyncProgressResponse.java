/*
 * Adds progress percentages, which GlooAPI calls directly and does not gate through
 * shouldCallback.
 */
package zw.co.c2.gloo.networking;

public abstract class AsyncProgressResponse<T> extends AsyncResponse<T> {

    public abstract void taskProgress(int i);
}
